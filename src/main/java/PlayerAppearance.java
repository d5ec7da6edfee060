/*
 * Holds one player's look and turns it into a model. The look is twelve equipment slot values,
 * five body colour indices, a gender and an optional NPC id to be drawn as. Most mutators end by
 * recomputing a rolling hash of that state, either through computeHash directly or through reapply
 * and then applyEquipment. The read hash is the key into the static modelCache, so a changed look
 * evicts the model cached under the old hash. Kit searches take the first visible kit that matches
 * a body part and gender, loading kits from config archive group 3 on a cache miss. The model
 * getters check readiness, fall back to the last model built, otherwise merge kit and item parts,
 * recolour, cache and animate them.
 */
import java.util.Arrays;

import net.runelite.api.ColorTextureOverride;
import net.runelite.api.PlayerComposition;
import net.runelite.api.kit.KitType;

// Equipment values in [256, 2048) are kit ids offset by 256, values >= 2048 are item ids offset by 2048.
public class PlayerAppearance implements PlayerComposition {
   /**
    * Subtracted by getEquipmentId and the item lookups, and added by the equip methods. For
    * example, item 995 placed by equipItem is stored in its slot as 3043, and getEquipmentId turns
    * 3043 back into 995.
    */
   public static final int ITEM_ID_OFFSET = 2048;
   /** The model colour each body colour part replaces (hair, torso, legs, feet, skin); see BodyColorPalettes. */
   public static short[] RECOLOR_FROM = {8606, (short) 42674, 31016, 4372, 6613};
   static final int LAYER_COUNT = 3;
   /**
    * Maps a 64-bit appearance key to the Integer handed out for it, so equal looks get the same
    * int. The key is the read hash, or an NPC key for transformed players. Filled only by
    * getHashCode and its sibling getters, and emptied by the clear methods.
    */
   static LongKeyCache hashCache;
   /**
    * Source of the ints stored in hashCache. Each key not seen before advances it. The clear
    * methods reset it to 0, after which ints can be handed out again for different keys.
    */
   static int hashCounter;
   /**
    * Kit index k is stored in a slot as k + 256, so kit 18 is stored as 274. cycleKit, getKitId
    * and the kit lookups subtract it again to get the index back.
    */
   static final int KIT_ID_OFFSET = 256;
   /**
    * Slot values that a gender swap restores when the new gender equals sameGender. Only slots
    * whose current value lies in (0, 2048) are copied back from here. Item slots and empty slots
    * keep what they hold now.
    */
   int[] originalEquipmentIds;
   /**
    * Twelve slots, indexed 0..11 by the hash and model loops: 0 is empty, [256, 2048) is a kit and
    * >= 2048 is an item. getEquipmentIds returns this array itself, so writes made through it skip
    * the hash update until setHash or reapply runs.
    */
   int[] equipmentIds;
   /**
    * Five indices, one per body colour part, into BodyColorPalettes.palettes[i] and
    * RegionUtil.collisionGrid[i]. An index past the end of either table is stored as given and
    * simply not applied when the model is recoloured.
    */
   int[] colors;
   /**
    * Written as seed * -1012313971 by applyAll, setAppearance and initAppearance. The shown hash
    * fold does not read it.
    */
   public int hashSeed = 1012313971;
   /**
    * Stored as value * 159114125 and read as field * 1632769861. isFemale, kit matching and item
    * model calls all take the read value.
    */
   public int gender = 0;
   /**
    * Stored times -881766929 and read times 1549369615. A read value of -1 means the player is
    * drawn as itself. Any other value makes the model getters and builders delegate to that
    * NpcDefinition.
    */
   int transformedNpcId;
   /**
    * Rolling hash of the look, stored times 668219173147329479L and read times
    * 4347481156194242039L. The read value is the modelCache key, and also the hashCache key for
    * untransformed players.
    */
   long hashState;
   /**
    * Key of the last model this object built and stored, stored times 1781313921170466699L and
    * read times -4359579841229879261L. The model getters use it as a fallback when some kit or
    * item is not ready.
    */
   long cachedKey;
   /**
    * When true, each hash recomputation evicts the model under the previous key even if the hash
    * is unchanged, so the next model getter rebuilds. The copy constructor always sets it false.
    */
   boolean forceHash = false;
   /**
    * Shared by every instance. It holds finished Model2 objects keyed by the read hash, or by the
    * hash xored with animation item overrides. Its entries are removed only by hash changes, by
    * forceHash or by the clear methods.
    */
   static DefinitionCacheRegistry modelCache;
   /**
    * Indexed by equipment slot. The model getters read entry [slot] for each slot holding an item,
    * so a non-null array needs an entry up to the highest item slot. Primary and secondary ids of
    * non-null entries are folded into the hash.
    */
   Texture[] colorTextureOverrides;
   /** The tile y the camera looks at when no script has turned it (ParamMap.updateCamera); its x is TypeEightEffect.lookAtX. Stored times 1667142721, read times 716667841. */
   static int instanceCount;
   static int[][] lookupTable;
   /** Model ids of the map regions in use (primary set), swapped by ClientStateSwap. */
   static int[][] primaryModelIds;

   static {
      // Both caches are static, so every appearance shares the model cache built here with the
      // argument 260 and the hash-to-int cache built with 16 and CacheSizes.DEFAULT_SIZE.
      modelCache = new DefinitionCacheRegistry(260);
      hashCache = new LongKeyCache(16, CacheSizes.DEFAULT_SIZE);
      hashCounter = 0;
   }

   public boolean isFemale() {
      // True only for a read gender of exactly 1. Gender 0 and every other value count as not
      // female.
      return this.getGender() == 1;
   }

   public int getGender() {
      return this.gender * 1632769861;
   }

   /**
    * Changes gender and refits kit slots for it, then re-runs applyEquipment on the same arrays.
    * An unchanged gender only reapplies. guard must be positive: with guard <= 0 a real change
    * returns before anything is written, and later checks throw IllegalStateException or return
    * partway.
    */
   public void setGenderAndReset(int sameGender, int newGender, byte guard) {
      try {
         int changed;
         // changed has to be taken here, before the field is overwritten, because every later
         // branch depends on whether the gender really moved.
         if (newGender != this.gender * 1632769861) {
            if (guard <= 0) {
               return;
            }

            changed = 1;
         } else {
            changed = 0;
         }

         this.gender = 159114125 * newGender;
         if (changed != 0) {
            // The field already holds newGender, so this tests sameGender == newGender. Switching
            // back to the gender the originals belong to restores them instead of searching kits.
            if (sameGender == this.gender * 1632769861) {
               if (guard <= 0) {
                  throw new IllegalStateException();
               }

               for (int part = 0; part < 7; ++part) {
                  if (guard <= 0) {
                     throw new IllegalStateException();
                  }

                  int index = EquipmentSlots.slotIndex(part, -815593112);
                  if (this.equipmentIds[index] > 0) {
                     if (guard <= 0) {
                        throw new IllegalStateException();
                     }

                     // Only kit-range slots, values in (0, 2048), are restored. Slots holding an
                     // item (>= 2048) and empty slots (0) keep their current contents.
                     if (this.equipmentIds[index] < ITEM_ID_OFFSET) {
                        if (guard <= 0) {
                           throw new IllegalStateException();
                        }

                        this.equipmentIds[index] = this.originalEquipmentIds[index];
                     }
                  }
               }
            } else {
               // Slot 0 decides whether the Dispatcher.JUMPING.value slot is forced to 1. It is
               // left alone only when slot 0 holds an item whose altSlotA or altSlotB is that
               // slot, as hasConflictingItem tests.
               if (this.equipmentIds[0] >= ITEM_ID_OFFSET) {
                  if (guard <= 0) {
                     throw new IllegalStateException();
                  }

                  if (this.hasConflictingItem(1333699265)) {
                     if (guard <= 0) {
                        throw new IllegalStateException();
                     }

                     // The value 1 lies in (0, 2048). If this slot is one of the seven part slots,
                     // the loop below replaces it with a kit for the new gender. Otherwise 1
                     // stays, and since it is below 256 it adds no model part.
                     this.equipmentIds[1169199177 * Dispatcher.JUMPING.value] = 1;
                  }
               } else {
                  this.equipmentIds[1169199177 * Dispatcher.JUMPING.value] = 1;
               }

               // For each of the seven body parts whose slot holds a kit-range value, the first
               // visible kit matching that part and newGender replaces it. A part with no such kit
               // keeps its old value.
               for (int part = 0; part < 7; ++part) {
                  if (guard <= 0) {
                     throw new IllegalStateException();
                  }

                  int index = EquipmentSlots.slotIndex(part, -815593112);
                  if (this.equipmentIds[index] > 0) {
                     if (guard <= 0) {
                        return;
                     }

                     if (this.equipmentIds[index] < ITEM_ID_OFFSET) {
                        if (guard <= 0) {
                           throw new IllegalStateException();
                        }

                        int[] ids = this.equipmentIds;
                        // The bound is KitDefinition.count read times -138829131. Every kit search
                        // and cycle in this class uses the same bound.
                        for (int kitIndex = 0; kitIndex < KitDefinition.count * -138829131; ++kitIndex) {
                           if (guard <= 0) {
                              throw new IllegalStateException();
                           }

                           KitDefinition cached = (KitDefinition)KitDefinition.cache.get(kitIndex);
                           KitDefinition kit;
                           if (cached != null) {
                              if (guard <= 0) {
                                 return;
                              }

                              kit = cached;
                           } else if (null == ArchiveRegistry.configArchive) {
                              // With no cached entry and no config archive the kit counts as
                              // absent, and the search moves on to the next index.
                              kit = null;
                           } else {
                              byte[] data = ArchiveRegistry.configArchive.getFile(3, kitIndex, 497596950);
                              KitDefinition loaded = new KitDefinition();
                              if (data != null) {
                                 if (guard <= 0) {
                                    throw new IllegalStateException();
                                 }

                                 loaded.decode(new ByteBuffer(data), 424610129);
                              }

                              // The new definition is stored whether or not it was decoded. Later
                              // searches therefore find it in the cache and test it like any other
                              // kit, without reading the archive again.
                              DefinitionCacheRegistry.store(KitDefinition.cache, loaded, kitIndex);
                              kit = loaded;
                           }

                           if (null != kit) {
                              if (guard <= 0) {
                                 throw new IllegalStateException();
                              }

                              // Hidden kits are never chosen, and the first index that matches
                              // wins. Example: if kits 0..17 fail and kit 18 matches part 0, the
                              // part's slot becomes 256 + 18 = 274.
                              if (!kit.hidden && kit.matches(part, newGender, (byte)8)) {
                                 if (guard <= 0) {
                                    return;
                                 }

                                 ids[EquipmentSlots.slotIndex(part, -815593112)] = KIT_ID_OFFSET + kitIndex;
                                 break;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }

         // Runs even when the gender did not change. It re-runs applyEquipment on the current
         // arrays, which recomputes the hash and evicts the old cached model if the look differs.
         this.reapply((byte)-104);
      } catch (RuntimeException ex) {
         // Failures are rethrown through NodeFactory.wrapError with a tag for the method, as in
         // every try block of this class.
         throw NodeFactory.wrapError(ex, "od.as(" + ')');
      }
   }

   /**
    * Passing null for both arrays makes applyEquipment rebuild the current and original slots from
    * the default kits for newGender. This drops every equipped item and the old colour-independent
    * kit choices, and -1 clears any NPC transform. Nothing happens when the gender already
    * matches.
    */
   public void setGender(int newGender) {
      if (1632769861 * this.gender != newGender) {
         this.applyEquipment(null, null, this.colors, newGender, -1, (byte)47);
      }

   }

   /**
    * Same effect as setGender. The guard 90 is above 13, so applyEquipment takes the rebuild path
    * rather than returning early.
    */
   public void changeGender(int newGender) {
      if (1632769861 * this.gender != newGender) {
         this.applyEquipment(null, null, this.colors, newGender, -1, (byte)90);
      }

   }

   /**
    * Same effect as setGender. The guard 80 is above 13, so the rebuild happens.
    */
   public void updateGender(int newGender) {
      if (1632769861 * this.gender != newGender) {
         this.applyEquipment(null, null, this.colors, newGender, -1, (byte)80);
      }

   }

   /**
    * Same effect as setGender, with the failure wrapped. The guard 63 is above 13.
    */
   public void applyGender(int newGender, byte unused) {
      try {
         if (1632769861 * this.gender != newGender) {
            this.applyEquipment(null, null, this.colors, newGender, -1, (byte)63);
         }

      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "od.ae(" + ')');
      }
   }

   /**
    * Writes one byte derived from the gender field, then one short per body part in EquipmentSlots
    * order, with -1 for an empty slot and an offset value otherwise, then the five colour indices
    * as bytes.
    */
   public void serializeTo(ByteBuffer buffer) {
      buffer.writeByte(this.gender * -1811475215, 1999667701);

      int index;
      for(index = 0; index < 7; ++index) {
         int id = this.equipmentIds[EquipmentSlots.slotIndex(index, -815593112)];
         if (0 == id) {
            buffer.writeShort(-1, -2052989261);
         } else {
            buffer.writeShort(id - 2113297578, -576938842);
         }
      }

      for(index = 0; index < 5; ++index) {
         buffer.writeByte(this.colors[index], 2086051729);
      }

   }

   public void encode(ByteBuffer buffer, int guard) {
      try {
         // Layout: the read gender byte, then seven part shorts, then five colour bytes. The part
         // order comes from EquipmentSlots.slotIndex, so a reader must map the shorts back through
         // the same order.
         buffer.writeByte(this.gender * 1632769861, 1809321040);

         for (int part = 0; part < 7; ++part) {
            int id = this.equipmentIds[EquipmentSlots.slotIndex(part, -815593112)];
            if (0 == id) {
               // With guard >= -162180645 an empty part slot throws. A caller whose look may have
               // an empty body part must pass a smaller guard.
               if (guard >= -162180645) {
                  throw new IllegalStateException();
               }

               buffer.writeShort(-1, -437567538);
            } else {
               // Slot values lose the 256 kit offset. Kit 274 is written as 18, and item slot 3043
               // is written as 2787, which is the item id plus 1792.
               buffer.writeShort(id - 256, -1893808452);
            }
         }

         for (int i = 0; i < 5; ++i) {
            buffer.writeByte(this.colors[i], 1758924014);
         }

      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "od.aq(" + ')');
      }
   }

   /**
    * Returns the live array, not a copy. getKitId and getEquipmentId read through it, and writes
    * through it bypass the hash until setHash or reapply runs.
    */
   public int[] getEquipmentIds() {
      return this.equipmentIds;
   }

   public void applyAll(int[] originalIds, int[] ids, Texture[] overrides, boolean force, int[] colorIds, int newGender, int npcId, int seed, byte unused) {
      try {
         // Overrides and forceHash are set before applyEquipment because its final computeHash
         // reads both. Setting them afterwards would hash the old overrides and evict by the old
         // rule.
         this.colorTextureOverrides = overrides;
         this.forceHash = force;
         // The seed is stored as seed * -1012313971.
         this.hashSeed = seed * -1012313971;
         this.applyEquipment(originalIds, ids, colorIds, newGender, npcId, (byte)79);
      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "od.at(" + ')');
      }
   }

   /**
    * The equipment, original and colour arrays are copied, so edits to the copy don't reach other.
    * The override array is copied shallowly with Arrays.copyOf, so its Texture elements are
    * shared. forceHash is always false in the copy. A null other leaves the arrays null, which
    * must be filled before slots, colours or the hash are read.
    */
   PlayerAppearance(PlayerAppearance other) {
      if (null != other) {
         int[] equipmentCopy = Arrays.copyOf(other.equipmentIds, other.equipmentIds.length);
         this.applyAll(
            Arrays.copyOf(other.originalEquipmentIds, other.originalEquipmentIds.length),
            equipmentCopy,
            null != other.colorTextureOverrides ? Arrays.copyOf(other.colorTextureOverrides, other.colorTextureOverrides.length) : null,
            false,
            Arrays.copyOf(other.colors, other.colors.length),
            1632769861 * other.gender,
            1549369615 * other.transformedNpcId,
            other.hashSeed * 1209594437,
            (byte)3
         );
      }
   }

   /**
    * Leaves every array null. applyAll, setAppearance, initAppearance, applyEquipment or
    * setEquipment must run before anything reads slots, colours or the hash, since computeHash
    * indexes equipmentIds directly.
    */
   public PlayerAppearance() {
   }

   /**
    * Same steps as applyAll without the exception wrapper. The overrides and force flag are set
    * first so that the hash computed inside applyEquipment covers them.
    */
   public void setAppearance(int[] originalIds, int[] ids, Texture[] overrides, boolean force, int[] colorIds, int newGender, int npcId, int seed) {
      this.colorTextureOverrides = overrides;
      this.forceHash = force;
      this.hashSeed = seed * -1012313971;
      this.applyEquipment(originalIds, ids, colorIds, newGender, npcId, (byte)103);
   }

   /**
    * Identical to setAppearance apart from the guard byte 43, which is also above 13, so a null
    * originalIds is rebuilt rather than ignored.
    */
   public void initAppearance(int[] originalIds, int[] ids, Texture[] overrides, boolean force, int[] colorIds, int newGender, int npcId, int seed) {
      this.colorTextureOverrides = overrides;
      this.forceHash = force;
      this.hashSeed = seed * -1012313971;
      this.applyEquipment(originalIds, ids, colorIds, newGender, npcId, (byte)43);
   }

   /**
    * Every reapply path funnels into this method. Null arrays are replaced by default kit ids for
    * newGender, the arrays are adopted by reference, gender and NPC id are stored, and the hash is
    * recomputed. With originalIds null and guard <= 13 it returns with nothing changed, but every
    * caller in this class passes a guard above 13.
    */
   public void applyEquipment(int[] originalIds, int[] ids, int[] colorIds, int newGender, int npcId, byte guard) {
      try {
         if (null == originalIds) {
            if (guard <= 13) {
               return;
            }

            // originalIds and ids get separate arrays from two buildKitidsFor calls, so later
            // edits to the current slots never alter the originals the gender swap restores from.
            originalIds = this.buildKitidsFor(newGender, (byte)1);
         }

         if (null == ids) {
            ids = this.buildKitidsFor(newGender, (byte)1);
         }

         // The arrays are kept by reference. A caller that keeps writing into the arrays it passed
         // changes this look without a hash update.
         this.originalEquipmentIds = originalIds;
         this.equipmentIds = ids;
         this.colors = colorIds;
         // Gender must be written before computeHash, because the hash folds in the gender's low
         // byte and the kit-dependent model cache key would otherwise lag one change behind.
         this.gender = newGender * 159114125;
         // An npcId of -1 stores the no-transform value, so the getters build the player's own
         // parts again.
         this.transformedNpcId = -881766929 * npcId;
         this.computeHash((byte)-17);
      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "od.ag(" + ')');
      }
   }

   /**
    * Same as applyEquipment without the guard check and without the exception wrapper. Null arrays
    * are always rebuilt here.
    */
   public void setEquipment(int[] originalIds, int[] ids, int[] colorIds, int newGender, int npcId) {
      if (null == originalIds) {
         originalIds = this.buildKitidsFor(newGender, (byte)1);
      }

      if (null == ids) {
         ids = this.buildKitidsFor(newGender, (byte)1);
      }

      this.originalEquipmentIds = originalIds;
      this.equipmentIds = ids;
      this.colors = colorIds;
      this.gender = newGender * 159114125;
      this.transformedNpcId = -881766929 * npcId;
      this.computeHash((byte)-7);
   }

   /**
    * Builds a 12-slot array in which each of the seven body parts' slots holds 256 plus the first
    * visible kit matching that part and gender. All other slots, and parts with no match, stay 0.
    * Each guard check throws unless guard is 1, which is what applyEquipment and setEquipment
    * pass.
    */
   int[] buildKitidsFor(int targetGender, byte guard) {
      try {
         int[] kitIds = new int[12];

         for (int part = 0; part < 7; ++part) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            for (int kitIndex = 0; kitIndex < -138829131 * KitDefinition.count; ++kitIndex) {
               if (guard != 1) {
                  throw new IllegalStateException();
               }

               KitDefinition cached = (KitDefinition)KitDefinition.cache.get(kitIndex);
               KitDefinition kit;
               if (cached != null) {
                  if (guard != 1) {
                     throw new IllegalStateException();
                  }

                  kit = cached;
               } else if (null == ArchiveRegistry.configArchive) {
                  if (guard != 1) {
                     throw new IllegalStateException();
                  }

                  kit = null;
               } else {
                  // Kits are read from archive group 3 on first use and cached. An entry with no
                  // data is cached too, as a KitDefinition left undecoded.
                  byte[] data = ArchiveRegistry.configArchive.getFile(3, kitIndex, 1403367723);
                  KitDefinition loaded = new KitDefinition();
                  if (data != null) {
                     loaded.decode(new ByteBuffer(data), 1726139247);
                  }

                  DefinitionCacheRegistry.store(KitDefinition.cache, loaded, kitIndex);
                  kit = loaded;
               }

               if (null != kit) {
                  if (guard != 1) {
                     throw new IllegalStateException();
                  }

                  if (!kit.hidden) {
                     if (guard != 1) {
                        throw new IllegalStateException();
                     }

                     // The break keeps the lowest matching index. With kit 3 matching part 2, the
                     // slot for part 2 becomes 259, and higher matches are never looked at.
                     if (kit.matches(part, targetGender, (byte)41)) {
                        kitIds[EquipmentSlots.slotIndex(part, -815593112)] = kitIndex + KIT_ID_OFFSET;
                        break;
                     }
                  }
               }
            }
         }

         return kitIds;
      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "od.aj(" + ')');
      }
   }

   /**
    * Runs the same per-part search as buildDefaultKitIds, and writes kitIndex - 671973805 into
    * each matched slot.
    */
   int[] buildOffsetKitIds(int targetGender) {
      int[] kitIds = new int[12];

      for(int part = 0; part < 7; ++part) {
         for(int kitIndex = 0; kitIndex < -138829131 * KitDefinition.count; ++kitIndex) {
            KitDefinition cached = (KitDefinition)KitDefinition.cache.get(kitIndex);
            KitDefinition kit;
            if (cached != null) {
               kit = cached;
            } else if (null == ArchiveRegistry.configArchive) {
               kit = null;
            } else {
               byte[] data = ArchiveRegistry.configArchive.getFile(3, kitIndex, 2128639442);
               KitDefinition loaded = new KitDefinition();
               if (data != null) {
                  loaded.decode(new ByteBuffer(data), 1268160108);
               }

               DefinitionCacheRegistry.store(KitDefinition.cache, loaded, kitIndex);
               kit = loaded;
            }

            if (null != kit && !kit.hidden && kit.matches(part, targetGender, (byte)21)) {
               kitIds[EquipmentSlots.slotIndex(part, -815593112)] = kitIndex - 671973805;
               break;
            }
         }
      }

      return kitIds;
   }

   /**
    * Unguarded twin of buildKitidsFor, with the same search, the same 256 offset and empty slots
    * left 0. Loaded kits go into KitDefinition.cache, so repeated calls read the archive at most
    * once per kit index.
    */
   int[] buildDefaultKitIds(int targetGender) {
      int[] kitIds = new int[12];

      for(int part = 0; part < 7; ++part) {
         for(int kitIndex = 0; kitIndex < -138829131 * KitDefinition.count; ++kitIndex) {
            KitDefinition cached = (KitDefinition)KitDefinition.cache.get(kitIndex);
            KitDefinition kit;
            if (cached != null) {
               kit = cached;
            } else if (null == ArchiveRegistry.configArchive) {
               kit = null;
            } else {
               byte[] data = ArchiveRegistry.configArchive.getFile(3, kitIndex, -572265527);
               KitDefinition loaded = new KitDefinition();
               if (data != null) {
                  loaded.decode(new ByteBuffer(data), 1397532284);
               }

               DefinitionCacheRegistry.store(KitDefinition.cache, loaded, kitIndex);
               kit = loaded;
            }

            if (null != kit && !kit.hidden && kit.matches(part, targetGender, (byte)-9)) {
               kitIds[EquipmentSlots.slotIndex(part, -815593112)] = kitIndex + KIT_ID_OFFSET;
               break;
            }
         }
      }

      return kitIds;
   }

   public static boolean isKitIdValue(PlayerAppearance request, int value) {
      if (request == null) {
         request.applyGenderKits(value, value);
      }

      // The kit range is half open. 256 (kit 0) and 2047 are inside it, while 255 and 2048 (item
      // 0) are outside.
      return value >= KIT_ID_OFFSET && value < ITEM_ID_OFFSET;
   }

   /**
    * Same range test as isKitRange. Passing -852513872 makes the kit branch throw instead of
    * returning true, and the model builders pass other values.
    */
   boolean isPreciseKitIdRange(int value, int guard) {
      try {
         if (value >= KIT_ID_OFFSET) {
            if (guard == -852513872) {
               throw new IllegalStateException();
            }

            if (value < ITEM_ID_OFFSET) {
               if (guard == -852513872) {
                  throw new IllegalStateException();
               }

               return true;
            }
         }

         return false;
      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "od.ak(" + ')');
      }
   }

   /**
    * Unguarded test for the kit range [256, 2048).
    */
   boolean isKitRange(int value) {
      return value >= KIT_ID_OFFSET && value < ITEM_ID_OFFSET;
   }

   /**
    * True for every value >= 2048, so empty (0), the value 1 and kit values are all false. A guard
    * <= -3546773 throws on an item value instead of answering.
    */
   boolean isItemId(int value, int guard) {
      try {
         boolean result;
         if (value >= ITEM_ID_OFFSET) {
            if (guard <= -3546773) {
               throw new IllegalStateException();
            }

            result = true;
         } else {
            result = false;
         }

         return result;
      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "od.ax(" + ')');
      }
   }

   /**
    * Returns value + 1536, written as 2048 + (value - 512). Example: 600 becomes 2136, which
    * isItemId reads as item 88. A value below 512 lands in [1536, 2048) and is treated as a kit
    * instead.
    */
   int toItemId(int value, int unused) {
      try {
         return ITEM_ID_OFFSET + (value - 512);
      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "od.aw(" + ')');
      }
   }

   boolean isApproximateKitIdRange(int value) {
      return value >= KIT_ID_OFFSET && value < -1573062;
   }

   int adjustId(int value) {
      return -786804407 + (value - -1174969145);
   }

   /**
    * Steps the kit in a body part's slot to the next or previous visible kit that matches the
    * current gender, wrapping around the kit count, then stores it and recomputes the hash. An
    * empty slot is left alone. A guard of 1863197378 or more throws or returns at its checks.
    */
   public void cycleKit(int slot, boolean forward, int guard) {
      try {
         int kitIndex = this.equipmentIds[EquipmentSlots.slotIndex(slot, -815593112)];
         if (kitIndex == 0) {
            if (guard >= 1863197378) {
               throw new IllegalStateException();
            }

            return;
         }

         // The slot value becomes a kit index again, which the loop then steps from.
         kitIndex -= KIT_ID_OFFSET;

         // The loop ends only on a matching kit. The current gender must have at least one visible
         // kit for this part, and otherwise the search does not stop.
         while(true) {
            if (!forward) {
               if (guard >= 1863197378) {
                  throw new IllegalStateException();
               }

               // Stepping back from 0 wraps to count - 1, and stepping forward past count - 1
               // wraps to 0. Example with 40 kits: index 0 stepped backwards tries 39 next.
               if (--kitIndex < 0) {
                  if (guard >= 1863197378) {
                     throw new IllegalStateException();
                  }

                  kitIndex = -138829131 * KitDefinition.count - 1;
               }
            } else if (++kitIndex >= -138829131 * KitDefinition.count) {
               if (guard >= 1863197378) {
                  return;
               }

               kitIndex = 0;
            }

            KitDefinition cached = (KitDefinition)KitDefinition.cache.get(kitIndex);
            KitDefinition kit;
            if (cached != null) {
               kit = cached;
            } else if (null == ArchiveRegistry.configArchive) {
               kit = null;
            } else {
               byte[] data = ArchiveRegistry.configArchive.getFile(3, kitIndex, -1215303240);
               KitDefinition loaded = new KitDefinition();
               if (null != data) {
                  loaded.decode(new ByteBuffer(data), 682850890);
               }

               DefinitionCacheRegistry.store(KitDefinition.cache, loaded, kitIndex);
               kit = loaded;
            }

            if (null != kit) {
               if (guard >= 1863197378) {
                  throw new IllegalStateException();
               }

               if (!kit.hidden) {
                  if (guard >= 1863197378) {
                     throw new IllegalStateException();
                  }

                  // The slot argument goes both to EquipmentSlots.slotIndex and to matches, so it
                  // is a body part number 0..6 and not a raw slot index.
                  if (kit.matches(slot, this.gender * 1632769861, (byte)55)) {
                     if (guard >= 1863197378) {
                        throw new IllegalStateException();
                     }

                     this.equipmentIds[EquipmentSlots.slotIndex(slot, -815593112)] = KIT_ID_OFFSET + kitIndex;
                     // Only the hash is recomputed, not applyEquipment. The arrays stay the same
                     // objects, and the model under the old key is evicted because the slot value
                     // changed.
                     this.computeHash((byte)-69);
                     return;
                  }
               }
            }
         }
      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "od.ah(" + ')');
      }
   }

   /**
    * Static form of the kit cycle on request. It starts from the slot's kit index, steps with
    * wraparound until a visible kit matches, stores that kit plus 256 and recomputes the hash. An
    * empty slot returns at once.
    */
   public static void cycleKitStatic(PlayerAppearance request, int slot, boolean forward) {
      int kitIndex = request.equipmentIds[EquipmentSlots.slotIndex(slot, -815593112)];
      if (kitIndex == 0) {
         return;
      }

      kitIndex -= KIT_ID_OFFSET;
      KitDefinition kit;
      do {
         if (!forward) {
            if (--kitIndex < 0) {
               kitIndex = -138829131 * KitDefinition.count - 1;
            }
         } else {
            ++kitIndex;
            if (kitIndex >= -2067360168 * KitDefinition.count) {
               kitIndex = 0;
            }
         }

         KitDefinition cached = (KitDefinition)KitDefinition.cache.get(kitIndex);
         KitDefinition found;
         if (cached != null) {
            found = cached;
         } else if (null == ArchiveRegistry.configArchive) {
            found = null;
         } else {
            byte[] data = ArchiveRegistry.configArchive.getFile(3, kitIndex, -209257148);
            KitDefinition loaded = new KitDefinition();
            if (null != data) {
               loaded.decode(new ByteBuffer(data), 674079027);
            }

            DefinitionCacheRegistry.store(KitDefinition.cache, loaded, kitIndex);
            found = loaded;
         }

         kit = found;
      } while (null == kit || (kit.hidden || !kit.matches(slot, request.gender * -627722356, (byte)-51)));

      request.equipmentIds[EquipmentSlots.slotIndex(slot, -815593112)] = KIT_ID_OFFSET + kitIndex;
      request.computeHash((byte)-55);
   }

   /**
    * Steps colors[part] one place through BodyColorPalettes.palettes[part], wrapping at either
    * end, then recomputes the hash. For part 4 indices of 8 and above are skipped, so only 0..7
    * can be reached. Backward moves happen only when guard is 1950577867, and any other guard
    * returns with the colour unchanged.
    */
   public void cycleBodyPartAgain(int part, boolean forward, int guard) {
      try {
         int colorIndex = this.colors[part];
         if (!forward) {
            if (guard != 1950577867) {
               return;
            }

            int done;
            do {
               if (--colorIndex < 0) {
                  if (guard != 1950577867) {
                     throw new IllegalStateException();
                  }

                  // Wrapping backwards lands on the last palette index. For part 4, if that index
                  // is 8 or more, the loop keeps stepping down until it reaches 7.
                  colorIndex = BodyColorPalettes.palettes[part].length - 1;
               }

               if (part == 4) {
                  if (guard != 1950577867) {
                     throw new IllegalStateException();
                  }

                  if (colorIndex >= 8) {
                     done = 0;
                     continue;
                  }
               }

               done = 1;
            } while(done == 0);

            if (guard != 1950577867) {
               throw new IllegalStateException();
            }
         } else {
            int done;
            do {
               if (++colorIndex >= BodyColorPalettes.palettes[part].length) {
                  colorIndex = 0;
               }

               if (4 == part) {
                  if (guard != 1950577867) {
                     throw new IllegalStateException();
                  }

                  // Example for part 4: forward from 7 tries 8, 9 and so on, all skipped, until
                  // the index passes the palette end and wraps to 0. So 7 is followed by 0.
                  if (colorIndex >= 8) {
                     if (guard != 1950577867) {
                        throw new IllegalStateException();
                     }

                     done = 0;
                     continue;
                  }
               }

               done = 1;
            } while(done == 0);
         }

         // Only the hash is recomputed here. The colour change still moves the key, so the model
         // cached under the old colours is evicted.
         this.colors[part] = colorIndex;
         this.computeHash((byte)53);
      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "od.af(" + ')');
      }
   }

   /**
    * Unguarded colour cycle. A forward wrap goes straight to 0 and stops, since 0 is always
    * allowed. A backward wrap goes to the last palette index and, for part 4, keeps stepping down
    * until the index is under 8. part must be 0..4, the length of colors.
    */
   public void cycleBodyPart(int part, boolean forward) {
      int colorIndex = this.colors[part];
      if (!forward) {
         int done;
         do {
            --colorIndex;
            if (colorIndex < 0) {
               colorIndex = BodyColorPalettes.palettes[part].length - 1;
            }

            if (part != 4) {
               done = 1;
            } else if (colorIndex < 8) {
               done = 1;
            } else {
               done = 0;
            }
         } while(done == 0);
      } else {
         int done;
         do {
            ++colorIndex;
            // Any index up to the palette end is accepted for parts 0..3. For part 4 only indices
            // under 8 are, so the loop runs on past the allowed range to the wrap.
            if (colorIndex < BodyColorPalettes.palettes[part].length) {
               if (part != 4) {
                  done = 1;
               } else if (colorIndex < 8) {
                  done = 1;
               } else {
                  done = 0;
               }
            } else {
               colorIndex = 0;
               done = 1;
            }
         } while(done == 0);
      }

      this.colors[part] = colorIndex;
      this.computeHash((byte)-53);
   }

   /**
    * Same steps as cycleBodyPart, ending in the same hash recomputation.
    */
   public void cycleBodyColor(int part, boolean forward) {
      int colorIndex = this.colors[part];
      if (!forward) {
         int done;
         do {
            --colorIndex;
            if (colorIndex < 0) {
               colorIndex = BodyColorPalettes.palettes[part].length - 1;
            }

            if (part != 4) {
               done = 1;
            } else if (colorIndex < 8) {
               done = 1;
            } else {
               done = 0;
            }
         } while(done == 0);
      } else {
         int done;
         do {
            ++colorIndex;
            if (colorIndex < BodyColorPalettes.palettes[part].length) {
               if (part != 4) {
                  done = 1;
               } else if (colorIndex < 8) {
                  done = 1;
               } else {
                  done = 0;
               }
            } else {
               colorIndex = 0;
               done = 1;
            }
         } while(done == 0);
      }

      this.colors[part] = colorIndex;
      this.computeHash((byte)71);
   }

   /**
    * Unguarded form of cycleKit with the same wraparound and the same need for at least one
    * visible kit matching the part and current gender. An empty slot returns without a hash
    * update.
    */
   public void cycleKitSlot(int slot, boolean forward) {
      int kitIndex = this.equipmentIds[EquipmentSlots.slotIndex(slot, -815593112)];
      if (kitIndex == 0) {
         return;
      }

      kitIndex -= KIT_ID_OFFSET;
      KitDefinition kit;
      do {
         if (!forward) {
            if (--kitIndex < 0) {
               kitIndex = -138829131 * KitDefinition.count - 1;
            }
         } else if (++kitIndex >= -138829131 * KitDefinition.count) {
            kitIndex = 0;
         }

         KitDefinition cached = (KitDefinition)KitDefinition.cache.get(kitIndex);
         KitDefinition found;
         if (cached != null) {
            found = cached;
         } else if (null == ArchiveRegistry.configArchive) {
            found = null;
         } else {
            byte[] data = ArchiveRegistry.configArchive.getFile(3, kitIndex, -550438591);
            KitDefinition loaded = new KitDefinition();
            if (null != data) {
               loaded.decode(new ByteBuffer(data), 810725136);
            }

            DefinitionCacheRegistry.store(KitDefinition.cache, loaded, kitIndex);
            found = loaded;
         }

         // Each candidate is taken from the cache or loaded from archive group 3. A null result,
         // from no cache entry and no archive, is stepped over like a hidden kit.
         kit = found;
      } while (null == kit || kit.hidden || !kit.matches(slot, this.gender * 1632769861, (byte)-80));

      this.equipmentIds[EquipmentSlots.slotIndex(slot, -815593112)] = KIT_ID_OFFSET + kitIndex;
      this.computeHash((byte)15);
   }

   /**
    * Same steps as cycleKitSlot, split into separate increment and wrap statements. The result is
    * stored plus 256 and the hash recomputed.
    */
   public void cycleKitDirection(int slot, boolean forward) {
      int kitIndex = this.equipmentIds[EquipmentSlots.slotIndex(slot, -815593112)];
      if (kitIndex == 0) {
         return;
      }

      kitIndex -= KIT_ID_OFFSET;
      KitDefinition kit;
      do {
         if (!forward) {
            if (--kitIndex < 0) {
               kitIndex = -138829131 * KitDefinition.count - 1;
            }
         } else {
            ++kitIndex;
            if (kitIndex >= -138829131 * KitDefinition.count) {
               kitIndex = 0;
            }
         }

         KitDefinition cached = (KitDefinition)KitDefinition.cache.get(kitIndex);
         KitDefinition found;
         if (cached != null) {
            found = cached;
         } else if (null == ArchiveRegistry.configArchive) {
            found = null;
         } else {
            byte[] data = ArchiveRegistry.configArchive.getFile(3, kitIndex, 506632710);
            KitDefinition loaded = new KitDefinition();
            if (null != data) {
               loaded.decode(new ByteBuffer(data), 723216083);
            }

            DefinitionCacheRegistry.store(KitDefinition.cache, loaded, kitIndex);
            found = loaded;
         }

         kit = found;
      } while (null == kit || (kit.hidden || !kit.matches(slot, this.gender * 1632769861, (byte)-21)));

      this.equipmentIds[EquipmentSlots.slotIndex(slot, -815593112)] = KIT_ID_OFFSET + kitIndex;
      this.computeHash((byte)13);
   }

   /**
    * Same steps as cycleBodyPart, including the part 4 limit of indices 0..7.
    */
   public void cycleColorDirection(int part, boolean forward) {
      int colorIndex = this.colors[part];
      if (!forward) {
         int done;
         do {
            --colorIndex;
            if (colorIndex < 0) {
               colorIndex = BodyColorPalettes.palettes[part].length - 1;
            }

            if (part != 4) {
               done = 1;
            } else if (colorIndex < 8) {
               done = 1;
            } else {
               done = 0;
            }
         } while(done == 0);
      } else {
         int done;
         do {
            ++colorIndex;
            if (colorIndex < BodyColorPalettes.palettes[part].length) {
               if (part != 4) {
                  done = 1;
               } else if (colorIndex < 8) {
                  done = 1;
               } else {
                  done = 0;
               }
            } else {
               colorIndex = 0;
               done = 1;
            }
         } while(done == 0);
      }

      this.colors[part] = colorIndex;
      this.computeHash((byte)16);
   }

   /**
    * Writes the colour index with no range check, so index must be 0..4. It then re-runs
    * applyEquipment on the same arrays to recompute the hash. A value past the palette end is
    * stored as given and just skipped during recolouring.
    */
   public void setColorAt(int index, int value) {
      this.colors[index] = value;
      this.reapply((byte)-45);
   }

   /**
    * Same as setColorAt.
    */
   public void setColorRaw(int index, int value) {
      this.colors[index] = value;
      this.reapply((byte)62);
   }

   /**
    * Same as setColorAt, with failures wrapped.
    */
   public void setColor(int index, int value, int unused) {
      try {
         this.colors[index] = value;
         this.reapply((byte)-60);
      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "od.az(" + ')');
      }
   }

   /**
    * Same as setColorAt.
    */
   public void setColorValue(int index, int value) {
      this.colors[index] = value;
      this.reapply((byte)-105);
   }

   /**
    * Unguarded gender swap with the branches of setGenderAndReset. Switching to sameGender
    * restores kit slots from the originals. Otherwise the JUMPING slot may be forced to 1 and each
    * kit-range part slot gets the first visible kit for newGender. The final reapply runs even
    * when the gender did not change.
    */
   public void setGenderWithKits(int sameGender, int newGender) {
      boolean changed = newGender != this.gender * 1632769861;
      this.gender = 159114125 * newGender;
      if (changed) {
         if (sameGender == this.gender * 1632769861) {
            for (int part = 0; part < 7; ++part) {
               int index = EquipmentSlots.slotIndex(part, -815593112);
               if (this.equipmentIds[index] > 0 && this.equipmentIds[index] < ITEM_ID_OFFSET) {
                  this.equipmentIds[index] = this.originalEquipmentIds[index];
               }
            }
         } else {
            // This sets the slot to 1 unless slot 0 holds an item whose altSlotA or altSlotB is
            // that slot, which is the same outcome as the nested test in setGenderAndReset.
            if (this.equipmentIds[0] < ITEM_ID_OFFSET || this.hasConflictingItem(1616127495)) {
               this.equipmentIds[1169199177 * Dispatcher.JUMPING.value] = 1;
            }

            for (int part = 0; part < 7; ++part) {
               int index = EquipmentSlots.slotIndex(part, -815593112);
               // The value 1 just written passes this test (0 < 1 < 2048), so a part slot forced
               // to 1 above is refitted with a kit here.
               if (this.equipmentIds[index] > 0 && this.equipmentIds[index] < ITEM_ID_OFFSET) {
                  int[] ids = this.equipmentIds;
                  for (int kitIndex = 0; kitIndex < KitDefinition.count * -138829131; ++kitIndex) {
                     KitDefinition cached = (KitDefinition) KitDefinition.cache.get(kitIndex);
                     KitDefinition kit;
                     if (cached != null) {
                        kit = cached;
                     } else if (null == ArchiveRegistry.configArchive) {
                        kit = null;
                     } else {
                        byte[] data = ArchiveRegistry.configArchive.getFile(3, kitIndex, -1500114025);
                        KitDefinition loaded = new KitDefinition();
                        if (data != null) {
                           loaded.decode(new ByteBuffer(data), 1998229411);
                        }

                        DefinitionCacheRegistry.store(KitDefinition.cache, loaded, kitIndex);
                        kit = loaded;
                     }

                     // A part with no visible kit for newGender keeps its old kit from the
                     // previous gender.
                     if (null != kit && !kit.hidden && kit.matches(part, newGender, (byte) 36)) {
                        ids[EquipmentSlots.slotIndex(part, -815593112)] = KIT_ID_OFFSET + kitIndex;
                        break;
                     }
                  }
               }
            }
         }
      }

      // This reapply recomputes the hash, so any kit change above evicts the model cached for the
      // old gender.
      this.reapply((byte) 47);
   }

   /**
    * Static gender swap on request with the restore-or-refit structure of setGenderWithKits,
    * ending in reapply.
    */
   public static void setGenderStatic(PlayerAppearance request, int sameGender, int newGender) {
      boolean changed = newGender != request.gender * 745784257;
      request.gender = 1252150969 * newGender;
      if (changed) {
         if (sameGender == request.gender * -211549519) {
            for (int part = 0; part < 7; ++part) {
               int index = EquipmentSlots.slotIndex(part, -815593112);
               if (request.equipmentIds[index] > 0 && request.equipmentIds[index] < -428704839) {
                  request.equipmentIds[index] = request.originalEquipmentIds[index];
               }
            }
         } else {
            if (request.equipmentIds[0] < ITEM_ID_OFFSET || request.hasConflictingItem(2096458667)) {
               request.equipmentIds[-732239383 * Dispatcher.JUMPING.value] = 1;
            }

            for (int part = 0; part < 7; ++part) {
               int index = EquipmentSlots.slotIndex(part, -815593112);
               if (request.equipmentIds[index] > 0 && request.equipmentIds[index] < ITEM_ID_OFFSET) {
                  int[] ids = request.equipmentIds;
                  for (int kitIndex = 0; kitIndex < KitDefinition.count * 963978763; ++kitIndex) {
                     KitDefinition cached = (KitDefinition) KitDefinition.cache.get(kitIndex);
                     KitDefinition kit;
                     if (cached != null) {
                        kit = cached;
                     } else if (null == ArchiveRegistry.configArchive) {
                        kit = null;
                     } else {
                        byte[] data = ArchiveRegistry.configArchive.getFile(3, kitIndex, 714259218);
                        KitDefinition loaded = new KitDefinition();
                        if (data != null) {
                           loaded.decode(new ByteBuffer(data), 1923376977);
                        }

                        DefinitionCacheRegistry.store(KitDefinition.cache, loaded, kitIndex);
                        kit = loaded;
                     }

                     if (null != kit && (!kit.hidden && kit.matches(part, newGender, (byte) -3))) {
                        ids[EquipmentSlots.slotIndex(part, -815593112)] = KIT_ID_OFFSET + kitIndex;
                        break;
                     }
                  }
               }
            }
         }
      }

      request.reapply((byte) -45);
   }

   /**
    * Gender swap with the restore-or-refit structure of setGenderWithKits, ending in reapply.
    */
   public void applyGenderKits(int sameGender, int newGender) {
      boolean changed = newGender != this.gender * 1632769861;
      this.gender = 159114125 * newGender;
      if (changed) {
         if (sameGender == this.gender * -1773571007) {
            for (int part = 0; part < 7; ++part) {
               int index = EquipmentSlots.slotIndex(part, -815593112);
               if (this.equipmentIds[index] > 0 && this.equipmentIds[index] < -584342793) {
                  this.equipmentIds[index] = this.originalEquipmentIds[index];
               }
            }
         } else {
            if (this.equipmentIds[0] < ITEM_ID_OFFSET || this.hasConflictingItem(434810934)) {
               this.equipmentIds[1169199177 * Dispatcher.JUMPING.value] = 1;
            }

            for (int part = 0; part < 7; ++part) {
               int index = EquipmentSlots.slotIndex(part, -815593112);
               if (this.equipmentIds[index] > 0 && this.equipmentIds[index] < ITEM_ID_OFFSET) {
                  int[] ids = this.equipmentIds;
                  for (int kitIndex = 0; kitIndex < KitDefinition.count * -138829131; ++kitIndex) {
                     KitDefinition cached = (KitDefinition) KitDefinition.cache.get(kitIndex);
                     KitDefinition kit;
                     if (cached != null) {
                        kit = cached;
                     } else if (null == ArchiveRegistry.configArchive) {
                        kit = null;
                     } else {
                        byte[] data = ArchiveRegistry.configArchive.getFile(3, kitIndex, -1333983690);
                        KitDefinition loaded = new KitDefinition();
                        if (data != null) {
                           loaded.decode(new ByteBuffer(data), 1821690092);
                        }

                        DefinitionCacheRegistry.store(KitDefinition.cache, loaded, kitIndex);
                        kit = loaded;
                     }

                     if (null != kit && (!kit.hidden && kit.matches(part, newGender, (byte) -22))) {
                        ids[EquipmentSlots.slotIndex(part, -815593112)] = KIT_ID_OFFSET + kitIndex;
                        break;
                     }
                  }
               }
            }
         }
      }

      this.reapply((byte) -49);
   }

   /**
    * Gender swap with the restore-or-refit structure of setGenderWithKits, ending in reapply.
    */
   public void switchGender(int sameGender, int newGender) {
      boolean changed = newGender != this.gender * 1632769861;
      this.gender = -991128997 * newGender;
      if (changed) {
         if (sameGender == this.gender * -1082703405) {
            for (int part = 0; part < 7; ++part) {
               int index = EquipmentSlots.slotIndex(part, -815593112);
               if (this.equipmentIds[index] > 0 && this.equipmentIds[index] < ITEM_ID_OFFSET) {
                  this.equipmentIds[index] = this.originalEquipmentIds[index];
               }
            }
         } else {
            if (this.equipmentIds[0] < 1142700804 || this.hasConflictingItem(153633846)) {
               this.equipmentIds[1169199177 * Dispatcher.JUMPING.value] = 1;
            }

            for (int part = 0; part < 7; ++part) {
               int index = EquipmentSlots.slotIndex(part, -815593112);
               if (this.equipmentIds[index] > 0 && this.equipmentIds[index] < ITEM_ID_OFFSET) {
                  int[] ids = this.equipmentIds;
                  for (int kitIndex = 0; kitIndex < KitDefinition.count * -138829131; ++kitIndex) {
                     KitDefinition cached = (KitDefinition) KitDefinition.cache.get(kitIndex);
                     KitDefinition kit;
                     if (cached != null) {
                        kit = cached;
                     } else if (null == ArchiveRegistry.configArchive) {
                        kit = null;
                     } else {
                        byte[] data = ArchiveRegistry.configArchive.getFile(3, kitIndex, 403930807);
                        KitDefinition loaded = new KitDefinition();
                        if (data != null) {
                           loaded.decode(new ByteBuffer(data), 346644776);
                        }

                        DefinitionCacheRegistry.store(KitDefinition.cache, loaded, kitIndex);
                        kit = loaded;
                     }

                     if (null != kit && (!kit.hidden && kit.matches(part, newGender, (byte) -63))) {
                        ids[EquipmentSlots.slotIndex(part, -815593112)] = KIT_ID_OFFSET + kitIndex;
                        break;
                     }
                  }
               }
            }
         }
      }

      this.reapply((byte) 117);
   }

   /**
    * Gender swap with the restore-or-refit structure of setGenderWithKits, ending in reapply.
    */
   public void assignGender(int sameGender, int newGender) {
      boolean changed = newGender != this.gender * 1632769861;
      this.gender = 752117279 * newGender;
      if (changed) {
         if (sameGender == this.gender * 1632769861) {
            for (int part = 0; part < 7; ++part) {
               int index = EquipmentSlots.slotIndex(part, -815593112);
               if (this.equipmentIds[index] > 0 && this.equipmentIds[index] < ITEM_ID_OFFSET) {
                  this.equipmentIds[index] = this.originalEquipmentIds[index];
               }
            }
         } else {
            if (this.equipmentIds[0] < ITEM_ID_OFFSET || this.hasConflictingItem(1289599293)) {
               this.equipmentIds[1363003138 * Dispatcher.JUMPING.value] = 1;
            }

            for (int part = 0; part < 7; ++part) {
               int index = EquipmentSlots.slotIndex(part, -815593112);
               if (this.equipmentIds[index] > 0 && this.equipmentIds[index] < ITEM_ID_OFFSET) {
                  int[] ids = this.equipmentIds;
                  for (int kitIndex = 0; kitIndex < KitDefinition.count * -138829131; ++kitIndex) {
                     KitDefinition cached = (KitDefinition) KitDefinition.cache.get(kitIndex);
                     KitDefinition kit;
                     if (cached != null) {
                        kit = cached;
                     } else if (null == ArchiveRegistry.configArchive) {
                        kit = null;
                     } else {
                        byte[] data = ArchiveRegistry.configArchive.getFile(3, kitIndex, -75281858);
                        KitDefinition loaded = new KitDefinition();
                        if (data != null) {
                           loaded.decode(new ByteBuffer(data), 1305749026);
                        }

                        DefinitionCacheRegistry.store(KitDefinition.cache, loaded, kitIndex);
                        kit = loaded;
                     }

                     if (null != kit && !kit.hidden && kit.matches(part, newGender, (byte) -5)) {
                        ids[EquipmentSlots.slotIndex(part, -815593112)] = KIT_ID_OFFSET + kitIndex;
                        break;
                     }
                  }
               }
            }
         }
      }

      this.reapply((byte) 24);
   }

   public int getKitId(KitType type) {
      int[] equipmentIds = this.getEquipmentIds();
      int itemId = equipmentIds[type.getIndex()];
      // Maps a slot value to a kit index. 274 gives 18, while 0, values under 256 such as 1, and
      // every item value give -1.
      return itemId < KIT_ID_OFFSET ? -1 : (itemId >= ITEM_ID_OFFSET ? -1 : itemId - KIT_ID_OFFSET);
   }

   public int getEquipmentId(KitType type) {
      int[] equipmentIds = this.getEquipmentIds();
      int itemId = equipmentIds[type.getIndex()];
      // Item slots only. 3043 gives item 995, and any value under 2048, kit or empty, gives -1.
      return itemId < ITEM_ID_OFFSET ? -1 : itemId - ITEM_ID_OFFSET;
   }

   public int getTransformedNpcId() {
      return this.transformedNpcId * 1549369615;
   }

   /**
    * Stores the id without recomputing the hash. The model getters check this field first, so a
    * transform takes effect on the next call, and getHashCode keys on the NPC id instead of the
    * hash.
    */
   public void setTransformedNpcId(int npcId) {
      this.transformedNpcId = npcId * -881766929;
   }

   /**
    * Returns the live Texture array, typed as the interface's ColorTextureOverride array.
    */
   public ColorTextureOverride[] getColorTextureOverrides() {
      return this.colorTextureOverrides;
   }

   /**
    * Strips the 2048 offset before the lookup, so the argument must be a slot value and not a raw
    * item id. 3043 looks up item 995.
    */
   ItemDefinition getItemDefFor(int value) {
      return ItemDefinition.lookupItem(value - ITEM_ID_OFFSET, (short)800);
   }

   ItemDefinition getItemDefinition(int value, byte unused) {
      try {
         return ItemDefinition.lookupItem(value - ITEM_ID_OFFSET, (short)800);
      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "od.an(" + ')');
      }
   }

   /**
    * Static item lookup used by the model builders. It takes a slot value and looks up value -
    * 2048.
    */
   public static ItemDefinition resolveItemDefinition(PlayerAppearance request, int value, byte guard) {
      if (request == null) {
         return request.getItemDefinition(value, guard);
      }

      try {
         return ItemDefinition.lookupItem(value - ITEM_ID_OFFSET, (short)800);
      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "od.an(" + ')');
      }
   }

   /**
    * Same arithmetic as toItemId: value + 1536.
    */
   int toItemIdOffset(int value) {
      return ITEM_ID_OFFSET + (value - 512);
   }

   /**
    * Turns a slot value back into a kit index and returns its definition. It checks
    * KitDefinition.cache with peek and loads from archive group 3 on a miss, caching the result.
    * It returns null only when there is neither a cached entry nor a config archive. A guard <=
    * -1246983271 throws on every branch.
    */
   KitDefinition getKitDefinition(int value, int guard) {
      try {
         int kitIndex = value - KIT_ID_OFFSET;
         KitDefinition cached = (KitDefinition)KitDefinition.cache.peek(kitIndex);
         KitDefinition kit;
         if (null != cached) {
            if (guard <= -1246983271) {
               throw new IllegalStateException();
            }

            kit = cached;
         } else if (ArchiveRegistry.configArchive == null) {
            if (guard <= -1246983271) {
               throw new IllegalStateException();
            }

            kit = null;
         } else {
            byte[] data = ArchiveRegistry.configArchive.getFile(3, kitIndex, 563469019);
            KitDefinition loaded = new KitDefinition();
            if (data != null) {
               if (guard <= -1246983271) {
                  throw new IllegalStateException();
               }

               loaded.decode(new ByteBuffer(data), 1307927364);
            }

            DefinitionCacheRegistry.store(KitDefinition.cache, loaded, kitIndex);
            kit = loaded;
         }

         return kit;
      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "od.ao(" + ')');
      }
   }

   /**
    * Same load path as getKitDefinition, but the cache is checked with get. The model getters and
    * builders call this one.
    */
   public static KitDefinition resolveKitDefinition(PlayerAppearance request, int value, int guard) {
      if (request == null) {
         request.getKitDefinition(value, value);
      }

      try {
         int kitIndex = value - KIT_ID_OFFSET;
         KitDefinition cached = (KitDefinition)KitDefinition.cache.get(kitIndex);
         KitDefinition kit;
         if (null != cached) {
            if (guard <= -1246983271) {
               throw new IllegalStateException();
            }

            kit = cached;
         } else if (ArchiveRegistry.configArchive == null) {
            if (guard <= -1246983271) {
               throw new IllegalStateException();
            }

            kit = null;
         } else {
            byte[] data = ArchiveRegistry.configArchive.getFile(3, kitIndex, 563469019);
            KitDefinition loaded = new KitDefinition();
            if (data != null) {
               if (guard <= -1246983271) {
                  throw new IllegalStateException();
               }

               loaded.decode(new ByteBuffer(data), 1307927364);
            }

            DefinitionCacheRegistry.store(KitDefinition.cache, loaded, kitIndex);
            kit = loaded;
         }

         return kit;
      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "od.ao(" + ')');
      }
   }

   /**
    * True when slot 0 holds an item and neither of that item's alternate slots is the
    * Dispatcher.JUMPING.value slot. By the rule of setItem, equipping that item would then not
    * have cleared the JUMPING slot. False when slot 0 is empty or a kit. A guard of 631129405
    * throws.
    */
   boolean hasConflictingItem(int guard) {
      try {
         if (this.isItemId(this.equipmentIds[0], 1713492639)) {
            if (guard == 631129405) {
               throw new IllegalStateException();
            }

            ItemDefinition item = resolveItemDefinition(this, this.equipmentIds[0], (byte)1);
            // Both alternate slots must differ from the JUMPING slot index for a true result. A
            // match on either one returns false.
            if (item.altSlotA * -2102249853 != Dispatcher.JUMPING.value * 1169199177) {
               if (guard == 631129405) {
                  throw new IllegalStateException();
               }

               if (Dispatcher.JUMPING.value * 1169199177 != -1173982593 * item.altSlotB) {
                  if (guard == 631129405) {
                     throw new IllegalStateException();
                  }

                  return true;
               }
            }

            return false;
         } else {
            return false;
         }
      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "od.ar(" + ')');
      }
   }

   /**
    * Unguarded form of hasConflictingItem with the same two comparisons.
    */
   boolean hasConflict() {
      if (this.isItemId(this.equipmentIds[0], 324934447)) {
         ItemDefinition item = resolveItemDefinition(this, this.equipmentIds[0], (byte)1);
         return item.altSlotA * -2102249853 != Dispatcher.JUMPING.value * 1169199177 && Dispatcher.JUMPING.value * 1169199177 != -1173982593 * item.altSlotB;
      } else {
         return false;
      }
   }

   void reapply(byte unused) {
      try {
         // Feeds the current arrays, gender and NPC id back through applyEquipment, whose only
         // lasting effect here is the hash recomputation. A null originalEquipmentIds or
         // equipmentIds is rebuilt from default kits on the way.
         this.applyEquipment(this.originalEquipmentIds, this.equipmentIds, this.colors, this.gender * 1632769861, 1549369615 * this.transformedNpcId, (byte)99);
      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "od.av(" + ')');
      }
   }

   void reapplyWithKits() {
      this.applyEquipment(
         this.originalEquipmentIds,
         this.equipmentIds,
         this.colors,
         this.gender * -1271654346,
         -290883894 * this.transformedNpcId,
         (byte)112
      );
   }

   void reapplyEquipment() {
      this.applyEquipment(
         this.originalEquipmentIds,
         this.equipmentIds,
         this.colors,
         this.gender * 1632769861,
         -1391428273 * this.transformedNpcId,
         (byte)84
      );
   }

   void reapplyAll() {
      this.applyEquipment(
         this.originalEquipmentIds,
         this.equipmentIds,
         this.colors,
         this.gender * -1352269706,
         891978672 * this.transformedNpcId,
         (byte)39
      );
   }

   /**
    * Puts an item into its definition's slot as itemId + 2048, empties the altSlotA and altSlotB
    * slots when they are not -1, then reapplies. Example: item 995 with slot 4 and altSlotA 6
    * leaves slot 4 = 3043 and slot 6 = 0. A guard <= 232406211 throws when either alternate slot
    * is set.
    */
   public void setItem(int itemId, int guard) {
      try {
         ItemDefinition item = ItemDefinition.lookupItem(itemId, (short)800);
         this.equipmentIds[1880382793 * item.slot] = itemId + ITEM_ID_OFFSET;
         if (-1 != -2102249853 * item.altSlotA) {
            if (guard <= 232406211) {
               throw new IllegalStateException();
            }

            // A zeroed slot is skipped by the gender-swap refits, which only touch values above 0.
            // A cleared body part therefore stays empty until another call fills it.
            this.equipmentIds[item.altSlotA * -2102249853] = 0;
         }

         if (-1173982593 * item.altSlotB != -1) {
            if (guard <= 232406211) {
               throw new IllegalStateException();
            }

            this.equipmentIds[item.altSlotB * -1173982593] = 0;
         }

         // The reapply recomputes the hash, so the model cached for the previous equipment is
         // evicted.
         this.reapply((byte)-79);
      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "od.au(" + ')');
      }
   }

   /**
    * Unguarded setItem. It places the item, clears the alternate slots and reapplies.
    */
   public void equipItem(int itemId) {
      ItemDefinition item = ItemDefinition.lookupItem(itemId, (short)800);
      this.equipmentIds[1880382793 * item.slot] = itemId + ITEM_ID_OFFSET;
      if (-1 != -2102249853 * item.altSlotA) {
         this.equipmentIds[item.altSlotA * -2102249853] = 0;
      }

      if (-1173982593 * item.altSlotB != -1) {
         this.equipmentIds[item.altSlotB * -1173982593] = 0;
      }

      this.reapply((byte)66);
   }

   /**
    * Static form of equipItem acting on request.
    */
   public static void equipItemStatic(PlayerAppearance request, int itemId) {
      if (request == null) {
         request.getColors();
      }

      ItemDefinition item = ItemDefinition.lookupItem(itemId, (short)800);
      request.equipmentIds[1880382793 * item.slot] = itemId + ITEM_ID_OFFSET;
      if (-1 != -2102249853 * item.altSlotA) {
         request.equipmentIds[item.altSlotA * -2102249853] = 0;
      }

      if (-1173982593 * item.altSlotB != -1) {
         request.equipmentIds[item.altSlotB * -1173982593] = 0;
      }

      request.reapply((byte)94);
   }

   /**
    * Static item equip on request, ending in reapply.
    */
   public static void setItemStatic(PlayerAppearance request, int itemId) {
      if (request == null) {
         request.updateHashState();
         return;
      }

      ItemDefinition item = ItemDefinition.lookupItem(itemId, (short)800);
      request.equipmentIds[-1548407379 * item.slot] = itemId + ITEM_ID_OFFSET;
      if (-1 != -1041274563 * item.altSlotA) {
         request.equipmentIds[item.altSlotA * -2102249853] = 0;
      }

      if (1928263841 * item.altSlotB != -1) {
         request.equipmentIds[item.altSlotB * -1173982593] = 0;
      }

      request.reapply((byte)55);
   }

   // Rolling hash over equipment, override ids, colors and gender; drops the stale cached model when it changes.
   void computeHash(byte guard) {
      try {
         // previous is the key the current model is cached under. It has to be read before the
         // state is reset below.
         long previous = this.hashState * 4347481156194242039L;
         long[] table = ByteBuffer.crc64Table;
         // Resets the state to its starting value, in stored form, before the look is folded in.
         this.hashState = -668219173147329479L;

         // Each of the 12 slot values contributes all four bytes, high to low. Each step is a
         // table update h = (h >>> 8) ^ table[(h ^ byte) & 0xff] on the read state, written back
         // in stored form.
         for (int i = 0; i < 12; ++i) {
            // With guard 8 the checks in this method throw or return partway through. Every caller
            // in this class passes another value.
            if (guard == 8) {
               throw new IllegalStateException();
            }

            this.hashState = (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.equipmentIds[i] >> 24) & 0xffL)]) * 668219173147329479L;
            this.hashState = (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.equipmentIds[i] >> 16) & 0xffL)]) * 668219173147329479L;
            this.hashState = (this.hashState * 4347481156194242039L >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.equipmentIds[i] >> 8) & 0xffL)]) * 668219173147329479L;
            this.hashState = (this.hashState * 4347481156194242039L >>> 8 ^ table[(int)((this.hashState * 4347481156194242039L ^ this.equipmentIds[i]) & 0xffL)]) * 668219173147329479L;
         }

         // Override textures contribute the low two bytes of every primary and secondary id, slot
         // by slot. Null entries and null id arrays are skipped, so a missing override and an
         // empty one hash alike.
         if (null != this.colorTextureOverrides) {
            if (guard == 8) {
               throw new IllegalStateException();
            }

            for (int i = 0; i < this.colorTextureOverrides.length; ++i) {
               if (this.colorTextureOverrides[i] != null) {
                  if (guard == 8) {
                     return;
                  }

                  if (this.colorTextureOverrides[i].primaryIds != null) {
                     if (guard == 8) {
                        throw new IllegalStateException();
                     }

                     for (int j = 0; j < this.colorTextureOverrides[i].primaryIds.length; ++j) {
                        if (guard == 8) {
                           throw new IllegalStateException();
                        }

                        this.hashState = 668219173147329479L * (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.colorTextureOverrides[i].primaryIds[j] >> 8) & 0xffL)]);
                        this.hashState = (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((this.hashState * 4347481156194242039L ^ this.colorTextureOverrides[i].primaryIds[j]) & 0xffL)]) * 668219173147329479L;
                     }
                  }

                  if (null != this.colorTextureOverrides[i].secondaryIds) {
                     if (guard == 8) {
                        return;
                     }

                     for (int j = 0; j < this.colorTextureOverrides[i].secondaryIds.length; ++j) {
                        this.hashState = 668219173147329479L * (this.hashState * 4347481156194242039L >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.colorTextureOverrides[i].secondaryIds[j] >> 8) & 0xffL)]);
                        this.hashState = (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.colorTextureOverrides[i].secondaryIds[j]) & 0xffL)]) * 668219173147329479L;
                     }
                  }
               }
            }
         }

         // Colours and gender contribute only their low byte, so colour indices 3 and 259 hash
         // alike, as do genders 0 and 256.
         for (int i = 0; i < 5; ++i) {
            if (guard == 8) {
               throw new IllegalStateException();
            }

            this.hashState = 668219173147329479L * (this.hashState * 4347481156194242039L >>> 8 ^ table[(int)((this.hashState * 4347481156194242039L ^ this.colors[i]) & 0xffL)]);
         }

         this.hashState = (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((this.hashState * 4347481156194242039L ^ this.gender * 1632769861) & 0xffL)]) * 668219173147329479L;
         // Eviction rule: when an earlier hash existed and the new one differs, the model under
         // the old key is removed and the method returns. When previous is 0 or the hash is
         // unchanged, the old key is removed only if forceHash is set.
         if (0L != previous) {
            if (guard == 8) {
               return;
            }

            if (this.hashState * 4347481156194242039L != previous) {
               // Only the exact previous key is removed. Entries cached under that hash xored with
               // animation item overrides stay in modelCache until the cache drops them or is
               // cleared.
               modelCache.remove(previous);
               return;
            }

            if (guard == 8) {
               throw new IllegalStateException();
            }
         }

         if (!this.forceHash) {
            return;
         }

         modelCache.remove(previous);
      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "od.ac(" + ')');
      }
   }

   /**
    * Unguarded rebuild of hashState over slots, overrides, colours and gender in the same order,
    * followed by the eviction rule of computeHash written as a single condition.
    */
   void updateHashState() {
      long previous = this.hashState * 4347481156194242039L;
      long[] table = ByteBuffer.crc64Table;
      this.hashState = -668219173147329479L;

      for (int i = 0; i < 12; ++i) {
         this.hashState = (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.equipmentIds[i] >> 24) & 0xffL)]) * 668219173147329479L;
         this.hashState = (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.equipmentIds[i] >> 16) & 0xffL)]) * 668219173147329479L;
         this.hashState = (this.hashState * 4347481156194242039L >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.equipmentIds[i] >> 8) & 0xffL)]) * 668219173147329479L;
         this.hashState = (this.hashState * 4347481156194242039L >>> 8 ^ table[(int)((this.hashState * 4347481156194242039L ^ this.equipmentIds[i]) & 0xffL)]) * 668219173147329479L;
      }

      if (null != this.colorTextureOverrides) {
         for (int i = 0; i < this.colorTextureOverrides.length; ++i) {
            if (this.colorTextureOverrides[i] != null) {
               if (this.colorTextureOverrides[i].primaryIds != null) {
                  for (int j = 0; j < this.colorTextureOverrides[i].primaryIds.length; ++j) {
                     this.hashState = 668219173147329479L * (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.colorTextureOverrides[i].primaryIds[j] >> 8) & 0xffL)]);
                     this.hashState = (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((this.hashState * 4347481156194242039L ^ this.colorTextureOverrides[i].primaryIds[j]) & 0xffL)]) * 668219173147329479L;
                  }
               }

               if (null != this.colorTextureOverrides[i].secondaryIds) {
                  for (int j = 0; j < this.colorTextureOverrides[i].secondaryIds.length; ++j) {
                     this.hashState = 668219173147329479L * (this.hashState * 4347481156194242039L >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.colorTextureOverrides[i].secondaryIds[j] >> 8) & 0xffL)]);
                     this.hashState = (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.colorTextureOverrides[i].secondaryIds[j]) & 0xffL)]) * 668219173147329479L;
                  }
               }
            }
         }
      }

      for (int i = 0; i < 5; ++i) {
         this.hashState = 668219173147329479L * (this.hashState * 4347481156194242039L >>> 8 ^ table[(int)((this.hashState * 4347481156194242039L ^ this.colors[i]) & 0xffL)]);
      }

      this.hashState = (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((this.hashState * 4347481156194242039L ^ this.gender * 1351198252) & 0xffL)]) * 668219173147329479L;
      if (0L != previous && this.hashState * 4347481156194242039L != previous || this.forceHash) {
         modelCache.remove(previous);
      }

   }

   /**
    * Unguarded copy of computeHash: the same fold order and the same eviction rule, written as one
    * condition.
    */
   void recomputeHash() {
      long previous = this.hashState * 4347481156194242039L;
      long[] table = ByteBuffer.crc64Table;
      this.hashState = -668219173147329479L;

      for (int i = 0; i < 12; ++i) {
         this.hashState = (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.equipmentIds[i] >> 24) & 0xffL)]) * 668219173147329479L;
         this.hashState = (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.equipmentIds[i] >> 16) & 0xffL)]) * 668219173147329479L;
         this.hashState = (this.hashState * 4347481156194242039L >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.equipmentIds[i] >> 8) & 0xffL)]) * 668219173147329479L;
         this.hashState = (this.hashState * 4347481156194242039L >>> 8 ^ table[(int)((this.hashState * 4347481156194242039L ^ this.equipmentIds[i]) & 0xffL)]) * 668219173147329479L;
      }

      if (null != this.colorTextureOverrides) {
         for (int i = 0; i < this.colorTextureOverrides.length; ++i) {
            if (this.colorTextureOverrides[i] != null) {
               if (this.colorTextureOverrides[i].primaryIds != null) {
                  for (int j = 0; j < this.colorTextureOverrides[i].primaryIds.length; ++j) {
                     this.hashState = 668219173147329479L * (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.colorTextureOverrides[i].primaryIds[j] >> 8) & 0xffL)]);
                     this.hashState = (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((this.hashState * 4347481156194242039L ^ this.colorTextureOverrides[i].primaryIds[j]) & 0xffL)]) * 668219173147329479L;
                  }
               }

               if (null != this.colorTextureOverrides[i].secondaryIds) {
                  for (int j = 0; j < this.colorTextureOverrides[i].secondaryIds.length; ++j) {
                     this.hashState = 668219173147329479L * (this.hashState * 4347481156194242039L >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.colorTextureOverrides[i].secondaryIds[j] >> 8) & 0xffL)]);
                     this.hashState = (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.colorTextureOverrides[i].secondaryIds[j]) & 0xffL)]) * 668219173147329479L;
                  }
               }
            }
         }
      }

      for (int i = 0; i < 5; ++i) {
         this.hashState = 668219173147329479L * (this.hashState * 4347481156194242039L >>> 8 ^ table[(int)((this.hashState * 4347481156194242039L ^ this.colors[i]) & 0xffL)]);
      }

      this.hashState = (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((this.hashState * 4347481156194242039L ^ this.gender * 1632769861) & 0xffL)]) * 668219173147329479L;
      if (0L != previous && this.hashState * 4347481156194242039L != previous || this.forceHash) {
         modelCache.remove(previous);
      }

   }

   /**
    * Another unguarded copy of computeHash with the same fold and eviction rule.
    */
   void refreshHash() {
      long previous = this.hashState * 4347481156194242039L;
      long[] table = ByteBuffer.crc64Table;
      this.hashState = -668219173147329479L;

      for (int i = 0; i < 12; ++i) {
         this.hashState = (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.equipmentIds[i] >> 24) & 0xffL)]) * 668219173147329479L;
         this.hashState = (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.equipmentIds[i] >> 16) & 0xffL)]) * 668219173147329479L;
         this.hashState = (this.hashState * 4347481156194242039L >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.equipmentIds[i] >> 8) & 0xffL)]) * 668219173147329479L;
         this.hashState = (this.hashState * 4347481156194242039L >>> 8 ^ table[(int)((this.hashState * 4347481156194242039L ^ this.equipmentIds[i]) & 0xffL)]) * 668219173147329479L;
      }

      if (null != this.colorTextureOverrides) {
         for (int i = 0; i < this.colorTextureOverrides.length; ++i) {
            if (this.colorTextureOverrides[i] != null) {
               if (this.colorTextureOverrides[i].primaryIds != null) {
                  for (int j = 0; j < this.colorTextureOverrides[i].primaryIds.length; ++j) {
                     this.hashState = 668219173147329479L * (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.colorTextureOverrides[i].primaryIds[j] >> 8) & 0xffL)]);
                     this.hashState = (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((this.hashState * 4347481156194242039L ^ this.colorTextureOverrides[i].primaryIds[j]) & 0xffL)]) * 668219173147329479L;
                  }
               }

               if (null != this.colorTextureOverrides[i].secondaryIds) {
                  for (int j = 0; j < this.colorTextureOverrides[i].secondaryIds.length; ++j) {
                     this.hashState = 668219173147329479L * (this.hashState * 4347481156194242039L >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.colorTextureOverrides[i].secondaryIds[j] >> 8) & 0xffL)]);
                     this.hashState = (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((4347481156194242039L * this.hashState ^ this.colorTextureOverrides[i].secondaryIds[j]) & 0xffL)]) * 668219173147329479L;
                  }
               }
            }
         }
      }

      for (int i = 0; i < 5; ++i) {
         this.hashState = 668219173147329479L * (this.hashState * 4347481156194242039L >>> 8 ^ table[(int)((this.hashState * 4347481156194242039L ^ this.colors[i]) & 0xffL)]);
      }

      this.hashState = (4347481156194242039L * this.hashState >>> 8 ^ table[(int)((this.hashState * 4347481156194242039L ^ this.gender * 1632769861) & 0xffL)]) * 668219173147329479L;
      if (0L != previous && this.hashState * 4347481156194242039L != previous || this.forceHash) {
         modelCache.remove(previous);
      }

   }

   /**
    * Public entry to computeHash. Call it after writing into the arrays from getEquipmentIds or
    * getColors so that the cache key follows the change.
    */
   public void setHash() {
      this.computeHash((byte)-17);
   }

   /**
    * Hands out an int per distinct look. A key seen before returns its stored Integer, and a new
    * key takes the next value derived from hashCounter and is remembered in hashCache.
    */
   public int getHashCode() {
      long key = 4347481156194242039L * this.hashState;
      if (this.transformedNpcId * 1549369615 != -1) {
         // A transformed player is keyed by its NPC id with every bit above the low 16 set. For
         // ids 0..65535 the id sits in the low 16 bits, so 1234 gives 0xffffffffffff04d2, and
         // every player shown as the same NPC shares one key.
         key = 0xffffffffffff0000L | this.transformedNpcId * 1549369615;
      }

      Integer value = (Integer)LongKeyCache.get(hashCache, key, -795542878);
      if (null == value) {
         hashCounter -= 2127944560;
         value = hashCounter * -822469863 - 1;
         hashCache.put(key, value, 138508923);
         hashCounter = 1938724369 * hashCounter % 2077362858 * -1617301259;
      }

      return value;
   }

   /**
    * Same keying as getHashCode. A new key advances hashCounter by 1760366889 in stored form and
    * takes the read counter minus 1 as its value. The read counter is then reduced modulo 65535
    * before being stored back.
    */
   public int getCachedKeyValue() {
      long key = 4347481156194242039L * this.hashState;
      if (this.transformedNpcId * 1549369615 != -1) {
         key = 0xffffffffffff0000L | this.transformedNpcId * 1549369615;
      }

      Integer value = (Integer)LongKeyCache.get(hashCache, key, -1974317658);
      if (null == value) {
         hashCounter += 1760366889;
         value = hashCounter * -822469863 - 1;
         hashCache.put(key, value, 138508923);
         hashCounter = -822469863 * hashCounter % 65535 * 1760366889;
      }

      return value;
   }

   /**
    * Same lookup-or-assign pattern on hashCache as getCachedKeyValue, with its own counter
    * constants.
    */
   public int getCachedKeyAlt() {
      long key = 4347481156194242039L * this.hashState;
      if (this.transformedNpcId * 1549369615 != -1) {
         key = 0xffffffffffff0000L | this.transformedNpcId * -1691032318;
      }

      Integer value = (Integer)LongKeyCache.get(hashCache, key, -1961437808);
      if (null == value) {
         hashCounter += 1314226360;
         value = hashCounter * -822469863 - 1;
         hashCache.put(key, value, 138508923);
         hashCounter = -1894444713 * hashCounter % 699381540 * -1815959143;
      }

      return value;
   }

   /**
    * Guarded form of getCachedKeyValue with the same counter steps. A guard of 206513178 or more
    * throws for a transformed player.
    */
   public int getCachedHash(int guard) {
      try {
         long key = 4347481156194242039L * this.hashState;
         if (this.transformedNpcId * 1549369615 != -1) {
            if (guard >= 206513178) {
               throw new IllegalStateException();
            }

            key = 0xffffffffffff0000L | this.transformedNpcId * 1549369615;
         }

         Integer value = (Integer)LongKeyCache.get(hashCache, key, -1887149471);
         if (null == value) {
            hashCounter += 1760366889;
            value = hashCounter * -822469863 - 1;
            hashCache.put(key, value, 138508923);
            hashCounter = -822469863 * hashCounter % 65535 * 1760366889;
         }

         return value;
      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "od.ad(" + ')');
      }
   }

   /**
    * Drops every cached model and every handed-out int and restarts hashCounter at 0, so ints
    * issued afterwards can repeat earlier ones. Instances keep their hashState, so their next
    * model getter misses and rebuilds, and the cachedKey fallback finds nothing.
    */
   public static void clearCache() {
      modelCache.clear();
      hashCache.clear((byte)-122);
      hashCounter = 0;
   }

   /**
    * Same as clearCache.
    */
   public static void clearStaticCache() {
      modelCache.clear();
      hashCache.clear((byte)-18);
      hashCounter = 0;
   }

   /**
    * Same as clearCache.
    */
   public static void clearCaches() {
      modelCache.clear();
      hashCache.clear((byte)-121);
      hashCounter = 0;
   }

   public static Model2 finalizeModel(Model2 model, boolean flag) {
      if (model == null) {
         model.validate(flag);
      }

      // Model2.scratch is replaced with a new array only when flag is false and the current one is
      // shorter than model.size. It is shared static state, so concurrent callers would share it.
      if (!flag && Model2.scratch.length < model.size) {
         Model2.scratch = new byte[model.size - 1898078796];
      }

      // The finish call receives the shared scratch arrays rather than per-call buffers.
      return model.finish(flag, Model2.scratchInts, Model2.scratch);
   }

   /**
    * Returns the animated model for this look. Transformed players delegate to the NPC definition.
    * Otherwise the cache key is the hash, adjusted when the primary sequence swaps in items. On a
    * miss the parts are checked: a look that is not ready falls back to the last model this object
    * built, or to null, and a ready one is built, recoloured and cached. The cached model then
    * goes to copy or to the sequence frame methods.
    */
   public Model2 getModelWithTransforms(SequenceDef primary, int primaryFrame, SequenceDef secondary, int secondaryFrame) {
      if (this.transformedNpcId * 1549369615 != -1) {
         return NpcDefinition.lookup(1549369615 * this.transformedNpcId, -2070581221).build(primary, primaryFrame, secondary, secondaryFrame, null, -2045006632);
      } else {
         long key = this.hashState * 4347481156194242039L;
         int[] ids = this.equipmentIds;
         // A primary sequence with blendIn or blendOut >= 0 in read form works on a copy of the
         // slots, so the stored look and its hash stay untouched.
         if (null != primary && (primary.blendIn * 1514728211 >= 0 || -1433447449 * primary.blendOut >= 0)) {
            ids = new int[12];
            System.arraycopy(this.equipmentIds, 0, ids, 0, ids.length);
            if (1514728211 * primary.blendIn >= 0) {
               // The key is xored with blendIn minus the slot's current value, shifted 40 bits, so
               // each override gets its own cache entry. Example: blendIn 600 over a slot holding
               // 3043 xors (600 - 3043) << 40 into the key.
               key ^= (long)(primary.blendIn * 1514728211 - this.equipmentIds[Dispatcher.ATTACKING.value * 1169199177]) << 40;
               // The copied slot then holds toItemId(blendIn), which is blendIn + 1536.
               ids[1169199177 * Dispatcher.ATTACKING.value] = this.toItemId(1514728211 * primary.blendIn, -337014781);
            }

            if (primary.blendOut * -1433447449 >= 0) {
               // The same adjustment for blendOut on the WALKING slot uses a 48-bit shift, keeping
               // it apart from the blendIn term.
               key ^= (long)(primary.blendOut * -1433447449 - this.equipmentIds[Dispatcher.WALKING.value * 1169199177]) << 48;
               ids[1169199177 * Dispatcher.WALKING.value] = this.toItemId(primary.blendOut * -1433447449, -1376704023);
            }
         }

         Model2 model = (Model2)modelCache.get(key);
         if (model == null) {
            boolean missing = false;

            // Readiness pass: a kit whose isEmpty returns false, or an item whose isValidFor fails
            // for this gender and override, marks the look not ready. Nothing is built in this
            // pass.
            for(int slot = 0; slot < 12; ++slot) {
               int id = ids[slot];
               if (this.isPreciseKitIdRange(id, 2126261175)) {
                  KitDefinition kit = resolveKitDefinition(this, id, -44553501);
                  if (kit != null && !kit.isEmpty(-1328983542)) {
                     missing = true;
                  }
               }

               if (this.isItemId(id, 697039881)) {
                  Texture override = this.colorTextureOverrides == null ? null : this.colorTextureOverrides[slot];
                  if (!resolveItemDefinition(this, id, (byte)1).isValidFor(1632769861 * this.gender, override, -202610883)) {
                     missing = true;
                  }
               }
            }

            // A look that is not ready reuses the model this object last built and stored, found
            // through cachedKey, so the previous appearance is drawn. If that entry is gone too,
            // the caller gets null.
            if (missing) {
               if (-4359579841229879261L * this.cachedKey != -1L) {
                  model = (Model2)modelCache.get(-4359579841229879261L * this.cachedKey);
               }

               if (model == null) {
                  return null;
               }
            }

            if (model == null) {
               // Build pass: kit parts come from buildModel and item parts from getModel with the
               // gender and the slot's override. Null parts are skipped, and partCount packs the
               // rest at the front of the array.
               ModelBuilder[] parts = new ModelBuilder[12];
               int partCount = 0;

               for(int slot = 0; slot < 12; ++slot) {
                  int id = ids[slot];
                  if (this.isPreciseKitIdRange(id, 1171173405)) {
                     KitDefinition kit = resolveKitDefinition(this, id, 280694657);
                     ModelBuilder part = null;
                     if (kit != null) {
                        part = kit.buildModel(916041512);
                     }

                     if (part != null) {
                        parts[partCount++] = part;
                     }
                  }

                  if (this.isItemId(id, 1921513765)) {
                     ItemDefinition item = resolveItemDefinition(this, id, (byte)1);
                     Texture override = this.colorTextureOverrides == null ? null : this.colorTextureOverrides[slot];
                     ModelBuilder part = item.getModel(1632769861 * this.gender, override, -1650987232);
                     if (null != part) {
                        parts[partCount++] = part;
                     }
                  }
               }

               ModelBuilder builder = new ModelBuilder(parts, partCount);

               // Each of the five colour parts applies two recolours when its index is in range:
               // RECOLOR_FROM[i] to palettes[i][index], and BodyColorPalettes.keys[i] to
               // RegionUtil.collisionGrid[i][index]. An index out of range skips only that
               // recolour.
               for(int i = 0; i < 5; ++i) {
                  if (this.colors[i] < BodyColorPalettes.palettes[i].length) {
                     builder.recolor(RECOLOR_FROM[i], BodyColorPalettes.palettes[i][this.colors[i]]);
                  }

                  if (this.colors[i] < RegionUtil.collisionGrid[i].length) {
                     builder.recolor(BodyColorPalettes.keys[i], RegionUtil.collisionGrid[i][this.colors[i]]);
                  }
               }

               model = ModelBuilder.toModel(builder, 64, 850, -30, -50, -30);
               // The model is stored under the key, adjusted when items were swapped in, and
               // cachedKey records that key for the fallback above.
               DefinitionCacheRegistry.store(modelCache, model, key);
               this.cachedKey = 1781313921170466699L * key;
            }
         }

         // With no sequence the result is a copy of the cached model. With both sequences the
         // frames are blended, and with one sequence only that sequence's frame is applied.
         if (null == primary && null == secondary) {
            return model.copy(true);
         } else if (primary != null && null != secondary) {
            return primary.applyBlendedFrames(model, primaryFrame, secondary, secondaryFrame, -1187798677);
         } else {
            return null != primary ? primary.applyFrame(model, primaryFrame, (byte)118) : secondary.applyFrame(model, secondaryFrame, (byte)2);
         }
      }
   }

   /**
    * Same structure as getModelWithTransforms: NPC delegation, key adjustment for blend items, a
    * readiness pass with the cachedKey fallback, build and recolour, store, then frame
    * application.
    */
   public Model2 getModelTransformed(SequenceDef primary, int primaryFrame, SequenceDef secondary, int secondaryFrame) {
      if (this.transformedNpcId * -1425673691 != -1) {
         return NpcDefinition.lookup(1549369615 * this.transformedNpcId, -2070581221).build(primary, primaryFrame, secondary, secondaryFrame, null, -1742309807);
      } else {
         long key = this.hashState * 4347481156194242039L;
         int[] ids = this.equipmentIds;
         if (null != primary && (primary.blendIn * 1514728211 >= 0 || -573026035 * primary.blendOut >= 0)) {
            ids = new int[12];
            System.arraycopy(this.equipmentIds, 0, ids, 0, ids.length);
            if (195095535 * primary.blendIn >= 0) {
               key ^= (long)(primary.blendIn * 8686391 - this.equipmentIds[Dispatcher.ATTACKING.value * 1169199177]) << 40;
               ids[1169199177 * Dispatcher.ATTACKING.value] = this.toItemId(1514728211 * primary.blendIn, -1871890174);
            }

            if (primary.blendOut * -1433447449 >= 0) {
               key ^= (long)(primary.blendOut * -1433447449 - this.equipmentIds[Dispatcher.WALKING.value * 1169199177]) << 48;
               ids[1169199177 * Dispatcher.WALKING.value] = this.toItemId(primary.blendOut * -1433447449, -1056235432);
            }
         }

         Model2 model = (Model2)modelCache.get(key);
         if (model == null) {
            boolean missing = false;

            for(int slot = 0; slot < 12; ++slot) {
               int id = ids[slot];
               if (this.isPreciseKitIdRange(id, -585954943)) {
                  KitDefinition kit = resolveKitDefinition(this, id, 1459722792);
                  if (kit != null && !kit.isEmpty(566933564)) {
                     missing = true;
                  }
               }

               if (this.isItemId(id, 2029928445)) {
                  Texture override = this.colorTextureOverrides == null ? null : this.colorTextureOverrides[slot];
                  if (!resolveItemDefinition(this, id, (byte)1).isValidFor(249324232 * this.gender, override, -202610883)) {
                     missing = true;
                  }
               }
            }

            if (missing) {
               if (-4359579841229879261L * this.cachedKey != -1L) {
                  model = (Model2)modelCache.get(-4359579841229879261L * this.cachedKey);
               }

               if (model == null) {
                  return null;
               }
            }

            if (model == null) {
               ModelBuilder[] parts = new ModelBuilder[12];
               int partCount = 0;

               for(int slot = 0; slot < 12; ++slot) {
                  int id = ids[slot];
                  if (this.isPreciseKitIdRange(id, -144540085)) {
                     KitDefinition kit = resolveKitDefinition(this, id, 805812932);
                     ModelBuilder part = null;
                     if (kit != null) {
                        part = kit.buildModel(1686306611);
                     }

                     if (part != null) {
                        parts[partCount++] = part;
                     }
                  }

                  if (this.isItemId(id, 700748864)) {
                     ItemDefinition item = resolveItemDefinition(this, id, (byte)1);
                     Texture override = this.colorTextureOverrides == null ? null : this.colorTextureOverrides[slot];
                     ModelBuilder part = item.getModel(1609023641 * this.gender, override, -1434398916);
                     if (null != part) {
                        parts[partCount++] = part;
                     }
                  }
               }

               ModelBuilder builder = new ModelBuilder(parts, partCount);

               for(int i = 0; i < 5; ++i) {
                  if (this.colors[i] < BodyColorPalettes.palettes[i].length) {
                     builder.recolor(RECOLOR_FROM[i], BodyColorPalettes.palettes[i][this.colors[i]]);
                  }

                  if (this.colors[i] < RegionUtil.collisionGrid[i].length) {
                     builder.recolor(BodyColorPalettes.keys[i], RegionUtil.collisionGrid[i][this.colors[i]]);
                  }
               }

               model = ModelBuilder.toModel(builder, -1442735876, 1924054392, -921400500, 967367145, -482583430);
               DefinitionCacheRegistry.store(modelCache, model, key);
               this.cachedKey = 1781313921170466699L * key;
            }
         }

         if (null == primary && null == secondary) {
            return model.copy(true);
         } else if (primary != null && null != secondary) {
            return primary.applyBlendedFrames(model, primaryFrame, secondary, secondaryFrame, -1187798677);
         } else {
            return null != primary ? primary.applyFrame(model, primaryFrame, (byte)12) : secondary.applyFrame(model, secondaryFrame, (byte)88);
         }
      }
   }

   /**
    * Unanimated, uncached builder. It returns null when any kit fails KitDefinition.isValid or any
    * item fails isValidForAlt, with no fallback to an earlier model. A guard of 1681031137 throws.
    */
   ModelBuilder buildBaseModel(int guard) {
      try {
         // A transformed player gets the NPC's builder from NpcDefinition.fromList instead of
         // player parts.
         if (1549369615 * this.transformedNpcId != -1) {
            if (guard == 1681031137) {
               throw new IllegalStateException();
            }

            return NpcDefinition.fromList(NpcDefinition.lookup(this.transformedNpcId * 1549369615, -2070581221), null, (byte)-51);
         }

         boolean missing = false;

         for (int slot = 0; slot < 12; ++slot) {
            int id = this.equipmentIds[slot];
            if (this.isPreciseKitIdRange(id, -1863310487)) {
               KitDefinition kit = resolveKitDefinition(this, id, 382061380);
               if (kit != null) {
                  if (guard == 1681031137) {
                     throw new IllegalStateException();
                  }

                  // Readiness here uses KitDefinition.isValid and isValidForAlt, not the isEmpty
                  // and isValidFor checks of the cached getters.
                  if (!KitDefinition.isValid(kit, -1746675969)) {
                     if (guard == 1681031137) {
                        throw new IllegalStateException();
                     }

                     missing = true;
                  }
               }
            }

            if (this.isItemId(id, 1474400870)) {
               if (guard == 1681031137) {
                  throw new IllegalStateException();
               }

               Texture override;
               if (null == this.colorTextureOverrides) {
                  if (guard == 1681031137) {
                     throw new IllegalStateException();
                  }

                  override = null;
               } else {
                  override = this.colorTextureOverrides[slot];
               }

               if (!resolveItemDefinition(this, id, (byte)1).isValidForAlt(this.gender * 1632769861, override, 675597995)) {
                  if (guard == 1681031137) {
                     throw new IllegalStateException();
                  }

                  missing = true;
               }
            }
         }

         if (missing) {
            if (guard == 1681031137) {
               throw new IllegalStateException();
            }

            return null;
         }

         ModelBuilder[] parts = new ModelBuilder[12];
         int partCount = 0;

         for (int slot = 0; slot < 12; ++slot) {
            if (guard == 1681031137) {
               throw new IllegalStateException();
            }

            int id = this.equipmentIds[slot];
            if (this.isPreciseKitIdRange(id, -811221834)) {
               if (guard == 1681031137) {
                  throw new IllegalStateException();
               }

               KitDefinition kit = resolveKitDefinition(this, id, 933425063);
               ModelBuilder part = null;
               if (null != kit) {
                  // Parts come from buildModelDefault and getModelStatic. The builder is returned
                  // before toModel, so nothing is stored in modelCache and cachedKey is untouched.
                  part = kit.buildModelDefault((byte)24);
               }

               if (null != part) {
                  parts[partCount++] = part;
               }
            }

            if (this.isItemId(id, 1960769370)) {
               if (guard == 1681031137) {
                  throw new IllegalStateException();
               }

               Texture override = null == this.colorTextureOverrides ? null : this.colorTextureOverrides[slot];
               ModelBuilder part = ItemDefinition.getModelStatic(resolveItemDefinition(this, id, (byte)1), 1632769861 * this.gender, override, 831632813);
               if (null != part) {
                  if (guard == 1681031137) {
                     throw new IllegalStateException();
                  }

                  parts[partCount++] = part;
               }
            }
         }

         ModelBuilder builder = new ModelBuilder(parts, partCount);

         // The same two recolours per colour part as the cached getters, with the same skip for
         // out-of-range indices.
         for (int i = 0; i < 5; ++i) {
            if (this.colors[i] < BodyColorPalettes.palettes[i].length) {
               if (guard == 1681031137) {
                  throw new IllegalStateException();
               }

               builder.recolor(RECOLOR_FROM[i], BodyColorPalettes.palettes[i][this.colors[i]]);
            }

            if (this.colors[i] < RegionUtil.collisionGrid[i].length) {
               builder.recolor(BodyColorPalettes.keys[i], RegionUtil.collisionGrid[i][this.colors[i]]);
            }
         }

         return builder;
      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "od.ap(" + ')');
      }
   }

   /**
    * Unguarded buildBaseModel. It returns a recoloured ModelBuilder built from equipmentIds, or
    * null when any kit or item is not ready. There is no cache lookup and no animation.
    */
   ModelBuilder buildBodyModel() {
      if (1549369615 * this.transformedNpcId != -1) {
         return NpcDefinition.fromList(NpcDefinition.lookup(this.transformedNpcId * 1549369615, -2070581221), null, (byte)-96);
      } else {
         boolean missing = false;

         for(int slot = 0; slot < 12; ++slot) {
            int id = this.equipmentIds[slot];
            if (this.isPreciseKitIdRange(id, 749680627)) {
               KitDefinition kit = resolveKitDefinition(this, id, -911445340);
               // A null kit is not counted as missing. Its slot just contributes no part in the
               // build pass below.
               if (kit != null && !KitDefinition.isValid(kit, -1384821078)) {
                  missing = true;
               }
            }

            if (this.isItemId(id, 2013141861)) {
               Texture override = this.colorTextureOverrides == null ? null : this.colorTextureOverrides[slot];
               if (!resolveItemDefinition(this, id, (byte)1).isValidForAlt(this.gender * 1632769861, override, 414855600)) {
                  missing = true;
               }
            }
         }

         if (missing) {
            return null;
         } else {
            ModelBuilder[] parts = new ModelBuilder[12];
            int partCount = 0;

            for(int slot = 0; slot < 12; ++slot) {
               int id = this.equipmentIds[slot];
               if (this.isPreciseKitIdRange(id, 649257301)) {
                  KitDefinition kit = resolveKitDefinition(this, id, 1415505068);
                  ModelBuilder part = null;
                  if (null != kit) {
                     part = kit.buildModelDefault((byte)76);
                  }

                  if (null != part) {
                     parts[partCount++] = part;
                  }
               }

               if (this.isItemId(id, 1147651829)) {
                  Texture override = this.colorTextureOverrides == null ? null : this.colorTextureOverrides[slot];
                  ModelBuilder part = ItemDefinition.getModelStatic(resolveItemDefinition(this, id, (byte)1), 1632769861 * this.gender, override, -1832530006);
                  if (null != part) {
                     parts[partCount++] = part;
                  }
               }
            }

            ModelBuilder builder = new ModelBuilder(parts, partCount);

            for(int i = 0; i < 5; ++i) {
               if (this.colors[i] < BodyColorPalettes.palettes[i].length) {
                  builder.recolor(RECOLOR_FROM[i], BodyColorPalettes.palettes[i][this.colors[i]]);
               }

               if (this.colors[i] < RegionUtil.collisionGrid[i].length) {
                  builder.recolor(BodyColorPalettes.keys[i], RegionUtil.collisionGrid[i][this.colors[i]]);
               }
            }

            return builder;
         }
      }
   }

   /**
    * Same steps as buildBodyModel: NPC delegation, readiness pass, build and recolour, with no
    * caching.
    */
   ModelBuilder buildModelNoTransform() {
      if (1549369615 * this.transformedNpcId != -1) {
         return NpcDefinition.fromList(NpcDefinition.lookup(this.transformedNpcId * 1549369615, -2070581221), null, (byte)-82);
      } else {
         boolean missing = false;

         for(int slot = 0; slot < 12; ++slot) {
            int id = this.equipmentIds[slot];
            if (this.isPreciseKitIdRange(id, 67276180)) {
               KitDefinition kit = resolveKitDefinition(this, id, 1515343697);
               if (kit != null && !KitDefinition.isValid(kit, -740394775)) {
                  missing = true;
               }
            }

            if (this.isItemId(id, 347150285)) {
               Texture override = this.colorTextureOverrides == null ? null : this.colorTextureOverrides[slot];
               if (!resolveItemDefinition(this, id, (byte)1).isValidForAlt(this.gender * 1632769861, override, 2048946737)) {
                  missing = true;
               }
            }
         }

         if (missing) {
            return null;
         } else {
            ModelBuilder[] parts = new ModelBuilder[12];
            int partCount = 0;

            for(int slot = 0; slot < 12; ++slot) {
               int id = this.equipmentIds[slot];
               if (this.isPreciseKitIdRange(id, -49459084)) {
                  KitDefinition kit = resolveKitDefinition(this, id, 1061214701);
                  ModelBuilder part = null;
                  if (null != kit) {
                     part = kit.buildModelDefault((byte)102);
                  }

                  if (null != part) {
                     parts[partCount++] = part;
                  }
               }

               if (this.isItemId(id, 1863065510)) {
                  Texture override = this.colorTextureOverrides == null ? null : this.colorTextureOverrides[slot];
                  ModelBuilder part = ItemDefinition.getModelStatic(resolveItemDefinition(this, id, (byte)1), 1632769861 * this.gender, override, 955323196);
                  if (null != part) {
                     parts[partCount++] = part;
                  }
               }
            }

            ModelBuilder builder = new ModelBuilder(parts, partCount);

            for(int i = 0; i < 5; ++i) {
               if (this.colors[i] < BodyColorPalettes.palettes[i].length) {
                  builder.recolor(RECOLOR_FROM[i], BodyColorPalettes.palettes[i][this.colors[i]]);
               }

               if (this.colors[i] < RegionUtil.collisionGrid[i].length) {
                  builder.recolor(BodyColorPalettes.keys[i], RegionUtil.collisionGrid[i][this.colors[i]]);
               }
            }

            return builder;
         }
      }
   }

   /**
    * Same structure as buildBodyModel: NPC delegation, readiness pass, build and recolour, with no
    * caching.
    */
   ModelBuilder buildModelAlt() {
      if (-959586576 * this.transformedNpcId != -1) {
         return NpcDefinition.fromList(NpcDefinition.lookup(this.transformedNpcId * -1654747756, -2070581221), null, (byte)-47);
      } else {
         boolean missing = false;

         for(int slot = 0; slot < 12; ++slot) {
            int id = this.equipmentIds[slot];
            if (this.isPreciseKitIdRange(id, 1117958455)) {
               KitDefinition kit = resolveKitDefinition(this, id, 222531455);
               if (kit != null && !KitDefinition.isValid(kit, -1492363885)) {
                  missing = true;
               }
            }

            if (this.isItemId(id, 1177826057)) {
               Texture override = this.colorTextureOverrides == null ? null : this.colorTextureOverrides[slot];
               if (!resolveItemDefinition(this, id, (byte)1).isValidForAlt(this.gender * 1431009979, override, -1498090656)) {
                  missing = true;
               }
            }
         }

         if (missing) {
            return null;
         } else {
            ModelBuilder[] parts = new ModelBuilder[12];
            int partCount = 0;

            for(int slot = 0; slot < 12; ++slot) {
               int id = this.equipmentIds[slot];
               if (this.isPreciseKitIdRange(id, 554475566)) {
                  KitDefinition kit = resolveKitDefinition(this, id, 1246902850);
                  ModelBuilder part = null;
                  if (null != kit) {
                     part = kit.buildModelDefault((byte)32);
                  }

                  if (null != part) {
                     parts[partCount++] = part;
                  }
               }

               if (this.isItemId(id, 2067065304)) {
                  Texture override = this.colorTextureOverrides == null ? null : this.colorTextureOverrides[slot];
                  ModelBuilder part = ItemDefinition.getModelStatic(resolveItemDefinition(this, id, (byte)1), 1291019645 * this.gender, override, -165443945);
                  if (null != part) {
                     parts[partCount++] = part;
                  }
               }
            }

            ModelBuilder builder = new ModelBuilder(parts, partCount);

            for(int i = 0; i < 5; ++i) {
               if (this.colors[i] < BodyColorPalettes.palettes[i].length) {
                  builder.recolor(RECOLOR_FROM[i], BodyColorPalettes.palettes[i][this.colors[i]]);
               }

               if (this.colors[i] < RegionUtil.collisionGrid[i].length) {
                  builder.recolor(BodyColorPalettes.keys[i], RegionUtil.collisionGrid[i][this.colors[i]]);
               }
            }

            return builder;
         }
      }
   }

   /**
    * Guarded form of getModelWithTransforms with the same key, fallback and frame rules. Every
    * call reaches at least one guard check, on the NPC branch or on the primary test, so any guard
    * of 1682499014 or less throws.
    */
   public Model2 buildModel(SequenceDef primary, int primaryFrame, SequenceDef secondary, int secondaryFrame, int guard) {
      try {
         if (this.transformedNpcId * 1549369615 != -1) {
            if (guard <= 1682499014) {
               throw new IllegalStateException();
            }

            return NpcDefinition.lookup(1549369615 * this.transformedNpcId, -2070581221).build(primary, primaryFrame, secondary, secondaryFrame, null, -1591777090);
         }

         long key = this.hashState * 4347481156194242039L;
         int[] ids = this.equipmentIds;
         // The labelled block is left early when primary is null or has neither blendIn nor
         // blendOut set. The shared slot array and the plain hash key are then used.
         overrideIds:
         {
            if (null != primary) {
               if (guard <= 1682499014) {
                  throw new IllegalStateException();
               }

               if (primary.blendIn * 1514728211 < 0) {
                  if (guard <= 1682499014) {
                     throw new IllegalStateException();
                  }

                  if (-1433447449 * primary.blendOut < 0) {
                     break overrideIds;
                  }

                  if (guard <= 1682499014) {
                     throw new IllegalStateException();
                  }
               }

               ids = new int[12];
               System.arraycopy(this.equipmentIds, 0, ids, 0, ids.length);
               if (1514728211 * primary.blendIn >= 0) {
                  if (guard <= 1682499014) {
                     throw new IllegalStateException();
                  }

                  key ^= (long)(primary.blendIn * 1514728211 - this.equipmentIds[Dispatcher.ATTACKING.value * 1169199177]) << 40;
                  ids[1169199177 * Dispatcher.ATTACKING.value] = this.toItemId(1514728211 * primary.blendIn, -1363070532);
               }

               if (primary.blendOut * -1433447449 >= 0) {
                  if (guard <= 1682499014) {
                     throw new IllegalStateException();
                  }

                  key ^= (long)(primary.blendOut * -1433447449 - this.equipmentIds[Dispatcher.WALKING.value * 1169199177]) << 48;
                  ids[1169199177 * Dispatcher.WALKING.value] = this.toItemId(primary.blendOut * -1433447449, -1705973503);
               }
            }
         }

         Model2 model = (Model2)modelCache.get(key);
         if (model == null) {
            if (guard <= 1682499014) {
               throw new IllegalStateException();
            }

            boolean missing = false;

            for (int slot = 0; slot < 12; ++slot) {
               if (guard <= 1682499014) {
                  throw new IllegalStateException();
               }

               int id = ids[slot];
               if (this.isPreciseKitIdRange(id, 881320911)) {
                  KitDefinition kit = resolveKitDefinition(this, id, -204216403);
                  if (kit != null) {
                     if (guard <= 1682499014) {
                        throw new IllegalStateException();
                     }

                     if (!kit.isEmpty(1564461010)) {
                        missing = true;
                     }
                  }
               }

               if (this.isItemId(id, 1848930973)) {
                  if (guard <= 1682499014) {
                     throw new IllegalStateException();
                  }

                  Texture override;
                  if (null == this.colorTextureOverrides) {
                     if (guard <= 1682499014) {
                        throw new IllegalStateException();
                     }

                     override = null;
                  } else {
                     override = this.colorTextureOverrides[slot];
                  }

                  if (!resolveItemDefinition(this, id, (byte)1).isValidFor(1632769861 * this.gender, override, -202610883)) {
                     if (guard <= 1682499014) {
                        throw new IllegalStateException();
                     }

                     missing = true;
                  }
               }
            }

            // The fallback can return a model built for a different look, the last one this object
            // stored, before the frame rules are applied.
            if (missing) {
               if (guard <= 1682499014) {
                  throw new IllegalStateException();
               }

               if (-4359579841229879261L * this.cachedKey != -1L) {
                  if (guard <= 1682499014) {
                     throw new IllegalStateException();
                  }

                  model = (Model2)modelCache.get(-4359579841229879261L * this.cachedKey);
               }

               if (model == null) {
                  if (guard <= 1682499014) {
                     throw new IllegalStateException();
                  }

                  return null;
               }
            }

            if (model == null) {
               ModelBuilder[] parts = new ModelBuilder[12];
               int partCount = 0;

               for (int slot = 0; slot < 12; ++slot) {
                  if (guard <= 1682499014) {
                     throw new IllegalStateException();
                  }

                  int id = ids[slot];
                  if (this.isPreciseKitIdRange(id, -201492951)) {
                     KitDefinition kit = resolveKitDefinition(this, id, 1704354692);
                     ModelBuilder part = null;
                     if (kit != null) {
                        if (guard <= 1682499014) {
                           throw new IllegalStateException();
                        }

                        part = kit.buildModel(-444664212);
                     }

                     if (part != null) {
                        if (guard <= 1682499014) {
                           throw new IllegalStateException();
                        }

                        parts[partCount++] = part;
                     }
                  }

                  if (this.isItemId(id, 475376102)) {
                     ItemDefinition item = resolveItemDefinition(this, id, (byte)1);
                     Texture override = null == this.colorTextureOverrides ? null : this.colorTextureOverrides[slot];
                     ModelBuilder part = item.getModel(1632769861 * this.gender, override, -1805529850);
                     if (null != part) {
                        if (guard <= 1682499014) {
                           throw new IllegalStateException();
                        }

                        parts[partCount++] = part;
                     }
                  }
               }

               ModelBuilder builder = new ModelBuilder(parts, partCount);

               for (int i = 0; i < 5; ++i) {
                  if (guard <= 1682499014) {
                     throw new IllegalStateException();
                  }

                  if (this.colors[i] < BodyColorPalettes.palettes[i].length) {
                     if (guard <= 1682499014) {
                        throw new IllegalStateException();
                     }

                     builder.recolor(RECOLOR_FROM[i], BodyColorPalettes.palettes[i][this.colors[i]]);
                  }

                  if (this.colors[i] < RegionUtil.collisionGrid[i].length) {
                     if (guard <= 1682499014) {
                        throw new IllegalStateException();
                     }

                     builder.recolor(BodyColorPalettes.keys[i], RegionUtil.collisionGrid[i][this.colors[i]]);
                  }
               }

               // Same toModel arguments and key as getModelWithTransforms, so the two methods read
               // and fill the same modelCache entries for equal looks.
               model = ModelBuilder.toModel(builder, 64, 850, -30, -50, -30);
               DefinitionCacheRegistry.store(modelCache, model, key);
               this.cachedKey = 1781313921170466699L * key;
            }
         }

         // The order matters: the no-sequence case is handled first, then both sequences, then the
         // single remaining sequence.
         if (null == primary) {
            if (guard <= 1682499014) {
               throw new IllegalStateException();
            }

            if (null == secondary) {
               return model.copy(true);
            }
         }

         if (primary != null) {
            if (guard <= 1682499014) {
               throw new IllegalStateException();
            }

            if (null != secondary) {
               return primary.applyBlendedFrames(model, primaryFrame, secondary, secondaryFrame, -1187798677);
            }
         }

         Model2 result;
         if (null != primary) {
            if (guard <= 1682499014) {
               throw new IllegalStateException();
            }

            result = primary.applyFrame(model, primaryFrame, (byte)112);
         } else {
            result = secondary.applyFrame(model, secondaryFrame, (byte)26);
         }

         return result;
      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "od.aa(" + ')');
      }
   }

   /**
    * Static default-kit table for targetGender. It uses the same search and the same 256 offset as
    * buildDefaultKitIds, and leaves unmatched and non-part slots 0.
    */
   public static int[] buildKitIds(PlayerAppearance request, int targetGender) {
      if (request == null) {
         request.buildBodyModel();
      }

      int[] kitIds = new int[12];

      for(int part = 0; part < 7; ++part) {
         for(int kitIndex = 0; kitIndex < -138829131 * KitDefinition.count; ++kitIndex) {
            KitDefinition cached = (KitDefinition)KitDefinition.cache.get(kitIndex);
            KitDefinition kit;
            if (cached != null) {
               kit = cached;
            } else if (null == ArchiveRegistry.configArchive) {
               kit = null;
            } else {
               byte[] data = ArchiveRegistry.configArchive.getFile(3, kitIndex, -448257948);
               KitDefinition loaded = new KitDefinition();
               if (data != null) {
                  loaded.decode(new ByteBuffer(data), 101552152);
               }

               DefinitionCacheRegistry.store(KitDefinition.cache, loaded, kitIndex);
               kit = loaded;
            }

            if (null != kit && !kit.hidden && kit.matches(part, targetGender, (byte)-80)) {
               kitIds[EquipmentSlots.slotIndex(part, -815593112)] = kitIndex + KIT_ID_OFFSET;
               break;
            }
         }
      }

      return kitIds;
   }

   /**
    * Returns the live colour array. Writes through it need setHash or reapply before the cache key
    * reflects them.
    */
   public int[] getColors() {
      return this.colors;
   }
}
