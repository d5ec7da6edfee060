/**
 * One of the five scheme types a setting can select; the settings pick one by its code with
 * DefinitionLoader.findById over AuthScheme.allTypes.
 */
public class SchemeType extends KeyedCode {

	/**
	 * The codes 0 to 4 are what findById matches, so each code must stay unique among the five.
	 */
	static final SchemeType FIRST = new SchemeType(0);

	static final SchemeType SECOND = new SchemeType(1);

	static final SchemeType THIRD = new SchemeType(2);

	static final SchemeType FOURTH = new SchemeType(3);

	static final SchemeType FIFTH = new SchemeType(4);

	/** Used when a setting holds a code that no type has. */
	static SchemeType defaultType = FIRST;

	SchemeType(int code) {
		super(code);
	}
}
