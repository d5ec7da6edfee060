/**
 * One entry read by a ValueCodec: the slot id as key and the value read for it.
 */
public class TypedEntry extends KeyedValue {

	TypedEntry(int id) {
		// The value stays null until one is read for the slot.
		super(Integer.valueOf(id), null);
	}
}
