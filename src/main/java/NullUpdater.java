/**
 * A ValueSlot whose write and process overrides do nothing, so it emits no bytes for its id; the
 * id is simply passed to the ValueSlot constructor.
 */
public class NullUpdater extends ValueSlot {

	static final int HEADER_SIZE = 3;
	static final int MAX_SIZE = 8;

	@Override
	void writeBody(ByteBuffer dst, int flag) {
	}

	@Override
	void writeHeader(ByteBuffer buffer, int flag) {
	}

	public NullUpdater(int id) {
		super(id);
	}

	@Override
	void writeFooter(ByteBuffer buffer, int flag) {
	}

	@Override
	void process(ByteBuffer buffer, int value, int flag) {
		try {
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "uf.ab(" + ')');
		}
	}

}
