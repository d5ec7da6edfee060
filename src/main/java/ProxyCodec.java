/**
 * Forwards integer key lookups to a delegate list built from an IntKeyedMap, which the ValueCodec
 * constructor creates; each read calls indexOfKey with its own fixed second argument.
 */
public class ProxyCodec implements KeyIndexer {

	public final LockedList delegate;

	ProxyCodec(IntKeyedMap map) {
		this.delegate = map;
	}

	public static int readWrapped(ProxyCodec codec, int key, byte flag) {
		if (codec == null) {
			return codec.readValue(key, flag);
		} else {
			try {
				return codec.delegate.indexOfKey(key, 724708289);
			} catch (RuntimeException e) {
				throw NodeFactory.wrapError(e, "uk.ab(" + ')');
			}
		}
	}

	public ProxyCodec(ValueCodec codec) {
		this(new IntKeyedMap(codec));
	}

	public static boolean hasValue(BufferHolder texture) {
		return null != texture.data;
	}

	public int readIndexed(int key) {
		return delegate.indexOfKey(key, 441010794);
	}

	public int readIndexedAlt(int key) {
		return delegate.indexOfKey(key, -635216930);
	}

	public int readValue(int key, byte flag) {
		// RuntimeExceptions from the delegate are rethrown through NodeFactory.wrapError with a
		// fixed label.
		try {
			return delegate.indexOfKey(key, 724708289);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "uk.ab(" + ')');
		}
	}

}
