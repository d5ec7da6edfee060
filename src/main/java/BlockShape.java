/**
 * How a map element's label sits against its anchor: DEFAULT, ONE and TWO are the codes 0 to 2
 * a definition can give; NONE is the value of a definition that gives none.
 */
public class BlockShape extends KeyedCode {

	static final BlockShape DEFAULT = new BlockShape(0);
	static final BlockShape ONE = new BlockShape(1);
	static final BlockShape TWO = new BlockShape(2);
	/**
	 * -1 cannot collide with the codes 0 to 2 that definitions give.
	 */
	static final BlockShape NONE = new BlockShape(-1);

	BlockShape(int code) {
		super(code);
	}
}
