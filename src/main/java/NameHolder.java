/**
 * A named entry; Mat4.nameOf reads its name.
 */
public class NameHolder {

	/**
	 * Mat4.nameOf reads this field directly; there is no accessor.
	 */
	public String name;
}
