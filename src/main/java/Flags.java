/**
 * The value types a TypedArray holds and a stored variable can take: int, long and string. Each
 * has a code, the boxed class its values have and the Codec that reads and writes them. The code
 * is stored times -842393337 and read times 230425783.
 */
public class Flags implements Keyed {

	public static final Flags intType = new Flags(0, Integer.class, new IntCodec());
	public static final Flags longType = new Flags(1, Long.class, new LongCodec());
	public static final Flags stringType = new Flags(2, String.class, new StringCodec());
	/** Other names for these types: objectType for the string (object) arrays, active for int. */
	public static final Flags objectType = stringType;
	public static final Flags active = intType;

	public final int id;
	public final Class type;
	public final Codec codec;

	Flags(int id, Class type, Codec codec) {
		// Stored scrambled; getCode, getId, getKey and getSlot all multiply back by 230425783.
		this.id = id * -842393337;
		this.type = type;
		this.codec = codec;
	}

	public static Flags[] values(int guard) {
		// A new array on every call, so changing it leaves the types untouched.
		return new Flags[]{intType, longType, stringType};
	}

	/** The type whose values have exactly this class, or null. */
	public static Flags forClass(Class valueClass, byte guard) {
		Flags[] types = values(0);
		for (int index = 0; index < types.length; ++index) {
			// Only an exact class match counts; a subclass of the value class finds no type.
			if (types[index].type == valueClass) {
				return types[index];
			}
		}

		return null;
	}

	public Object read(ByteBuffer buffer, int guard) {
		return this.codec.readValue(buffer, (short) 0);
	}

	@Override
	public int getCode(int guard) {
		return this.id * 230425783;
	}

	@Override
	public int getId() {
		return this.id * 230425783;
	}

	@Override
	public int getKey() {
		return this.id * 230425783;
	}

	@Override
	public int getSlot() {
		return this.id * 230425783;
	}

	/**
	 * Selects the spell of a component for casting (menu action 25): the component (packed id)
	 * and child slot it sits at, the kinds of target it may be cast on (see SpellState.targetFlags)
	 * and the menu flags of the selecting click. The component is drawn again to show it selected.
	 */
	static void setPlacement(int componentId, int childIndex, int targetFlags, int flags, int guard) {
		// These ids are stored in the same scrambled form as the other client fields.
		client.selectedWidget = componentId * 289787211;
		client.selectedItemSlot = childIndex * 769150963;
		SpellState.targetFlags = targetFlags * -1515041247;
		SpellState.flags = flags;
		client.spellSelected = true;
		// Redraws the component so that it shows as selected.
		ActorUpdater.invalidate(Cache.sceneHolder.resolveEntry(componentId, -1884609767), guard);
	}

	/**
	 * The script stack values of the type are kept on: 2 the int stack, 1 the object stack (for
	 * strings), 0 none (stored times -1176401645, read times -813455077).
	 */
	public int typeId;

	static {
		// longType is left out, so its typeId stays 0: long values have no script stack.
		intType.typeId = 2 * -1176401645;
		stringType.typeId = 1 * -1176401645;
	}
}
