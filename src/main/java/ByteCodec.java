/**
 * Holds static helpers: a lookup that returns a definition from a shared cache or builds, decodes
 * and caches it on a miss, a quicksort that keeps a parallel short array aligned with its string
 * keys, and a clamp to a fixed range.
 */
public class ByteCodec {

	static final int versionBits = 9;
	static final int defaultFlag = 1;

	public static ObjectDefinition5 loadCachedEntry(int id, short flag) {
		try {
			// A cached hit is returned only when flag is 514. On a miss, null file bytes still
			// cache and return an empty new definition.
			ObjectDefinition5 definition = (ObjectDefinition5) ObjectDefinition5.definitionCache.get(id);

			if (definition != null) {
				if (flag == 514) {
					return definition;
				}

				throw new IllegalStateException();
			} else {
				byte[] definitionBytes = UrlResource.sharedHandler.getFile(32, id, 2033047451);
				definition = new ObjectDefinition5();
				if (definitionBytes != null) {
					if (flag != 514) {
						throw new IllegalStateException();
					}

					definition.readBody(new ByteBuffer(definitionBytes), -958132005);
				}

				DefinitionCacheRegistry.put(ObjectDefinition5.definitionCache, definition, id);
				return definition;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "mz.at(" + ')');
		}
	}

	ByteCodec() throws Throwable {
		throw new Error();
	}

	// Quicksort of keys, moving each value along with its key.
	static void sortPairs(String[] keys, short[] values, int start, int end, int marker) {
		try {
			if (start < end) {
				if (marker != -136272823) {
					throw new IllegalStateException();
				}

				int pivot = (end + start) / 2;
				int left = start;
				String pivotKey = keys[pivot];
				keys[pivot] = keys[end];
				keys[end] = pivotKey;
				short pivotVal = values[pivot];
				values[pivot] = values[end];
				values[end] = pivotVal;

				for (int right = start; right < end; ++right) {
					if (marker != -136272823) {
						throw new IllegalStateException();
					}

					// Odd positions also move keys equal to the pivot left, since compareTo must
					// be below 1. Even positions move only smaller keys. A null pivot moves every
					// entry left, and a null key with a non-null pivot stays right.
					if (pivotKey == null || null != keys[right] && keys[right].compareTo(pivotKey) < (right & 1)) {
						String tempKey = keys[right];
						keys[right] = keys[left];
						keys[left] = tempKey;
						short tempVal = values[right];
						values[right] = values[left];
						values[left++] = tempVal;
					}
				}

				// The pivot is swapped into left, its final place. Both recursive calls then leave
				// that slot out.
				keys[end] = keys[left];
				keys[left] = pivotKey;
				values[end] = values[left];
				values[left] = pivotVal;
				sortPairs(keys, values, start, left - 1, -136272823);
				sortPairs(keys, values, left + 1, end, -136272823);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "mz.at(" + ')');
		}
	}

	static final int clampToRange(int value, int ignored) {
		try {
			// For example, 100 gives 128, 500 gives 383 and 200 stays 200. The second argument is
			// never read.
			return Math.min(Math.max(value, 128), 383);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "mz.ik(" + ')');
		}
	}

}
