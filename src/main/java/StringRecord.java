/**
 * An entry of a StringSource: its name and its place in the source.
 */
public class StringRecord {

	final String name;
	/**
	 * The record's place in the list when add was called; find compares it with start.
	 */
	final int index;

	StringRecord(String name, int index) {
		this.name = name;
		this.index = index;
	}
}
