/**
 * A component (or other) param: the type of its values and the value a holder without the
 * param has. String params have their default in defaultObject, the others in defaultInt (stored
 * times -45351011, read times 498695861).
 *
 * Opcodes (stand-in layout): 1 the type as a character byte ('s' for a string param), 2 the
 * default int, 5 the default string; 0 ends.
 */
public class ParamDefinition {

	char type;
	int defaultInt;
	Object defaultObject;

	ParamDefinition() {
	}

	void decode(ByteBuffer buffer) {
		while (true) {
			// An opcode not listed reads nothing, and the next byte is then taken as an opcode.
			int opcode = buffer.readUnsignedByte(0);
			if (opcode == 0) {
				// A string param without opcode 5 gets "" here, so it never leaves decode with a
				// null default.
				if (this.type == 's' && this.defaultObject == null) {
					this.defaultObject = "";
				}
				return;
			}
			if (opcode == 1) {
				this.type = (char) buffer.readUnsignedByte(0);
			} else if (opcode == 2) {
				this.defaultInt = buffer.readInt(0) * -45351011;
			} else if (opcode == 5) {
				this.defaultObject = buffer.readString(0);
			}
		}
	}

	/** Whether the param holds strings, so that its default is defaultObject. */
	static boolean usesObject(ParamDefinition param, byte guard) {
		return param.type == 's';
	}
}
