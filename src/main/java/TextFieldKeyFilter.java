/**
 * Key filter of a text field: which key presses and typed characters the field takes. A key or
 * character the field takes is also reported as handled, so it goes no further.
 */
public class TextFieldKeyFilter {

	/** Key codes the field leaves alone; null for none. */
	int[] ignoredKeys;

	/** The only characters the field takes; null for any. */
	String allowedChars;

	TextFieldKeyFilter() {
	}

	/**
	 * False only when keyCode is in ignoredKeys; a null list takes every key.
	 */
	static boolean acceptsKey(TextFieldKeyFilter binding, int keyCode, byte guard) {
		if (binding.ignoredKeys != null) {
			for (int i = 0; i < binding.ignoredKeys.length; ++i) {
				if (binding.ignoredKeys[i] == keyCode) {
					return false;
				}
			}
		}

		return true;
	}

	/** True when a press of keyCode is used up by the field. */
	boolean handlesKey(int keyCode, int guard) {
		return acceptsKey(this, keyCode, (byte) 0);
	}

	boolean acceptsChar(char character, int guard) {
		// A null allowedChars takes every character; otherwise only those it contains.
		return this.allowedChars == null || this.allowedChars.indexOf(character) != -1;
	}

	/** True when typing character is used up by the field. */
	static boolean consumesChar(TextFieldKeyFilter binding, char character, int guard) {
		return binding.acceptsChar(character, guard);
	}

	/** Quicksorts keys in [low, high], both inclusive, moving values[i] with keys[i]. */
	public static void sortPairs(String[] keys, int[] values, int low, int high, byte guard) {
		if (low < high) {
			int mid = (low + high) / 2;
			int store = low;
			String pivot = keys[mid];
			// The pivot is parked at high so the loop can partition [low, high) and set it in
			// place afterwards.
			keys[mid] = keys[high];
			keys[high] = pivot;
			int pivotValue = values[mid];
			values[mid] = values[high];
			values[high] = pivotValue;
			for (int index = low; index < high; ++index) {
				// Null keys sort last: a null pivot sends every other key before it, and a null
				// key never goes before a non-null pivot.
				if (pivot == null || keys[index] != null && keys[index].compareTo(pivot) < 0) {
					String key = keys[index];
					keys[index] = keys[store];
					keys[store] = key;
					int value = values[index];
					values[index] = values[store];
					values[store++] = value;
				}
			}

			keys[high] = keys[store];
			keys[store] = pivot;
			values[high] = values[store];
			values[store] = pivotValue;
			sortPairs(keys, values, low, store - 1, guard);
			sortPairs(keys, values, store + 1, high, guard);
		}
	}
}
