/**
 * Something that has a numeric id.
 */
public interface Identifiable {
	/**
	 * This returns the object's numeric id.
	 */
	int getId();
}
