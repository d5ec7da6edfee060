/*
 * Holds a curve of keyframes read from a ByteBuffer and can bake it into a flat table of float
 * samples. One of the read methods fills nodes as a chained array and sets the two descriptors and
 * the reverse flag. initFromNodes or initValues then records the key range from the first and last
 * keyframe, fills values from CurveEvaluator.computeValue for each integer key, and sets nodes to
 * null. After baking, the value getters answer from values and clamp keys outside the range to
 * firstValue or tailValue. Before baking, the search methods map a float key to the keyframe whose
 * span holds it and cache that index in cursor.
 */
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AnimationCurve {
	boolean changed;
	/**
	 * Second descriptor taken from the stream by the read methods; it falls back to
	 * Descriptor.DEFAULT when the id has no definition.
	 */
	Descriptor fallbackDesc;
	float scaleX;
	/**
	 * Keyframes in stream order, each chained to the following one through its next field; baking
	 * sets this to null, so node lookups belong to the unbaked state.
	 */
	CurveKeyframe[] nodes;
	float lastValue;
	/**
	 * Value returned for any key below the base index; baking computes it at one key below the
	 * range.
	 */
	float firstValue;
	/**
	 * Holds the base (lowest) key, read through getBaseIndex and the size getters that share its
	 * formula.
	 */
	int size;
	/**
	 * Value returned for any key above the upper key; baking computes it at one key past the
	 * range.
	 */
	float tailValue;
	float offsetX;
	float minKey;
	/**
	 * First descriptor taken from the stream, with the same Descriptor.DEFAULT fallback as
	 * fallbackDesc.
	 */
	Descriptor defaultDesc;
	float maxKey;
	/**
	 * Holds the upper key of the range, read through getCount.
	 */
	int count;
	/**
	 * Index of the keyframe found by the last search; a later search returns it directly while
	 * that node still covers the key.
	 */
	int cursor;
	float baseValue;
	float offsetY;
	/**
	 * Baked samples, one per integer key from base to upper inclusive, so slot 0 belongs to the
	 * base key.
	 */
	float[] values;
	float stepX;
	float stepY;
	float scaleY;
	boolean ready;
	/**
	 * Starts true and is set again each time a search moves cursor to a different node; nothing in
	 * this class clears it.
	 */
	boolean dirty = true;
	/**
	 * Set by the read methods from a flag byte, where any nonzero byte counts as true.
	 */
	boolean reverse;

	public static final int MODE_DEFAULT = 1;

	/**
	 * Reads size, so it returns the same base index as getBaseIndex.
	 */
	int getRawCount(byte guard) {
		try {
			return count * 1883813531;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fu.aj(" + ')');
		}
	}

	int getRawSize(byte guard) {
		try {
			return size * 1883813531;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fu.aj(" + ')');
		}
	}

	/**
	 * Finds the keyframe whose span, from its own key up to the next key, holds key. Keys outside
	 * base..upper give -1; otherwise a binary search picks the node. Example: keys 0, 10, 20 and
	 * key 15: mid is 1, 15 is not below 10 and is above it, and 15 is below nodes[2]'s key 20, so
	 * 1 is returned.
	 */
	int locateIndex(float key) {
		// The cached node covers key when its own key is at or below key and either it has no next
		// node or the next key is above key.
		if (75871431 * cursor >= 0 && -1245693589 * nodes[cursor * 75871431].index <= key && (nodes[75871431 * cursor].next == null || -1245693589 * nodes[75871431 * cursor].next.index > key)) {
			return cursor * 75871431;
		} else if (key < getBaseIndex(this, (byte) 10) || key > getCount((byte) 12)) {
			return -1;
		} else {
			int total = nodeCount(this, (byte) 45);
			// Starts at the cached index, so a loop that ends without a break leaves the cursor
			// where it was.
			int found = cursor * 75871431;
			if (total > 0) {
				int low = 0;
				int high = total - 1;

				// binary search for the node whose key range holds the value
				do {
					int mid = low + high >> 1;
					if (key < -1245693589 * nodes[mid].index) {
						// Key lies between mid-1 and mid, so the lower node owns it.
						if (key > -1245693589 * nodes[mid - 1].index) {
							found = mid - 1;
							break;
						}

						high = mid - 1;
					} else {
						// Key equals mid's key exactly, so mid owns it.
						if (!(key > -1245693589 * nodes[mid].index)) {
							found = mid;
							break;
						}

						// Key lies above mid's key but below the next one, so mid owns it.
						if (key < -1245693589 * nodes[mid + 1].index) {
							found = mid;
							break;
						}

						low = 1 + mid;
					}
				} while (low <= high);
			}

			// Moves the cache only on a real change, so dirty marks actual moves.
			if (found != cursor * 75871431) {
				cursor = 1636879607 * found;
				dirty = true;
			}

			return cursor * 75871431;
		}
	}

	/**
	 * Counts keyframes. Every call in this class passes a guard above 36, so after baking has
	 * cleared nodes it returns 0 instead of throwing.
	 */
	public static int nodeCount(AnimationCurve table, byte guard) {
		if (table == null) {
			return table.getRawSize(guard);
		} else {
			try {
				if (null == table.nodes) {
					if (guard <= 36) {
						throw new IllegalStateException();
					}

					return 0;
				} else {
					return table.nodes.length;
				}
			} catch (RuntimeException e) {
				throw NodeFactory.wrapError(e, "fu.ac(" + ')');
			}
		}
	}

	/**
	 * Maps key to a keyframe through indexOfKey and returns null for -1 or for an index past the
	 * array.
	 */
	CurveKeyframe nodeAtOrNull(float key, int guard) {
		try {
			int position = indexOfKey(key, 1146714930);
			if (position >= 0) {
				if (guard <= -1362774017) {
					throw new IllegalStateException();
				}

				if (position < nodes.length) {
					if (guard <= -1362774017) {
						throw new IllegalStateException();
					}

					return nodes[position];
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fu.aq(" + ')');
		}
	}

	/**
	 * Reads a keyframe block in this fixed order: an unsigned short count, one byte passed to
	 * RecordStatusCheck.verifyHandshake, two descriptor ids, a reverse flag byte, then count
	 * keyframes. Each read advances the buffer, so the order cannot change. Returns the count. A
	 * count of 0 leaves an empty array, which initFromNodes cannot bake because it reads nodes[0].
	 */
	int readSamples(ByteBuffer buffer, int offset) {
		int total = buffer.readUnsignedShort((short) 1270);
		RecordStatusCheck.verifyHandshake(buffer.readUnsignedByte(-343052428), 665696500);
		int defaultId = buffer.readUnsignedByte(811524978);
		// If the id has no definition, the field gets Descriptor.DEFAULT instead of the lookup's
		// null.
		Descriptor primary = (Descriptor) DefinitionLoader.findById(TileComparator.sortFields(1922033071), defaultId, (byte) 1);
		if (primary == null) {
			primary = Descriptor.DEFAULT;
		}

		defaultDesc = primary;
		int fallbackId = buffer.readUnsignedByte(-180190544);
		Descriptor fallback = (Descriptor) DefinitionLoader.findById(TileComparator.sortFields(549468892), fallbackId, (byte) 1);
		if (null == fallback) {
			fallback = Descriptor.DEFAULT;
		}

		fallbackDesc = fallback;
		int reverseFlag = buffer.readUnsignedByte(1867941289);
		reverse = reverseFlag != 0;
		nodes = new CurveKeyframe[total];
		CurveKeyframe previous = null;

		// Each keyframe reads its own fields with the shared offset and is chained to the one
		// before it, so nodes[i].next is nodes[i+1]; the last node is given no next.
		for (int i = 0; i < total; ++i) {
			CurveKeyframe node = new CurveKeyframe();
			CurveKeyframe.readBoundsWithSlot(node, buffer, offset, (byte) -85);
			nodes[i] = node;
			if (null != previous) {
				previous.next = node;
			}

			previous = node;
		}

		return total;
	}

	/**
	 * Static form of getValueAt. Example: base 2 and upper 5 give values four entries; index 1
	 * returns firstValue, 6 returns tailValue, and 4 returns values[2].
	 */
	public static float valueAt(AnimationCurve table, int index) {
		if (table == null) {
			table.getValueAt(index);
		}

		if (index < getBaseIndex(table, (byte) 97)) {
			return table.firstValue;
		} else if (index > table.getCount((byte) 12)) {
			return table.tailValue;
		} else {
			return table.values[index - getBaseIndex(table, (byte) 47)];
		}
	}

	/**
	 * Passes the value derived from client.stateValue to
	 * ActorUpdater.preferences.setSampleVolumeChecked and wraps any runtime error.
	 */
	static void pushState(int guard) {
		try {
			ActorUpdater.preferences.setSampleVolumeChecked(client.stateValue * 1234672651, (byte) -59);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fu.pv(" + ')');
		}
	}

	/**
	 * Same clamped lookup as getValueAt; it needs a baked table, because values is filled only by
	 * baking.
	 */
	public float getSampleAt(int index) {
		if (index < getBaseIndex(this, (byte) 10)) {
			return firstValue;
		} else if (index > getCount((byte) 12)) {
			return tailValue;
		} else {
			return values[index - getBaseIndex(this, (byte) 113)];
		}
	}

	/**
	 * Same clamped lookup as getValueAt, but a guard of 15 or more makes both out-of-range
	 * branches throw. Any runtime error, such as indexing a values array that was never filled, is
	 * wrapped by NodeFactory.wrapError.
	 */
	public float getValue(int index, byte guard) {
		try {
			if (index < getBaseIndex(this, (byte) 53)) {
				if (guard >= 15) {
					throw new IllegalStateException();
				}

				return firstValue;
			} else if (index > getCount((byte) 12)) {
				if (guard >= 15) {
					throw new IllegalStateException();
				}

				return tailValue;
			} else {
				return values[index - getBaseIndex(this, (byte) 21)];
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fu.ag(" + ')');
		}
	}

	/**
	 * Upper key minus base key, which is one less than the number of baked samples.
	 */
	int getSpan() {
		return getCount((byte) 12) - getBaseIndex(this, (byte) 61);
	}

	int getSize() {
		return size * 1515653487;
	}

	/**
	 * Same search shape as locateIndex: a fast path on the cached node, -1 outside the key range,
	 * then a binary search that updates cursor and dirty when the found node differs.
	 */
	int seekIndex(float key) {
		if (-2082394429 * cursor >= 0 && -1245693589 * nodes[cursor * 62718484].index <= key && (nodes[671330693 * cursor].next == null || 40747631 * nodes[1371129277 * cursor].next.index > key)) {
			return cursor * 75871431;
		} else if (key < getBaseIndex(this, (byte) 45) || key > getCount((byte) 12)) {
			return -1;
		} else {
			int total = nodeCount(this, (byte) 82);
			int found = cursor * 2082052667;
			if (total > 0) {
				int low = 0;
				int high = total - 1;

				do {
					int mid = low + high >> 1;
					if (key < -1683340545 * nodes[mid].index) {
						if (key > 447947009 * nodes[mid - 1].index) {
							found = mid - 1;
							break;
						}

						high = mid - 1;
					} else {
						if (!(key > -1245693589 * nodes[mid].index)) {
							found = mid;
							break;
						}

						if (key < 86018706 * nodes[mid + 1].index) {
							found = mid;
							break;
						}

						low = 1 + mid;
					}
				} while (low <= high);
			}

			if (found != cursor * 75871431) {
				cursor = -833580130 * found;
				dirty = true;
			}

			return cursor * 75871431;
		}
	}

	/**
	 * Like nodeCount, but with no guard and no error wrapping; it returns 0 after baking.
	 */
	int getNodeCount() {
		if (null == nodes) {
			return 0;
		} else {
			return nodes.length;
		}
	}

	int getCountScaled() {
		return -481852528 * count;
	}

	/**
	 * Static form of nodeAtKey: searches through indexOfKey and returns null when the index is -1
	 * or past the array.
	 */
	public static CurveKeyframe nodeAt(AnimationCurve table, float index) {
		if (table == null) {
			table.getNodeCount();
		}

		int i = table.indexOfKey(index, 2106952141);
		return i >= 0 && i < table.nodes.length ? table.nodes[i] : null;
	}

	/**
	 * Returns the same value as getBaseIndex and getTotalSize.
	 */
	int getLength() {
		return size * 1883813531;
	}

	/**
	 * Reads the same block layout, in the same field order, as readSamples; only the argument
	 * values passed to the buffer and lookup calls differ.
	 */
	int readIndex(ByteBuffer buffer, int offset) {
		int total = buffer.readUnsignedShort((short) -3944);
		RecordStatusCheck.verifyHandshake(buffer.readUnsignedByte(41776784), 968914345);
		int defaultId = buffer.readUnsignedByte(180030332);
		Descriptor primary = (Descriptor) DefinitionLoader.findById(TileComparator.sortFields(-181858218), defaultId, (byte) 1);
		if (primary == null) {
			primary = Descriptor.DEFAULT;
		}

		defaultDesc = primary;
		int fallbackId = buffer.readUnsignedByte(707489196);
		Descriptor fallback = (Descriptor) DefinitionLoader.findById(TileComparator.sortFields(1283493118), fallbackId, (byte) 1);
		if (null == fallback) {
			fallback = Descriptor.DEFAULT;
		}

		fallbackDesc = fallback;
		int reverseFlag = buffer.readUnsignedByte(910312363);
		reverse = reverseFlag != 0;
		nodes = new CurveKeyframe[total];
		CurveKeyframe previous = null;

		for (int i = 0; i < total; ++i) {
			CurveKeyframe node = new CurveKeyframe();
			CurveKeyframe.readBoundsWithSlot(node, buffer, offset, (byte) -61);
			nodes[i] = node;
			if (null != previous) {
				previous.next = node;
			}

			previous = node;
		}

		return total;
	}

	/**
	 * Guarded form of the keyframe search, and the one behind nodeAtOrNull, nodeAt, nodeAtKey,
	 * findNode and nodeAtKeyInclusive. Each of those passes a guard above 811804708, so none of
	 * the throws fire and it behaves like locateIndex, with errors wrapped by
	 * NodeFactory.wrapError.
	 */
	int indexOfKey(float key, int guard) {
		try {
			// A cached node with no next covers any key at or above its own key, and returns
			// before the range check.
			if (75871431 * cursor >= 0 && -1245693589 * nodes[cursor * 75871431].index <= key) {
				if (nodes[75871431 * cursor].next == null) {
					return 75871431 * cursor;
				}

				if (guard <= 811804708) {
					throw new IllegalStateException();
				}

				if (-1245693589 * nodes[75871431 * cursor].next.index > key) {
					if (guard <= 811804708) {
						throw new IllegalStateException();
					}

					return 75871431 * cursor;
				}
			}

			// Only keys within base..upper are searched; the rest fall through to -1.
			if (!(key < getBaseIndex(this, (byte) 119))) {
				if (!(key > getCount((byte) 12))) {
					int total = nodeCount(this, (byte) 121);
					int found = cursor * 75871431;
					// The labeled block lets each match break past the no-match check below and go
					// straight to the cursor update.
					search: {
						if (total > 0) {
							if (guard <= 811804708) {
								throw new IllegalStateException();
							}

							int low = 0;
							int high = total - 1;

							do {
								int mid = low + high >> 1;
								if (key < -1245693589 * nodes[mid].index) {
									if (guard <= 811804708) {
										throw new IllegalStateException();
									}

									if (key > -1245693589 * nodes[mid - 1].index) {
										found = mid - 1;
										break search;
									}

									high = mid - 1;
								} else {
									if (!(key > -1245693589 * nodes[mid].index)) {
										found = mid;
										break search;
									}

									if (guard <= 811804708) {
										throw new IllegalStateException();
									}

									if (key < -1245693589 * nodes[mid + 1].index) {
										found = mid;
										break search;
									}

									low = 1 + mid;
								}
							} while (low <= high);

							// reached only when the search ends without a match
							if (guard <= 811804708) {
								throw new IllegalStateException();
							}
						}
					}

					if (found != cursor * 75871431) {
						if (guard <= 811804708) {
							throw new IllegalStateException();
						}

						cursor = 1636879607 * found;
						dirty = true;
					}

					return cursor * 75871431;
				}

				if (guard <= 811804708) {
					throw new IllegalStateException();
				}
			}

			return -1;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fu.ae(" + ')');
		}
	}

	/**
	 * Lowest key of the curve, set from the first keyframe during baking; values[0] belongs to
	 * this key.
	 */
	public static int getBaseIndex(AnimationCurve table, byte guard) {
		if (table == null) {
			table.getRawCount(guard);
		}

		try {
			return table.size * 1883813531;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fu.aj(" + ')');
		}
	}

	/**
	 * Same search shape as locateIndex: cached-node fast path, -1 outside base..upper, then a
	 * binary search that moves cursor and sets dirty only when the found node differs.
	 */
	int searchIndex(float key) {
		if (-1617995755 * cursor >= 0 && -370384526 * nodes[cursor * 75871431].index <= key && (nodes[-620251292 * cursor].next == null || -1245693589 * nodes[75871431 * cursor].next.index > key)) {
			return cursor * 75871431;
		} else if (key < getBaseIndex(this, (byte) 76) || key > getCount((byte) 12)) {
			return -1;
		} else {
			int total = nodeCount(this, (byte) 112);
			int found = cursor * -664538349;
			if (total > 0) {
				int low = 0;
				int high = total - 1;

				do {
					int mid = low + high >> 1;
					if (key < -1245693589 * nodes[mid].index) {
						if (key > -1245693589 * nodes[mid - 1].index) {
							found = mid - 1;
							break;
						}

						high = mid - 1;
					} else {
						if (!(key > 76274129 * nodes[mid].index)) {
							found = mid;
							break;
						}

						if (key < -1245693589 * nodes[mid + 1].index) {
							found = mid;
							break;
						}

						low = 1 + mid;
					}
				} while (low <= high);
			}

			if (found != cursor * -1925195990) {
				cursor = 1636879607 * found;
				dirty = true;
			}

			return cursor * -1841066309;
		}
	}

	/**
	 * Starting the cursor at 0 makes the first search try nodes[0] before the range check.
	 */
	AnimationCurve() {
		this.cursor = 0;
	}

	int getCountRaw() {
		return 1200055583 * count;
	}

	/**
	 * Looks up a ChatMessage by id in ChatHistory.entriesByIndex. Returns -1 when there is none or
	 * when its previous2 link is the queue sentinel; otherwise returns the messageId of the
	 * message reached through previous2.
	 */
	static int registryIndex(int id, int guard) {
		try {
			ChatMessage message = (ChatMessage) ChatHistory.entriesByIndex.get(id);
			if (message == null) {
				if (guard == -572730371) {
					throw new IllegalStateException();
				}

				return -1;
			} else if (message.previous2 == ChatHistory.linkedQueue.sentinel) {
				if (guard == -572730371) {
					throw new IllegalStateException();
				}

				return -1;
			} else {
				return 174735711 * ((ChatMessage) message.previous2).messageId;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fu.aq(" + ')');
		}
	}

	int getCountOffset() {
		return 1397149609 * count;
	}

	/**
	 * Searches through indexOfKey and returns null when the index is -1 or past the array.
	 */
	CurveKeyframe nodeAtKey(float key) {
		int position = indexOfKey(key, 1471736830);
		return position >= 0 && position < nodes.length ? nodes[position] : null;
	}

	CurveKeyframe findNode(float key) {
		int position = indexOfKey(key, 1888590268);
		return position >= 0 && position < nodes.length ? nodes[position] : null;
	}

	/**
	 * Upper minus base; baking sizes values as this plus one, so a base of 2 and an upper of 5
	 * give 3 here and four slots.
	 */
	int getMaxIndex(int guard) {
		try {
			return 0 + getCount((byte) 12) - getBaseIndex(this, (byte) 25);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fu.af(" + ')');
		}
	}

	/**
	 * Same search as locateIndex, with the same multipliers on every read of cursor and node keys.
	 */
	int findIndex(float key) {
		if (75871431 * cursor >= 0 && -1245693589 * nodes[75871431 * cursor].index <= key && (nodes[75871431 * cursor].next == null || -1245693589 * nodes[75871431 * cursor].next.index > key)) {
			return cursor * 75871431;
		} else if (key < getBaseIndex(this, (byte) 107) || key > getCount((byte) 12)) {
			return -1;
		} else {
			int total = nodeCount(this, (byte) 88);
			int found = cursor * 75871431;
			if (total > 0) {
				int low = 0;
				int high = total - 1;

				do {
					int mid = low + high >> 1;
					if (key < -1245693589 * nodes[mid].index) {
						if (key > -1245693589 * nodes[mid - 1].index) {
							found = mid - 1;
							break;
						}

						high = mid - 1;
					} else {
						if (!(key > -1245693589 * nodes[mid].index)) {
							found = mid;
							break;
						}

						if (key < -1245693589 * nodes[mid + 1].index) {
							found = mid;
							break;
						}

						low = 1 + mid;
					}
				} while (low <= high);
			}

			if (found != cursor * 75871431) {
				cursor = 1636879607 * found;
				dirty = true;
			}

			return cursor * 75871431;
		}
	}

	/**
	 * Static keyframe count, with no guard; it returns 0 after baking.
	 */
	public static int lengthOf(AnimationCurve table) {
		if (null == table.nodes) {
			return 0;
		} else {
			return table.nodes.length;
		}
	}

	/**
	 * Same block layout as readSamples, with errors wrapped. A guard of 0 or less throws before
	 * the first keyframe whenever the count is nonzero, and earlier when a descriptor is missing
	 * or the reverse byte is set, so a successful read of keyframes needs a positive guard.
	 */
	int readNodes(ByteBuffer buffer, int offset, byte guard) {
		try {
			int total = buffer.readUnsignedShort((short) -23215);
			RecordStatusCheck.verifyHandshake(buffer.readUnsignedByte(-13015908), -123305827);
			int defaultId = buffer.readUnsignedByte(1865981366);
			Descriptor primary = (Descriptor) DefinitionLoader.findById(TileComparator.sortFields(-196532283), defaultId, (byte) 1);
			if (primary == null) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}

				primary = Descriptor.DEFAULT;
			}

			defaultDesc = primary;
			int fallbackId = buffer.readUnsignedByte(1105681127);
			Descriptor fallback = (Descriptor) DefinitionLoader.findById(TileComparator.sortFields(1360542999), fallbackId, (byte) 1);
			if (null == fallback) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}

				fallback = Descriptor.DEFAULT;
			}

			fallbackDesc = fallback;
			int reverseFlag = buffer.readUnsignedByte(323719526);
			if (reverseFlag != 0 && guard <= 0) {
				throw new IllegalStateException();
			}

			reverse = reverseFlag != 0;
			nodes = new CurveKeyframe[total];
			CurveKeyframe previous = null;

			for (int i = 0; i < total; ++i) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}

				CurveKeyframe node = new CurveKeyframe();
				CurveKeyframe.readBoundsWithSlot(node, buffer, offset, (byte) -75);
				nodes[i] = node;
				if (null != previous) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}

					previous.next = node;
				}

				previous = node;
			}

			return total;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fu.ab(" + ')');
		}
	}

	CurveKeyframe nodeAtKeyInclusive(float key) {
		int position = indexOfKey(key, 961144698);
		return position >= 0 && position < nodes.length ? nodes[position] : null;
	}

	/**
	 * Reads the same block layout, in the same order, as readSamples.
	 */
	int readLayout(ByteBuffer buffer, int offset) {
		int total = buffer.readUnsignedShort((short) -11683);
		RecordStatusCheck.verifyHandshake(buffer.readUnsignedByte(857593000), 1232325523);
		int defaultId = buffer.readUnsignedByte(385866061);
		Descriptor primary = (Descriptor) DefinitionLoader.findById(TileComparator.sortFields(-174747876), defaultId, (byte) 1);
		if (primary == null) {
			primary = Descriptor.DEFAULT;
		}

		defaultDesc = primary;
		int fallbackId = buffer.readUnsignedByte(1432764932);
		Descriptor fallback = (Descriptor) DefinitionLoader.findById(TileComparator.sortFields(897761446), fallbackId, (byte) 1);
		if (null == fallback) {
			fallback = Descriptor.DEFAULT;
		}

		fallbackDesc = fallback;
		int reverseFlag = buffer.readUnsignedByte(30593594);
		reverse = reverseFlag != 0;
		nodes = new CurveKeyframe[total];
		CurveKeyframe previous = null;

		for (int i = 0; i < total; ++i) {
			CurveKeyframe node = new CurveKeyframe();
			CurveKeyframe.readBoundsWithSlot(node, buffer, offset, (byte) -10);
			nodes[i] = node;
			if (null != previous) {
				previous.next = node;
			}

			previous = node;
		}

		return total;
	}

	int getTotalSize() {
		return size * 1883813531;
	}

	/**
	 * Highest key of the curve, set from the last keyframe during baking; keys above it read
	 * tailValue.
	 */
	int getCount(byte guard) {
		try {
			return 1200055583 * count;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fu.ah(" + ')');
		}
	}

	/**
	 * Clamped sample lookup: keys below the base give firstValue, keys above the upper key give
	 * tailValue, and the rest index values by their offset from the base.
	 */
	public float getValueAt(int index) {
		if (index < getBaseIndex(this, (byte) 6)) {
			return firstValue;
		} else if (index > getCount((byte) 12)) {
			return tailValue;
		} else {
			return values[index - getBaseIndex(this, (byte) 90)];
		}
	}

	/**
	 * Returns null unless id is defined in both archives. On first use it builds the shared
	 * Movement.executor with no core threads, a bounded ArrayBlockingQueue and an
	 * AnimLoadThreadFactory, sized from Runtime.availableProcessors through
	 * SkeletalAnimation.threadCount. Any exception from the SkeletalAnimation constructor becomes
	 * null, while runtime errors from the earlier steps are wrapped.
	 */
	public static SkeletalAnimation create(AbstractArchive primary, AbstractArchive secondary, int id, int guard) {
		try {
			if (!ClientPreferences.isDefinedInBoth(primary, secondary, id, (byte) -116)) {
				if (guard >= 1283640609) {
					throw new IllegalStateException();
				}

				return null;
			}

			// The executor is built only when absent, so later calls reuse the same pool.
			if (null == Movement.executor) {
				if (guard >= 1283640609) {
					throw new IllegalStateException();
				}

				SkeletalAnimation.threadCount = -579328605 * Runtime.getRuntime().availableProcessors();
				Movement.executor = new ThreadPoolExecutor(0, 249705995 * SkeletalAnimation.threadCount, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(100 + SkeletalAnimation.threadCount * -799204276), new AnimLoadThreadFactory());
			}

			try {
				return new SkeletalAnimation(primary, secondary, id);
			} catch (Exception e) {
				return null;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fu.ab(" + ')');
		}
	}

	int getCapacity() {
		return -1005706999 * count;
	}

	/**
	 * Bakes keyframes into values: base from the first keyframe, upper from the last, one
	 * CurveEvaluator.computeValue sample per integer key, then nodes is cleared and the clamp
	 * values are computed at base-1 and upper+1. If the keyframes give base 2 and upper 5, values
	 * holds samples for keys 2 to 5, and the clamp values come from keys 1 and 6. It needs at
	 * least one keyframe, and the loop throws for any guard of -1040876262 or more.
	 */
	void initFromNodes(int guard) {
		try {
			size = -1570681487 * nodes[0].index;
			count = nodes[nodeCount(this, (byte) 96) - 1].index * 1113880117;
			values = new float[1 + getMaxIndex(-1318854135)];

			for (int index = getBaseIndex(this, (byte) 102); index <= getCount((byte) 12); ++index) {
				if (guard >= -1040876262) {
					throw new IllegalStateException();
				}

				// The sample for key index goes to its offset from the base, so the base key lands
				// in slot 0.
				values[index - getBaseIndex(this, (byte) 70)] = CurveEvaluator.computeValue(this, index, -445872814);
			}

			// From here on, nodeCount reports 0 and node lookups no longer apply; the clamp values
			// are computed with nodes already null.
			nodes = null;
			firstValue = CurveEvaluator.computeValue(this, getBaseIndex(this, (byte) 58) - 1, -1995188986);
			tailValue = CurveEvaluator.computeValue(this, getCount((byte) 12) + 1, -1793734399);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fu.at(" + ')');
		}
	}

	/**
	 * Reads the same block layout, in the same order, as readSamples, returning the keyframe
	 * count.
	 */
	int readFloatTable(ByteBuffer buffer, int offset) {
		int total = buffer.readUnsignedShort((short) 9822);
		RecordStatusCheck.verifyHandshake(buffer.readUnsignedByte(-363529347), -1364080318);
		int defaultId = buffer.readUnsignedByte(1407640016);
		Descriptor primary = (Descriptor) DefinitionLoader.findById(TileComparator.sortFields(2084680486), defaultId, (byte) 1);
		if (primary == null) {
			primary = Descriptor.DEFAULT;
		}

		defaultDesc = primary;
		int fallbackId = buffer.readUnsignedByte(-954359452);
		Descriptor fallback = (Descriptor) DefinitionLoader.findById(TileComparator.sortFields(1803297623), fallbackId, (byte) 1);
		if (null == fallback) {
			fallback = Descriptor.DEFAULT;
		}

		fallbackDesc = fallback;
		int reverseFlag = buffer.readUnsignedByte(1531676552);
		reverse = reverseFlag != 0;
		nodes = new CurveKeyframe[total];
		CurveKeyframe previous = null;

		for (int i = 0; i < total; ++i) {
			CurveKeyframe node = new CurveKeyframe();
			CurveKeyframe.readBoundsWithSlot(node, buffer, offset, (byte) -92);
			nodes[i] = node;
			if (null != previous) {
				previous.next = node;
			}

			previous = node;
		}

		return total;
	}

	/**
	 * Stores enabled in client.clientFlag and wraps any runtime error.
	 */
	static void setClientFlag(boolean enabled, byte guard) {
		try {
			client.clientFlag = enabled;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fu.pc(" + ')');
		}
	}

	/**
	 * Static form of initFromNodes, with the same steps, order, guard rule and error wrapping,
	 * applied to table.
	 */
	public static void initValues(AnimationCurve table, int guard) {
		if (table == null) {
			table.initFromNodes(guard);
		} else {
			try {
				table.size = -1570681487 * table.nodes[0].index;
				table.count = table.nodes[nodeCount(table, (byte) 96) - 1].index * 1113880117;
				table.values = new float[table.getMaxIndex(-1318854135) + 1];

				for (int index = getBaseIndex(table, (byte) 102); index <= table.getCount((byte) 12); ++index) {
					if (guard >= -1040876262) {
						throw new IllegalStateException();
					}

					table.values[index - getBaseIndex(table, (byte) 70)] = CurveEvaluator.computeValue(table, index, -445872814);
				}

				table.nodes = null;
				table.firstValue = CurveEvaluator.computeValue(table, getBaseIndex(table, (byte) 58) - 1, -1995188986);
				table.tailValue = CurveEvaluator.computeValue(table, table.getCount((byte) 12) + 1, -1793734399);
			} catch (RuntimeException e) {
				throw NodeFactory.wrapError(e, "fu.at(" + ')');
			}
		}
	}
}
