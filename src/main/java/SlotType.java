/**
 * The type of a ValueSlot's values: Integer, Long, String or a Decodable class.
 */
public class SlotType {

	final Class valueClass;

	SlotType(Class valueClass) {
		// Final, so a type never changes after it is made.
		this.valueClass = valueClass;
	}
}
