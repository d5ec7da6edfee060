/**
 * Decodes typed entries from a ByteBuffer and looks up stored slot values, relying on subclasses
 * for slot lookup through getSlot. Every reader takes an unsigned short id, fetches its slot and
 * chooses a decoder from the slot's value class: int, long, terminated string, or a Decodable
 * created reflectively and asked to decode itself. getEntry, getItem and getEntryValue return a
 * slot's stored value only when the slot exists and reports it available, and null otherwise.
 * getId, getKey, getBase and getSlotId all scale archiveId by the same multiplier.
 */
public abstract class ValueCodec extends ConfigArchive implements PoolAccess {

	public static int getSlotId(ValueCodec codec) {
		return codec.archiveId * -726288089;
	}

	protected abstract ValueSlot findSlot(int id);

	public static int getSlotCount(ValueCodec codec) {
		// Uses a different multiplier from getSlotId, so it does not return the same id.
		return codec.archiveId * -1441051304;
	}

	/**
	 * The read methods use the returned slot without a null check, so they need a slot for every
	 * id found in the buffer; the lookup methods accept null.
	 */
	protected abstract ValueSlot getSlot(int id, byte flag);

	/**
	 * Static form of readTyped for a non-null codec, except that integers are read with readInt
	 * instead of readIntAltTwo; runtime failures are rethrown through NodeFactory.wrapError.
	 */
	public static TypedEntry readTypedValue(ValueCodec codec, ByteBuffer buffer, byte flag) {
		if (codec == null) {
			return codec.readTyped(buffer, flag);
		} else {
			try {
				int id = buffer.readUnsignedShort((short) -24163);
				ValueSlot slot = codec.getSlot(id, (byte) -99);
				TypedEntry entry = new TypedEntry(id);
				Class type = slot.type.valueClass;
				// Value classes are compared by identity, so only the exact classes Integer, Long
				// and String take the direct branches; any other class must implement Decodable or
				// the read throws IllegalStateException.
				if (type == Integer.class) {
					entry.value = buffer.readInt((short) 256);
				} else if (Long.class == type) {
					// A non-zero flag makes long and string reads throw, while an Integer or
					// Decodable value is read whatever the flag.
					if (flag != 0) {
						throw new IllegalStateException();
					}

					entry.value = buffer.readLong((byte) 0);
				} else if (type == String.class) {
					if (flag != 0) {
						throw new IllegalStateException();
					}

					entry.value = buffer.readStringTerminated((byte) -56);
				} else {
					if (!Decodable.class.isAssignableFrom(type)) {
						throw new IllegalStateException();
					}

					try {
						// newInstance needs an accessible no-argument constructor; if it fails,
						// the exception is swallowed and the entry comes back with no value set
						// here, after only the id has been consumed.
						Decodable decodable = (Decodable) type.newInstance();
						decodable.decode(buffer, (byte) 16);
						entry.value = decodable;
					} catch (InstantiationException e) {
					} catch (IllegalAccessException e) {
					}
				}

				return entry;
			} catch (RuntimeException e) {
				throw NodeFactory.wrapError(e, "ul.aj(" + ')');
			}
		}
	}

	/**
	 * Ignores its argument and returns the same value as getId.
	 */
	public int getBase(int i) {
		try {
			return -726288089 * archiveId;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ul.at(" + ')');
		}
	}

	protected abstract ValueSlot findField(int id);

	protected abstract ValueSlot findEntry(int id);

	protected abstract ValueSlot findSpecial(int i);

	protected ValueCodec(ResourceOwner owner, Language message, int id) {
		super(owner, message, id);
	}

	/**
	 * Decodes the same way as readEntry and readEntryPlain: buffer.readInt for integers, with no
	 * flag checks and no error wrapping.
	 */
	public TypedEntry readValue(ByteBuffer buffer) {
		int id = buffer.readUnsignedShort((short) -13265);
		ValueSlot slot = this.getSlot(id, (byte) -123);
		TypedEntry entry = new TypedEntry(id);
		Class type = slot.type.valueClass;
		if (type == Integer.class) {
			entry.value = buffer.readInt((short) 256);
		} else if (Long.class == type) {
			entry.value = buffer.readLong((byte) 0);
		} else if (type == String.class) {
			entry.value = buffer.readStringTerminated((byte) -15);
		} else {
			if (!Decodable.class.isAssignableFrom(type)) {
				throw new IllegalStateException();
			}

			try {
				Decodable decodable = (Decodable) type.newInstance();
				decodable.decode(buffer, (byte) 16);
				entry.value = decodable;
			} catch (InstantiationException e) {
			} catch (IllegalAccessException e) {
			}
		}

		return entry;
	}

	@Override
	public Object getEntry(int id, byte flag) {
		try {
			ValueSlot slot = this.getSlot(id, (byte) -47);
			if (null != slot) {
				// For an existing slot, a flag of 1 or more throws IllegalStateException before
				// availability is checked; a missing slot returns null whatever the flag.
				if (flag >= 1) {
					throw new IllegalStateException();
				}

				if (slot.isAvailable((byte) -3)) {
					Object value = slot.getStoredValue(965804614);
					return value;
				}

				if (flag >= 1) {
					throw new IllegalStateException();
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ul.ag(" + ')');
		}
	}

	protected abstract ValueSlot findKey(int id);

	public int getId() {
		return 	-726288089 * archiveId;
	}

	@Override
	public Object getItem(int id) {
		ValueSlot slot = this.getSlot(id, (byte) -43);
		Object value;
		// Availability is checked before reading, so a slot that exists but is unavailable yields
		// null, just as a missing one does.
		if (null != slot && slot.isAvailable((byte) -102)) {
			value = slot.getStoredValue(-1286225783);
			return value;
		} else {
			return null;
		}
	}

	@Override
	public Object getEntryValue(int id) {
		ValueSlot slot = this.getSlot(id, (byte) -40);
		Object value;
		if (null != slot && slot.isAvailable((byte) -71)) {
			value = slot.getStoredValue(-884205552);
			return value;
		} else {
			return null;
		}
	}

	public TypedEntry readEntry(ByteBuffer buffer) {
		int id = buffer.readUnsignedShort((short) 9230);
		ValueSlot slot = this.getSlot(id, (byte) -42);
		TypedEntry entry = new TypedEntry(id);
		Class type = slot.type.valueClass;
		if (type == Integer.class) {
			entry.value = buffer.readInt((short) 256);
		} else if (Long.class == type) {
			entry.value = buffer.readLong((byte) 0);
		} else if (type == String.class) {
			entry.value = buffer.readStringTerminated((byte) -111);
		} else {
			if (!Decodable.class.isAssignableFrom(type)) {
				throw new IllegalStateException();
			}

			try {
				Decodable decodable = (Decodable) type.newInstance();
				decodable.decode(buffer, (byte) 16);
				entry.value = decodable;
			} catch (InstantiationException e) {
			} catch (IllegalAccessException e) {
			}
		}

		return entry;
	}

	/**
	 * Tests Decodable inside the else-if chain instead of in the final branch; a class outside the
	 * four cases still throws IllegalStateException, and failures are not wrapped.
	 */
	public static TypedEntry readEntryStatic(ValueCodec codec, ByteBuffer buffer) {
		if (codec == null) {
			return codec.readEntryPlain(buffer);
		}

		int id = buffer.readUnsignedShort((short) -24172);
		ValueSlot slot = codec.getSlot(id, (byte) -115);
		TypedEntry value = new TypedEntry(id);
		Class type = slot.type.valueClass;

		if ((type == Integer.class)) {
			value.value = buffer.readInt((short) 256);
		} else if (Long.class == type) {
			value.value = buffer.readLong((byte) 0);
		} else if ((type == String.class)) {
			value.value = buffer.readStringTerminated((byte) -10);
		} else if (Decodable.class.isAssignableFrom(type)) {
			try {
				Decodable slotItem = (Decodable) type.newInstance();
				slotItem.decode(buffer, (byte) 16);
				value.value = slotItem;
			} catch (InstantiationException e) {
			} catch (IllegalAccessException e) {
			}
		} else {
			throw new IllegalStateException();
		}

		return value;
	}

	public int getKey() {
		return 	archiveId * -726288089;
	}

	public TypedEntry readEntryPlain(ByteBuffer buffer) {
		int id = buffer.readUnsignedShort((short) -20964);
		ValueSlot slot = this.getSlot(id, (byte) -120);
		TypedEntry entry = new TypedEntry(id);
		Class type = slot.type.valueClass;
		if (type == Integer.class) {
			entry.value = buffer.readInt((short) 256);
		} else if (Long.class == type) {
			entry.value = buffer.readLong((byte) 0);
		} else if (type == String.class) {
			entry.value = buffer.readStringTerminated((byte) -97);
		} else {
			if (!Decodable.class.isAssignableFrom(type)) {
				throw new IllegalStateException();
			}

			try {
				Decodable decodable = (Decodable) type.newInstance();
				decodable.decode(buffer, (byte) 16);
				entry.value = decodable;
			} catch (InstantiationException e) {
			} catch (IllegalAccessException e) {
			}
		}

		return entry;
	}

	/**
	 * Like readTypedValue, but integers come from readIntAltTwo; example: with flag 1 an Integer
	 * slot still decodes, while a Long or String slot throws IllegalStateException, which is then
	 * wrapped.
	 */
	public TypedEntry readTyped(ByteBuffer buffer, byte flag) {
		try {
			int id = buffer.readUnsignedShort((short) -24163);
			ValueSlot slot = this.getSlot(id, (byte) -99);
			TypedEntry entry = new TypedEntry(id);
			Class type = slot.type.valueClass;
			if (type == Integer.class) {
				entry.value = buffer.readIntAltTwo((short) 256);
			} else if (Long.class == type) {
				if (flag != 0) {
					throw new IllegalStateException();
				}

				entry.value = buffer.readLong((byte) 0);
			} else if (type == String.class) {
				if (flag != 0) {
					throw new IllegalStateException();
				}

				entry.value = buffer.readStringTerminated((byte) -56);
			} else {
				if (!Decodable.class.isAssignableFrom(type)) {
					throw new IllegalStateException();
				}

				try {
					Decodable decodable = (Decodable) type.newInstance();
					decodable.decode(buffer, (byte) 16);
					entry.value = decodable;
				} catch (InstantiationException e) {
				} catch (IllegalAccessException e) {
				}
			}

			return entry;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ul.aj(" + ')');
		}
	}

}
