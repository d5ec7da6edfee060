/**
 * The five variants ObjectOrderComparator lists, in order.
 */
public class Variant {
	/**
	 * The instances carry no state, so only identity tells them apart; compare them with ==.
	 */
	static final Variant FIRST = new Variant();
	static final Variant SECOND = new Variant();
	static final Variant THIRD = new Variant();
	static final Variant FOURTH = new Variant();
	static final Variant FIFTH = new Variant();

	Variant() {
	}
}
