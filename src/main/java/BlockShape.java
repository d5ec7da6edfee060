/**
 * How a map element's label sits against its anchor: DEFAULT, ONE and TWO are the codes 0 to 2
 * a definition can give; NONE is the value of a definition that gives none.
 */
public class BlockShape implements Keyed {

	static final BlockShape DEFAULT = new BlockShape(0);
	static final BlockShape ONE = new BlockShape(1);
	static final BlockShape TWO = new BlockShape(2);
	static final BlockShape NONE = new BlockShape(-1);

	final int code;

	BlockShape(int code) {
		this.code = code;
	}

	@Override
	public int getSlot() {
		return this.code;
	}

	@Override
	public int getId() {
		return this.code;
	}

	@Override
	public int getKey() {
		return this.code;
	}

	@Override
	public int getCode(int check) {
		return this.code;
	}
}
