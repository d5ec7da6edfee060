/**
 * A constant that is looked up by one code: every key that Keyed asks for is that code.
 */
public abstract class KeyedCode implements Keyed {
	/**
	 * The single value that every Keyed getter returns; getCode ignores its check argument.
	 */
	final int code;

	KeyedCode(int code) {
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
