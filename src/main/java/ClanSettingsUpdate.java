/**
 * Holds a key, a mask and an ordered list of effects read from one record. The effects are applied
 * to a ClanSettings only when the table's key and stamp match this record.
 */
public class ClanSettingsUpdate {

	/**
	 * Filled from the record's leading long. The apply methods compare it with table.tableKey
	 * after each side is multiplied by its own constant.
	 */
	long	key;
	static final int typeTwo = 2;
	static final int typeThree = 3;
	static final int typeSeven = 7;
	static final int typeEight = 8;
	static final int typeFourteen = 14;
	static final int typeFifteen = 15;

	static int instanceCount;
	static final int typeOne = 1;
	/**
	 * Always replaced during construction, because the constructor parses the mask from the
	 * stream. The apply methods compare it with table.stamp.
	 */
	public int		mask	= -2145500467;
	/**
	 * Effects are kept in stream order, and the apply methods walk them from firstNode in that
	 * same order.
	 */
	IterableNodeDeque	effects	= new IterableNodeDeque();
	public static final int	limit	= 62;

	static final int capacity = 2000;

	/**
	 * Parses the whole record at once. The caller value -16777216 is the only one readEffectsInto
	 * accepts; any other value stops parsing at the first effect, leaving the list empty.
	 */
	public ClanSettingsUpdate(ByteBuffer buffer) {
		readEffectsInto(this , buffer , -16777216);
	}

	/**
	 * Takes the first node after the sentinel and unlinks it. An empty list, whose sentinel points
	 * to itself, returns null.
	 */
	public static Node pollNode(LinkedNodeList list) {
		Node node = list.sentinel.next;
		if(node == list.sentinel) {
			return null;
		}
		else {
			node.unlinkSelf();
			return node;
		}
	}

	/**
	 * Applies every effect in order, but only when both the table key and the stamp match, and
	 * then steps the stamp forward. A caller value at or above 612460917 returns as soon as the
	 * key matches, applying nothing. A key or stamp mismatch throws, and the catch rewraps it with
	 * NodeFactory.wrapError.
	 */
	public void applyEffects(ClanSettings table , int caller) {
		try {
			// The key is checked first, so a wrong key throws even when the stamp would match.
			if(9213884286538948881L * table.tableKey == this.key * 2958712007568704023L) {
				if(caller >= 612460917) return;
				// A mismatched stamp means the table is not at the state this record expects, so
				// the record is refused rather than partly applied.
				if(-1876916741 * this.mask == -241688099 * table.stamp) {
					for(Effect effect = (Effect)this.effects.firstNode();
							null != effect;
							effect = (Effect)this.effects.pollNext()) {
						if(caller >= 612460917) throw new IllegalStateException();
						effect.applyStateChecked(table , 1850606911);
					}

					// The step and the stamp's multiplier are both odd, so their product is odd
					// and never zero modulo 2^32. The compared stamp value therefore always
					// changes, and a second call with the same record throws.
					table.stamp += 914964085;
				} else {
					if(caller >= 612460917) throw new IllegalStateException();
					throw new RuntimeException("");
				}
			} else {
				throw new RuntimeException("");
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e , "fh.at(" + ')');
		}
	}

	/**
	 * The stream layout is a long key, an int mask, and then type bytes each followed by that
	 * effect's fields, ended by a zero type byte. Type ids 1 through 15 each map to one effect
	 * class, and any other id throws. Effects read before the bad id stay queued.
	 */
	void readEffects(ByteBuffer buffer) {
		this.key = buffer.readLong((byte) 0) * -1488212934798174809L;
		this.mask = buffer.readInt((short) 256) * 2145500467;

		// A zero type byte ends the list, so a record with no effects is just the key, the mask
		// and one zero byte.
		for(int typeId = buffer.readUnsignedByte(923754384);
				typeId != 0;
				typeId = buffer.readUnsignedByte(-34191020)) {
			Effect effect;
			if(3 == typeId) {
				effect = new ClanSetMemberRankEffect(this);
			} else if(1 == typeId) {
				effect = new ClanAddMemberEffect(this);
			} else if(typeId == 13) {
				effect = new ClanAddJoinedMemberEffect(this);
			} else if(4 == typeId) {
				effect = new TypeFourEffect(this);
			} else if(6 == typeId) {
				effect = new ClanSetOwnerEffect(this);
			} else if(5 == typeId) {
				effect = new ClanSetMemberNameEffect(this);
			} else if(typeId == 2) {
				effect = new TypeTwoEffect(this);
			} else if(7 == typeId) {
				effect = new TypeSevenEffect(this);
			} else if(14 == typeId) {
				effect = new ClanSetStringVarEffect(this);
			} else if(8 == typeId) {
				effect = new TypeEightEffect(this);
			} else if(9 == typeId) {
				effect = new TypeNineEffect(this);
			} else if(typeId == 10) {
				effect = new TypeTenEffect(this);
			} else if(11 == typeId) {
				effect = new ClanMemberBitsEffect(this);
			} else if(typeId == 12) {
				effect = new ClanSetNameEffect(this);
			} else {
				if(15 != typeId) {
					throw new RuntimeException("");
				}

				effect = new TypeFifteenEffect(this);
			}

			// Each effect reads only its own fields, which leaves the buffer positioned at the
			// next type byte.
			effect.readFields(buffer , 2066819957);
			// pushBack appends, which keeps the list in stream order for the apply loop.
			this.effects.pushBack(effect);
		}

	}

	/**
	 * Uses the same layout as readEffects, applied to target. The caller value must be -16777216;
	 * any other value breaks out at the first nonzero type byte, so the remaining effects stay
	 * unread. Errors are rewrapped through wrapError.
	 */
	public static void readEffectsInto(ClanSettingsUpdate target , ByteBuffer buffer , int caller) {
		if(target == null) {
			target.readEffectsWithFlag(buffer , caller);
			return;
		}
		try {
			target.key = buffer.readLong((byte) 0) * -1488212934798174809L;
			target.mask = buffer.readInt((short)256) * 2145500467;

			for(int typeId = buffer.readUnsignedByte(1122312509);
					typeId != 0;
					typeId = buffer.readUnsignedByte(-1113931339)) {
				// This check runs before the type is examined, so with a wrong caller value the
				// per-type checks below are never reached.
				if(caller != -16777216) break;
				Effect effect;
				if(3 == typeId) {
					if(caller != -16777216) throw new IllegalStateException();
					effect = new ClanSetMemberRankEffect(target);
				} else if(1 == typeId) {
					if(caller != -16777216) throw new IllegalStateException();
					effect = new ClanAddMemberEffect(target);
				} else if(typeId == 13) {
					if(caller != -16777216) throw new IllegalStateException();
					effect = new ClanAddJoinedMemberEffect(target);
				} else if(4 == typeId) {
					if(caller != -16777216) throw new IllegalStateException();
					effect = new TypeFourEffect(target);
				} else if(6 == typeId) {
					if(caller != -16777216) throw new IllegalStateException();
					effect = new ClanSetOwnerEffect(target);
				} else if(5 == typeId) {
					if(caller != -16777216) break;
					effect = new ClanSetMemberNameEffect(target);
				} else if(typeId == 2) {
					if(caller != -16777216) throw new IllegalStateException();
					effect = new TypeTwoEffect(target);
				} else if(7 == typeId) {
					if(caller != -16777216) throw new IllegalStateException();
					effect = new TypeSevenEffect(target);
				} else if(14 == typeId) {
					if(caller != -16777216) throw new IllegalStateException();
					effect = new ClanSetStringVarEffect(target);
				} else if(8 == typeId) {
					if(caller != -16777216) break;
					effect = new TypeEightEffect(target);
				} else if(9 == typeId) {
					effect = new TypeNineEffect(target);
				} else if(typeId == 10) {
					if(caller != -16777216) throw new IllegalStateException();
					effect = new TypeTenEffect(target);
				} else if(11 == typeId) {
					if(caller != -16777216) throw new IllegalStateException();
					effect = new ClanMemberBitsEffect(target);
				} else if(typeId == 12) {
					if(caller != -16777216) throw new IllegalStateException();
					effect = new ClanSetNameEffect(target);
				} else {
					if(15 != typeId) {
						throw new RuntimeException("");
					}

					if(caller != -16777216) throw new IllegalStateException();
					effect = new TypeFifteenEffect(target);
				}

				// The caller value passed here belongs to the effect's own reader and does not
				// depend on this method's caller.
				effect.readFields(buffer , 1804820754);
				target.effects.pushBack(effect);
			}

		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e , "fh.ab(" + ')');
		}
	}

	/**
	 * Same stream layout as readEffects.
	 */
	void readEffectsAlt(ByteBuffer buffer) {
		this.key = buffer.readLong((byte) 0) * -1488212934798174809L;
		this.mask = buffer.readInt((short) 256) * 2145500467;

		// Ids are matched exactly as in readEffects, and an unknown id throws after the earlier
		// effects have been queued.
		for(int typeId = buffer.readUnsignedByte(1842721881);
				typeId != 0;
				typeId = buffer.readUnsignedByte(-317254698)) {
			Effect effect;
			if(3 == typeId) {
				effect = new ClanSetMemberRankEffect(this);
			} else if(1 == typeId) {
				effect = new ClanAddMemberEffect(this);
			} else if(typeId == 13) {
				effect = new ClanAddJoinedMemberEffect(this);
			} else if(4 == typeId) {
				effect = new TypeFourEffect(this);
			} else if(6 == typeId) {
				effect = new ClanSetOwnerEffect(this);
			} else if(5 == typeId) {
				effect = new ClanSetMemberNameEffect(this);
			} else if(typeId == 2) {
				effect = new TypeTwoEffect(this);
			} else if(7 == typeId) {
				effect = new TypeSevenEffect(this);
			} else if(14 == typeId) {
				effect = new ClanSetStringVarEffect(this);
			} else if(8 == typeId) {
				effect = new TypeEightEffect(this);
			} else if(9 == typeId) {
				effect = new TypeNineEffect(this);
			} else if(typeId == 10) {
				effect = new TypeTenEffect(this);
			} else if(11 == typeId) {
				effect = new ClanMemberBitsEffect(this);
			} else if(typeId == 12) {
				effect = new ClanSetNameEffect(this);
			} else {
				if(15 != typeId) {
					throw new RuntimeException("");
				}

				effect = new TypeFifteenEffect(this);
			}

			effect.readFields(buffer , 2102468135);
			this.effects.pushBack(effect);
		}

	}

	/**
	 * Works like applyEffects but has no caller check and no error wrapping, so a mismatch reaches
	 * the caller as a plain RuntimeException.
	 */
	public void applyEffectsChecked(ClanSettings table) {
		if(9213884286538948881L * table.tableKey == this.key * 2958712007568704023L
				&& -1876916741 * this.mask == -241688099 * table.stamp) {
			for(Effect effect = (Effect)this.effects.firstNode();
					null != effect;
					effect = (Effect)this.effects.pollNext()) {
				effect.applyStateChecked(table , 2049630458);
			}

			// This uses the same forward step as applyEffects, so both methods advance a table's
			// stamp the same way.
			table.stamp += 914964085;
		} else {
			throw new RuntimeException("");
		}
	}

	/**
	 * If the group is not loaded yet, it marks the given slot dirty, or all 100 slots when slot is
	 * -1, and returns. Otherwise it renders the group's entries, then renders any entries that
	 * first pass left in PendingData.pendingEntries. Any caller other than -294683694 throws on
	 * the checked paths.
	 */
	final static void markSlotsDirty(int groupId , int x , int y , int width , int height , int offsetX , int offsetY , int slot , int caller) {
		try {
			if(!InterfaceLoader.loadGroup(Cache.sceneHolder , groupId , 1763132277)) {
				if(caller != -294683694) throw new IllegalStateException();
				// A slot of -1 means every slot from 0 to 99.
				if(slot != -1) {
					if(caller != -294683694) throw new IllegalStateException();
					client.dirtyFlags[slot] = true;
				} else {
					for(int i = 0; i < 100; ++i) {
						if(caller != -294683694) throw new IllegalStateException();
						client.dirtyFlags[i] = true;
					}
				}
				return;
			}

			// Cleared first so the second pass draws only entries queued by this render.
			PendingData.pendingEntries = null;
			// Renders the full range, from index 0 to length - 1, of the group's entries.
			InterfaceRenderer.renderEntries(Cache.sceneHolder.entries[groupId] , 0 , Cache.sceneHolder.entries[groupId].length - 1 , -1 , -1 , x , y , width , height , offsetX , offsetY , slot , -36320692);
			if(null != PendingData.pendingEntries) {
				if(caller != -294683694) throw new IllegalStateException();
				// The second pass takes its last two offsets from ConfigConstants.tileLimit and
				// MovingEntity.tileStep instead of offsetX and offsetY.
				InterfaceRenderer.renderEntries(PendingData.pendingEntries , 0 , PendingData.pendingEntries.length - 1 , -1412584499 , -1412584499 , x , y , width , height , ConfigConstants.tileLimit * -13193731 , MovingEntity.tileStep * 287422131 , slot , -140877797);
				// Reset afterwards so a later call does not draw these entries again.
				PendingData.pendingEntries = null;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e , "fh.ms(" + ')');
		}
	}

	/**
	 * Same matching as applyEffects, but the stamp steps down instead of up. The step is nonzero,
	 * so the record cannot match the same table twice in a row.
	 */
	public static void applyEffectsFor(ClanSettingsUpdate target , ClanSettings table) {
		if(9213884286538948881L * table.tableKey == target.key * 2958712007568704023L
				&& -1876916741 * target.mask == -241688099 * table.stamp) {
			for(Effect effect = (Effect)target.effects.firstNode();
					null != effect;
					effect = (Effect)target.effects.pollNext()) {
				effect.applyStateChecked(table , 2134590600);
			}

			// Because this steps the stamp down while applyEffects steps it up, mixing the two on
			// one table changes which mask the next record must carry.
			table.stamp -= 1764272965;
		} else {
			throw new RuntimeException("");
		}
	}


	/**
	 * Static counterpart of readEffects with the same layout.
	 */
	public static void readEffectsStatic(ClanSettingsUpdate target , ByteBuffer buffer) {
		if(target == null) {
			target.readEffectsAlt(buffer);
			return;
		}
		target.key = buffer.readLong((byte) 0) * -1488212934798174809L;
		target.mask = buffer.readInt((short) 256) * 2145500467;

		// Ids are matched exactly as in readEffects, and an unknown id throws after the earlier
		// effects are already in target.effects.
		for(int typeId = buffer.readUnsignedByte(209489180);
				typeId != 0;
				typeId = buffer.readUnsignedByte(93541283)) {
			Effect effect;
			if(3 == typeId) {
				effect = new ClanSetMemberRankEffect(target);
			} else if(1 == typeId) {
				effect = new ClanAddMemberEffect(target);
			} else if(typeId == 13) {
				effect = new ClanAddJoinedMemberEffect(target);
			} else if(4 == typeId) {
				effect = new TypeFourEffect(target);
			} else if(6 == typeId) {
				effect = new ClanSetOwnerEffect(target);
			} else if(5 == typeId) {
				effect = new ClanSetMemberNameEffect(target);
			} else if(typeId == 2) {
				effect = new TypeTwoEffect(target);
			} else if(7 == typeId) {
				effect = new TypeSevenEffect(target);
			} else if(14 == typeId) {
				effect = new ClanSetStringVarEffect(target);
			} else if(8 == typeId) {
				effect = new TypeEightEffect(target);
			} else if(9 == typeId) {
				effect = new TypeNineEffect(target);
			} else if(typeId == 10) {
				effect = new TypeTenEffect(target);
			} else if(11 == typeId) {
				effect = new ClanMemberBitsEffect(target);
			} else if(typeId == 12) {
				effect = new ClanSetNameEffect(target);
			} else {
				if(15 != typeId) {
					throw new RuntimeException("");
				}

				effect = new TypeFifteenEffect(target);
			}

			effect.readFields(buffer , 1820476883);
			target.effects.pushBack(effect);
		}

	}
	/**
	 * Follows the same parsing and caller rule as readEffectsInto, but works on this instance and
	 * appends with addBack instead of pushBack.
	 */
	void readEffectsWithFlag(ByteBuffer buffer , int caller) {
		try {
			this.key = buffer.readLong((byte) 0) * -1488212934798174809L;
			this.mask = buffer.readInt((short) 256) * 2145500467;

			for(int typeId = buffer.readUnsignedByte(1122312509);
					typeId != 0;
					typeId = buffer.readUnsignedByte(-1113931339)) {
				if(caller != -16777216) break;
				Effect effect;
				if(3 == typeId) {
					if(caller != -16777216) throw new IllegalStateException();
					effect = new ClanSetMemberRankEffect(this);
				} else if(1 == typeId) {
					if(caller != -16777216) throw new IllegalStateException();
					effect = new ClanAddMemberEffect(this);
				} else if(typeId == 13) {
					if(caller != -16777216) throw new IllegalStateException();
					effect = new ClanAddJoinedMemberEffect(this);
				} else if(4 == typeId) {
					if(caller != -16777216) throw new IllegalStateException();
					effect = new TypeFourEffect(this);
				} else if(6 == typeId) {
					if(caller != -16777216) throw new IllegalStateException();
					effect = new ClanSetOwnerEffect(this);
				} else if(5 == typeId) {
					if(caller != -16777216) break;
					effect = new ClanSetMemberNameEffect(this);
				} else if(typeId == 2) {
					if(caller != -16777216) throw new IllegalStateException();
					effect = new TypeTwoEffect(this);
				} else if(7 == typeId) {
					if(caller != -16777216) throw new IllegalStateException();
					effect = new TypeSevenEffect(this);
				} else if(14 == typeId) {
					if(caller != -16777216) throw new IllegalStateException();
					effect = new ClanSetStringVarEffect(this);
				} else if(8 == typeId) {
					if(caller != -16777216) break;
					effect = new TypeEightEffect(this);
				} else if(9 == typeId) {
					effect = new TypeNineEffect(this);
				} else if(typeId == 10) {
					if(caller != -16777216) throw new IllegalStateException();
					effect = new TypeTenEffect(this);
				} else if(11 == typeId) {
					if(caller != -16777216) throw new IllegalStateException();
					effect = new ClanMemberBitsEffect(this);
				} else if(typeId == 12) {
					if(caller != -16777216) throw new IllegalStateException();
					effect = new ClanSetNameEffect(this);
				} else {
					if(15 != typeId) {
						throw new RuntimeException("");
					}

					if(caller != -16777216) throw new IllegalStateException();
					effect = new TypeFifteenEffect(this);
				}

				effect.readFields(buffer , 1804820754);
				// addBack is used here where the other parsers call pushBack.
				this.effects.addBack(effect);
			}

		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e , "fh.ab(" + ')');
		}
	}


	/** Number of cache indexes, stored times -1164936451 and read times -1240141227 (SceneObjectEntity.initFileStore). */
	static int count;
}
