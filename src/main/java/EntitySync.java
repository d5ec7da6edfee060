/*
 * Decodes a per-cycle, bit-packed player update stream into 2048 EventSource slots and keeps each
 * world view's PlayerEntity actors in step with those slots. In syncFullState, onSyncBegin runs
 * first, then readUpdatesPhaseE walks activeIds and idleIds in four passes, queuing removals in
 * removedIds and mask reads in addedIds. It then calls flushRemoved, refreshes every view
 * (creating or dropping actors by view bounds), reads each queued mask block, flushes dirty move
 * types, checks the bytes consumed against the expected length and ends with readPlayerSync. The
 * readLocalPlayer family seeds the lists from an initial packet in which the local player is the
 * only active slot and the other slots from 1 upward are idle. Shared state is the slot-indexed
 * arrays, their counts, two scratch holders and static client fields such as localPlayerIndex,
 * worldViews and currentWorldViewId; an NPC scene submitter, an audio node reset and a sprite
 * archive decoder sit alongside and use none of the slot state.
 */
import java.util.ArrayList;
import java.util.Iterator;

public class EntitySync {
	/**
	 * Slots handled by the first two passes of each update reader. It is rebuilt at the end of a
	 * successful read from EventSource.hasNoPending and seeded with only the local player by the
	 * readLocalPlayer methods. Its length is held in activeCount, which every reader here
	 * multiplies by the same constant before use, so the step added on append and that factor must
	 * stay paired.
	 */
	final int[] activeIds = new int[2048];
	/**
	 * Slots whose extended mask block follows in the byte section. The bit passes append to it,
	 * and readExtendedUpdates and readNodesTwo consume it in append order, so the order of appends
	 * must match the order of mask blocks in the stream.
	 */
	final int[] addedIds;
	/**
	 * Reset to zero by the sync methods before the bit passes run, not by the pass readers, so the
	 * seeding methods leave it as it was.
	 */
	int addedCount;
	/**
	 * Per-slot flag set whenever a movement is decoded. The flush methods clear it after pushing
	 * moveTypes to the entity; mask bit 8192 and a mode-0 "stay" clear it early, so those slots
	 * get no push that cycle.
	 */
	final boolean[] dirty;
	/**
	 * Per-slot value handed to EventSource.updateVisibility by the flush methods. Every decoded
	 * move copies entity.visibility into it, and mask bits 16384 and 2048 overwrite it before the
	 * flush runs.
	 */
	final MoveType[] moveTypes;
	/**
	 * 5000-byte scratch reused by mask bits 1 and 4096. Its position is set to zero before and
	 * after each fill, so the next user always starts at the front; any length read for a fill
	 * must fit within those 5000 bytes.
	 */
	final ByteBuffer buffer;
	/**
	 * Cleared at the start of each four-pass reader and grown by every mode-0 removal;
	 * flushRemoved and the purge methods walk that many entries of removedIds.
	 */
	int removedCount;
	/**
	 * Three-string scratch filled by mask bit 256 and passed whole to setOptionsChecked; each such
	 * mask overwrites all three entries.
	 */
	final String[] names;
	/**
	 * Slots outside activeIds; the last two passes of each reader walk them with readEntityUpdate
	 * instead of a full movement read.
	 */
	final int[] idleIds;
	/**
	 * Slots removed during the current read, consumed by flushRemoved or the purge methods after
	 * the passes finish.
	 */
	final int[] removedIds;
	/**
	 * One EventSource per slot, all created in the constructor, so no element is null afterwards
	 * and every index in 0..2047 can be looked up directly.
	 */
	final EventSource[] entities = new EventSource[2048];
	/**
	 * Length of idleIds, used through its own multiplier in every loop bound and append.
	 */
	int idleCount;
	/**
	 * Length of activeIds; resetEntities and the seeding methods zero it before refilling the
	 * list.
	 */
	int activeCount;
	/**
	 * Same value as the bit tested on stateFlag to choose which of the two passes over a list
	 * handles a slot.
	 */
	static final int STATE_BIT = 1;
	/**
	 * Same value as the bit OR-ed into stateFlag for a skipped slot; the end-of-read shift moves
	 * it down into bit 0 for the next read.
	 */
	static final int NEXT_STATE_BIT = 2;
	static final int SLOT_MASK = 63;
	static final int ACTIVE_LIMIT = 45;

	public static void readEntityUpdateStatic(EntitySync sync, WriteBuffer stream, int index) {
		if (sync == null) {
			sync.readExtendedUpdates(stream);
			return;
		}
		// The leading bit queues this slot in addedIds so its mask block is read later in the byte
		// section; it comes before the two-bit mode, so the two reads must stay in this order.
		int hasMove = stream.readBits(1, (byte) -108) == 1 ? 1 : 0;
		if (hasMove != 0) {
			// Advances addedCount by its step and stores the slot at the new last position, giving
			// append order.
			sync.addedIds[(sync.addedCount += 213256901) * 1327686669 - 1] = index;
		}
		// Two-bit mode: 0 is stay or removal, 1 and 2 are short moves chosen by a three- or
		// four-bit code, and 3 reads one more bit to pick a relative or an absolute jump.
		int type = stream.readBits(2, (byte) -109);
		EventSource entity = sync.entities[index];
		if (0 == type) {
			// With the queue bit set, mode 0 means the slot stays put; clearing dirty stops the
			// flush from pushing a move type for it this cycle.
			if (hasMove != 0) {
				sync.dirty[index] = false;
			} else if (client.localPlayerIndex * 695919107 == index) {
				throw new RuntimeException();
			} else {
				// The slot is refreshed, and an optional nested pending-position update is read,
				// before it is appended to removedIds; the nested read consumes bits, so it cannot
				// move after the append.
				entity.refreshIndexFrom(-1971954934);
				if (stream.readBits(1, (byte) -26) != 0) {
					sync.readEntityUpdate(stream, index, (byte) 1);
				}
				// Appends the slot to removedIds; flushRemoved later strips its actors from every
				// view and clears its list.
				sync.removedIds[(sync.removedCount -= 1785939811) * 1093635509 - 1] = index;
			}
		} else if (1 == type) {
			// Three-bit code picks one of eight fixed adjustments to the stored localX and localY
			// of the entity's position.
			int moveCode = stream.readBits(3, (byte) -85);
			PackedCoord coord = entity.position;
			if (0 == moveCode) {
				coord.localX -= 266357186;
				coord.localY -= -18262693;
			} else if (moveCode == 1) {
				coord.localY -= -18262693;
			} else if (2 == moveCode) {
				coord.localX -= 1207516099;
				coord.localY -= 610673210;
			} else if (3 == moveCode) {
				coord.localX -= -14571253;
			} else if (4 == moveCode) {
				coord.localX -= 1207516099;
			} else if (5 == moveCode) {
				coord.localX -= -1207516099;
				coord.localY -= 1845887035;
			} else if (moveCode == 6) {
				coord.localY += 2101143689;
			} else if (7 == moveCode) {
				coord.localX -= 1199203921;
				coord.localY -= 18262693;
			}
			// Every move marks the slot dirty and snapshots entity.visibility into moveTypes for
			// the later flush.
			sync.dirty[index] = true;
			sync.moveTypes[index] = entity.visibility;
		} else if (type == 2) {
			// Four-bit code picks one of sixteen fixed adjustments to localX and localY.
			int moveCode = stream.readBits(4, (byte) -26);
			PackedCoord coord = entity.position;
			if (0 == moveCode) {
				coord.localX -= -619127990;
				coord.localY -= 1201834478;
			} else if (1 == moveCode) {
				coord.localX -= -508441672;
				coord.localY -= -36525386;
			} else if (moveCode == 2) {
				coord.localY -= -1686649931;
			} else if (3 == moveCode) {
				coord.localX += 1194573196;
				coord.localY -= 88565985;
			} else if (4 == moveCode) {
				coord.localX += 1879935098;
				coord.localY -= -1163722180;
			} else if (moveCode == 5) {
				coord.localX -= 2049407427;
				coord.localY -= -18262693;
			} else if (6 == moveCode) {
				coord.localX += 1879935098;
				coord.localY -= -18262693;
			} else if (moveCode == 7) {
				coord.localX -= 1879935098;
			} else if (moveCode == 8) {
				coord.localX += 1879935098;
			} else if (moveCode == 9) {
				coord.localX -= 1879935098;
				coord.localY -= 18262693;
			} else if (10 == moveCode) {
				coord.localX += 889600814;
				coord.localY += 1909436001;
			} else if (moveCode == 11) {
				coord.localX -= 1879935098;
				coord.localY += 760461710;
			} else if (moveCode == 12) {
				coord.localX -= -1207516099;
				coord.localY -= 2001151867;
			} else if (moveCode == 13) {
				coord.localY -= 923681224;
			} else if (moveCode == 14) {
				coord.localX -= 2117077117;
				coord.localY += 2079740613;
			} else if (moveCode == 15) {
				coord.localX -= 709751877;
				coord.localY -= 36525386;
			}
			sync.dirty[index] = true;
			sync.moveTypes[index] = entity.visibility;
		} else if (0 == stream.readBits(1, (byte) -62)) {
			// Layout is plane delta in bits 10-11, x delta in bits 5-9 and y delta in bits 0-4;
			// for example 1571 splits into 1, 17 and 3.
			int packed = stream.readBits(12, (byte) -110);
			int dxRaw = packed >> 10;
			int dx = packed >> 5 & 31;
			// Five-bit fields are two's complement, so 17 becomes 17 - 32 = -15 and 15 stays 15,
			// giving a range of -16..15.
			if (dx > 15) {
				dx -= 32;
			}
			int dy = packed & 31;
			if (dy > 15) {
				dy -= 32;
			}
			PackedCoord coord = entity.position;
			// The plane wraps with & 3, so plane 3 plus delta 2 gives 5 & 3 = 1.
			coord.plane = -1099888486 * (byte) (coord.plane * 894755376 + dxRaw & 3);
			coord.localX += -1911297920 * dx;
			coord.localY += dy * -620785468;
			sync.dirty[index] = true;
			sync.moveTypes[index] = entity.visibility;
		} else {
			// Plane, x and y parts come from the PackedCoord helpers and are added to the current
			// position rather than assigned.
			int packed = stream.readBits(30, (byte) -114);
			int plane = PackedCoord.planeOf(packed, 1310026517);
			int localXVal = PackedCoord.unpackXChecked(packed, 1207807198);
			int localYVal = PackedCoord.yOf(packed, (byte) 2);
			PackedCoord coord1 = entity.position;
			// Each sum is masked before storing, so the result wraps instead of growing past the
			// mask.
			coord1.plane = 1927779989 * (byte) (plane + -630426652 * coord1.plane & 3);
			coord1.localX = (coord1.localX * -560139499 + localXVal & 0xfc0c4aae) * -1207516099;
			coord1.localY = (coord1.localY * 276019836 + localYVal & 0xdbfa4431) * -18262693;
			sync.dirty[index] = true;
			sync.moveTypes[index] = entity.visibility;
		}
	}

	/**
	 * Resets currentWorldViewId before the scan, so it keeps the reset value unless
	 * updateViewVisibility finds the local player inside a view whose playerIndex is not -1; when
	 * several views match, the last one scanned wins.
	 */
	void refreshViewsWithTarget() {
		client.currentWorldViewId = -1066902229;
		for (WorldView2 view : (Iterable<WorldView2>) client.worldViews) {
			updateViewVisibility(view, 605196825);
		}
	}

	final void readLocalPlayer(WriteBuffer stream) {
		// Zeroes activeCount and clears every slot before seeding; idleCount is zeroed further
		// down.
		resetEntities(187773543);
		// Switches the stream to bit reads; the alignToByte at the end returns it to byte reads
		// for whatever follows.
		stream.markBitPosition(690489351);
		int index = 695919107 * client.localPlayerIndex;
		EventSource entity = entities[index];
		// The local player's absolute position arrives as one 30-bit value.
		int packed = stream.readBits(30, (byte) -99);
		// The position is set to -1 before setPacked writes the packed value into it.
		entity.setPosition(-1, (byte) -23);
		entity.position.setPacked(packed, (byte) -10);
		// A zero stateFlag puts the local player in the first pass of the next update read.
		entity.stateFlag = 0;
		// The actor is created in GameEngine.activeDm and keyed there by slot index, so the views'
		// sinks.get(index) lookups find it.
		PlayerEntity actor = entity.createEntityChecked(index, GameEngine.activeDm, 2095352397);
		entity.addEntity(actor, -626312530);
		GameEngine.activeDm.sinks.addNode(actor, (long)index);
		// The visibility updaters never remove the actor held in cachedDef, so the local player's
		// actor survives leaving a view's bounds.
		ClanSetNameEffect.cachedDef = actor;
		activeCount = 0;
		// The local player becomes the only active slot; every other slot starts idle.
		activeIds[(activeCount -= 432557241) * 1188562551 - 1] = index;
		idleCount = 0;
		// Slots 1..2047 other than the local player each read 18 bits; slot 0 reads nothing and is
		// not placed in idleIds.
		for (int slot = 1; slot < 2048; slot++) {
			if (slot != index) {
				int packedSlot = stream.readBits(18, (byte) -67);
				// Bits 16-17 are the plane, 8-15 one coordinate and 0-7 the other; for example
				// 68116 gives 1, 10 and 20 before PackedCoord.pack combines them.
				entities[slot].setPosition(PackedCoord.pack(packedSlot >> 16, packedSlot >> 8 & 255, packedSlot & 255, 357341227), (byte) -6);
				idleIds[(idleCount += 1823673237) * -1616255043 - 1] = slot;
			}
		}
		// Discards the unused bits of the last byte so byte reads resume on a boundary.
		stream.alignToByte((byte) -56);
	}

	/**
	 * Same reset-then-scan as refreshViewsWithTarget; every pass value used by these refresh
	 * methods differs from the one that trips the checks in updateViewVisibility.
	 */
	void refreshViews() {
		client.currentWorldViewId = -1066902229;
		for (WorldView2 view : (Iterable<WorldView2>) client.worldViews) {
			updateViewVisibility(view, -1174720290);
		}
	}

	// Reads how many following entities are skipped without an update.
	int readCount(WriteBuffer stream, int pass) {
		try {
			// Two-bit selector for the width of the count: 0 gives zero, then 5, 8 or 11 bits;
			// selector 1 followed by 00111 yields 7.
			int mode = stream.readBits(2, (byte) -26);
			int count;
			if (mode == 0) {
				// The pass argument must be -864866605 for selectors 0 to 2, which every caller in
				// this class passes; any other value throws here.
				if (pass != -864866605) {
					throw new IllegalStateException();
				}
				count = 0;
			} else if (1 == mode) {
				if (pass != -864866605) {
					throw new IllegalStateException();
				}
				count = stream.readBits(5, (byte) -116);
			} else if (mode == 2) {
				if (pass != -864866605) {
					throw new IllegalStateException();
				}
				count = stream.readBits(8, (byte) -124);
			} else {
				// An 11-bit count reaches 2047, enough for a run to cover every other slot in one
				// go.
				count = stream.readBits(11, (byte) -17);
			}
			return count;
		} catch (RuntimeException e) {
			// Any runtime error is rewrapped with a tag naming this method before it propagates to
			// the sync caller.
			throw NodeFactory.wrapError(e, new StringBuilder().append("dy.aj(").append(')').toString());
		}
	}

	/**
	 * Decodes one update for a slot outside activeIds. Mode 0 starts tracking the slot and returns
	 * true; modes 1 to 3 only change its pending position and return false. The idle passes OR bit
	 * 1 into stateFlag only when this returns true.
	 */
	boolean readEntityUpdate(WriteBuffer stream, int index, byte b) {
		try {
			EventSource entity = entities[index];
			int mode = stream.readBits(2, (byte) -72);
			if (mode == 0) {
				// The byte argument must be 1 on every path that checks it; each call in this
				// class passes (byte) 1.
				if (b != 1) {
					throw new IllegalStateException();
				}
				// An optional nested update for the same slot is read first, recursively, before
				// this mode's own fields.
				if (stream.readBits(1, (byte) -112) != 0) {
					if (b != 1) {
						throw new IllegalStateException();
					}
					readEntityUpdate(stream, index, (byte) 1);
				}
				// Two 13-bit values, each 0..8191, handed to setPendingOffset.
				int sizeA = stream.readBits(13, (byte) -126);
				int sizeB = stream.readBits(13, (byte) -42);
				// Queue bit: a set bit appends the slot to addedIds so its mask block is read in
				// the byte section.
				if ((stream.readBits(1, (byte) -54) == 1 ? 1 : 0) != 0) {
					addedIds[(addedCount += 213256901) * 1327686669 - 1] = index;
				}
				// The slot must not already satisfy hasNoPending; starting to track such a slot
				// aborts the read.
				if (EventSource.hasNoPending(entity, 699189269)) {
					if (b != 1) {
						throw new IllegalStateException();
					}
					throw new RuntimeException();
				}
				entity.setPendingOffset(sizeA, sizeB, 1272837957);
				// Clearing dirty keeps the flush from pushing a move type for a slot that was only
				// just set up.
				dirty[index] = false;
				return true;
			} else if (mode == 1) {
				if (b != 1) {
					throw new IllegalStateException();
				}
				// Mode 1 changes only the plane, by a two-bit delta.
				int low = stream.readBits(2, (byte) -93);
				// The current pending position is read through one constant and written back
				// through its paired constant.
				int cur = -1485912601 * entity.pendingIndex;
				int plane = PackedCoord.planeOf(cur, 2039285386) + low & 3;
				entity.setCounter(plane, (byte) -64);
				// Keeps the low 28 bits and puts the plane at bit 28; for example plane 2 becomes
				// 2 << 28.
				entity.pendingIndex = 1127906775 * ((cur & 268435455) + (plane << 28));
				return false;
			} else if (2 == mode) {
				// Five bits: the top two are a plane delta and the low three a direction from 0 to
				// 7.
				int low = stream.readBits(5, (byte) -61);
				int dxA = low >> 3;
				int dirIdx = low & 7;
				int cur = -1485912601 * entity.pendingIndex;
				int plane = PackedCoord.planeOf(cur, 1581062486) + dxA & 3;
				// The position keeps x in bits 14-21 and y in bits 0-7, which the 255 masks
				// isolate.
				int localX = cur >> 14 & 255;
				int localY = cur & 255;
				// Direction table: 0 is (-1,-1), 1 (0,-1), 2 (+1,-1), 3 (-1,0), 4 (+1,0), 5
				// (-1,+1), 6 (0,+1) and 7 (+1,+1) in x and y.
				if (0 == dirIdx) {
					if (b != 1) {
						throw new IllegalStateException();
					}
					localX--;
					localY--;
				}
				if (1 == dirIdx) {
					if (b != 1) {
						throw new IllegalStateException();
					}
					localY--;
				}
				if (dirIdx == 2) {
					if (b != 1) {
						throw new IllegalStateException();
					}
					localX++;
					localY--;
				}
				if (3 == dirIdx) {
					if (b != 1) {
						throw new IllegalStateException();
					}
					localX--;
				}
				if (dirIdx == 4) {
					if (b != 1) {
						throw new IllegalStateException();
					}
					localX++;
				}
				if (5 == dirIdx) {
					if (b != 1) {
						throw new IllegalStateException();
					}
					localX--;
					localY++;
				}
				if (6 == dirIdx) {
					if (b != 1) {
						throw new IllegalStateException();
					}
					localY++;
				}
				if (dirIdx == 7) {
					if (b != 1) {
						throw new IllegalStateException();
					}
					localX++;
					localY++;
				}
				entity.setCounter(plane, (byte) -89);
				// No wrap is applied before repacking, so a step down from 0 hands -1 to
				// PackedCoord.pack.
				entity.pendingIndex = PackedCoord.pack(plane, localX, localY, 615288486) * 1127906775;
				return false;
			} else {
				// Eighteen bits carry a plane delta in bits 16-17 and x and y deltas in bits 8-15
				// and 0-7.
				int packed = stream.readBits(18, (byte) -83);
				int dxB = packed >> 16;
				int dyB = packed >> 8 & 255;
				int dzB = packed & 255;
				int cur = -1485912601 * entity.pendingIndex;
				entity.setCounter(PackedCoord.planeOf(cur, 1299052791) + dxB & 3, (byte) -33);
				// The coordinates wrap at 256: x 250 plus delta 10 gives 260 & 255 = 4.
				int localX = PackedCoord.unpackXChecked(cur, 1207807198) + dyB & 255;
				int localY = PackedCoord.yOf(cur, (byte) 2) + dzB & 255;
				// The plane is read back from getCounter after setCounter, so the repacked value
				// uses whatever setCounter stored.
				entity.pendingIndex = PackedCoord.pack(entity.getCounter(-546799937), localX, localY, -2073235244) * 1127906775;
				return false;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("dy.af(").append(')').toString());
		}
	}

	public static void forEachView(EntitySync sync, byte b) {
		// The byte argument must be negative; the loop throws on the first view otherwise, and the
		// callers in this class pass -87.
		if (sync == null) {
			sync.refreshOverlay(b);
		}
		try {
			// Resets currentWorldViewId before the scan, so it changes only when the local player
			// is inside a view with a playerIndex other than -1.
			client.currentWorldViewId = -1066902229;
			Iterator iterator = client.worldViews.iterator();
			while (iterator.hasNext()) {
				if (b >= 0) {
					throw new IllegalStateException();
				}
				sync.updateViewVisibility((WorldView2) iterator.next(), 136423903);
			}
		} catch (RuntimeException e) {
			// Any error during the scan is rewrapped with a tag naming this method.
			throw NodeFactory.wrapError(e, new StringBuilder().append("dy.aq(").append(')').toString());
		}
	}

	/**
	 * Same four modes and bit layout as readEntityUpdate, without the byte-argument checks;
	 * returns true only when mode 0 starts tracking the slot.
	 */
	boolean readEntityFlagged(WriteBuffer stream, int index) {
		EventSource entity = entities[index];
		int mode = stream.readBits(2, (byte) -57);
		if (mode == 0) {
			if (stream.readBits(1, (byte) -115) != 0) {
				readEntityUpdate(stream, index, (byte) 1);
			}
			int sizeA = stream.readBits(13, (byte) -108);
			int sizeB = stream.readBits(13, (byte) -19);
			if ((stream.readBits(1, (byte) -124) == 1 ? 1 : 0) != 0) {
				addedIds[(addedCount += 213256901) * 1327686669 - 1] = index;
			}
			if (EventSource.hasNoPending(entity, 1234418944)) {
				throw new RuntimeException();
			}
			entity.setPendingOffset(sizeA, sizeB, 1031154416);
			dirty[index] = false;
			return true;
		} else if (mode == 1) {
			int low = stream.readBits(2, (byte) -20);
			int cur = -1485912601 * entity.pendingIndex;
			int plane = PackedCoord.planeOf(cur, 1643900155) + low & 3;
			entity.setCounter(plane, (byte) -28);
			entity.pendingIndex = 1127906775 * ((cur & 268435455) + (plane << 28));
			return false;
		} else if (2 == mode) {
			int low = stream.readBits(5, (byte) -59);
			int dxA = low >> 3;
			int dirIdx = low & 7;
			int cur = -1485912601 * entity.pendingIndex;
			int plane = PackedCoord.planeOf(cur, 948204097) + dxA & 3;
			int localX = cur >> 14 & 255;
			int localY = cur & 255;
			if (0 == dirIdx) {
				localX--;
				localY--;
			}
			if (1 == dirIdx) {
				localY--;
			}
			if (dirIdx == 2) {
				localX++;
				localY--;
			}
			if (3 == dirIdx) {
				localX--;
			}
			if (dirIdx == 4) {
				localX++;
			}
			if (5 == dirIdx) {
				localX--;
				localY++;
			}
			if (6 == dirIdx) {
				localY++;
			}
			if (dirIdx == 7) {
				localX++;
				localY++;
			}
			entity.setCounter(plane, (byte) -122);
			entity.pendingIndex = PackedCoord.pack(plane, localX, localY, -994602242) * 1127906775;
			return false;
		} else {
			int packed = stream.readBits(18, (byte) -6);
			int dxB = packed >> 16;
			int dyB = packed >> 8 & 255;
			int dzB = packed & 255;
			int cur = -1485912601 * entity.pendingIndex;
			entity.setCounter(PackedCoord.planeOf(cur, 843752929) + dxB & 3, (byte) -112);
			int localX = PackedCoord.unpackXChecked(cur, 1207807198) + dyB & 255;
			int localY = PackedCoord.yOf(cur, (byte) 2) + dzB & 255;
			entity.pendingIndex = PackedCoord.pack(entity.getCounter(-501590985), localX, localY, -1585583777) * 1127906775;
			return false;
		}
	}

	/**
	 * Chooses TextUtil.BETA when DisplaySettings.display exists and reports the actor's floor
	 * visible, and TextUtil.GAMMA otherwise, including when no display is set.
	 */
	public static void setActorTier(PlayerEntity actor) {
		if (actor == null) {
			actor.reset();
		}
		actor.mode = null != DisplaySettings.display && DisplaySettings.display.isVisible(actor.floor * 1769464207, -1457458363) ? TextUtil.BETA : TextUtil.GAMMA;
	}

	void flushRemoved(int pass) {
		try {
			// Walks removedIds in the order the passes appended them; the pass argument must be
			// -154508597 or the first entry throws.
			for (int k = 0; k < 1093635509 * removedCount; k++) {
				if (pass != -154508597) {
					throw new IllegalStateException();
				}
				int index = removedIds[k];
				EventSource entity = entities[index];
				// Actors are held per view, so every view in client.worldViews is checked for one
				// keyed by this slot.
				for (WorldView2 view : (Iterable<WorldView2>) client.worldViews) {
					PlayerEntity actor = (PlayerEntity) view.sinks.get(index);
					if (null != actor) {
						if (pass != -154508597) {
							throw new IllegalStateException();
						}
						// Detaches the actor from the slot's EventSource before unlink takes it
						// out of the view's node map.
						EventSource.removeEntityStatic(entity, actor, -1357078031);
						actor.unlink();
					}
				}
				// The slot's list is cleared only after every view has dropped its actor.
				entity.clearList(281712203);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("dy.ae(").append(')').toString());
		}
	}

	/**
	 * For each active slot, shows or hides its actor in one view by comparing the stored position
	 * with the view's bounds, and updates currentWorldViewId when the local player is inside. The
	 * pass argument must differ from 1708468922, which throws or returns early at many branches.
	 */
	void updateViewVisibility(WorldView2 view, int pass) {
		try {
			for (int k = 0; k < activeCount * 1188562551; k++) {
				int index = activeIds[k];
				EventSource entity = entities[index];
				PackedCoord coord = entity.position;
				PlayerEntity actor = (PlayerEntity) view.sinks.get(index);
				int visible;
				// Both bounds are strict: with baseX 100 and width 50, x from 101 to 149 is inside
				// while 100 and 150 are not; y is tested the same way against baseY and height.
				if (coord.localX * -560139499 > 1409092661 * view.baseX) {
					if (pass == 1708468922) {
						return;
					}
					if (coord.localY * 119460563 > view.baseY * 267347979) {
						if (pass == 1708468922) {
							throw new IllegalStateException();
						}
						if (-560139499 * coord.localX < view.baseX * 1409092661 + view.width * 1095188513) {
							if (pass == 1708468922) {
								throw new IllegalStateException();
							}
							if (119460563 * coord.localY < view.baseY * 267347979 + -1077011335 * view.height) {
								if (pass == 1708468922) {
									return;
								}
								visible = 1;
							} else {
								visible = 0;
							}
						} else {
							visible = 0;
						}
					} else {
						visible = 0;
					}
				} else {
					visible = 0;
				}
				// When the local player is inside a view whose playerIndex is not -1, that view's
				// id becomes client.currentWorldViewId; a later matching view overwrites it.
				if (client.localPlayerIndex * 695919107 == index) {
					if (pass == 1708468922) {
						throw new IllegalStateException();
					}
					if (visible != 0 && -1 != view.playerIndex * 342219453) {
						client.currentWorldViewId = -173696703 * view.playerIndex;
					}
				}
				if (visible != 0) {
					if (pass == 1708468922) {
						throw new IllegalStateException();
					}
					// A visible slot with no actor in this view gets a new one, registered both
					// with its EventSource and in view.sinks under the slot index.
					if (null == actor) {
						if (pass == 1708468922) {
							return;
						}
						PlayerEntity newActor = entity.createEntityChecked(index, view, 1565507603);
						entity.addEntity(newActor, -1482653497);
						view.sinks.addNode(newActor, (long)index);
						// Skips the hiding step so the new actor is not checked again.
						continue;
					}
				}
				if (visible == 0) {
					if (pass == 1708468922) {
						return;
					}
					if (null != actor) {
						if (pass == 1708468922) {
							throw new IllegalStateException();
						}
						// The actor held in ClanSetNameEffect.cachedDef is never removed here,
						// even when outside the bounds.
						if (ClanSetNameEffect.cachedDef != actor) {
							if (pass == 1708468922) {
								throw new IllegalStateException();
							}
							EventSource.removeEntityStatic(entity, actor, -1633067675);
							actor.unlink();
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("dy.ac(").append(')').toString());
		}
	}

	void flushDirty(byte b) {
		try {
			// Pushes moveTypes to each active dirty slot once and clears the flag; the byte
			// argument must not be -1.
			for (int k = 0; k < 1188562551 * activeCount; k++) {
				if (b == -1) {
					throw new IllegalStateException();
				}
				int index = activeIds[k];
				if (dirty[index]) {
					if (b == -1) {
						throw new IllegalStateException();
					}
					EventSource.updateVisibility(entities[index], moveTypes[index], -63605139);
					dirty[index] = false;
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("dy.ap(").append(')').toString());
		}
	}

	/**
	 * Reads one slot's extended mask block. Each present bit's fields are read in a fixed order:
	 * 16384, 2, 8192, 1024, 16, 2048, 1, 128, 256, 4096, 64, 8, 65536, 32. That order must match
	 * the writer, since a misplaced field shifts every read after it.
	 */
	void readEntityMask(WriteBuffer stream, int index, int flags, int pass) {
		try {
			EventSource entity = entities[index];
			// The sentinel is always Integer.MAX_VALUE here, so bit 16384 also copies the new
			// visibility into moveTypes.
			int sentinel = Integer.MAX_VALUE;
			if ((flags & 16384) != 0) {
				// These checks fire only when pass is at least -827282053; every caller shown
				// passes a lower value, so they never fire for those callers.
				if (pass >= -827282053) {
					return;
				}
				// The byte read indexes a four-element MoveType table through
				// DefinitionLoader.findById.
				entity.visibility = (MoveType) DefinitionLoader.findById(new MoveType[]{MoveType.PRIMARY, MoveType.SECONDARY, MoveType.TERTIARY, MoveType.QUATERNARY}, stream.readSmallByte((byte) 29), (byte) 1);
				if (Integer.MAX_VALUE == sentinel) {
					moveTypes[index] = entity.visibility;
				}
			}
			if ((flags & 2) != 0) {
				if (pass >= -827282053) {
					throw new IllegalStateException();
				}
				// Combines a short with a byte shifted up 16 bits; the all-ones 24-bit value
				// 16777215 becomes -1 before setBase.
				int value = stream.readShortValue(28814649) + (Packet.readNegUnsignedStatic(stream, -393897154) << 16);
				if (value == 16777215) {
					if (pass >= -827282053) {
						throw new IllegalStateException();
					}
					value = -1;
				}
				entity.setBase(value, -1810732830);
			}
			if (0 != (flags & 8192)) {
				// Seven fields go to setDestinationWide, two of them shifted by the current client
				// cycle; clearing dirty stops the flush from overriding this with a plain move
				// type.
				entity.setDestinationWide(stream.readSmallByte((byte) -50), stream.readSmallByte((byte) -15), stream.readSignedByte((byte) 108), stream.readByteValue(-1949260293), stream.readShortValue(-565458205) + -1149647067 * client.cycle, stream.readShortAlt(-866813091) + client.cycle * -1149647067, stream.readShortValue(-244593206), 131377838);
				dirty[index] = false;
			}
			if (0 != (flags & 1024)) {
				// Two of the appearance fields are likewise offset by the client cycle before they
				// are passed on.
				entity.setAppearance(-1149647067 * client.cycle + stream.readShortValue(2006031394), -1149647067 * client.cycle + stream.readShortAlt(1831594067), stream.readNegShort(-41962422), stream.readSignedByte((byte) 114), stream.readByteValue(-1955216478), (byte) Packet.readNegUnsignedStatic(stream, -293205938), (short) 27930);
			}
			if ((flags & 16) != 0) {
				if (pass >= -827282053) {
					throw new IllegalStateException();
				}
				// A smart-encoded length is followed by that many bytes, copied into a fresh array
				// and wrapped for setModelChecked.
				int length = stream.readSmartValue(-2087419926);
				byte[] bytes = new byte[length];
				ByteBuffer writer = new ByteBuffer(bytes);
				stream.readBytes(bytes, 0, length, -2109797755);
				EventSource.setModelChecked(entity, writer, -1231484759);
			}
			if ((flags & 2048) != 0) {
				byte typeByte = stream.readSignedByte((byte) 15);
				// A type byte of 127 maps straight to MoveType.SECONDARY; other values go through
				// the four-element table.
				if (typeByte == 127) {
					if (pass >= -827282053) {
						return;
					}
					moveTypes[index] = MoveType.SECONDARY;
				} else {
					moveTypes[index] = (MoveType) DefinitionLoader.findById(new MoveType[]{MoveType.PRIMARY, MoveType.SECONDARY, MoveType.TERTIARY, MoveType.QUATERNARY}, typeByte, (byte) 1);
				}
			}
			if (0 != (flags & 1)) {
				if (pass >= -827282053) {
					throw new IllegalStateException();
				}
				// Three values are read only to advance the stream; then a byte length of data is
				// copied into the shared buffer.
				stream.readShortAlt(168422862);
				stream.readUnsignedByteValue(1136442263);
				stream.readSmartValue(-1980927543);
				int length = Packet.readNegUnsignedStatic(stream, -2109770910);
				buffer.position = 0;
				stream.readBytes(buffer.buffer, 0, length, -1701449913);
				buffer.position = 0;
			}
			if (0 != (flags & 128)) {
				if (pass >= -827282053) {
					throw new IllegalStateException();
				}
				// An id of 65535 becomes -1 before notifyAllMoved, which also takes one smart
				// value.
				int entityId = Packet.readShortStaticThree(stream, -1017603140);
				if (65535 == entityId) {
					if (pass >= -827282053) {
						return;
					}
					entityId = -1;
				}
				EventSource.notifyAllMoved(entity, entityId, stream.readSmartValue(-2023685467), -1244991195);
			}
			if (0 != (flags & 256)) {
				if (pass >= -827282053) {
					return;
				}
				// Fills all three shared name slots before setOptionsChecked, so the array always
				// holds a complete set.
				for (int k = 0; k < 3; k++) {
					if (pass >= -827282053) {
						return;
					}
					names[k] = stream.readStringValue(1070835325);
				}
				EventSource.setOptionsChecked(entity, names, (byte) 19);
			}
			if ((flags & 4096) != 0) {
				// The high byte of the short is a level: 13..20 gives an extra-byte count of 1..8
				// and anything else 0; for example 3840 has level 15 and so three extra bytes.
				int packedLevel = stream.readShortValue(959792831);
				int level = packedLevel >> 8;
				int levelIdx;
				if (level >= 13 && level <= 20) {
					if (pass >= -827282053) {
						throw new IllegalStateException();
					}
					levelIdx = level - 12;
				} else {
					levelIdx = 0;
				}
				// Mode, a one-byte flag and a length follow; the text bytes are copied into the
				// shared buffer and decoded from there.
				ModeType mode = (ModeType) DefinitionLoader.findById(ModeType.valuesOrdered(), stream.readSmartValue(-1993233125), (byte) 1);
				boolean flag = Packet.readNegUnsignedStatic(stream, 1002737908) == 1;
				int len = stream.readUnsignedByteValue(1929698010);
				buffer.position = 0;
				stream.readBytesInto(buffer.buffer, 0, len, (byte) 1);
				buffer.position = 0;
				// The text is Huffman-decoded from the buffer, passed through
				// AccessChecker.checkAccess and then formatted, before any extra bytes are read.
				String text = TextRenderer.formatText(AccessChecker.checkAccess(Underlay.readHuffmanString(buffer, -1007556668), (byte) 28));
				byte[] extra = null;
				// The extra bytes sit after the text in the stream, so they are read only once the
				// text has been consumed.
				if (levelIdx > 0) {
					if (pass >= -827282053) {
						throw new IllegalStateException();
					}
					if (levelIdx <= 8) {
						extra = new byte[levelIdx];
						for (int k = 0; k < levelIdx; k++) {
							extra[k] = stream.readSmallByte((byte) -56);
						}
					}
				}
				entity.sendChatMessageChecked(packedLevel, mode, flag, text, extra, -1866120696);
			}
			if (0 != (flags & 64)) {
				if (pass >= -827282053) {
					return;
				}
				// First list: each entry reads a smart code; 32767 means four more smart values
				// follow, 32766 means no graphic (code -1), and any other code is followed by one
				// value.
				int count = stream.readUnsignedByteValue(-861783442);
				if (count > 0) {
					for (int k = 0; k < count; k++) {
						if (pass >= -827282053) {
							throw new IllegalStateException();
						}
						int a = -1;
						int b = -1;
						int c = -1;
						int code = stream.readSmartCoord(1395139336);
						if (32767 == code) {
							if (pass >= -827282053) {
								throw new IllegalStateException();
							}
							code = stream.readSmartCoord(1395139336);
							b = stream.readSmartCoord(1395139336);
							a = stream.readSmartCoord(1395139336);
							c = stream.readSmartCoord(1395139336);
						} else if (code != 32766) {
							if (pass >= -827282053) {
								throw new IllegalStateException();
							}
							b = stream.readSmartCoord(1395139336);
						} else {
							code = -1;
						}
						// Every entry ends with one more smart value passed to applyGraphic,
						// whichever branch it took.
						EventSource.applyGraphic(entity, code, b, a, c, stream.readSmartCoord(1395139336), (byte) -1);
					}
				}
				// Second list: each entry reads two smart values; a second value of 32767 calls
				// setDirectionAll, otherwise a third value and a timing byte follow.
				int count1 = stream.readUnsignedByteValue(-1202270462);
				if (count1 > 0) {
					if (pass >= -827282053) {
						throw new IllegalStateException();
					}
					for (int k = 0; k < count1; k++) {
						if (pass >= -827282053) {
							throw new IllegalStateException();
						}
						int code = stream.readSmartCoord(1395139336);
						int code1 = stream.readSmartCoord(1395139336);
						if (32767 != code1) {
							if (pass >= -827282053) {
								throw new IllegalStateException();
							}
							int code2 = stream.readSmartCoord(1395139336);
							int timing = Packet.readUnsignedByteStatic(stream, -57771478);
							int count2;
							// A positive second value brings one more smart count; otherwise the
							// timing byte doubles as the count.
							if (code1 > 0) {
								if (pass >= -827282053) {
									throw new IllegalStateException();
								}
								count2 = stream.readSmartValue(-2077306462);
							} else {
								count2 = timing;
							}
							entity.applyGraphicOffset(code, code1, code2, timing, count2, (byte) -49);
						} else {
							entity.setDirectionAll(code, (byte) 7);
						}
					}
				}
			}
			if (0 != (flags & 8)) {
				if (pass >= -827282053) {
					throw new IllegalStateException();
				}
				// One string goes to sendOverheadText.
				entity.sendOverheadText(stream.readStringValue(1138314363), (byte) 90);
			}
			if (0 != (flags & 65536)) {
				if (pass >= -827282053) {
					throw new IllegalStateException();
				}
				// A byte count is followed by that many entries of kind, amount and a packed int.
				int count = stream.readUnsignedByteValue(1510808878);
				for (int k = 0; k < count; k++) {
					if (pass >= -827282053) {
						throw new IllegalStateException();
					}
					int kind = Packet.readNegUnsignedStatic(stream, -1493568031);
					int amount = stream.readUnsignedShortValue((short) 4069);
					int packedPos = stream.readIntValue((short) 256);
					// The packed int is split into its high and low halves; for example 0x00050003
					// yields 5 and 3.
					entity.applyOffsetDelayed(kind, amount, packedPos >> 16, packedPos & 65535, 199543521);
				}
			}
			if (0 != (flags & 32)) {
				if (pass >= -827282053) {
					return;
				}
				// One short goes to updateTimers; this is the last field of the block.
				entity.updateTimers(stream.readShortValue(-527629838), -1909635725);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("dy.ad(").append(')').toString());
		}
	}

	void resetEntities(int pass) {
		try {
			// Only activeCount is zeroed; idleCount and the other counters are left for the caller
			// to reset.
			activeCount = 0;
			for (int k = 0; k < 2048; k++) {
				// The pass argument must be 187773543, which every caller shown passes; otherwise
				// the first slot throws.
				if (pass != 187773543) {
					throw new IllegalStateException();
				}
				// Clears all 2048 slots, including ones in no list.
				EventSource.clearAll(entities[k], (byte) 40);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("dy.as(").append(')').toString());
		}
	}

	public void readPlayerSync(WriteBuffer stream, int pass) {
		// Clears the flag that onSyncBegin set, then lets every actor attached to an active slot
		// run its onUpdate.
		MovingEntity.deferAnimationEvents = false;
		for (int k = 0; k < activeCount * 1188562551; k++) {
			// Each EventSource keeps its actors in an ArrayList, one per view that shows it.
			ArrayList list = entities[activeIds[k]].entities;
			for (int m = 0; m < list.size(); m++) {
				((PlayerEntity) list.get(m)).onUpdate();
			}
		}
	}

	public static void purgeRemoved(EntitySync sync) {
		if (sync == null) {
			sync.purgeAll();
			return;
		}
		// Same removal as flushRemoved without the pass check: actors leave every view, then the
		// slot's list is cleared.
		for (int k = 0; k < 1093635509 * sync.removedCount; k++) {
			int index = sync.removedIds[k];
			EventSource entity = sync.entities[index];
			for (WorldView2 view : (Iterable<WorldView2>) client.worldViews) {
				PlayerEntity actor = (PlayerEntity) view.sinks.get(index);
				if (null != actor) {
					EventSource.removeEntityStatic(entity, actor, -1049202667);
					BaseNode.unlinkFrom(actor);
				}
			}
			entity.clearList(148704195);
		}
	}

	final void readLocalPlayerInit(WriteBuffer stream) {
		// Same seeding sequence as readLocalPlayer: the local player's 30-bit position, a fresh
		// actor in activeDm and 18-bit coarse positions for every other slot from 1 upward.
		resetEntities(187773543);
		stream.markBitPosition(1230908422);
		int index = 695919107 * client.localPlayerIndex;
		EventSource entity = entities[index];
		int packed = stream.readBits(30, (byte) -22);
		entity.setPosition(-1, (byte) -90);
		entity.position.setPacked(packed, (byte) -91);
		entity.stateFlag = 0;
		PlayerEntity actor = entity.createEntityChecked(index, GameEngine.activeDm, -536269223);
		entity.addEntity(actor, -1154685879);
		GameEngine.activeDm.sinks.addNode(actor, (long)index);
		ClanSetNameEffect.cachedDef = actor;
		activeCount = 0;
		activeIds[(activeCount -= 432557241) * 1188562551 - 1] = index;
		idleCount = 0;
		for (int slot = 1; slot < 2048; slot++) {
			if (slot != index) {
				int packedSlot = stream.readBits(18, (byte) -6);
				entities[slot].setPosition(PackedCoord.pack(packedSlot >> 16, packedSlot >> 8 & 255, packedSlot & 255, 20312431), (byte) 4);
				idleIds[(idleCount += 1823673237) * -1616255043 - 1] = slot;
			}
		}
		stream.alignToByte((byte) -106);
	}

	public void onSyncBegin(WriteBuffer stream, int pass) {
		// Set here and cleared only in readPlayerSync, so it stays true for the whole decode in
		// between.
		MovingEntity.deferAnimationEvents = true;
	}

	EntitySync() {
		// Every per-slot array is sized to the 2048 slots; the counters start at zero.
		dirty = new boolean[2048];
		moveTypes = new MoveType[2048];
		buffer = new ByteBuffer(new byte[5000]);
		names = new String[3];
		idleIds = new int[2048];
		removedIds = new int[2048];
		addedIds = new int[2048];
		activeCount = 0;
		idleCount = 0;
		removedCount = 0;
		addedCount = 0;
		// Creates an EventSource for every index, so the entity array has no null element.
		for (int i = 0; i < 2048; i++) {
			entities[i] = new EventSource(i);
		}
	}

	void readUpdatesPhaseA(WriteBuffer stream) {
		// Removals are per read, so their count starts at zero.
		removedCount = 0;
		int pending = 0;
		// Each pass starts on a byte boundary in bit mode.
		stream.markBitPosition(1210771497);
		int k = 0;
		for (; k < activeCount * 1188562551; k++) {
			int index = activeIds[k];
			// Pass 1 handles active slots with bit 0 of stateFlag clear, which are the slots not
			// skipped in the previous read.
			if (0 == (entities[index].stateFlag & 1)) {
				// Inside a skip run the slot is only marked with bit 1 and nothing is read for it.
				if (pending > 0) {
					pending--;
					entities[index].stateFlag |= 2;
				} else if (stream.readBits(1, (byte) -60) == 0) {
					pending = readCount(stream, -864866605);
					entities[index].stateFlag |= 2;
				} else {
					// A 1 bit means a full movement update follows for this slot.
					readEntityFull(stream, index, -2126956423);
				}
			}
		}
		// Skip runs may not cross a pass boundary: the pass ends byte-aligned and any unused count
		// aborts the read.
		stream.alignToByte((byte) -20);
		if (0 != pending) {
			throw new RuntimeException();
		} else {
			stream.markBitPosition(1736164940);
			// Pass 2 handles active slots with bit 0 set, the ones skipped last read.
			for (k = 0; k < activeCount * 1188562551; k++) {
				int index = activeIds[k];
				if (0 != (entities[index].stateFlag & 1)) {
					if (pending > 0) {
						pending--;
						entities[index].stateFlag |= 2;
					} else if (stream.readBits(1, (byte) -45) == 0) {
						pending = readCount(stream, -864866605);
						entities[index].stateFlag |= 2;
					} else {
						readEntityFull(stream, index, -1172860456);
					}
				}
			}
			stream.alignToByte((byte) -27);
			if (pending != 0) {
				throw new RuntimeException();
			} else {
				stream.markBitPosition(-630533682);
				// Pass 3 handles idle slots with bit 0 set; readEntityUpdate returning true also
				// marks the slot with bit 1.
				for (k = 0; k < idleCount * -1616255043; k++) {
					int index = idleIds[k];
					if (0 != (entities[index].stateFlag & 1)) {
						if (pending > 0) {
							pending--;
							entities[index].stateFlag |= 2;
						} else if (stream.readBits(1, (byte) -97) == 0) {
							pending = readCount(stream, -864866605);
							entities[index].stateFlag |= 2;
						} else if (readEntityUpdate(stream, index, (byte) 1)) {
							entities[index].stateFlag |= 2;
						}
					}
				}
				stream.alignToByte((byte) -72);
				if (pending != 0) {
					throw new RuntimeException();
				} else {
					stream.markBitPosition(568976798);
					// Pass 4 handles idle slots with bit 0 clear.
					for (k = 0; k < -1616255043 * idleCount; k++) {
						int index = idleIds[k];
						if (0 == (entities[index].stateFlag & 1)) {
							if (pending > 0) {
								pending--;
								entities[index].stateFlag |= 2;
							} else if (stream.readBits(1, (byte) -71) == 0) {
								pending = readCount(stream, -864866605);
								entities[index].stateFlag |= 2;
							} else if (readEntityUpdate(stream, index, (byte) 1)) {
								entities[index].stateFlag |= 2;
							}
						}
					}
					stream.alignToByte((byte) -54);
					if (pending != 0) {
						throw new RuntimeException();
					} else {
						// The lists are rebuilt from scratch once all four passes have consumed
						// their runs exactly.
						activeCount = 0;
						idleCount = 0;
						// The rebuild starts at 1, so slot 0 is in neither list afterwards.
						k = 1;
						for (; k < 2048; k++) {
							// Moves bit 1 into bit 0 and drops the old bit 0: a skipped slot with
							// 0b10 becomes 0b01 and is read in the second pass next time, while
							// 0b01 without a skip becomes 0b00.
							entities[k].stateFlag >>= 1;
							// Slots for which hasNoPending is true become active and the rest
							// idle, so a slot started by readEntityUpdate mode 0 can move into
							// activeIds.
							if (EventSource.hasNoPending(entities[k], 1508560757)) {
								activeIds[(activeCount -= 432557241) * 1188562551 - 1] = k;
							} else {
								idleIds[(idleCount += 1823673237) * -1616255043 - 1] = k;
							}
						}

					}
				}
			}
		}
	}

	/**
	 * Same four passes, error checks and rebuild as readUpdatesPhaseA.
	 */
	void readUpdatesPhaseB(WriteBuffer stream) {
		removedCount = 0;
		int pending = 0;
		stream.markBitPosition(-1545867877);
		int k = 0;
		for (; k < activeCount * 1188562551; k++) {
			int index = activeIds[k];
			if (0 == (entities[index].stateFlag & 1)) {
				if (pending > 0) {
					pending--;
					entities[index].stateFlag |= 2;
				} else if (stream.readBits(1, (byte) -8) == 0) {
					pending = readCount(stream, -864866605);
					entities[index].stateFlag |= 2;
				} else {
					readEntityFull(stream, index, -1547698160);
				}
			}
		}
		stream.alignToByte((byte) -111);
		if (0 != pending) {
			throw new RuntimeException();
		} else {
			stream.markBitPosition(21698179);
			for (k = 0; k < activeCount * 1188562551; k++) {
				int index = activeIds[k];
				if (0 != (entities[index].stateFlag & 1)) {
					if (pending > 0) {
						pending--;
						entities[index].stateFlag |= 2;
					} else if (stream.readBits(1, (byte) -70) == 0) {
						pending = readCount(stream, -864866605);
						entities[index].stateFlag |= 2;
					} else {
						readEntityFull(stream, index, -1816073181);
					}
				}
			}
			stream.alignToByte((byte) -50);
			if (pending != 0) {
				throw new RuntimeException();
			} else {
				stream.markBitPosition(-1531847531);
				for (k = 0; k < idleCount * -1616255043; k++) {
					int index = idleIds[k];
					if (0 != (entities[index].stateFlag & 1)) {
						if (pending > 0) {
							pending--;
							entities[index].stateFlag |= 2;
						} else if (stream.readBits(1, (byte) -9) == 0) {
							pending = readCount(stream, -864866605);
							entities[index].stateFlag |= 2;
						} else if (readEntityUpdate(stream, index, (byte) 1)) {
							entities[index].stateFlag |= 2;
						}
					}
				}
				stream.alignToByte((byte) -88);
				if (pending != 0) {
					throw new RuntimeException();
				} else {
					stream.markBitPosition(540310029);
					for (k = 0; k < -1616255043 * idleCount; k++) {
						int index = idleIds[k];
						if (0 == (entities[index].stateFlag & 1)) {
							if (pending > 0) {
								pending--;
								entities[index].stateFlag |= 2;
							} else if (stream.readBits(1, (byte) -123) == 0) {
								pending = readCount(stream, -864866605);
								entities[index].stateFlag |= 2;
							} else if (readEntityUpdate(stream, index, (byte) 1)) {
								entities[index].stateFlag |= 2;
							}
						}
					}
					stream.alignToByte((byte) 5);
					if (pending != 0) {
						throw new RuntimeException();
					} else {
						activeCount = 0;
						idleCount = 0;
						k = 1;
						for (; k < 2048; k++) {
							entities[k].stateFlag >>= 1;
							if (EventSource.hasNoPending(entities[k], 1119305714)) {
								activeIds[(activeCount -= 432557241) * 1188562551 - 1] = k;
							} else {
								idleIds[(idleCount += 1823673237) * -1616255043 - 1] = k;
							}
						}

					}
				}
			}
		}
	}

	/**
	 * Same four passes, error checks and rebuild as readUpdatesPhaseA.
	 */
	void readUpdatesPhaseC(WriteBuffer stream) {
		removedCount = 0;
		int pending = 0;
		stream.markBitPosition(951053201);
		int k = 0;
		for (; k < activeCount * 1188562551; k++) {
			int index = activeIds[k];
			if (0 == (entities[index].stateFlag & 1)) {
				if (pending > 0) {
					pending--;
					entities[index].stateFlag |= 2;
				} else if (stream.readBits(1, (byte) -61) == 0) {
					pending = readCount(stream, -864866605);
					entities[index].stateFlag |= 2;
				} else {
					readEntityFull(stream, index, -1289979263);
				}
			}
		}
		stream.alignToByte((byte) -21);
		if (0 != pending) {
			throw new RuntimeException();
		} else {
			stream.markBitPosition(-138478161);
			for (k = 0; k < activeCount * 1188562551; k++) {
				int index = activeIds[k];
				if (0 != (entities[index].stateFlag & 1)) {
					if (pending > 0) {
						pending--;
						entities[index].stateFlag |= 2;
					} else if (stream.readBits(1, (byte) -127) == 0) {
						pending = readCount(stream, -864866605);
						entities[index].stateFlag |= 2;
					} else {
						readEntityFull(stream, index, -2117016315);
					}
				}
			}
			stream.alignToByte((byte) -119);
			if (pending != 0) {
				throw new RuntimeException();
			} else {
				stream.markBitPosition(-1400644722);
				for (k = 0; k < idleCount * -1616255043; k++) {
					int index = idleIds[k];
					if (0 != (entities[index].stateFlag & 1)) {
						if (pending > 0) {
							pending--;
							entities[index].stateFlag |= 2;
						} else if (stream.readBits(1, (byte) -107) == 0) {
							pending = readCount(stream, -864866605);
							entities[index].stateFlag |= 2;
						} else if (readEntityUpdate(stream, index, (byte) 1)) {
							entities[index].stateFlag |= 2;
						}
					}
				}
				stream.alignToByte((byte) -6);
				if (pending != 0) {
					throw new RuntimeException();
				} else {
					stream.markBitPosition(-1953061887);
					for (k = 0; k < -1616255043 * idleCount; k++) {
						int index = idleIds[k];
						if (0 == (entities[index].stateFlag & 1)) {
							if (pending > 0) {
								pending--;
								entities[index].stateFlag |= 2;
							} else if (stream.readBits(1, (byte) -127) == 0) {
								pending = readCount(stream, -864866605);
								entities[index].stateFlag |= 2;
							} else if (readEntityUpdate(stream, index, (byte) 1)) {
								entities[index].stateFlag |= 2;
							}
						}
					}
					stream.alignToByte((byte) -61);
					if (pending != 0) {
						throw new RuntimeException();
					} else {
						activeCount = 0;
						idleCount = 0;
						k = 1;
						for (; k < 2048; k++) {
							entities[k].stateFlag >>= 1;
							if (EventSource.hasNoPending(entities[k], -29968495)) {
								activeIds[(activeCount -= 432557241) * 1188562551 - 1] = k;
							} else {
								idleIds[(idleCount += 1823673237) * -1616255043 - 1] = k;
							}
						}

					}
				}
			}
		}
	}

	public static void syncFromStream(EntitySync sync, WriteBuffer stream, int a, int b) {
		if (sync == null) {
			sync.syncFullState(stream, a, a);
			return;
		}
		// Repeats syncFullState step for step against the given instance.
		sync.onSyncBegin(stream, a);
		try {
			// The byte position before the passes, so the check below can compare the bytes
			// consumed with the expected length a.
			int start = stream.position * 140499425;
			sync.addedCount = 0;
			// Bit passes first, then removals, view refresh, mask blocks and flush; the mask
			// blocks follow the bit section, so they cannot be read earlier.
			sync.readUpdatesPhaseE(stream, -320504109);
			sync.flushRemoved(-154508597);
			forEachView(sync, (byte) -87);
			sync.readNodesTwo(stream, -1526579411);
			sync.flushDirty((byte) -48);
			// A mismatch throws with the consumed count and a in the message.
			if (a != stream.position * 140499425 - start) {
				throw new RuntimeException(new StringBuilder().append(stream.position * 140499425 - start).append(" ").append(a).toString());
			}
			// Runs only after the length check passes.
			sync.readPlayerSync(stream, a);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("dy.at(").append(')').toString());
		}
	}

	public static void updateViewRanges(EntitySync sync, WorldView2 view) {
		if (sync == null) {
			sync.purgeAll();
		}
		// Same bounds test, view-id update, actor creation and cachedDef-exempt removal as
		// updateViewVisibility, written as one expression and without the pass checks.
		for (int k = 0; k < sync.activeCount * 1188562551; k++) {
			int index = sync.activeIds[k];
			EventSource entity = sync.entities[index];
			PackedCoord coord = entity.position;
			PlayerEntity actor = (PlayerEntity) view.sinks.get(index);
			// Strict on both ends: a coordinate equal to the base or to base plus size counts as
			// outside.
			int inView = coord.localX * -560139499 > 1409092661 * view.baseX && coord.localY * 119460563 > view.baseY * 267347979 && (-560139499 * coord.localX < view.baseX * 1409092661 + view.width * 1095188513 && 119460563 * coord.localY < view.baseY * 267347979 + -1077011335 * view.height) ? 1 : 0;
			if (client.localPlayerIndex * 695919107 == index && inView != 0 && -1 != view.playerIndex * 342219453) {
				client.currentWorldViewId = -173696703 * view.playerIndex;
			}

			if (inView != 0 && null == actor) {
				PlayerEntity newActor = entity.createEntityChecked(index, view, -1365016362);
				entity.addEntity(newActor, -1282929084);
				view.sinks.addNode(newActor, (long)index);
			} else if (inView == 0 && null != actor && ClanSetNameEffect.cachedDef != actor) {
				EventSource.removeEntityStatic(entity, actor, -1333810472);
				BaseNode.unlinkFrom(actor);
			}
		}

	}

	/**
	 * Static form of readEntityMask with the same field order and no pass checks; it reads through
	 * the given instance's arrays and scratch.
	 */
	public static void applyEntityMask(EntitySync sync, WriteBuffer stream, int index, int flags) {
		EventSource entity = sync.entities[index];
		int sentinel = Integer.MAX_VALUE;
		if ((flags & 16384) != 0) {
			entity.visibility = (MoveType) DefinitionLoader.findById(new MoveType[]{MoveType.PRIMARY, MoveType.SECONDARY, MoveType.TERTIARY, MoveType.QUATERNARY}, stream.readSmallByte((byte) -32), (byte) 1);
			if (Integer.MAX_VALUE == sentinel) {
				sync.moveTypes[index] = entity.visibility;
			}
		}
		if ((flags & 2) != 0) {
			int value = stream.readShortValue(272576113) + (Packet.readNegUnsignedStatic(stream, 572095359) << 16);
			if (value == 16777215) {
				value = -1;
			}
			entity.setBase(value, -460569879);
		}
		if (0 != (flags & 8192)) {
			entity.setDestinationWide(stream.readSmallByte((byte) 9), stream.readSmallByte((byte) -56), stream.readSignedByte((byte) 51), stream.readByteValue(-2121907937), stream.readShortValue(672703871) + -1149647067 * client.cycle, stream.readShortAlt(-2085821775) + client.cycle * -1149647067, stream.readShortValue(-576615300), -272678105);
			sync.dirty[index] = false;
		}
		if (0 != (flags & 1024)) {
			entity.setAppearance(-1149647067 * client.cycle + stream.readShortValue(1051351565), -1149647067 * client.cycle + stream.readShortAlt(-1862598613), stream.readNegShort(-2100321817), stream.readSignedByte((byte) 72), stream.readByteValue(-2144943978), (byte) Packet.readNegUnsignedStatic(stream, -1813714265), (short) 4228);
		}
		if ((flags & 16) != 0) {
			int length = stream.readSmartValue(-2080542377);
			byte[] bytes = new byte[length];
			ByteBuffer writer = new ByteBuffer(bytes);
			stream.readBytes(bytes, 0, length, 71688862);
			EventSource.setModelChecked(entity, writer, 1846359791);
		}
		if ((flags & 2048) != 0) {
			byte typeByte = stream.readSignedByte((byte) 60);
			if (typeByte == 127) {
				sync.moveTypes[index] = MoveType.SECONDARY;
			} else {
				sync.moveTypes[index] = (MoveType) DefinitionLoader.findById(new MoveType[]{MoveType.PRIMARY, MoveType.SECONDARY, MoveType.TERTIARY, MoveType.QUATERNARY}, typeByte, (byte) 1);
			}
		}
		if (0 != (flags & 1)) {
			stream.readShortAlt(609739175);
			stream.readUnsignedByteValue(-423638755);
			stream.readSmartValue(-2071254657);
			int length = Packet.readNegUnsignedStatic(stream, -2058268264);
			sync.buffer.position = 0;
			stream.readBytes(sync.buffer.buffer, 0, length, -1559116450);
			sync.buffer.position = 0;
		}
		if (0 != (flags & 128)) {
			int entityId = Packet.readShortStaticThree(stream, -1299123342);
			if (65535 == entityId) {
				entityId = -1;
			}
			EventSource.notifyAllMoved(entity, entityId, stream.readSmartValue(-2073805003), -1373577090);
		}
		if (0 != (flags & 256)) {
			for (int k = 0; k < 3; k++) {
				sync.names[k] = stream.readStringValue(666911196);
			}
			EventSource.setOptionsChecked(entity, sync.names, (byte) 67);
		}
		if ((flags & 4096) != 0) {
			int packedLevel = stream.readShortValue(1385667948);
			int level = packedLevel >> 8;
			// A level of 13..20 gives 1..8 extra bytes, for example 20 gives 8, and any other
			// level gives none.
			int levelIdx = level >= 13 && level <= 20 ? level - 12 : 0;
			ModeType mode = (ModeType) DefinitionLoader.findById(ModeType.valuesOrdered(), stream.readSmartValue(-2120159663), (byte) 1);
			boolean flag = Packet.readNegUnsignedStatic(stream, -1225518862) == 1;
			int len = stream.readUnsignedByteValue(1560762275);
			sync.buffer.position = 0;
			stream.readBytesInto(sync.buffer.buffer, 0, len, (byte) 1);
			sync.buffer.position = 0;
			String text = TextRenderer.formatText(AccessChecker.checkAccess(Underlay.readHuffmanString(sync.buffer, 248402584), (byte) 100));
			byte[] extra = null;
			if (levelIdx > 0 && levelIdx <= 8) {
				extra = new byte[levelIdx];
				for (int k = 0; k < levelIdx; k++) {
					extra[k] = stream.readSmallByte((byte) -15);
				}
			}
			entity.sendChatMessageChecked(packedLevel, mode, flag, text, extra, -1133912765);
		}
		if (0 != (flags & 64)) {
			int count = stream.readUnsignedByteValue(-786443485);
			if (count > 0) {
				for (int k = 0; k < count; k++) {
					int a = -1;
					int b = -1;
					int c = -1;
					int code = stream.readSmartCoord(1395139336);
					if (32767 == code) {
						code = stream.readSmartCoord(1395139336);
						b = stream.readSmartCoord(1395139336);
						a = stream.readSmartCoord(1395139336);
						c = stream.readSmartCoord(1395139336);
					} else if (code != 32766) {
						b = stream.readSmartCoord(1395139336);
					} else {
						code = -1;
					}
					EventSource.applyGraphic(entity, code, b, a, c, stream.readSmartCoord(1395139336), (byte) -1);
				}
			}
			int count1 = stream.readUnsignedByteValue(1633461605);
			if (count1 > 0) {
				for (int k = 0; k < count1; k++) {
					int code = stream.readSmartCoord(1395139336);
					int code1 = stream.readSmartCoord(1395139336);
					if (32767 != code1) {
						int code2 = stream.readSmartCoord(1395139336);
						int timing = Packet.readUnsignedByteStatic(stream, -1162555503);
						entity.applyGraphicOffset(code, code1, code2, timing, code1 > 0 ? stream.readSmartValue(-1992911151) : timing, (byte) 82);
					} else {
						entity.setDirectionAll(code, (byte) 4);
					}
				}
			}
		}
		if (0 != (flags & 8)) {
			entity.sendOverheadText(stream.readStringValue(-109164845), (byte) 116);
		}
		if (0 != (flags & 65536)) {
			int count = stream.readUnsignedByteValue(-609320511);
			for (int k = 0; k < count; k++) {
				int kind = Packet.readNegUnsignedStatic(stream, 359648268);
				int amount = stream.readUnsignedShortValue((short) -3494);
				int packedPos = stream.readIntValue((short) 256);
				entity.applyOffsetDelayed(kind, amount, packedPos >> 16, packedPos & 65535, 1147436301);
			}
		}
		if (0 != (flags & 32)) {
			entity.updateTimers(stream.readShortValue(1399211763), -1909635725);
		}
	}

	/**
	 * Same four passes, error checks and rebuild as readUpdatesPhaseA.
	 */
	void readUpdatesPhaseD(WriteBuffer stream) {
		removedCount = 0;
		int pending = 0;
		stream.markBitPosition(1994579707);
		int k = 0;
		for (; k < activeCount * 1188562551; k++) {
			int index = activeIds[k];
			if (0 == (entities[index].stateFlag & 1)) {
				if (pending > 0) {
					pending--;
					entities[index].stateFlag |= 2;
				} else if (stream.readBits(1, (byte) -40) == 0) {
					pending = readCount(stream, -864866605);
					entities[index].stateFlag |= 2;
				} else {
					readEntityFull(stream, index, -2083634737);
				}
			}
		}
		stream.alignToByte((byte) -19);
		if (0 != pending) {
			throw new RuntimeException();
		} else {
			stream.markBitPosition(918784672);
			for (k = 0; k < activeCount * 1188562551; k++) {
				int index = activeIds[k];
				if (0 != (entities[index].stateFlag & 1)) {
					if (pending > 0) {
						pending--;
						entities[index].stateFlag |= 2;
					} else if (stream.readBits(1, (byte) -119) == 0) {
						pending = readCount(stream, -864866605);
						entities[index].stateFlag |= 2;
					} else {
						readEntityFull(stream, index, -1844409215);
					}
				}
			}
			stream.alignToByte((byte) -68);
			if (pending != 0) {
				throw new RuntimeException();
			} else {
				stream.markBitPosition(2134318094);
				for (k = 0; k < idleCount * -1616255043; k++) {
					int index = idleIds[k];
					if (0 != (entities[index].stateFlag & 1)) {
						if (pending > 0) {
							pending--;
							entities[index].stateFlag |= 2;
						} else if (stream.readBits(1, (byte) -29) == 0) {
							pending = readCount(stream, -864866605);
							entities[index].stateFlag |= 2;
						} else if (readEntityUpdate(stream, index, (byte) 1)) {
							entities[index].stateFlag |= 2;
						}
					}
				}
				stream.alignToByte((byte) -22);
				if (pending != 0) {
					throw new RuntimeException();
				} else {
					stream.markBitPosition(-1913946894);
					for (k = 0; k < -1616255043 * idleCount; k++) {
						int index = idleIds[k];
						if (0 == (entities[index].stateFlag & 1)) {
							if (pending > 0) {
								pending--;
								entities[index].stateFlag |= 2;
							} else if (stream.readBits(1, (byte) -37) == 0) {
								pending = readCount(stream, -864866605);
								entities[index].stateFlag |= 2;
							} else if (readEntityUpdate(stream, index, (byte) 1)) {
								entities[index].stateFlag |= 2;
							}
						}
					}
					stream.alignToByte((byte) -33);
					if (pending != 0) {
						throw new RuntimeException();
					} else {
						activeCount = 0;
						idleCount = 0;
						k = 1;
						for (; k < 2048; k++) {
							entities[k].stateFlag >>= 1;
							if (EventSource.hasNoPending(entities[k], 432332897)) {
								activeIds[(activeCount -= 432557241) * 1188562551 - 1] = k;
							} else {
								idleIds[(idleCount += 1823673237) * -1616255043 - 1] = k;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Follows the readEntityMask field order, through the same bits from 16384 to 32 and on this
	 * instance's arrays.
	 */
	void readEntityMaskVariant(WriteBuffer stream, int index, int flags) {
		EventSource entity = entities[index];
		int sentinel = -1456102214;
		if ((flags & 16384) != 0) {
			entity.visibility = (MoveType) DefinitionLoader.findById(new MoveType[]{MoveType.PRIMARY, MoveType.SECONDARY, MoveType.TERTIARY, MoveType.QUATERNARY}, stream.readSmallByte((byte) 10), (byte) 1);
			if (Integer.MAX_VALUE == sentinel) {
				moveTypes[index] = entity.visibility;
			}
		}
		if ((flags & 2) != 0) {
			int value = stream.readShortValue(459514734) + (Packet.readNegUnsignedStatic(stream, 853737227) << 16);
			if (value == 16777215) {
				value = -1;
			}
			entity.setBase(value, -944174911);
		}
		if (0 != (flags & 8192)) {
			entity.setDestinationWide(stream.readSmallByte((byte) 32), stream.readSmallByte((byte) 22), stream.readSignedByte((byte) 9), stream.readByteValue(-2110304304), stream.readShortValue(-980559278) + -1149647067 * client.cycle, stream.readShortAlt(2014513783) + client.cycle * -1149647067, stream.readShortValue(789812007), 628448922);
			dirty[index] = false;
		}
		if (0 != (flags & 1024)) {
			entity.setAppearance(-1149647067 * client.cycle + stream.readShortValue(1337460593), -1149647067 * client.cycle + stream.readShortAlt(-216233619), stream.readNegShort(-618735994), stream.readSignedByte((byte) 64), stream.readByteValue(-2105650355), (byte) Packet.readNegUnsignedStatic(stream, 1235834275), (short) 4621);
		}
		if ((flags & 16) != 0) {
			int length = stream.readSmartValue(-2125141345);
			byte[] bytes = new byte[length];
			ByteBuffer writer = new ByteBuffer(bytes);
			stream.readBytes(bytes, 0, length, -704467554);
			EventSource.setModelChecked(entity, writer, -2095471149);
		}
		if ((flags & 2048) != 0) {
			byte typeByte = stream.readSignedByte((byte) 38);
			if (typeByte == 127) {
				moveTypes[index] = MoveType.SECONDARY;
			} else {
				moveTypes[index] = (MoveType) DefinitionLoader.findById(new MoveType[]{MoveType.PRIMARY, MoveType.SECONDARY, MoveType.TERTIARY, MoveType.QUATERNARY}, typeByte, (byte) 1);
			}
		}
		if (0 != (flags & 1)) {
			stream.readShortAlt(2003513049);
			stream.readUnsignedByteValue(1686854936);
			stream.readSmartValue(-2022733439);
			int length = Packet.readNegUnsignedStatic(stream, 1959598780);
			buffer.position = 0;
			stream.readBytes(buffer.buffer, 0, length, -146003190);
			buffer.position = 0;
		}
		if (0 != (flags & 128)) {
			int entityId = Packet.readShortStaticThree(stream, 17943932);
			if (65535 == entityId) {
				entityId = -1;
			}
			EventSource.notifyAllMoved(entity, entityId, stream.readSmartValue(-2048996443), 1479039580);
		}
		if (0 != (flags & 256)) {
			for (int k = 0; k < 3; k++) {
				names[k] = stream.readStringValue(-515796038);
			}
			EventSource.setOptionsChecked(entity, names, (byte) 45);
		}
		if ((flags & 4096) != 0) {
			int packedLevel = stream.readShortValue(1065550012);
			int level = packedLevel >> 8;
			int levelIdx = level >= 13 && level <= 20 ? level - 12 : 0;
			ModeType mode = (ModeType) DefinitionLoader.findById(ModeType.valuesOrdered(), stream.readSmartValue(-2063297098), (byte) 1);
			boolean flag = Packet.readNegUnsignedStatic(stream, -1643489861) == 1;
			int len = stream.readUnsignedByteValue(457611248);
			buffer.position = 0;
			stream.readBytesInto(buffer.buffer, 0, len, (byte) 1);
			buffer.position = 0;
			String text = TextRenderer.formatText(AccessChecker.checkAccess(Underlay.readHuffmanString(buffer, 1361415186), (byte) 29));
			byte[] extra = null;
			if (levelIdx > 0 && levelIdx <= 8) {
				extra = new byte[levelIdx];
				for (int k = 0; k < levelIdx; k++) {
					extra[k] = stream.readSmallByte((byte) 10);
				}
			}
			entity.sendChatMessageChecked(packedLevel, mode, flag, text, extra, -1823732132);
		}
		if (0 != (flags & 64)) {
			int count = stream.readUnsignedByteValue(-16922515);
			if (count > 0) {
				for (int k = 0; k < count; k++) {
					int a = -1;
					int b = -1;
					int c = -1;
					int code = stream.readSmartCoord(1395139336);
					if (1148325422 == code) {
						code = stream.readSmartCoord(1395139336);
						b = stream.readSmartCoord(1395139336);
						a = stream.readSmartCoord(1395139336);
						c = stream.readSmartCoord(1395139336);
					} else if (code != 607322511) {
						b = stream.readSmartCoord(1395139336);
					} else {
						code = -1;
					}
					EventSource.applyGraphic(entity, code, b, a, c, stream.readSmartCoord(1395139336), (byte) -1);
				}
			}
			int count1 = stream.readUnsignedByteValue(1788689194);
			if (count1 > 0) {
				for (int k = 0; k < count1; k++) {
					int code = stream.readSmartCoord(1395139336);
					int code1 = stream.readSmartCoord(1395139336);
					if (-373069813 != code1) {
						int code2 = stream.readSmartCoord(1395139336);
						int timing = Packet.readUnsignedByteStatic(stream, 1608313992);
						entity.applyGraphicOffset(code, code1, code2, timing, code1 > 0 ? stream.readSmartValue(-2147235734) : timing, (byte) -38);
					} else {
						entity.setDirectionAll(code, (byte) 11);
					}
				}
			}
		}
		if (0 != (flags & 8)) {
			entity.sendOverheadText(stream.readStringValue(1643252980), (byte) 22);
		}
		if (0 != (flags & 65536)) {
			int count = stream.readUnsignedByteValue(2055121357);
			for (int k = 0; k < count; k++) {
				int kind = Packet.readNegUnsignedStatic(stream, -1867269555);
				int amount = stream.readUnsignedShortValue((short) 5471);
				int packedPos = stream.readIntValue((short) 256);
				entity.applyOffsetDelayed(kind, amount, packedPos >> 16, packedPos & 65535, -1433841212);
			}
		}
		if (0 != (flags & 32)) {
			entity.updateTimers(stream.readShortValue(-665447201), -1909635725);
		}
	}

	void updateVisibilityPass() {
		// Same flush as flushDirty without the byte-argument check.
		for (int k = 0; k < 1188562551 * activeCount; k++) {
			int index = activeIds[k];
			if (dirty[index]) {
				EventSource.updateVisibility(entities[index], moveTypes[index], -381564336);
				dirty[index] = false;
			}
		}
	}

	/**
	 * Movement decoder for an active slot with the same bit layout as readEntityFull and no pass
	 * checks.
	 */
	void readEntityState(WriteBuffer stream, int index) {
		// The queue bit comes first and appends the slot to addedIds for the byte section.
		int visibleFlag = stream.readBits(1, (byte) -88) == 1 ? 1 : 0;
		if (visibleFlag != 0) {
			addedIds[(addedCount += 213256901) * 1327686669 - 1] = index;
		}
		int mode = stream.readBits(2, (byte) -127);
		EventSource entity = entities[index];
		if (0 == mode) {
			if (visibleFlag != 0) {
				dirty[index] = false;
			} else if (client.localPlayerIndex * 695919107 == index) {
				throw new RuntimeException();
			} else {
				entity.refreshIndexFrom(-1725907744);
				if (stream.readBits(1, (byte) -95) != 0) {
					readEntityUpdate(stream, index, (byte) 1);
				}
				removedIds[(removedCount -= 1785939811) * 1093635509 - 1] = index;
			}
		} else if (1 == mode) {
			// Three-bit code picks one of eight adjustments to the stored coordinates.
			int moveCode = stream.readBits(3, (byte) -6);
			PackedCoord coord = entity.position;
			if (0 == moveCode) {
				coord.localX -= -1207516099;
				coord.localY -= -18262693;
			} else if (moveCode == 1) {
				coord.localY -= -18262693;
			} else if (2 == moveCode) {
				coord.localX -= 1207516099;
				coord.localY -= -18262693;
			} else if (3 == moveCode) {
				coord.localX -= -1207516099;
			} else if (4 == moveCode) {
				coord.localX -= 1207516099;
			} else if (5 == moveCode) {
				coord.localX -= -1207516099;
				coord.localY -= 18262693;
			} else if (moveCode == 6) {
				coord.localY -= 18262693;
			} else if (7 == moveCode) {
				coord.localX -= 1207516099;
				coord.localY -= 18262693;
			}
			dirty[index] = true;
			moveTypes[index] = entity.visibility;
		} else if (mode == 2) {
			// Four-bit code picks one of sixteen adjustments.
			int moveCode = stream.readBits(4, (byte) -6);
			PackedCoord coord = entity.position;
			if (0 == moveCode) {
				coord.localX -= 1879935098;
				coord.localY -= -36525386;
			} else if (1 == moveCode) {
				coord.localX -= -1207516099;
				coord.localY -= -36525386;
			} else if (moveCode == 2) {
				coord.localY -= -36525386;
			} else if (3 == moveCode) {
				coord.localX -= 1207516099;
				coord.localY -= -36525386;
			} else if (4 == moveCode) {
				coord.localX += 1879935098;
				coord.localY -= -36525386;
			} else if (moveCode == 5) {
				coord.localX -= 1879935098;
				coord.localY -= -18262693;
			} else if (6 == moveCode) {
				coord.localX += 1879935098;
				coord.localY -= -18262693;
			} else if (moveCode == 7) {
				coord.localX -= 1879935098;
			} else if (moveCode == 8) {
				coord.localX += 1879935098;
			} else if (moveCode == 9) {
				coord.localX -= 1879935098;
				coord.localY -= 18262693;
			} else if (10 == moveCode) {
				coord.localX += 1879935098;
				coord.localY -= 18262693;
			} else if (moveCode == 11) {
				coord.localX -= 1879935098;
				coord.localY -= 36525386;
			} else if (moveCode == 12) {
				coord.localX -= -1207516099;
				coord.localY -= 36525386;
			} else if (moveCode == 13) {
				coord.localY -= 36525386;
			} else if (moveCode == 14) {
				coord.localX -= 1207516099;
				coord.localY -= 36525386;
			} else if (moveCode == 15) {
				coord.localX += 1879935098;
				coord.localY -= 36525386;
			}
			dirty[index] = true;
			moveTypes[index] = entity.visibility;
		} else if (0 == stream.readBits(1, (byte) -83)) {
			// Plane delta in bits 10-11 and signed five-bit x and y deltas below; 1571 gives plane
			// delta 1, x -15 and y 3.
			int packed = stream.readBits(12, (byte) -109);
			int dxRaw = packed >> 10;
			int dx = packed >> 5 & 31;
			if (dx > 15) {
				dx -= 32;
			}
			int dy = packed & 31;
			if (dy > 15) {
				dy -= 32;
			}
			PackedCoord coord = entity.position;
			// The plane wraps with & 3.
			coord.plane = -1522967891 * (byte) (coord.plane * -1767433947 + dxRaw & 3);
			coord.localX += -1207516099 * dx;
			coord.localY += dy * -18262693;
			dirty[index] = true;
			moveTypes[index] = entity.visibility;
		} else {
			// The absolute form adds its parts to the current position; for x, 16380 plus 10 is
			// masked with 16383 to give 6.
			int packed = stream.readBits(30, (byte) -111);
			int plane = PackedCoord.planeOf(packed, 2043833502);
			int localXVal = PackedCoord.unpackXChecked(packed, 1207807198);
			int localYVal = PackedCoord.yOf(packed, (byte) 2);
			PackedCoord coord1 = entity.position;
			coord1.plane = -1522967891 * (byte) (plane + -1767433947 * coord1.plane & 3);
			coord1.localX = (coord1.localX * -560139499 + localXVal & 16383) * -1207516099;
			coord1.localY = (coord1.localY * 119460563 + localYVal & 16383) * -18262693;
			dirty[index] = true;
			moveTypes[index] = entity.visibility;
		}
	}

	final void readLocalPlayerBase(WriteBuffer stream, int pass) {
		try {
			// Seeding sequence as in readLocalPlayer, wrapped so any error is tagged with this
			// method.
			resetEntities(187773543);
			stream.markBitPosition(472134566);
			int index = 695919107 * client.localPlayerIndex;
			EventSource entity = entities[index];
			int packed = stream.readBits(30, (byte) -18);
			entity.setPosition(-1, (byte) -8);
			entity.position.setPacked(packed, (byte) 4);
			entity.stateFlag = 0;
			PlayerEntity actor = entity.createEntityChecked(index, GameEngine.activeDm, -903671632);
			entity.addEntity(actor, -907826383);
			GameEngine.activeDm.sinks.addNode(actor, (long)index);
			ClanSetNameEffect.cachedDef = actor;
			activeCount = 0;
			activeIds[(activeCount -= 432557241) * 1188562551 - 1] = index;
			idleCount = 0;
			int slot = 1;
			for (; slot < 2048; slot++) {
				// The pass argument must exceed 1143728166, or the first slot throws.
				if (pass <= 1143728166) {
					throw new IllegalStateException();
				}
				if (slot != index) {
					int packedSlot = stream.readBits(18, (byte) -114);
					entities[slot].setPosition(PackedCoord.pack(packedSlot >> 16, packedSlot >> 8 & 255, packedSlot & 255, -417841399), (byte) -60);
					idleIds[(idleCount += 1823673237) * -1616255043 - 1] = slot;
				}
			}
			stream.alignToByte((byte) -55);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("dy.ab(").append(')').toString());
		}
	}

	public static void removeActor(EntitySync sync, PlayerEntity actor, int pass) {
		if (sync == null) {
			sync.setEntityActorAt(actor, pass);
		}
		try {
			// A null actor is ignored; otherwise the actor is detached from the EventSource at its
			// own index.
			if (null == actor) {
				if (pass == -173022167) {
					return;
				}
				return;
			}
			EventSource.removeEntityStatic(sync.entities[actor.index * -1302149883], actor, -913483891);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("dy.av(").append(')').toString());
		}
	}

	/**
	 * Same four modes as readEntityUpdate: mode 0 starts tracking and returns true, the rest only
	 * move the pending position and return false.
	 */
	boolean readEntityStateAlt(WriteBuffer stream, int index) {
		EventSource entity = entities[index];
		int mode = stream.readBits(2, (byte) -47);
		if (mode == 0) {
			if (stream.readBits(1, (byte) -108) != 0) {
				readEntityUpdate(stream, index, (byte) 1);
			}
			int sizeA = stream.readBits(13, (byte) -100);
			int sizeB = stream.readBits(13, (byte) -37);
			if ((stream.readBits(1, (byte) -46) == 1 ? 1 : 0) != 0) {
				addedIds[(addedCount += 213256901) * 1327686669 - 1] = index;
			}
			if (EventSource.hasNoPending(entity, -1213738852)) {
				throw new RuntimeException();
			}
			entity.setPendingOffset(sizeA, sizeB, -566674717);
			dirty[index] = false;
			return true;
		} else if (mode == 1) {
			int low = stream.readBits(2, (byte) -33);
			int cur = -1485912601 * entity.pendingIndex;
			// The plane wraps with & 3: plane 3 plus delta 1 gives 0.
			int plane = PackedCoord.planeOf(cur, 1132314436) + low & 3;
			entity.setCounter(plane, (byte) -72);
			// Low 28 bits kept, plane placed from bit 28.
			entity.pendingIndex = 1127906775 * ((cur & 268435455) + (plane << 28));
			return false;
		} else if (2 == mode) {
			int low = stream.readBits(5, (byte) -54);
			int dxA = low >> 3;
			int dirIdx = low & 7;
			int cur = -1485912601 * entity.pendingIndex;
			int plane = PackedCoord.planeOf(cur, 998813464) + dxA & 3;
			// x from bits 14-21 and y from bits 0-7 of the pending position.
			int localX = cur >> 14 & 255;
			int localY = cur & 255;
			if (0 == dirIdx) {
				localX--;
				localY--;
			}
			if (1 == dirIdx) {
				localY--;
			}
			if (dirIdx == 2) {
				localX++;
				localY--;
			}
			if (3 == dirIdx) {
				localX--;
			}
			if (dirIdx == 4) {
				localX++;
			}
			if (5 == dirIdx) {
				localX--;
				localY++;
			}
			if (6 == dirIdx) {
				localY++;
			}
			if (dirIdx == 7) {
				localX++;
				localY++;
			}
			entity.setCounter(plane, (byte) -103);
			entity.pendingIndex = PackedCoord.pack(plane, localX, localY, 457397547) * 1127906775;
			return false;
		} else {
			int packed = stream.readBits(18, (byte) -17);
			int dxB = packed >> 16;
			int dyB = packed >> 8 & 255;
			int dzB = packed & 255;
			int cur = -1485912601 * entity.pendingIndex;
			entity.setCounter(PackedCoord.planeOf(cur, 1474482666) + dxB & 3, (byte) -116);
			// Sums wrap at 256, so 255 plus 1 gives 0.
			int localX = PackedCoord.unpackXChecked(cur, 1207807198) + dyB & 255;
			int localY = PackedCoord.yOf(cur, (byte) 2) + dzB & 255;
			entity.pendingIndex = PackedCoord.pack(entity.getCounter(-549734299), localX, localY, -1699569492) * 1127906775;
			return false;
		}
	}

	/**
	 * Static form of the mask reader with the readEntityMask field order, reading through the
	 * given instance.
	 */
	public static void applyEntityMaskAlt(EntitySync sync, WriteBuffer stream, int index, int flags) {
		if (sync == null) {
			sync.readEntityMaskC(stream, index, index);
		}
		EventSource entity = sync.entities[index];
		int sentinel = Integer.MAX_VALUE;
		if ((flags & 16384) != 0) {
			entity.visibility = (MoveType) DefinitionLoader.findById(new MoveType[]{MoveType.PRIMARY, MoveType.SECONDARY, MoveType.TERTIARY, MoveType.QUATERNARY}, stream.readSmallByte((byte) -38), (byte) 1);
			if (Integer.MAX_VALUE == sentinel) {
				sync.moveTypes[index] = entity.visibility;
			}
		}
		if ((flags & 2) != 0) {
			int value = stream.readShortValue(1873992769) + (Packet.readNegUnsignedStatic(stream, 1971968988) << 16);
			if (value == 16777215) {
				value = -1;
			}
			entity.setBase(value, -912438559);
		}
		if (0 != (flags & 8192)) {
			entity.setDestinationWide(stream.readSmallByte((byte) -108), stream.readSmallByte((byte) -105), stream.readSignedByte((byte) 100), stream.readByteValue(-1946676209), stream.readShortValue(547068297) + -1149647067 * client.cycle, stream.readShortAlt(393917451) + client.cycle * -1149647067, stream.readShortValue(58332803), -1103212183);
			sync.dirty[index] = false;
		}
		if (0 != (flags & 1024)) {
			entity.setAppearance(-1149647067 * client.cycle + stream.readShortValue(-273912407), -1149647067 * client.cycle + stream.readShortAlt(443888663), stream.readNegShort(-687648928), stream.readSignedByte((byte) 97), stream.readByteValue(-2038744985), (byte) Packet.readNegUnsignedStatic(stream, -1262958658), (short) 5414);
		}
		if ((flags & 16) != 0) {
			int length = stream.readSmartValue(-2059817515);
			byte[] bytes = new byte[length];
			ByteBuffer writer = new ByteBuffer(bytes);
			stream.readBytes(bytes, 0, length, -757988114);
			EventSource.setModelChecked(entity, writer, 1390803939);
		}
		if ((flags & 2048) != 0) {
			byte typeByte = stream.readSignedByte((byte) 36);
			if (typeByte == 127) {
				sync.moveTypes[index] = MoveType.SECONDARY;
			} else {
				sync.moveTypes[index] = (MoveType) DefinitionLoader.findById(new MoveType[]{MoveType.PRIMARY, MoveType.SECONDARY, MoveType.TERTIARY, MoveType.QUATERNARY}, typeByte, (byte) 1);
			}
		}
		if (0 != (flags & 1)) {
			stream.readShortAlt(-1286502669);
			stream.readUnsignedByteValue(-502493836);
			stream.readSmartValue(-2029031809);
			int length = Packet.readNegUnsignedStatic(stream, 1531695571);
			sync.buffer.position = 0;
			stream.readBytes(sync.buffer.buffer, 0, length, -1769826195);
			sync.buffer.position = 0;
		}
		if (0 != (flags & 128)) {
			int entityId = Packet.readShortStaticThree(stream, -1389591433);
			if (65535 == entityId) {
				entityId = -1;
			}
			EventSource.notifyAllMoved(entity, entityId, stream.readSmartValue(-2014327866), -891362001);
		}
		if (0 != (flags & 256)) {
			for (int k = 0; k < 3; k++) {
				sync.names[k] = stream.readStringValue(-944681486);
			}
			EventSource.setOptionsChecked(entity, sync.names, (byte) 35);
		}
		if ((flags & 4096) != 0) {
			int packedLevel = stream.readShortValue(781124196);
			int level = packedLevel >> 8;
			int levelIdx = level >= 13 && level <= 20 ? level - 12 : 0;
			ModeType mode = (ModeType) DefinitionLoader.findById(ModeType.valuesOrdered(), stream.readSmartValue(-1999922901), (byte) 1);
			boolean flag = Packet.readNegUnsignedStatic(stream, -38038502) == 1;
			int len = stream.readUnsignedByteValue(-97902931);
			sync.buffer.position = 0;
			stream.readBytesInto(sync.buffer.buffer, 0, len, (byte) 1);
			sync.buffer.position = 0;
			String text = TextRenderer.formatText(AccessChecker.checkAccess(Underlay.readHuffmanString(sync.buffer, -1993585681), (byte) 25));
			byte[] extra = null;
			if (levelIdx > 0 && levelIdx <= 8) {
				extra = new byte[levelIdx];
				for (int k = 0; k < levelIdx; k++) {
					extra[k] = stream.readSmallByte((byte) 27);
				}
			}
			entity.sendChatMessageChecked(packedLevel, mode, flag, text, extra, -1226630015);
		}
		if (0 != (flags & 64)) {
			int count = stream.readUnsignedByteValue(-9299659);
			if (count > 0) {
				for (int k = 0; k < count; k++) {
					int a = -1;
					int b = -1;
					int c = -1;
					int code = stream.readSmartCoord(1395139336);
					if (32767 == code) {
						code = stream.readSmartCoord(1395139336);
						b = stream.readSmartCoord(1395139336);
						a = stream.readSmartCoord(1395139336);
						c = stream.readSmartCoord(1395139336);
					} else if (code != 32766) {
						b = stream.readSmartCoord(1395139336);
					} else {
						code = -1;
					}
					EventSource.applyGraphic(entity, code, b, a, c, stream.readSmartCoord(1395139336), (byte) -1);
				}
			}
			int count1 = stream.readUnsignedByteValue(-339486024);
			if (count1 > 0) {
				for (int k = 0; k < count1; k++) {
					int code = stream.readSmartCoord(1395139336);
					int code1 = stream.readSmartCoord(1395139336);
					if (32767 != code1) {
						int code2 = stream.readSmartCoord(1395139336);
						int timing = Packet.readUnsignedByteStatic(stream, 1472798034);
						entity.applyGraphicOffset(code, code1, code2, timing, code1 > 0 ? stream.readSmartValue(-2129314658) : timing, (byte) 2);
					} else {
						entity.setDirectionAll(code, (byte) 20);
					}
				}
			}
		}
		if (0 != (flags & 8)) {
			entity.sendOverheadText(stream.readStringValue(-1304289001), (byte) 37);
		}
		if (0 != (flags & 65536)) {
			int count = stream.readUnsignedByteValue(-580613215);
			for (int k = 0; k < count; k++) {
				int kind = Packet.readNegUnsignedStatic(stream, -1220087508);
				int amount = stream.readUnsignedShortValue((short) 10458);
				int packedPos = stream.readIntValue((short) 256);
				entity.applyOffsetDelayed(kind, amount, packedPos >> 16, packedPos & 65535, 893090777);
			}
		}
		if (0 != (flags & 32)) {
			entity.updateTimers(stream.readShortValue(-149863107), -1909635725);
		}
	}

	void refreshViewsByAll() {
		// Same reset-then-scan over all views as refreshViewsWithTarget.
		client.currentWorldViewId = -1066902229;
		for (WorldView2 view : (Iterable<WorldView2>) client.worldViews) {
			updateViewVisibility(view, 1887970696);
		}
	}

	void purgeAll() {
		// Removes each removed slot's actors from every view and clears its list, walking
		// removedIds from the start.
		for (int k = 0; k < 474769643 * removedCount; k++) {
			int index = removedIds[k];
			EventSource entity = entities[index];
			for (WorldView2 view : (Iterable<WorldView2>) client.worldViews) {
				PlayerEntity actor = (PlayerEntity) view.sinks.get(index);
				if (null != actor) {
					EventSource.removeEntityStatic(entity, actor, -584983764);
					BaseNode.unlinkFrom(actor);
				}
			}
			entity.clearList(-1321806955);
		}
	}

	int readCountValue(WriteBuffer stream) {
		// Same selector as readCount, with no guard: 0, then a 5-, 8- or 11-bit count.
		int mode = stream.readBits(2, (byte) -25);
		int count;
		if (mode == 0) {
			count = 0;
		} else if (1 == mode) {
			count = stream.readBits(5, (byte) -5);
		} else if (mode == 2) {
			count = stream.readBits(8, (byte) -22);
		} else {
			count = stream.readBits(11, (byte) -90);
		}
		return count;
	}

	static final void updateViewObjects(WorldView2 view, Region region, int pass) {
		try {
			// Walks the ids in the view's index stack and looks each up in objectMap; ids with no
			// object are passed over.
			for (int k = 0; k < view.indexStack.getSizeWith(-2021250059); k++) {
				Npc other = (Npc) view.objectMap.get(IntStack.getValueAt(view.indexStack, k, 757485645));
				if (null != other) {
					// The pass argument must be -1159437390; each branch throws or returns
					// otherwise.
					if (pass != -1159437390) {
						throw new IllegalStateException();
					}
					if (other.isActive(251581213)) {
						if (pass != -1159437390) {
							throw new IllegalStateException();
						}
						// Only NPCs whose definition belongs to the given region and reports ready
						// are drawn.
						if (other.definition.region == region && other.definition.isReady((byte) -27)) {
							int plane = view.plane * 1633830575;
							// Positions are kept at 128 units per tile, so x 1344 lies in tile 10.
							int tileX = 685317211 * other.x >> 7;
							int tileY = 846066717 * other.y >> 7;
							if (tileX >= 0) {
								if (pass != -1159437390) {
									throw new IllegalStateException();
								}
								// Tiles outside 0..width-1 or 0..height-1 of the view are dropped.
								if (tileX < 1095188513 * view.width) {
									if (pass != -1159437390) {
										throw new IllegalStateException();
									}
									if (tileY >= 0) {
										if (pass != -1159437390) {
											throw new IllegalStateException();
										}
										if (tileY < view.height * -1077011335) {
											if (pass != -1159437390) {
												return;
											}
											// A size-1 NPC exactly at the tile centre (low seven
											// bits 64, as for 1344 = 10 * 128 + 64) claims the
											// tile for this render cycle; a second such NPC on the
											// same tile in the same cycle is passed over.
											if (1 == 1282019931 * other.size) {
												if (pass != -1159437390) {
													return;
												}
												if ((other.x * 685317211 & 127) == 64 && 64 == (other.y * 846066717 & 127)) {
													if (pass != -1159437390) {
														throw new IllegalStateException();
													}
													if (-1150390511 * client.renderCycle == view.flagGrid[tileX][tileY]) {
														if (pass != -1159437390) {
															throw new IllegalStateException();
														}
														continue;
													}
													view.flagGrid[tileX][tileY] = -1150390511 * client.renderCycle;
												}
											}
											boolean notDynamic;
											// Non-fixed definitions set the flag handed to
											// SceneMath.packMarker along with the NPC index and
											// the view's playerIndex.
											if (!other.definition.isFixed) {
												if (pass != -1159437390) {
													throw new IllegalStateException();
												}
												notDynamic = true;
											} else {
												notDynamic = false;
											}
											long flags = SceneMath.packMarker(0, 0, 0, 1, notDynamic, other.index * -1302149883, view.playerIndex * 342219453);
											// Stamps the NPC with the current cycle before it is
											// submitted.
											other.lastRenderCycle = client.cycle * 591336467;
											// The draw height is the tile height at the NPC's
											// position less its own offset.
											int height = WorldView2.getTileHeight(view, 685317211 * other.x, 846066717 * other.y, plane, other.getHeight(-1173982593), (byte) 48) - other.getOffset(402041582);
											// The extent comes from the NPC's size less 4.
											int extent = other.size * 444896960 - 64 + 60;
											WorldScene.submit(view.graph, plane, 685317211 * other.x, 846066717 * other.y, height, extent, other, other.orientation * 2081229199, flags, other.drawFlag);
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("dy.jj(").append(')').toString());
		}
	}

	void flushDirtyB() {
		// Same flush as flushDirty without the byte-argument check.
		for (int k = 0; k < 1188562551 * activeCount; k++) {
			int index = activeIds[k];
			if (dirty[index]) {
				EventSource.updateVisibility(entities[index], moveTypes[index], 456042208);
				dirty[index] = false;
			}
		}
	}

	void refreshViewsQuick() {
		// Same reset-then-scan over all views as refreshViewsWithTarget.
		client.currentWorldViewId = -1066902229;
		for (WorldView2 view : (Iterable<WorldView2>) client.worldViews) {
			updateViewVisibility(view, 1738509526);
		}
	}

	void refreshViewsSlow() {
		// Same reset-then-scan over all views as refreshViewsWithTarget.
		client.currentWorldViewId = -1066902229;
		for (WorldView2 view : (Iterable<WorldView2>) client.worldViews) {
			updateViewVisibility(view, 217926353);
		}
	}

	/**
	 * Movement decoder for one active slot: queue bit, two-bit mode, then stay or removal, a
	 * three- or four-bit move, or a relative or absolute jump. The pass checks fire only when pass
	 * is at least -952891785; every caller in this class passes less.
	 */
	void readEntityFull(WriteBuffer stream, int index, int pass) {
		try {
			int visibleFlag = stream.readBits(1, (byte) -117) == 1 ? 1 : 0;
			// A set queue bit appends the slot to addedIds for its mask block.
			if (visibleFlag != 0) {
				if (pass >= -952891785) {
					throw new IllegalStateException();
				}
				addedIds[(addedCount += 213256901) * 1327686669 - 1] = index;
			}
			int mode = stream.readBits(2, (byte) -85);
			EventSource entity = entities[index];
			if (0 == mode) {
				if (pass >= -952891785) {
					return;
				}
				// With the queue bit, mode 0 keeps the slot and clears dirty; without it the slot
				// is removed.
				if (visibleFlag != 0) {
					dirty[index] = false;
				} else if (client.localPlayerIndex * 695919107 == index) {
					throw new RuntimeException();
				} else {
					// The nested pending-position read must happen before the append to
					// removedIds, since it consumes bits.
					entity.refreshIndexFrom(-1731250955);
					if (stream.readBits(1, (byte) -107) != 0) {
						if (pass >= -952891785) {
							throw new IllegalStateException();
						}
						readEntityUpdate(stream, index, (byte) 1);
					}
					removedIds[(removedCount -= 1785939811) * 1093635509 - 1] = index;
				}
			} else if (1 == mode) {
				if (pass >= -952891785) {
					return;
				}
				int moveCode = stream.readBits(3, (byte) -28);
				PackedCoord coord = entity.position;
				if (0 == moveCode) {
					coord.localX -= -1207516099;
					coord.localY -= -18262693;
				} else if (moveCode == 1) {
					if (pass >= -952891785) {
						return;
					}
					coord.localY -= -18262693;
				} else if (2 == moveCode) {
					coord.localX -= 1207516099;
					coord.localY -= -18262693;
				} else if (3 == moveCode) {
					if (pass >= -952891785) {
						throw new IllegalStateException();
					}
					coord.localX -= -1207516099;
				} else if (4 == moveCode) {
					if (pass >= -952891785) {
						throw new IllegalStateException();
					}
					coord.localX -= 1207516099;
				} else if (5 == moveCode) {
					if (pass >= -952891785) {
						throw new IllegalStateException();
					}
					coord.localX -= -1207516099;
					coord.localY -= 18262693;
				} else if (moveCode == 6) {
					if (pass >= -952891785) {
						throw new IllegalStateException();
					}
					coord.localY -= 18262693;
				} else if (7 == moveCode) {
					if (pass >= -952891785) {
						throw new IllegalStateException();
					}
					coord.localX -= 1207516099;
					coord.localY -= 18262693;
				}
				// A move marks the slot dirty and copies its visibility into moveTypes.
				dirty[index] = true;
				moveTypes[index] = entity.visibility;
			} else if (mode == 2) {
				if (pass >= -952891785) {
					throw new IllegalStateException();
				}
				int moveCode = stream.readBits(4, (byte) -7);
				PackedCoord coord = entity.position;
				if (0 == moveCode) {
					if (pass >= -952891785) {
						throw new IllegalStateException();
					}
					coord.localX -= 1879935098;
					coord.localY -= -36525386;
				} else if (1 == moveCode) {
					if (pass >= -952891785) {
						throw new IllegalStateException();
					}
					coord.localX -= -1207516099;
					coord.localY -= -36525386;
				} else if (moveCode == 2) {
					coord.localY -= -36525386;
				} else if (3 == moveCode) {
					if (pass >= -952891785) {
						throw new IllegalStateException();
					}
					coord.localX -= 1207516099;
					coord.localY -= -36525386;
				} else if (4 == moveCode) {
					if (pass >= -952891785) {
						throw new IllegalStateException();
					}
					coord.localX += 1879935098;
					coord.localY -= -36525386;
				} else if (moveCode == 5) {
					if (pass >= -952891785) {
						throw new IllegalStateException();
					}
					coord.localX -= 1879935098;
					coord.localY -= -18262693;
				} else if (6 == moveCode) {
					if (pass >= -952891785) {
						throw new IllegalStateException();
					}
					coord.localX += 1879935098;
					coord.localY -= -18262693;
				} else if (moveCode == 7) {
					if (pass >= -952891785) {
						return;
					}
					coord.localX -= 1879935098;
				} else if (moveCode == 8) {
					if (pass >= -952891785) {
						throw new IllegalStateException();
					}
					coord.localX += 1879935098;
				} else if (moveCode == 9) {
					if (pass >= -952891785) {
						return;
					}
					coord.localX -= 1879935098;
					coord.localY -= 18262693;
				} else if (10 == moveCode) {
					if (pass >= -952891785) {
						throw new IllegalStateException();
					}
					coord.localX += 1879935098;
					coord.localY -= 18262693;
				} else if (moveCode == 11) {
					if (pass >= -952891785) {
						throw new IllegalStateException();
					}
					coord.localX -= 1879935098;
					coord.localY -= 36525386;
				} else if (moveCode == 12) {
					if (pass >= -952891785) {
						throw new IllegalStateException();
					}
					coord.localX -= -1207516099;
					coord.localY -= 36525386;
				} else if (moveCode == 13) {
					coord.localY -= 36525386;
				} else if (moveCode == 14) {
					if (pass >= -952891785) {
						throw new IllegalStateException();
					}
					coord.localX -= 1207516099;
					coord.localY -= 36525386;
				} else if (moveCode == 15) {
					if (pass >= -952891785) {
						return;
					}
					coord.localX += 1879935098;
					coord.localY -= 36525386;
				}
				dirty[index] = true;
				moveTypes[index] = entity.visibility;
			} else if (0 == stream.readBits(1, (byte) -52)) {
				if (pass >= -952891785) {
					throw new IllegalStateException();
				}
				// Plane delta in bits 10-11, then two signed five-bit deltas: 17 becomes -15.
				int packed = stream.readBits(12, (byte) -13);
				int dxRaw = packed >> 10;
				int dy = packed >> 5 & 31;
				if (dy > 15) {
					dy -= 32;
				}
				int dz = packed & 31;
				if (dz > 15) {
					if (pass >= -952891785) {
						throw new IllegalStateException();
					}
					dz -= 32;
				}
				PackedCoord coord = entity.position;
				// The plane wraps with & 3.
				coord.plane = -1522967891 * (byte) (coord.plane * -1767433947 + dxRaw & 3);
				coord.localX += -1207516099 * dy;
				coord.localY += dz * -18262693;
				dirty[index] = true;
				moveTypes[index] = entity.visibility;
			} else {
				// The absolute form is added to the current position and masked, so 16380 plus 10
				// becomes 6.
				int packed = stream.readBits(30, (byte) -85);
				int plane = PackedCoord.planeOf(packed, 713380381);
				int localXVal = PackedCoord.unpackXChecked(packed, 1207807198);
				int localYVal = PackedCoord.yOf(packed, (byte) 2);
				PackedCoord coord1 = entity.position;
				coord1.plane = -1522967891 * (byte) (plane + -1767433947 * coord1.plane & 3);
				coord1.localX = (coord1.localX * -560139499 + localXVal & 16383) * -1207516099;
				coord1.localY = (coord1.localY * 119460563 + localYVal & 16383) * -18262693;
				dirty[index] = true;
				moveTypes[index] = entity.visibility;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("dy.ah(").append(')').toString());
		}
	}

	final void readExtendedUpdatesPhase(WriteBuffer stream) {
		// Seeding sequence as in readLocalPlayer: the local player's 30-bit position, a fresh
		// actor and coarse 18-bit positions for the other slots from 1 upward.
		resetEntities(187773543);
		stream.markBitPosition(1784043569);
		int index = 695919107 * client.localPlayerIndex;
		EventSource entity = entities[index];
		int packed = stream.readBits(30, (byte) -36);
		entity.setPosition(-1, (byte) -33);
		entity.position.setPacked(packed, (byte) 7);
		entity.stateFlag = 0;
		PlayerEntity actor = entity.createEntityChecked(index, GameEngine.activeDm, -786407730);
		entity.addEntity(actor, -1602541548);
		GameEngine.activeDm.sinks.addNode(actor, (long)index);
		ClanSetNameEffect.cachedDef = actor;
		activeCount = 0;
		activeIds[(activeCount -= 432557241) * 1188562551 - 1] = index;
		idleCount = 0;
		for (int slot = 1; slot < 2048; slot++) {
			if (slot != index) {
				int packedSlot = stream.readBits(18, (byte) -17);
				entities[slot].setPosition(PackedCoord.pack(packedSlot >> 16, packedSlot >> 8 & 255, packedSlot & 255, -2038479332), (byte) -13);
				idleIds[(idleCount += 1823673237) * -1616255043 - 1] = slot;
			}
		}
		stream.alignToByte((byte) -118);
	}

	void readExtendedUpdates(WriteBuffer stream) {
		// Reads one mask block per queued slot, in the order the bit passes queued them.
		for (int k = 0; k < 1327686669 * addedCount; k++) {
			int index = addedIds[k];
			// The first byte is the low flag byte; bit 4 adds a second byte shifted by 8, and bit
			// 512 in that second byte adds a third shifted by 16. Bytes 36, 2 and 1 give 36 + 512
			// + 65536 = 66084.
			int flags = stream.readUnsignedByteValue(-427771392);
			if (0 != (flags & 4)) {
				flags += stream.readUnsignedByteValue(939793537) << 8;
			}
			if ((flags & 512) != 0) {
				flags += stream.readUnsignedByteValue(-833091798) << 16;
			}
			readEntityMask(stream, index, flags, -1052079940);
		}
	}

	void readExtendedUpdatesB(WriteBuffer stream) {
		// Same flag assembly and mask read as readExtendedUpdates.
		for (int k = 0; k < 1327686669 * addedCount; k++) {
			int index = addedIds[k];
			int flags = stream.readUnsignedByteValue(-1148699053);
			if (0 != (flags & 4)) {
				flags += stream.readUnsignedByteValue(-441814509) << 8;
			}
			if ((flags & 512) != 0) {
				flags += stream.readUnsignedByteValue(-1052114687) << 16;
			}
			readEntityMask(stream, index, flags, -2138143898);
		}
	}

	void flushDirtyC() {
		// Same flush as flushDirty without the byte-argument check.
		for (int k = 0; k < 1188562551 * activeCount; k++) {
			int index = activeIds[k];
			if (dirty[index]) {
				EventSource.updateVisibility(entities[index], moveTypes[index], 270736115);
				dirty[index] = false;
			}
		}
	}

	public static void readExtendedUpdatesStatic(EntitySync sync, WriteBuffer stream) {
		// Static form of readExtendedUpdates over the given instance's queue.
		for (int k = 0; k < 1327686669 * sync.addedCount; k++) {
			int index = sync.addedIds[k];
			int flags = stream.readUnsignedByteValue(-1231199002);
			if (0 != (flags & 4)) {
				flags += stream.readUnsignedByteValue(-364173149) << 8;
			}
			if ((flags & 512) != 0) {
				flags += stream.readUnsignedByteValue(931474384) << 16;
			}
			sync.readEntityMask(stream, index, flags, -1579707675);
		}
	}

	/**
	 * The four-pass reader used by both sync methods; its checks fire only when pass is at most
	 * -1770231694, and the sync methods pass -320504109.
	 */
	void readUpdatesPhaseE(WriteBuffer stream, int pass) {
		try {
			// Removals are counted per read.
			removedCount = 0;
			int pending = 0;
			stream.markBitPosition(-457577856);
			int k = 0;
			for (; k < activeCount * 1188562551; k++) {
				if (pass <= -1770231694) {
					throw new IllegalStateException();
				}
				int index = activeIds[k];
				// Pass 1: active slots not skipped last time.
				if (0 == (entities[index].stateFlag & 1)) {
					if (pass <= -1770231694) {
						throw new IllegalStateException();
					}
					if (pending > 0) {
						if (pass <= -1770231694) {
							throw new IllegalStateException();
						}
						pending--;
						entities[index].stateFlag |= 2;
					} else if (stream.readBits(1, (byte) -56) == 0) {
						if (pass <= -1770231694) {
							return;
						}
						pending = readCount(stream, -864866605);
						entities[index].stateFlag |= 2;
					} else {
						readEntityFull(stream, index, -1969847097);
					}
				}
			}
			// A skip run must end within its pass, or the read aborts.
			stream.alignToByte((byte) -72);
			if (0 != pending) {
				throw new RuntimeException();
			} else {
				stream.markBitPosition(46284040);
				for (k = 0; k < activeCount * 1188562551; k++) {
					int index = activeIds[k];
					// Pass 2: active slots skipped last time.
					if (0 != (entities[index].stateFlag & 1)) {
						if (pass <= -1770231694) {
							throw new IllegalStateException();
						}
						if (pending > 0) {
							if (pass <= -1770231694) {
								throw new IllegalStateException();
							}
							pending--;
							entities[index].stateFlag |= 2;
						} else if (stream.readBits(1, (byte) -83) == 0) {
							pending = readCount(stream, -864866605);
							entities[index].stateFlag |= 2;
						} else {
							readEntityFull(stream, index, -1789853429);
						}
					}
				}
				stream.alignToByte((byte) -17);
				if (pending != 0) {
					if (pass <= -1770231694) {
						throw new IllegalStateException();
					} else {
						throw new RuntimeException();
					}
				} else {
					stream.markBitPosition(1735193454);
					for (k = 0; k < idleCount * -1616255043; k++) {
						if (pass <= -1770231694) {
							throw new IllegalStateException();
						}
						int index = idleIds[k];
						// Pass 3: idle slots with bit 0 set; readEntityUpdate returning true marks
						// the slot like a skip.
						if (0 != (entities[index].stateFlag & 1)) {
							if (pass <= -1770231694) {
								return;
							}
							if (pending > 0) {
								pending--;
								entities[index].stateFlag |= 2;
							} else if (stream.readBits(1, (byte) -96) == 0) {
								pending = readCount(stream, -864866605);
								entities[index].stateFlag |= 2;
							} else if (readEntityUpdate(stream, index, (byte) 1)) {
								if (pass <= -1770231694) {
									throw new IllegalStateException();
								}
								entities[index].stateFlag |= 2;
							}
						}
					}
					stream.alignToByte((byte) -117);
					if (pending != 0) {
						if (pass <= -1770231694) {
							throw new IllegalStateException();
						} else {
							throw new RuntimeException();
						}
					} else {
						stream.markBitPosition(-1961376868);
						for (k = 0; k < -1616255043 * idleCount; k++) {
							if (pass <= -1770231694) {
								throw new IllegalStateException();
							}
							int index = idleIds[k];
							// Pass 4: idle slots with bit 0 clear.
							if (0 == (entities[index].stateFlag & 1)) {
								if (pass <= -1770231694) {
									return;
								}
								if (pending > 0) {
									pending--;
									entities[index].stateFlag |= 2;
								} else if (stream.readBits(1, (byte) -33) == 0) {
									pending = readCount(stream, -864866605);
									entities[index].stateFlag |= 2;
								} else if (readEntityUpdate(stream, index, (byte) 1)) {
									if (pass <= -1770231694) {
										throw new IllegalStateException();
									}
									entities[index].stateFlag |= 2;
								}
							}
						}
						stream.alignToByte((byte) -1);
						if (pending != 0) {
							if (pass <= -1770231694) {
								return;
							}
							throw new RuntimeException();
						} else {
							// Rebuild: slots 1..2047 shift bit 1 into bit 0 and are sorted by
							// hasNoPending into activeIds or idleIds; slot 0 is left out.
							activeCount = 0;
							idleCount = 0;
							k = 1;
							for (; k < 2048; k++) {
								entities[k].stateFlag >>= 1;
								if (EventSource.hasNoPending(entities[k], 1334536658)) {
									if (pass <= -1770231694) {
										throw new IllegalStateException();
									}
									activeIds[(activeCount -= 432557241) * 1188562551 - 1] = k;
								} else {
									idleIds[(idleCount += 1823673237) * -1616255043 - 1] = k;
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("dy.ag(").append(')').toString());
		}
	}

	public static void purgeRemovedB(EntitySync sync) {
		if (sync == null) {
			sync.purgeAll();
		}
		// Same removal walk as purgeRemoved.
		for (int k = 0; k < 1093635509 * sync.removedCount; k++) {
			int index = sync.removedIds[k];
			EventSource entity = sync.entities[index];
			for (WorldView2 view : (Iterable<WorldView2>) client.worldViews) {
				PlayerEntity actor = (PlayerEntity) view.sinks.get(index);
				if (null != actor) {
					EventSource.removeEntityStatic(entity, actor, -1788991246);
					BaseNode.unlinkFrom(actor);
				}
			}
			entity.clearList(1258429040);
		}
	}

	void updateViewRangesAlt(WorldView2 view) {
		// Same visibility pass as updateViewRanges on this instance.
		for (int k = 0; k < activeCount * 1188562551; k++) {
			int index = this.activeIds[k];
			EventSource entity = entities[index];
			PackedCoord coord = entity.position;
			PlayerEntity actor = (PlayerEntity) view.sinks.get(index);
			int inView = coord.localX * -560139499 > 1409092661 * view.baseX && coord.localY * 119460563 > view.baseY * 267347979 && (-560139499 * coord.localX < view.baseX * 1409092661 + view.width * 1095188513 && 119460563 * coord.localY < view.baseY * 267347979 + -1077011335 * view.height) ? 1 : 0;
			if (client.localPlayerIndex * 695919107 == index && inView != 0 && -1 != view.playerIndex * 342219453) {
				client.currentWorldViewId = -173696703 * view.playerIndex;
			}

			if (inView != 0 && null == actor) {
				PlayerEntity newActor = entity.createEntityChecked(index, view, 667935705);
				entity.addEntity(newActor, -1381293726);
				view.sinks.addNode(newActor, (long)index);
			} else if (inView == 0 && null != actor && ClanSetNameEffect.cachedDef != actor) {
				EventSource.removeEntityStatic(entity, actor, -553084687);
				BaseNode.unlinkFrom(actor);
			}
		}

	}

	/**
	 * Mask reader following the readEntityMask field order on this instance.
	 */
	void readEntityMaskB(WriteBuffer stream, int index, int flags) {
		EventSource entity = entities[index];
		int sentinel = -1328408496;
		if ((flags & 16384) != 0) {
			entity.visibility = (MoveType) DefinitionLoader.findById(new MoveType[]{MoveType.PRIMARY, MoveType.SECONDARY, MoveType.TERTIARY, MoveType.QUATERNARY}, stream.readSmallByte((byte) -23), (byte) 1);
			if (Integer.MAX_VALUE == sentinel) {
				moveTypes[index] = entity.visibility;
			}
		}
		if ((flags & 2) != 0) {
			int value = stream.readShortValue(-1088669948) + (Packet.readNegUnsignedStatic(stream, 1989711132) << 16);
			if (value == -787231564) {
				value = -1;
			}
			entity.setBase(value, -188174039);
		}
		if (0 != (flags & 8192)) {
			entity.setDestinationWide(stream.readSmallByte((byte) -4), stream.readSmallByte((byte) 12), stream.readSignedByte((byte) 114), stream.readByteValue(-2027299710), stream.readShortValue(-287457148) + -1149647067 * client.cycle, stream.readShortAlt(-1718347371) + client.cycle * -1149647067, stream.readShortValue(1301346394), 1751553803);
			dirty[index] = false;
		}
		if (0 != (flags & 1024)) {
			entity.setAppearance(-1149647067 * client.cycle + stream.readShortValue(853877825), -1149647067 * client.cycle + stream.readShortAlt(-1208235524), stream.readNegShort(1259473377), stream.readSignedByte((byte) 113), stream.readByteValue(-2001417298), (byte) Packet.readNegUnsignedStatic(stream, -629940908), (short) -7128);
		}
		if ((flags & 16) != 0) {
			int length = stream.readSmartValue(-2120240440);
			byte[] bytes = new byte[length];
			ByteBuffer writer = new ByteBuffer(bytes);
			stream.readBytes(bytes, 0, length, -751515749);
			EventSource.setModelChecked(entity, writer, -1267530861);
		}
		if ((flags & 2048) != 0) {
			byte typeByte = stream.readSignedByte((byte) 74);
			if (typeByte == 127) {
				moveTypes[index] = MoveType.SECONDARY;
			} else {
				moveTypes[index] = (MoveType) DefinitionLoader.findById(new MoveType[]{MoveType.PRIMARY, MoveType.SECONDARY, MoveType.TERTIARY, MoveType.QUATERNARY}, typeByte, (byte) 1);
			}
		}
		if (0 != (flags & 1)) {
			stream.readShortAlt(-1463093942);
			stream.readUnsignedByteValue(300574068);
			stream.readSmartValue(-2077487801);
			int length = Packet.readNegUnsignedStatic(stream, 478324077);
			buffer.position = 0;
			stream.readBytes(buffer.buffer, 0, length, 177248587);
			buffer.position = 0;
		}
		if (0 != (flags & 128)) {
			int entityId = Packet.readShortStaticThree(stream, -1533614769);
			if (65535 == entityId) {
				entityId = -1;
			}
			EventSource.notifyAllMoved(entity, entityId, stream.readSmartValue(-2095065495), -383818666);
		}
		if (0 != (flags & 256)) {
			for (int k = 0; k < 3; k++) {
				names[k] = stream.readStringValue(-2050745159);
			}
			EventSource.setOptionsChecked(entity, names, (byte) -27);
		}
		if ((flags & 4096) != 0) {
			int packedLevel = stream.readShortValue(1096072248);
			int level = packedLevel >> 8;
			int levelIdx = level >= 13 && level <= 20 ? level - 12 : 0;
			ModeType mode = (ModeType) DefinitionLoader.findById(ModeType.valuesOrdered(), stream.readSmartValue(-2103273693), (byte) 1);
			boolean flag = Packet.readNegUnsignedStatic(stream, -1685762965) == 1;
			int len = stream.readUnsignedByteValue(129857186);
			buffer.position = 0;
			stream.readBytesInto(buffer.buffer, 0, len, (byte) 1);
			buffer.position = 0;
			String text = TextRenderer.formatText(AccessChecker.checkAccess(Underlay.readHuffmanString(buffer, 328250073), (byte) 110));
			byte[] extra = null;
			if (levelIdx > 0 && levelIdx <= 8) {
				extra = new byte[levelIdx];
				for (int k = 0; k < levelIdx; k++) {
					extra[k] = stream.readSmallByte((byte) 0);
				}
			}
			entity.sendChatMessageChecked(packedLevel, mode, flag, text, extra, -919867569);
		}
		if (0 != (flags & 64)) {
			int count = stream.readUnsignedByteValue(1410711253);
			if (count > 0) {
				for (int k = 0; k < count; k++) {
					int a = -1;
					int b = -1;
					int c = -1;
					int code = stream.readSmartCoord(1395139336);
					if (32767 == code) {
						code = stream.readSmartCoord(1395139336);
						b = stream.readSmartCoord(1395139336);
						a = stream.readSmartCoord(1395139336);
						c = stream.readSmartCoord(1395139336);
					} else if (code != 32766) {
						b = stream.readSmartCoord(1395139336);
					} else {
						code = -1;
					}
					EventSource.applyGraphic(entity, code, b, a, c, stream.readSmartCoord(1395139336), (byte) -1);
				}
			}
			int count1 = stream.readUnsignedByteValue(1690022507);
			if (count1 > 0) {
				for (int k = 0; k < count1; k++) {
					int code = stream.readSmartCoord(1395139336);
					int code1 = stream.readSmartCoord(1395139336);
					if (330534098 != code1) {
						int code2 = stream.readSmartCoord(1395139336);
						int timing = Packet.readUnsignedByteStatic(stream, -918509590);
						entity.applyGraphicOffset(code, code1, code2, timing, code1 > 0 ? stream.readSmartValue(-2006964297) : timing, (byte) -19);
					} else {
						entity.setDirectionAll(code, (byte) 8);
					}
				}
			}
		}
		if (0 != (flags & 8)) {
			entity.sendOverheadText(stream.readStringValue(566922322), (byte) 72);
		}
		if (0 != (flags & 65536)) {
			int count = stream.readUnsignedByteValue(202131903);
			for (int k = 0; k < count; k++) {
				int kind = Packet.readNegUnsignedStatic(stream, 1456382741);
				int amount = stream.readUnsignedShortValue((short) -21677);
				int packedPos = stream.readIntValue((short) 256);
				entity.applyOffsetDelayed(kind, amount, packedPos >> 16, packedPos & 65535, 200258699);
			}
		}
		if (0 != (flags & 32)) {
			entity.updateTimers(stream.readShortValue(-40017275), -1909635725);
		}
	}

	void clearEntityAt(PlayerEntity actor) {
		// A null actor is ignored; otherwise it is detached from the EventSource at its index.
		if (null == actor) {
			return;
		}
		EventSource.removeEntityStatic(entities[actor.index * -1302149883], actor, -1207942072);
	}

	void clearEntities() {
		// Zeroes activeCount and clears all slots, leaving idleCount and the other counters
		// unchanged.
		activeCount = 0;
		for (int k = 0; k < 2048; k++) {
			EventSource.clearAll(entities[k], (byte) 78);
		}
	}

	void readNodesTwo(WriteBuffer stream, int pass) {
		try {
			// Mask reader used by both sync methods: one flag block per queued slot, with bit 4
			// adding a second flag byte and bit 512 a third.
			for (int k = 0; k < 1327686669 * addedCount; k++) {
				// The pass argument must differ from 840806767; the sync methods pass -1526579411.
				if (pass == 840806767) {
					throw new IllegalStateException();
				}
				int index = addedIds[k];
				int flags = stream.readUnsignedByteValue(1483044193);
				if (0 != (flags & 4)) {
					if (pass == 840806767) {
						throw new IllegalStateException();
					}
					flags += stream.readUnsignedByteValue(234421069) << 8;
				}
				if ((flags & 512) != 0) {
					if (pass == 840806767) {
						throw new IllegalStateException();
					}
					flags += stream.readUnsignedByteValue(-456857217) << 16;
				}
				// Each block's fields are read in readEntityMask's fixed order.
				readEntityMask(stream, index, flags, -1128526971);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("dy.aa(").append(')').toString());
		}
	}

	static final void resetNodes(AudioNode node, int pass) {
		try {
			// Disables this node and zeroes its channel counter, if it has a channel state, before
			// walking the outputs.
			node.enabled = false;
			if (null != node.channelState) {
				if (pass <= -1243253930) {
					return;
				}
				node.channelState.counter = 0;
			}
			// Recurses into each output, so a whole subtree is disabled; the recursive call passes
			// a value that does not trip the checks.
			for (AudioNode child = node.firstOutput(); null != child; child = node.nextSibling()) {
				if (pass <= -1243253930) {
					throw new IllegalStateException();
				}
				resetNodes(child, 2024846008);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("dy.an(").append(')').toString());
		}
	}

	// Header fields are stored at the end of the data; entries are read from the start.
	static void decodeArchive(byte[] bytes, int pass) {
		try {
			ByteBuffer reader = new ByteBuffer(bytes);
			// The entry count is the last two bytes of the data.
			reader.position = (bytes.length - 2) * 715532833;
			ArchiveTables.spriteCount = reader.readUnsignedShortValue((short) 11385) * 1929148719;
			// One slot per entry in each table: x offset, y offset, width, height and pixel data.
			ArchiveTables.offsetsX = new int[ArchiveTables.spriteCount * 999255503];
			ArchiveTables.offsetsY = new int[999255503 * ArchiveTables.spriteCount];
			ArchiveTables.widths = new int[999255503 * ArchiveTables.spriteCount];
			ClientItemContainer.tempIds = new int[999255503 * ArchiveTables.spriteCount];
			ArchiveTables.pixelIndices = new byte[ArchiveTables.spriteCount * 999255503][];
			// Seeks back from the end past a fixed seven-byte block and a table area sized from
			// the count, to the start of the header.
			reader.position = 715532833 * (bytes.length - 7 - ArchiveTables.spriteCount * -595890568);
			ArchiveTables.maxWidth = reader.readUnsignedShortValue((short) -6631) * 1499861159;
			ArchiveTables.maxHeight = reader.readUnsignedShortValue((short) 4694) * -1744471051;
			// The palette size is the byte plus one, so a 0 byte gives a one-entry palette holding
			// only index 0.
			int offsetCount = (reader.readUnsignedByteValue(-978132112) & 255) + 1;
			int k = 0;
			// Four tables of unsigned shorts follow one after another, each with one entry per
			// sprite.
			for (; k < 999255503 * ArchiveTables.spriteCount; k++) {
				ArchiveTables.offsetsX[k] = reader.readUnsignedShortValue((short) 9492);
			}

			k = 0;
			for (; k < ArchiveTables.spriteCount * 999255503; k++) {
				if (pass == 840505880) {
					return;
				}
				ArchiveTables.offsetsY[k] = reader.readUnsignedShortValue((short) -5244);
			}

			k = 0;
			for (; k < 999255503 * ArchiveTables.spriteCount; k++) {
				ArchiveTables.widths[k] = reader.readUnsignedShortValue((short) 266);
			}

			k = 0;
			for (; k < ArchiveTables.spriteCount * 999255503; k++) {
				if (pass == 840505880) {
					return;
				}
				ClientItemContainer.tempIds[k] = reader.readUnsignedShortValue((short) 4086);
			}

			// The palette sits just before the header, three bytes per entry from index 1 upward.
			reader.position = 715532833 * (bytes.length - 7 - -595890568 * ArchiveTables.spriteCount - (offsetCount - 1) * 3);
			ArchiveTables.palette = new int[offsetCount];
			k = 1;
			for (; k < offsetCount; k++) {
				if (pass == 840505880) {
					return;
				}
				ArchiveTables.palette[k] = reader.readMedium((byte) 1);
				// A zero colour is stored as 1, so the value 0 only ever appears at index 0.
				if (0 == ArchiveTables.palette[k]) {
					if (pass == 840505880) {
						throw new IllegalStateException();
					}
					ArchiveTables.palette[k] = 1;
				}
			}

			// Pixel data starts at the front of the data, one block per entry in table order.
			reader.position = 0;
			k = 0;
			for (; k < 999255503 * ArchiveTables.spriteCount; k++) {
				int width = ArchiveTables.widths[k];
				int height = ClientItemContainer.tempIds[k];
				// Each entry holds width times height palette indices.
				int size = height * width;
				byte[] entry = new byte[size];
				ArchiveTables.pixelIndices[k] = entry;
				int flagsByte = reader.readUnsignedByteValue(466452293);
				boolean flagA;
				// Flag bit 0 selects column order: for width 3 and height 2 the bytes fill indices
				// 0, 3, 1, 4, 2, 5 instead of 0 to 5.
				if (1 == (flagsByte & 1)) {
					if (pass == 840505880) {
						throw new IllegalStateException();
					}
					flagA = true;
				} else {
					flagA = false;
				}
				boolean flagB;
				if (2 == (flagsByte & 2)) {
					if (pass == 840505880) {
						return;
					}
					flagB = true;
				} else {
					flagB = false;
				}
				if (!flagA) {
					if (pass == 840505880) {
						return;
					}
					for (int p = 0; p < size; p++) {
						if (pass == 840505880) {
							throw new IllegalStateException();
						}
						entry[p] = reader.readByteValue(-2006489224);
					}
				} else {
					for (int x = 0; x < width; x++) {
						if (pass == 840505880) {
							return;
						}
						for (int y = 0; y < height; y++) {
							if (pass == 840505880) {
								return;
							}
							entry[width * y + x] = reader.readByteValue(-2025501216);
						}
					}

				}
				// Flag bit 1 means a second block of the same size follows, which is skipped.
				if (flagB) {
					if (pass == 840505880) {
						throw new IllegalStateException();
					}
					reader.position += size * 715532833;
				}
			}

		} catch (RuntimeException e) {
			// Any error is rewrapped with a tag naming this method.
			throw NodeFactory.wrapError(e, new StringBuilder().append("dy.ad(").append(')').toString());
		}
	}

	final void syncFullState(WriteBuffer stream, int a, int b) {
		// Sets the deferral flag that readPlayerSync clears at the end.
		onSyncBegin(stream, a);
		try {
			// Byte position before the bit passes, for the length check after the mask blocks.
			int start = stream.position * 140499425;
			// The queue starts empty each sync, so only slots flagged in this read get mask
			// blocks.
			addedCount = 0;
			readUpdatesPhaseE(stream, -320504109);
			// Removals are applied before the view refresh, so removed slots lose their actors
			// before the visibility pass.
			flushRemoved(-154508597);
			forEachView(this, (byte) -87);
			// Mask blocks are read after the view refresh and before the flush, so bit 8192 can
			// clear dirty in time.
			readNodesTwo(stream, -1526579411);
			flushDirty((byte) -48);
			// The bytes consumed must equal a exactly; otherwise the read throws with both
			// numbers.
			if (a != stream.position * 140499425 - start) {
				throw new RuntimeException(new StringBuilder().append(stream.position * 140499425 - start).append(" ").append(a).toString());
			}

			readPlayerSync(stream, a);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("dy.at(").append(')').toString());
		}
	}

	void refreshOverlay(byte b) {
		try {
			// Resets currentWorldViewId, then refreshes every view; the byte argument must be
			// negative or the first view throws.
			client.currentWorldViewId = -1066902229;
			Iterator iterator = client.worldViews.iterator();
			while (iterator.hasNext()) {
				if (b >= 0) {
					throw new IllegalStateException();
				}
				updateViewVisibility((WorldView2) iterator.next(), 136423903);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("dy.aq(").append(')').toString());
		}
	}

	void setEntityActorAt(PlayerEntity actor, int pass) {
		try {
			// A null actor is ignored; otherwise it is detached from the EventSource at its index.
			if (null == actor) {
				if (pass == -173022167) {
					return;
				}
				return;
			}
			EventSource.removeEntityStatic(entities[actor.index * -1302149883], actor, -913483891);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("dy.av(").append(')').toString());
		}
	}

	/**
	 * Walks the same flag bits in the same order as readEntityMask but reads most fields with
	 * other stream primitives and lookup tables, so it expects a different byte layout for the
	 * same flags.
	 */
	void readEntityMaskC(WriteBuffer stream, int index, int flags) {
		EventSource entity = entities[index];
		int sentinel = Integer.MAX_VALUE;
		if ((flags & 16384) != 0) {
			// Visibility here is looked up in its own four-element MoveType table, indexed by a
			// signed byte.
			entity.visibility = (MoveType) DefinitionLoader.findById(new MoveType[]{MoveType.SECONDARY, MoveType.SECONDARY, MoveType.PRIMARY, MoveType.QUATERNARY}, stream.readSignedByte((byte) -38), (byte) 1);
			if (Integer.MAX_VALUE == sentinel) {
				moveTypes[index] = entity.visibility;
			}
		}
		if ((flags & 2) != 0) {
			int value = stream.readShortAdd(1873992769) + (Packet.readNegUnsignedStatic(stream, 1971968988) << 16);
			if (value == 16777215) {
				value = -1;
			}
			entity.setBase(value, -912438559);
		}
		if (0 != (flags & 8192)) {
			entity.setDestinationWide(stream.readSignedByte((byte) -108), stream.readSignedByte((byte) -105), stream.readSmallByte((byte) 100), stream.readByteValue(-1946676209), stream.readShortLittle(547068297) + -1149647067 * client.cycle, stream.readShortLittleAdd(393917451) + client.cycle * -1149647067, stream.readSmartCoord(58332803), -1103212183);
			dirty[index] = false;
		}
		if (0 != (flags & 1024)) {
			entity.setAppearance(-1149647067 * client.cycle + stream.readShortSubtract(-273912407), -1149647067 * client.cycle + stream.readSmartCoord(443888663), stream.readNegShort(-687648928), stream.readSignedByte((byte) 97), stream.readByteValue(-2038744985), (byte) Packet.readNegUnsignedStatic(stream, -1262958658), (short) 5414);
		}
		if ((flags & 16) != 0) {
			int length = stream.readShortAlt(-2059817515);
			byte[] bytes = new byte[length];
			ByteBuffer writer = new ByteBuffer(bytes);
			stream.readBytes(bytes, 0, length, -757988114);
			EventSource.setModelChecked(entity, writer, 1390803939);
		}
		if ((flags & 2048) != 0) {
			byte typeByte = stream.readSmallByte((byte) 36);
			if (typeByte == 127) {
				// A type byte of 127 maps to MoveType.QUATERNARY in this reader.
				moveTypes[index] = MoveType.QUATERNARY;
			} else {
				moveTypes[index] = (MoveType) DefinitionLoader.findById(new MoveType[]{MoveType.TERTIARY, MoveType.SECONDARY, MoveType.PRIMARY, MoveType.QUATERNARY}, typeByte, (byte) 1);
			}
		}
		if (0 != (flags & 1)) {
			stream.readShortNegated(-1286502669);
			stream.readShortAdd(-502493836);
			stream.readByteAdd(-2029031809);
			int length = Packet.readNegUnsignedStatic(stream, 1531695571);
			buffer.position = 0;
			stream.readBytes(buffer.buffer, 0, length, -1769826195);
			buffer.position = 0;
		}
		if (0 != (flags & 128)) {
			int entityId = Packet.readShortStaticThree(stream, -1389591433);
			if (65535 == entityId) {
				entityId = -1;
			}
			EventSource.notifyAllMoved(entity, entityId, stream.readSmartValue(-2014327866), -891362001);
		}
		if (0 != (flags & 256)) {
			for (int k = 0; k < 3; k++) {
				names[k] = stream.readTerminatedString(-944681486);
			}
			EventSource.setOptionsChecked(entity, names, (byte) 35);
		}
		if ((flags & 4096) != 0) {
			int packedLevel = stream.readShortMixed(781124196);
			int level = packedLevel >> 8;
			int levelIdx = level >= 13 && level <= 20 ? level - 12 : 0;
			ModeType mode = (ModeType) DefinitionLoader.findById(ModeType.valuesOrdered(), stream.readSmartCoord(-1999922901), (byte) 1);
			boolean flag = Packet.readNegUnsignedStatic(stream, -38038502) == 1;
			int len = stream.readByteSubtract(-97902931);
			buffer.position = 0;
			stream.readBytesReversed(buffer.buffer, 0, len, (byte) 1);
			buffer.position = 0;
			// The text goes through normalizeText rather than formatText after the access check.
			String text = TextRenderer.normalizeText(AccessChecker.checkAccess(Underlay.readHuffmanString(buffer, -1993585681), (byte) 25));
			byte[] extra = null;
			if (levelIdx > 0 && levelIdx <= 8) {
				extra = new byte[levelIdx];
				for (int k = 0; k < levelIdx; k++) {
					extra[k] = stream.readSignedByte((byte) 27);
				}
			}
			entity.sendChatMessageChecked(packedLevel, mode, flag, text, extra, -1226630015);
		}
		if (0 != (flags & 64)) {
			int count = stream.readByteAdd(-9299659);
			if (count > 0) {
				for (int k = 0; k < count; k++) {
					int a = -1;
					int b = -1;
					int c = -1;
					int code = stream.readUnsignedByteValue(1395139336);
					if (32767 == code) {
						code = stream.readSmartCoord(1395139336);
						b = stream.readShortAdd(1395139336);
						a = stream.readShortMixed(1395139336);
						c = stream.readShortAlt(1395139336);
					} else if (code != 32766) {
						b = stream.readByteAdd(1395139336);
					} else {
						code = -1;
					}
					EventSource.applyGraphic(entity, code, b, a, c, stream.readByteSubtract(1395139336), (byte) -1);
				}
			}
			int count1 = stream.readUnsignedByteValue(-339486024);
			if (count1 > 0) {
				for (int k = 0; k < count1; k++) {
					int code = stream.readShortSubtract(1395139336);
					int code1 = stream.readUnsignedByteValue(1395139336);
					if (32767 != code1) {
						int code2 = stream.readShortSubtract(1395139336);
						int timing = Packet.readUnsignedByteStatic(stream, 1472798034);
						entity.applyGraphicOffset(code, code1, code2, timing, code1 > 0 ? stream.readShortAlt(-2129314658) : timing, (byte) 2);
					} else {
						entity.setDirectionAll(code, (byte) 20);
					}
				}
			}
		}
		if (0 != (flags & 8)) {
			entity.sendOverheadText(stream.readCString(-1304289001), (byte) 37);
		}
		if (0 != (flags & 65536)) {
			int count = stream.readShortSubtract(-580613215);
			for (int k = 0; k < count; k++) {
				int kind = Packet.readNegUnsignedStatic(stream, -1220087508);
				int amount = stream.readIntValue((short) 10458);
				int packedPos = stream.readIntMiddle((short) 256);
				entity.applyOffsetDelayed(kind, amount, packedPos >> 16, packedPos & 65535, 893090777);
			}
		}
		if (0 != (flags & 32)) {
			entity.setBase(stream.readShortLittle(-149863107), -1909635725);
		}
	}
}
