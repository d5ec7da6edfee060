/**
 * Loads sounds and entry records from two archives and keeps both in one NodeHashTable of
 * LockedSlot nodes, keyed by a long packed from a coordinate pair. Sound keys are packed with the
 * flag off and entry keys with it on, so the two kinds for the same pair always differ in bit 32.
 * The index-based loaders read the relevant archive's group and file counts to pick a coordinate
 * pair, then hand it to the cached loaders; those return a cached slot or decode, wrap and store a
 * new one. The class also holds unrelated static helpers: rotation decoding, ground item
 * placement, script opcode handling, base-37 name decoding and preference flags. Runtime failures
 * are rethrown through NodeFactory.wrapError with a per-method label.
 */
public class RegionArchive {

   /**
    * Sounds are decoded from this archive through SoundEffect.loadSampleAlt, loadEntryUncached
    * fetches entry data from it, and its group and file counts pick the coordinates in
    * loadRegionByIndex and loadRegionLimited.
    */
   AbstractArchive dataStore;
   /**
    * EntryData.load reads this archive in loadEntryCached and loadEntryStatic; its group and file
    * counts choose the coordinates in loadEntry and loadEntryFromStore.
    */
   AbstractArchive indexStore;
   /**
    * Shared by sounds and entry data; the flag passed when packing the key keeps the two kinds
    * under different keys for the same coordinates.
    */
   NodeHashTable entryCache;

   public static long packRegionKey(RegionArchive archive, int regionX, int regionY, boolean flag) {
      if(archive == null) {
         archive.loadRegionDirect(regionX);
      }

      // Same packing shape as packRegionKeyChecked but the shifted regionX is masked with
      // 0x77701185; for regionX 1 and regionY 2 the masked term is 0, giving 65538 where
      // packRegionKeyChecked gives 65554.
      int key = regionY ^ (regionX << 4 & 0x77701185 | regionX >> 12) | regionX << 16;
      if(flag) {
         return (long)key ^ 4294967296L;
      } else {
         return (long)key;
      }
   }

   /**
    * Returns the cached sound for the pair or decodes it from dataStore, charging its sample count
    * to remaining[0] when a budget array is given; mode must be -825469743 whenever remaining is
    * non-null or a miss fails, otherwise IllegalStateException is thrown.
    */
   Sound loadRegion(int regionX, int regionY, int[] remaining, int mode) {
      try {
         // The flag is off, so with the mode never examined this key equals the one the other
         // sound loaders build for the same pair, and they share cached sounds.
         long packed = packRegionKeyChecked(this, regionX, regionY, false, -1136348455);
         LockedSlot cached = (LockedSlot)this.entryCache.findNodeByHash(packed);
         // A hit returns at once, without checking or charging the budget.
         if(null != cached) {
            return cached.getLocked(20232852);
         } else if(null != remaining && mode != -825469743) {
            throw new IllegalStateException();
         } else if(null != remaining && remaining[0] <= 0) {
            if(mode != -825469743) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            SoundEffect effect = SoundEffect.loadSampleAlt(this.dataStore, regionX, regionY);
            if(effect == null) {
               if(mode != -825469743) {
                  throw new IllegalStateException();
               } else {
                  return null;
               }
            } else {
               Sound sound = effect.getSound();
               this.entryCache.addNode(new LockedSlot(sound), packed);
               if(remaining != null) {
                  if(mode != -825469743) {
                     throw new IllegalStateException();
                  }

                  // Charges the length of shortData; with 1000 remaining, a 600-sample sound
                  // leaves 400.
                  remaining[0] -= sound.shortData.length;
               }

               return sound;
            }
         }
      } catch (RuntimeException e) {
         // The IllegalStateException guards above are runtime exceptions too, so they also leave
         // through wrapError with this label.
         throw NodeFactory.wrapError(e, "db.ab(" + ')');
      }
   }

   public static void setDelay(ClientPreferences keys, int value) {
      if(keys == null) {
         keys.setPriorityLevel(value, value);
      } else {
         // The value is stored multiplied by a fixed constant, and PreferencesSaver.refresh
         // follows the change.
         keys.reverbLevel = value * -1583702955;
         PreferencesSaver.refresh(-1870189749);
      }


   }

   long packKeyMasked(int regionX, int regionY, boolean flag) {
      // Same shape as packKeyChecked but masked with 0x52a3643e; for regionX 1 and regionY 2 the
      // masked term is still 16, giving 65554, while other inputs can give different keys.
      int key = regionY ^ (regionX << 4 & 0x52a3643e | regionX >> 12) | regionX << 16;
      if(flag) {
         return (long)key ^ 4294967296L;
      } else {
         return (long)key;
      }
   }

   /**
    * Decodes a rotated coordinate within a structure bounds.
    * Returns the mirrored/rotated position for the given rotation.
    */
   public static int decodeRotation(int x, int y, int rotation, int w, int h, int flags, int mode) {
      try {
         // Bit 0 of flags swaps width and height before the rotation is applied, so a 2-by-3
         // footprint is treated as 3-by-2.
         if(1 == (flags & 1)) {
            // Every guard in this method throws unless mode is below -517782410; the quarter-3
            // path has none.
            if(mode >= -517782410) {
               throw new IllegalStateException();
            }

            int swap = w;
            w = h;
            h = swap;
         }

         // Only the low two bits count, so rotation 5 acts as 1. Quarter 0 returns y, 1 mirrors x,
         // 2 mirrors y and 3 returns x; with quarter 1, x 2 and w 3 the result is 7 - 2 - 2 = 3.
         int quarter = rotation & 3;
         if(quarter == 0) {
            if(mode >= -517782410) {
               throw new IllegalStateException();
            }

            return y;
         } else if(1 == quarter) {
            if(mode >= -517782410) {
               throw new IllegalStateException();
            }

            return 7 - x - (w - 1);
         } else if(2 == quarter) {
            if(mode >= -517782410) {
               throw new IllegalStateException();
            }

            return 7 - y - (h - 1);
         } else {
            return x;
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "db.ag(" + ')');
      }
   }

   public LockedSlot loadEntry(int regionX, byte b) {
      try {
         // When indexStore reports one group the pair (0, regionX) is loaded, otherwise
         // getFileCount(regionX) must be 1 and (regionX, 0) is loaded; any other layout throws
         // RuntimeException, and b must be 8 on both loading paths.
         if(this.indexStore.getGroupCount(1914233942) == 1) {
            if(b != 8) {
               throw new IllegalStateException();
            } else {
               // Both bytes passed here are above 32, which loadEntryStatic requires on its hit
               // and empty-data paths.
               return loadEntryStatic(this, 0, regionX, (byte)55);
            }
         } else if(this.indexStore.getFileCount(regionX, (byte)-112) == 1) {
            if(b != 8) {
               throw new IllegalStateException();
            } else {
               return loadEntryStatic(this, regionX, 0, (byte)108);
            }
         } else {
            throw new RuntimeException();
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "db.aj(" + ')');
      }
   }

   public Sound loadRegionQuiet(int regionX, byte b) {
      try {
         // Passes no budget and the only mode loadRegionByIndex accepts on all paths; b is not
         // read.
         return this.loadRegionByIndex(regionX, (int[])null, -154508597);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "db.ah(" + ')');
      }
   }

   /**
    * Picks the two indices from the data store's layout and loads
    * through loadRegion.
    */
   Sound loadRegionLimited(int regionX, int[] remaining) {
      // A single group loads (0, regionX); a getFileCount(regionX) of 2 loads (regionX, 1) and a
      // count of 1 loads (regionX, 0); any other count throws RuntimeException.
      if(this.dataStore.getGroupCount(2052794641) == 1) {
         // Passes the mode that lets loadRegion's guards pass, so a budget array may be supplied.
         return this.loadRegion(0, regionX, remaining, -825469743);
      } else if(this.dataStore.getFileCount(regionX, (byte)-85) - 1 == 1) {
         return this.loadRegion(regionX, 1, remaining, -825469743);
      } else if(this.dataStore.getFileCount(regionX, (byte)-36) - 1 == 0) {
         return this.loadRegion(regionX, 0, remaining, -825469743);
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Cached region load: checks cache by packed key, returns the sound of an
    * existing LockedSlot if found, otherwise decodes the sample and adds it to the cache.
    * Subtracts the loaded shortData length from the remaining[0] budget.
    */
   Sound loadRegionCached(int regionX, int regionY, int[] remaining) {
      // With the flag false the mode argument is never examined, so this key matches the one
      // loadRegion builds for the same pair.
      long packed = packRegionKeyChecked(this, regionX, regionY, false, 1150309116);
      LockedSlot cached = (LockedSlot)this.entryCache.findNodeByHash(packed);
      if(null != cached) {
         return cached.getLocked(20232852);
      } else if(null != remaining && remaining[0] <= 0) {
         return null;
      } else {
         SoundEffect effect = SoundEffect.loadSampleAlt(this.dataStore, regionX, regionY);
         if(effect == null) {
            return null;
         } else {
            Sound sound = effect.getSound();
            this.entryCache.addNode(new LockedSlot(sound), packed);
            if(remaining != null) {
               // The charge comes after caching, so a sound that overdraws the budget is still
               // returned and kept in the cache.
               remaining[0] -= sound.shortData.length;
            }

            return sound;
         }
      }
   }

   /**
    * Same as loadRegionCached but passes a different mode value
    * to packRegionKeyChecked.
    */
   Sound loadRegionCachedAlt(int regionX, int regionY, int[] remaining) {
      // Produces the same key as loadRegionCached for equal coordinates, so a sound cached by
      // either is found by the other.
      long packed = packRegionKeyChecked(this, regionX, regionY, false, 1500436417);
      LockedSlot cached = (LockedSlot)this.entryCache.findNodeByHash(packed);
      if(null != cached) {
         return cached.getLocked(20232852);
      } else if(null != remaining && remaining[0] <= 0) {
         return null;
      } else {
         SoundEffect effect = SoundEffect.loadSampleAlt(this.dataStore, regionX, regionY);
         if(effect == null) {
            return null;
         } else {
            Sound sound = effect.getSound();
            this.entryCache.addNode(new LockedSlot(sound), packed);
            if(remaining != null) {
               remaining[0] -= sound.shortData.length;
            }

            return sound;
         }
      }
   }

   /**
    * Cached entry load by region coordinates. Checks entryCache by packed key;
    * on miss, loads EntryData from indexStore and wraps in LockedSlot.
    * Returns an empty LockedSlot if EntryData is null.
    */
   LockedSlot loadEntryCached(int regionX, int regionY) {
      // The flag is set, so this key differs from the sound key for the same pair in bit 32 and a
      // sound slot is never returned here.
      long packed = packRegionKeyChecked(this, regionX, regionY, true, 712688257);
      LockedSlot cached = (LockedSlot) this.entryCache.findNodeByHash(packed);
      if(null != cached) {
         return cached;
      }

      EntryData entryData = EntryData.load(this.indexStore, regionX, regionY);
      if(null == entryData) {
         // The empty slot is not stored, so each later call for this pair asks EntryData.load
         // again.
         return new LockedSlot();
      }

      LockedSlot fresh = new LockedSlot(entryData);
      this.entryCache.addNode(fresh, packed);
      return fresh;
   }

   Sound loadRegionByIndex(int regionX, int[] remaining, int mode) {
      try {
         // The mode must be -154508597 on the single-group and one-file paths; the two-file path
         // does not check it.
         if(this.dataStore.getGroupCount(2144399935) == 1) {
            if(mode != -154508597) {
               throw new IllegalStateException();
            }

            // Hands loadRegion the mode its guards accept, so a non-null remaining array passes
            // through.
            return this.loadRegion(0, regionX, remaining, -825469743);
         } else if(this.dataStore.getFileCount(regionX, (byte)-21) - 1 == 1) {
            return this.loadRegion(regionX, 1, remaining, -825469743);
         } else if(this.dataStore.getFileCount(regionX, (byte)-53) - 1 == 0) {
            if(mode != -154508597) {
               throw new IllegalStateException();
            } else {
               return this.loadRegion(regionX, 0, remaining, -825469743);
            }
         } else {
            throw new RuntimeException();
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "db.ag(" + ')');
      }
   }

   public LockedSlot loadEntryFromStore(int regionX) {
      // Same layout choice as loadEntry but with no check on a byte argument; both bytes passed on
      // are above 32.
      if(this.indexStore.getGroupCount(1960998822) == 1) {
         return loadEntryStatic(this, 0, regionX, (byte)56);
      } else if(this.indexStore.getFileCount(regionX, (byte)-59) == 1) {
         return loadEntryStatic(this, regionX, 0, (byte)117);
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Wide variant of loadRegionCached: same caching logic but with a different
    * mode value (1579430419) for packRegionKeyChecked.
    */
   Sound loadRegionCachedWide(int regionX, int regionY, int[] remaining) {
      // The mode is again unused with the flag false, so this shares cached sounds with
      // loadRegionCached and loadRegion.
      long packed = packRegionKeyChecked(this, regionX, regionY, false, 1579430419);
      LockedSlot cached = (LockedSlot) this.entryCache.findNodeByHash(packed);
      if(null != cached) {
         return cached.getLocked(20232852);
      } else if(null != remaining && remaining[0] <= 0) {
         return null;
      } else {
         SoundEffect effect = SoundEffect.loadSampleAlt(this.dataStore, regionX, regionY);
         if(effect == null) {
            return null;
         } else {
            Sound sound = effect.getSound();
            this.entryCache.addNode(new LockedSlot(sound), packed);
            if(remaining != null) {
               remaining[0] -= sound.shortData.length;
            }

            return sound;
         }
      }
   }

   public Sound loadRegionSimple(int regionX) {
      // No budget is passed; a hit returns at once and a miss decodes and caches.
      return this.loadRegionByIndex(regionX, (int[])null, -154508597);
   }

   /**
    * Packs the two coordinates into a cache key.
    * When key is set, bit 32 of the result is flipped.
    */
   public static long packRegionKeyChecked(RegionArchive archive, int regionX, int regionY, boolean key, int mode) {
      if(archive == null) {
         archive.packKeyChecked(regionX, regionX, key, regionX);
      }

      try {
         // regionX shifted left 16 fills the upper half; regionY is XORed with regionX's low 12
         // bits moved up 4 combined with regionX >> 12, so for regionX 1 and regionY 2 the key is
         // (2 ^ 16) | 65536 = 65554.
         int packed = regionY ^ (regionX << 4 & 65535 | regionX >> 12) | regionX << 16;
         if(key) {
            // Only the flagged path looks at mode; an unflagged key is returned whatever mode is.
            if(mode == 1662532201) {
               throw new IllegalStateException();
            } else {
               // XOR with 4294967296 flips bit 32 of the sign-extended value: 65554 becomes
               // 4295032850, while a negative packed int, whose bit 32 is already set by sign
               // extension, has it cleared.
               return (long)packed ^ 4294967296L;
            }
         } else {
            return (long)packed;
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "db.af(" + ')');
      }
   }

   /**
    * Creates a new GroundItem object and places it on the given WorldView2.
    *
    * @param world        object that contains the scene data
    * @param plane        Z coordinate
    * @param x            X coordinate
    * @param y            Y coordinate
    * @param itemId       item id
    * @param quantity     item quantity
    * @param visibility   visibility flags
    * @param delay        added to the current cycle to give the visible time
    * @param lifetime     added to the current cycle to give the despawn time
    * @param ownership    owner type
    * @param ownerPrivate private-owner flag of the object
    */
   static void addLocation(WorldView2 world, int plane, int x, int y, int itemId, int quantity, int visibility, int delay, int lifetime, int ownership, boolean ownerPrivate, byte b) {
      try {
         GroundItem obj = new GroundItem();
         // itemId, quantity, ownership and both times are stored multiplied by fixed constants
         // rather than as passed.
         obj.itemId = itemId * 62974245;
         int qty = quantity * 1104388433;
         obj.onQuantityChanged(qty * -537901135);
         obj.quantity = qty;
         obj.setVisibilityFlagsChecked(visibility, -139326194);
         // Both times are offsets from the current client.cycle: visibleTime adds delay and
         // despawnTime adds lifetime.
         obj.visibleTime = 456893363 * (delay + 2065057205 * client.cycle);
         obj.despawnTime = (2065057205 * client.cycle + lifetime) * -1237495231;
         obj.ownership = ownership * 486797461;
         obj.ownerPrivate = ownerPrivate;

         // The per-tile list is created on the first object for that tile; b must be below 64 at
         // that moment or IllegalStateException is thrown.
         if(null == world.groundItems[plane][x][y]) {
            if(b >= 64) {
               throw new IllegalStateException();
            }

            world.groundItems[plane][x][y] = new LinkedNodeList();
         }

         // Appending at the end keeps the tile's objects in insertion order before the tile is
         // updated.
         world.groundItems[plane][x][y].linkLast(obj);
         SceneUpdater.updateTile(world, plane, x, y, 6341638);
      } catch (RuntimeException e) {
         // An out-of-range plane, x or y fails on the array access and is rethrown through
         // wrapError.
         throw NodeFactory.wrapError(e, "db.kq(" + ')');
      }

   }

   long packKeyWide(int regionX, int regionY, boolean flag) {
      // Same arithmetic as packKeyChecked, with no mode guard and no exception wrapping.
      int key = regionY ^ (regionX << 4 & 0xffff | regionX >> 12) | regionX << 16;
      if(flag) {
         return (long)key ^ 4294967296L;
      } else {
         return (long)key;
      }
   }

   public Sound loadRegionDirect(int regionX) {
      // Behaves like loadRegionSimple: no budget and the mode loadRegionByIndex accepts.
      return this.loadRegionByIndex(regionX, (int[])null, -154508597);
   }

   public static long packRegionKeyAlt(RegionArchive archive, int regionX, int regionY, boolean flag) {
      if(archive == null) {
         archive.loadEntryFromStore(regionX);
      }

      // Same packing as packRegionKeyChecked without the mode guard, so equal inputs give equal
      // keys.
      int key = regionY ^ (regionX << 4 & 0xffff | regionX >> 12) | regionX << 16;
      if(flag) {
         return (long)key ^ 4294967296L;
      } else {
         return (long)key;
      }
   }

   static final void resetTickFlag(int unused) {
      try {
         // Stores the scaled changeCounter as the tick change cycle, then marks ClientPreferences
         // as dirty.
         client.tickChangeCycle = client.changeCounter * 1402262411;
         ClientPreferences.dirty = true;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "db.ov(" + ')');
      }
   }

   /**
    * Static entry load from cache by region coordinates.
    * Checks entryCache first using packRegionKeyChecked; on cache miss,
    * decodes the EntryData from the indexStore and caches the result.
    * Returns an empty LockedSlot if no EntryData is found.
    *
    * @param archive the RegionArchive instance
    * @param regionX region X coordinate
    * @param regionY region Y coordinate
    * @param b internal flag byte, must be greater than 32
    * @return the LockedSlot for this region, or empty LockedSlot on miss
    */
   public static LockedSlot loadEntryStatic(RegionArchive archive, int regionX, int regionY, byte b) {
      if(archive == null) {
         archive.loadEntryUncached(regionX, regionX, b);
      }

      try {
         // Entry keys always have the flag set, matching loadEntryCached and loadEntryUncached, so
         // all three see the same cached entry for a pair.
         long packed = packRegionKeyChecked(archive, regionX, regionY, true, 6789848);
         LockedSlot cached = (LockedSlot)archive.entryCache.findNodeByHash(packed);
         if(null != cached) {
            // b must be above 32 on the hit and empty-data paths; the fresh-load path does not
            // check it, and loadEntry and loadEntryFromStore pass 55, 56, 108 or 117.
            if(b <= 32) {
               throw new IllegalStateException();
            } else {
               return cached;
            }
         } else {
            EntryData entryData = EntryData.load(archive.indexStore, regionX, regionY);
            if(null == entryData) {
               if(b <= 32) {
                  throw new IllegalStateException();
               } else {
                  // The empty slot is not cached, so missing data is looked up again on every
                  // call.
                  return new LockedSlot();
               }
            } else {
               LockedSlot fresh = new LockedSlot(entryData);
               archive.entryCache.addNode(fresh, packed);
               return fresh;
            }
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "db.at(" + ')');
      }
   }


   public RegionArchive(AbstractArchive dataStore, AbstractArchive indexStore) {
      new NodeHashTable(256);
      this.entryCache = new NodeHashTable(256);
      this.dataStore = dataStore;
      this.indexStore = indexStore;
   }

   /**
    * Decodes a base-37 encoded name into a string.
    */
   public static String decodeBase37Name(long rawValue) {
      try {
         // Values outside the open range between 0 and the upper bound return null, as does any
         // multiple of 37, whose last base-37 digit would be 0.
         if(rawValue > 0L && rawValue < 6582952005840035281L) {
            if(rawValue % 37L == 0L) {
               return null;
            } else {
               int charCount = 0;

               // The first pass counts base-37 digits to size the builder; 38 has two, since 38 /
               // 37 = 1 and 1 / 37 = 0.
               for(long val = rawValue; 0L != val; val /= 37L) {
                  ++charCount;
               }

               StringBuilder sb = new StringBuilder(charCount);
               while(rawValue != 0L) {
                  long _37 = rawValue;
                  rawValue /= 37L;
                  // The remainder indexes NameCodec.alphabet, so characters come out from least to
                  // most significant digit, hence the reverse; for 38 both remainders are 1,
                  // giving alphabet[1] twice.
                  sb.append(NameCodec.alphabet[(int) (_37 - rawValue * 37L)]);
               }

               return sb.reverse().toString();
            }
         } else {
            return null;
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "db.at(" + ')');
      }
   }
   
   long packKeyCompact(int regionX, int regionY, boolean flag) {
      // Same computation as packKeyWide.
      int key = regionY ^ (regionX << 4 & 0xffff | regionX >> 12) | regionX << 16;
      if(flag) {
         return (long)key ^ 4294967296L;
      } else {
         return (long)key;
      }
   }

   static int runScriptCommand(int opcode, ClientScript context, boolean primary, byte b) {
      try {
         // Opcodes 1927 and 2927 queue a handler request, 1928 and 2928 record a Position, 2929
         // dispatches through CurveEvaluator, and any other opcode returns 2; every
         // IllegalStateException here fires only when b is 1 or lower.
         if(1927 != opcode) {
            if(b <= 1) {
               throw new IllegalStateException();
            }

            if(opcode != 2927) {
               if(1928 == opcode) {
                  if(b <= 1) {
                     throw new IllegalStateException();
                  }

                  Actor selected;
                  // primary picks NodeIndex.primaryActor, otherwise GameApplet.cacheHolder
                  // supplies the actor.
                  if(primary) {
                     if(b <= 1) {
                        throw new IllegalStateException();
                     }

                     selected = NodeIndex.primaryActor;
                  } else {
                     selected = GameApplet.cacheHolder;
                  }

                  // Steps UrlResource.counter back and reads ScriptStacks.values at the resulting
                  // index; the count must lie from 1 to 10, anything else ends in
                  // RuntimeException.
                  int count = ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597];
                  if(count >= 1) {
                     if(b <= 1) {
                        throw new IllegalStateException();
                     }

                     if(count <= 10) {
                        Position position = new Position(count, 533459329 * selected.id, selected.childIndex * -2066937045, -1748663651 * selected.dataId);
                        ScriptStacks.positions.add(position);
                        return 1;
                     }

                     if(b <= 1) {
                        throw new IllegalStateException();
                     }
                  }

                  throw new RuntimeException();
               }

               if(opcode == 2928) {
                  // Steps the counter back once and reads three consecutive slots: id, childIndex,
                  // count.
                  UrlResource.counter -= 376264873;
                  int id = ScriptStacks.values[-154508597 * UrlResource.counter];
                  int childIndex = ScriptStacks.values[1 + UrlResource.counter * -154508597];
                  int count = ScriptStacks.values[2 + -154508597 * UrlResource.counter];
                  if(count >= 1) {
                     if(b <= 1) {
                        throw new IllegalStateException();
                     }

                     if(count <= 10) {
                        // A missing actor throws RuntimeException, so a Position is added here
                        // only when the actor exists and supplies its dataId.
                        Actor actor = Cache.sceneHolder.getChildAt(id, childIndex, (byte)1);
                        if(null == actor) {
                           if(b <= 1) {
                              throw new IllegalStateException();
                           }

                           throw new RuntimeException();
                        }

                        Position position = new Position(count, id, childIndex, -1748663651 * actor.dataId);
                        ScriptStacks.positions.add(position);
                        return 1;
                     }

                     if(b <= 1) {
                        throw new IllegalStateException();
                     }
                  }

                  throw new RuntimeException();
               }

               if(2929 == opcode) {
                  if(b <= 1) {
                     throw new IllegalStateException();
                  }

                  // The extra arguments are collected before the three stack values are read.
                  Object[] args = Tile.collectArgs(492600461);
                  UrlResource.counter -= 376264873;
                  int value = ScriptStacks.values[UrlResource.counter * -154508597];
                  int id = ScriptStacks.values[UrlResource.counter * -154508597 + 1];
                  int childIndex = ScriptStacks.values[2 + UrlResource.counter * -154508597];
                  int index = -1;
                  Actor actor = Cache.sceneHolder.getChildAt(id, childIndex, (byte)0);
                  if(null != actor) {
                     if(b <= 1) {
                        throw new IllegalStateException();
                     }

                     // The value, id, childIndex, the actor's dataId and the collected arguments
                     // go to CurveEvaluator.dispatch; a missing actor throws RuntimeException
                     // instead.
                     CurveEvaluator.dispatch(id, childIndex, -1748663651 * actor.dataId, value, args, (byte)7);
                     return 1;
                  }

                  throw new RuntimeException();
               }

               return 2;
            }

            if(b <= 1) {
               throw new IllegalStateException();
            }
         }

         // Requests are refused with RuntimeException once the scaled ScriptStacks.depth reaches
         // 10.
         if(793278933 * ScriptStacks.depth >= 10) {
            if(b <= 1) {
               throw new IllegalStateException();
            }

            throw new RuntimeException();
         } else {
            Actor actor;
            // 2927 resolves its actor from a stack value through sceneHolder.resolveEntry, while
            // 1927 uses the primary or cached actor as 1928 does.
            if(opcode >= 2000) {
               if(b <= 1) {
                  throw new IllegalStateException();
               }

               actor = Cache.sceneHolder.resolveEntry(ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597], -1884609767);
            } else {
               Actor selected;
               if(primary) {
                  if(b <= 1) {
                     throw new IllegalStateException();
                  }

                  selected = NodeIndex.primaryActor;
               } else {
                  selected = GameApplet.cacheHolder;
               }

               actor = selected;
            }

            // An actor with no handlerArgs returns 0 and queues nothing.
            if(actor.handlerArgs == null) {
               return 0;
            } else {
               Request request = new Request();
               request.source = actor;
               request.arguments = actor.handlerArgs;
               // The request carries a value computed from the current ScriptStacks.depth before
               // it goes onto client.pendingRequests.
               request.dataInt = 1835995879 + 1196550451 * ScriptStacks.depth;
               client.pendingRequests.push(request);
               return 1;
            }
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "db.ay(" + ')');
      }
   }

   /**
    * Loads an entry by region coordinates from the data store, checking the cache first.
    * Unlike the static variant (loadEntryStatic), this one loads from {@code dataStore}
    * (not {@code indexStore}) for cache misses.
    *
    * On cache miss: loads EntryData from dataStore and creates a new LockedSlot.
    * On null EntryData: returns an empty LockedSlot.
    *
    * @param regionX region X coordinate
    * @param regionY region Y coordinate
    * @param b       internal flag byte, must be greater than 32
    * @return the LockedSlot for this region, or an empty LockedSlot on cache miss with null data
    */
   LockedSlot loadEntryUncached(int regionX, int regionY, byte b) {
      try {
         // Uses the same entry key as loadEntryStatic, so both see each other's cached slots even
         // though they read different archives on a miss.
         long packed = packRegionKeyChecked(this, regionX, regionY, true, 6789848);
         LockedSlot cached = (LockedSlot)this.entryCache.findNodeByHash(packed);
         if(null != cached) {
            // As in loadEntryStatic, b must exceed 32 on the hit and empty-data paths only.
            if(b <= 32) {
               throw new IllegalStateException();
            } else {
               return cached;
            }
         } else {
            EntryData entryData = EntryData.fetch(this.dataStore, regionX, regionY);
            if(null == entryData) {
               if(b <= 32) {
                  throw new IllegalStateException();
               } else {
                  // The empty slot is not cached, so the fetch is repeated on every call for this
                  // pair.
                  return new LockedSlot();
               }
            } else {
               LockedSlot fresh = new LockedSlot(entryData);
               // Stored with putNode, where the other loaders use addNode.
               this.entryCache.putNode(fresh, packed);
               return fresh;
            }
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "db.at(" + ')');
      }
   }

   /**
    * Packs (regionX, regionY, flag) into a long key for the entry cache hash lookup.
    *
    * @param regionX region X coordinate
    * @param regionY region Y coordinate
    * @param flag    whether to flip bit 32 of the key
    * @param mode    internal guard value (must not equal 1662532201 when flag is set)
    * @return the packed long key
    */
   long packKeyChecked(int regionX, int regionY, boolean flag, int mode) {
      try {
         // For regionX 4096 and regionY 0 the masked shift is 0 and regionX >> 12 is 1, so the low
         // half is 1 and the result is 268435456 | 1 = 268435457.
         int packed = regionY ^ (regionX << 4 & 0xffff | regionX >> 12) | regionX << 16;
         if(flag) {
            if(mode == 1662532201) {
               throw new IllegalStateException();
            } else {
               return (long)packed ^ 4294967296L;
            }
         } else {
            return (long)packed;
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "db.af(" + ')');
      }
   }
}
