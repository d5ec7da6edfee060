/**
 * One slot of a ValueCodec: its id, the type of its values and the value stored in it, if any.
 * Subclasses say how the slot is written to a buffer (header, body, footer) and how an update read
 * from a buffer is applied to it (process).
 */
public abstract class ValueSlot {

	final int id;
	SlotType type;
	/**
	 * Null means empty: isAvailable checks only this field, so storing null makes the slot read as
	 * unavailable.
	 */
	Object storedValue;

	ValueSlot(int id) {
		this.id = id;
	}

	/** True when a value is stored in the slot. */
	boolean isAvailable(byte guard) {
		return this.storedValue != null;
	}

	Object getStoredValue(int guard) {
		return this.storedValue;
	}

	abstract void writeHeader(ByteBuffer buffer, int flag);

	abstract void writeBody(ByteBuffer buffer, int flag);

	abstract void writeFooter(ByteBuffer buffer, int flag);

	abstract void process(ByteBuffer buffer, int value, int flag);
}
