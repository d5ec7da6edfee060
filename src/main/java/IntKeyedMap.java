/*
 * Keeps int-keyed overrides on top of a PoolAccess source. Lookups check a lazily created HashMap
 * of KeyedValue entries first and fall back to source.getEntry, casting the result to Integer.
 * Writes create the map on first use and then either update an existing KeyedValue in place or add
 * a new one, so each key has at most one entry. Iterators yield the stored KeyedValue objects, or
 * nothing before the first write. Static helpers return an IntStack's array and attach key and
 * focus listeners to an AWT component.
 */
import java.awt.Component;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IntKeyedMap implements LockedList {

    final PoolAccess source;
    /**
     * Stays null until the first write; keys are boxed Integers and values are KeyedValue objects
     * holding the same key.
     */
    Map entries;

	@Override
	public int indexOfKey(int key, int check) {
		try {
			if (entries != null) {
				if (check >= 1298869448) {
					throw new IllegalStateException();
				}

				// The int key autoboxes to Integer, matching the keys stored by the write methods.
				KeyedValue entry = (KeyedValue) this.entries.get(key);

				if (entry != null) {
					if (check >= 1298869448) {
						throw new IllegalStateException();
					}

					// Stored values are cast to Integer, so a non-Integer value stored through a
					// write method fails here with ClassCastException.
					return ((Integer) entry.value).intValue();
				}
			}

			// Keys with no override come from the source.
			return ((Integer) this.source.getEntry(key, (byte) -89)).intValue();
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "vd.ab(" + ')');
		}
	}

	@Override
	public void insertAt(int key, Object value, int check) {
		try {
			if (null == this.entries) {
				if (check <= 1400616975) {
					return;
				}

				this.entries = new HashMap();
				this.entries.put(Integer.valueOf(key), new KeyedValue(Integer.valueOf(key), value));
			} else {
				KeyedValue entry = (KeyedValue) this.entries.get(Integer.valueOf(key));
				if (null == entry) {
					if (check <= 1400616975) {
						throw new IllegalStateException();
					}

					this.entries.put(Integer.valueOf(key), new KeyedValue(Integer.valueOf(key), value));
				} else {
					// An existing entry is updated in place, so anything holding that KeyedValue,
					// including a running iterator, sees the new value.
					entry.value = value;
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "vd.at(" + ')');
		}
	}

	public static int[] extractInts(IntStack table) {
		// Returns the array field itself, so writes to the result change the table.
		return table.values;
	}

	public static void bindInput(MathUtil listener, Component component) {
		if (listener == null) {
			listener.reset();
		}

		// With traversal keys disabled, keys such as Tab reach the key listener instead of moving
		// focus.
		component.setFocusTraversalKeysEnabled(false);
		component.addKeyListener(listener);
		component.addFocusListener(listener);
	}

	public IntKeyedMap(PoolAccess source) {
		this.source = source;
	}

	@Override
	public Iterator iterator() {
		try {
			// Before the first write an empty iterator is returned rather than null.
			return null == this.entries ? Collections.emptyList().iterator() : this.entries.values().iterator();
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "vd.iterator(" + ')');
		}
	}

	@Override
	public int sizeOf(int key) {
		if (this.entries != null) {
			KeyedValue entry = (KeyedValue) this.entries.get(Integer.valueOf(key));

			if (entry != null) {
				return ((Integer) entry.value).intValue();
			}
		}

		return ((Integer) this.source.getEntry(key, (byte) -32)).intValue();
	}

	public static Iterator iteratorOf(IntKeyedMap map) {
		return map.entries == null ? Collections.emptyList().iterator() : map.entries.values().iterator();
	}

	@Override
	public int getEntry(int key) {
		if (this.entries != null) {
			KeyedValue entry = (KeyedValue) this.entries.get(Integer.valueOf(key));

			if (entry != null) {
				return ((Integer) entry.value).intValue();
			}
		}

		return ((Integer) this.source.getEntry(key, (byte) -66)).intValue();
	}

	public Iterator valueIterator() {
		return null == this.entries ? Collections.emptyList().iterator() : this.entries.values().iterator();
	}

	@Override
	public void replaceEntry(int key, Object value) {
		if (null == this.entries) {
			this.entries = new HashMap();
			this.entries.put(Integer.valueOf(key), new KeyedValue(Integer.valueOf(key), value));
		} else {
			KeyedValue entry = (KeyedValue) this.entries.get(Integer.valueOf(key));
			if (null == entry) {
				this.entries.put(Integer.valueOf(key), new KeyedValue(Integer.valueOf(key), value));
			} else {
				entry.value = value;
			}
		}
	}

	public Iterator entryIterator() {
		return null == this.entries ? Collections.emptyList().iterator() : this.entries.values().iterator();
	}

	@Override
	public void setEntry(int key, Object value) {
		if (null == this.entries) {
			this.entries = new HashMap();
			this.entries.put(Integer.valueOf(key), new KeyedValue(Integer.valueOf(key), value));
		} else {
			KeyedValue entry = (KeyedValue) this.entries.get(Integer.valueOf(key));
			if (null == entry) {
				this.entries.put(Integer.valueOf(key), new KeyedValue(Integer.valueOf(key), value));
			} else {
				entry.value = value;
			}
		}
	}
	
	 public static int instanceCount = 0;
}
