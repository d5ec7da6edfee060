/*
 * Keeps client variables in a map from integer id to an Integer or String value and saves the
 * persistent ones to a file named "2" in the client config directory. Which ids persist comes from
 * definitions in config archive group 19. The constructor fills that persistence table first and
 * then loads the file, so only ids still marked persistent come back from disk. The int setters
 * mark the store dirty for persistent ids and post change events, and the auto-save checks write
 * the file once it is dirty and the last save is old enough. Every saver and loader uses one
 * layout: a version byte, an entry count, then for each entry an id, a type id and a value written
 * by the codec for its class. The class also carries static helpers for the chat registry, scene
 * positions and the per-tick animation of world entities.
 */
import java.io.EOFException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.runelite.api.events.VarClientIntChanged;
import net.runelite.api.events.VarClientStrChanged;

public class VarClientStore {
   static final String formatVersion;
   static final int formatFlags;
   /**
    * Set when a persistent id gets a new int through storeValue, putInt or putIntValue. Cleared
    * after every save attempt that reaches its end, and after a load that parses fully or fails
    * with an exception.
    */
   boolean dirty;
   /**
    * Raw map from an Integer id to either an Integer or a String. Readers check the value's class
    * and fall back to -1 or the empty string, so a missing id reads the same as a value of the
    * other type.
    */
   Map values;
   /**
    * Indexed by variable id and sized to the archive's file count. It is filled in the constructor
    * before the first load, and the loaders and savers both use it to decide which ids reach or
    * leave the file.
    */
   boolean[] persistent;
   /**
    * Written after every save that reaches its end and compared against Clock.now in the auto-save
    * checks. Assign it only in the same way the savers do, because the readers apply their own
    * constant to it.
    */
   long lastSaveTime;
   static final int MAGIC_HIGH = 1076101624;
   static final int SHORT_COUNT = 21;
   public static final int BUFFER_SIZE = 512;
   static DataRecord[] records;
   static final int MAGIC_LOW = 1076101603;

   /**
    * Clears the shared definition cache. The next store to be built then decodes its definitions
    * from the archive again, because the constructor decodes on every cache miss. No store's
    * values or persistence table change.
    */
   public static void flushPending(int guard) {
      try {
         VarClientDefinition.cache.reset();
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, new StringBuilder().append("dh.ab(").append(')').toString());
      }
   }

   /**
    * Stores the string and posts a change event but never sets dirty. A string edit alone
    * therefore does not trigger the auto-save checks; the string goes out with the next save
    * started by an int change or by a direct call.
    */
   void setString(int varID, String value, byte mutable) {
      try {
         values.put(varID, value);
         this.postStrChanged(varID, value);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, new StringBuilder().append("dh.ag(").append(')').toString());
      }
   }

   /**
    * Returns the stored String, or the empty string when the id is absent or holds an Integer. On
    * a String hit it throws IllegalStateException unless guard is below -1778343656, so callers
    * must pass such a value.
    */
   String getStringChecked(int varID, int guard) {
      try {
         Object value = values.get(varID);
         if (value instanceof String) {
            if (guard >= -1778343656) {
               throw new IllegalStateException();
            }

            return (String) value;
         }

         return "";
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, new StringBuilder().append("dh.aj(").append(')').toString());
      }
   }

   /**
    * Removes every id below persistent.length whose definition does not persist. Persistent ids
    * and any id at or past the table size stay in the map; pruneUnpersisted and prunePersisted
    * repeat the same steps.
    */
   void removeUnpersisted(short guard) {
      try {
         for (int index = 0; index < persistent.length; index++) {
            if (!persistent[index]) {
               values.remove(index);
            }
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, new StringBuilder().append("dh.ah(").append(')').toString());
      }
   }

   /**
    * Looks up a ChatLineQueue in the shared chat registry by id and returns its count, or 0 when
    * no queue is registered under that id.
    */
   static int getCompInt(int id, int guard) {
      try {
         ChatLineQueue queue = (ChatLineQueue) ChatHistory.registry.get(id);
         return queue == null ? 0 : queue.count(1273108835);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, new StringBuilder().append("dh.ah(").append(')').toString());
      }
   }

   /**
    * Writes every persistent entry in two passes over the same map. The first pass sums the exact
    * byte size so the buffer is allocated once, and the second writes the bytes in the same
    * iteration order, so the map must not change between them. Callers must pass a guard below 7:
    * a higher one returns on the first entry, before any write, and leaves dirty and lastSaveTime
    * untouched.
    */
   void save(byte guard) {
      try {
         BackingFile file = this.openStream(true, -1490606118);

         try {
            // Three header bytes: one for the version taken from formatFlags and two for the entry
            // count.
            int size = 3;
            int count = 0;

            for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
               if (guard >= 7) {
                  return;
               }

               int intId = (Integer) entry.getKey();
               if (persistent[intId]) {
                  Object value = entry.getValue();
                  // Each entry costs two bytes of id plus one byte of type id, and an Integer adds
                  // four more. Two persistent ints therefore give 3 + 7 + 7 = 17 bytes, and
                  // non-persistent entries add nothing.
                  size += 3;
                  if (value instanceof Integer) {
                     if (guard >= 7) {
                        return;
                     }

                     size += 4;
                  } else if (value instanceof String) {
                     if (guard >= 7) {
                        throw new IllegalStateException();
                     }

                     // A String adds whatever measureLength reports for it; this figure has to
                     // cover what the String codec writes in the second pass, since the buffer is
                     // sized from it.
                     size += WorldMapRegion2.measureLength((String) value, 2071730058);
                  }

                  count++;
               }
            }

            ByteBuffer buffer = new ByteBuffer(size);
            // The version byte is formatFlags, the same value the loaders use as the highest
            // version they accept.
            buffer.writeByte(formatFlags, 2055102778);
            // The count is written as a short; the loaders read it back as an unsigned short
            // before looping over the entries.
            buffer.writeShort(count, 629339678);

            for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
               int intId = (Integer) entry.getKey();
               if (persistent[intId]) {
                  if (guard >= 7) {
                     throw new IllegalStateException();
                  }

                  buffer.writeShort(intId, -1842720545);
                  Object value = entry.getValue();
                  // The type byte comes from Flags.forClass, while the codec comes from the search
                  // below over the same Flags values; both select by the value's runtime class.
                  buffer.writeByte(Flags.forClass(value.getClass(), (byte) 48).id * 230425783, 1772772945);
                  Class valueClass = value.getClass();
                  Flags match = null;
                  Flags[] types = Flags.values(641252102);

                  for (int index = 0; index < types.length; index++) {
                     if (guard >= 7) {
                        throw new IllegalStateException();
                     }

                     Flags candidate = types[index];
                     if (candidate.type == valueClass) {
                        if (guard >= 7) {
                           throw new IllegalStateException();
                        }

                        match = candidate;
                        break;
                     }
                  }

                  // A value whose class matches no Flags entry throws here. The catch below
                  // swallows the exception, so writeChecked is never reached, yet dirty is still
                  // cleared afterwards.
                  if (match == null) {
                     if (guard >= 7) {
                        throw new IllegalStateException();
                     }

                     throw new IllegalArgumentException();
                  }

                  match.codec.write(value, buffer, -1304869252);
               }
            }

            // Writes from offset 0 up to the buffer's current position, which after both passes
            // covers the header and every persistent entry.
            file.writeChecked(buffer.buffer, 0, buffer.position * 140499425, 775978908);

         } catch (Exception e) {
            // a failed save is ignored
         } finally {
            try {
               // closeQuiet runs in finally, so the file is released on the success path and on
               // the swallowed-failure path alike.
               BackingFile.closeQuiet(file, (byte) 2);
            } catch (Exception e) {
            }
         }

         // Reached after a completed write and after a swallowed failure alike, so a failing save
         // still resets dirty and restarts the auto-save delay.
         dirty = false;
         lastSaveTime = Clock.now((byte) -66) * 1367096767517240081L;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, new StringBuilder().append("dh.ae(").append(')').toString());
      }
   }

   /**
    * Reads the whole file into memory and then parses it. Any exception, including EOFException
    * from a short read, is swallowed, so entries parsed before the failure stay in the map.
    * Callers must pass -933675920, as the constructor does.
    */
   void load(int guard) {
      try {
         BackingFile file = this.openStream(false, 873596053);

         try {
            // The array is sized from the file length at open time. A length of 0 leaves the read
            // loop idle, and the empty-buffer check below then returns.
            byte[] buf = new byte[(int) file.fileLength((byte) 75)];

            int read;
            for (int offset = 0; offset < buf.length; offset += read) {
               if (guard != -933675920) {
                  throw new IllegalStateException();
               }

               // readBytes may return fewer bytes than requested, so the loop advances offset by
               // each result until the array is full. A result of -1 before then means the file
               // ended early.
               read = BackingFile.readBytes(file, buf, offset, buf.length - offset, (byte) 60);
               if (read == -1) {
                  if (guard != -933675920) {
                     return;
                  }

                  throw new EOFException();
               }
            }

            ByteBuffer buffer = new ByteBuffer(buf);
            // Returns when no byte is left to read. Because the return is inside try, finally
            // still closes the file, but dirty keeps its old value.
            if (buffer.buffer.length - 140499425 * buffer.position < 1) {
               if (guard != -933675920) {
                  throw new IllegalStateException();
               }

               return;
            }

            int version = buffer.readUnsignedByte(-23248548);
            if (version < 0) {
               return;
            }

            if (guard != -933675920) {
               throw new IllegalStateException();
            }

            // A file written in a newer format is ignored and the values in memory are kept. As in
            // the empty case, dirty is not reset.
            if (version > formatFlags) {
               if (guard != -933675920) {
                  throw new IllegalStateException();
               }

               return;
            }

            // version 2 stores typed values; older versions store ints followed by strings that are skipped
            if (version >= 2) {
               if (guard != -933675920) {
                  throw new IllegalStateException();
               }

               // Number of typed entries that follow the header.
               int skipEntries = buffer.readUnsignedShort((short) -9001);

               for (int index = 0; index < skipEntries; index++) {
                  if (guard != -933675920) {
                     throw new IllegalStateException();
                  }

                  int key = buffer.readUnsignedShort((short) -18743);
                  int typeId = buffer.readUnsignedByte(2139563151);
                  // The type id selects a Flags entry whose read consumes the value. The value is
                  // read before the id is checked, so the stream stays aligned even for ids that
                  // are then dropped.
                  Object value = ((Flags) DefinitionLoader.findById(Flags.values(641252102), typeId, (byte) 1))
                     .read(buffer, -1835607459);
                  if (key >= 0) {
                     if (guard != -933675920) {
                        throw new IllegalStateException();
                     }

                     // Only ids inside the table that are still marked persistent are kept. A
                     // variable whose definition no longer persists is therefore discarded on load
                     // even if an older save wrote it.
                     if (key < persistent.length && persistent[key]) {
                        if (guard != -933675920) {
                           return;
                        }

                        values.put(key, value);
                     }
                  }
               }
            } else {
               // Older layout: a block of id and four-byte int pairs, then a block of id and
               // string pairs.
               int intCount = buffer.readUnsignedShort((short) 16967);

               for (int index = 0; index < intCount; index++) {
                  if (guard != -933675920) {
                     throw new IllegalStateException();
                  }

                  int key = buffer.readUnsignedShort((short) -11600);
                  int value = buffer.readInt((short) 256);
                  if (key >= 0) {
                     if (guard != -933675920) {
                        throw new IllegalStateException();
                     }

                     if (key < persistent.length) {
                        if (guard != -933675920) {
                           throw new IllegalStateException();
                        }

                        if (persistent[key]) {
                           if (guard != -933675920) {
                              throw new IllegalStateException();
                           }

                           values.put(key, (Object) value);
                        }
                     }
                  }
               }

               // The strings of the old layout are read only to move past them; none of them reach
               // the map.
               int stringCount = buffer.readUnsignedShort((short) 1004);

               for (int index = 0; index < stringCount; index++) {
                  buffer.readUnsignedShort((short) 18273);
                  buffer.readString(-1211027333);
               }
            }

         } catch (Exception e) {
            // an unreadable file leaves the values as they are
         } finally {
            try {
               BackingFile.closeQuiet(file, (byte) 2);
            } catch (Exception e) {
            }
         }

         // Reached after a full parse or a swallowed exception, but not after the early returns
         // above.
         dirty = false;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, new StringBuilder().append("dh.aq(").append(')').toString());
      }
   }

   /**
    * Static form of storeValue. mutable is passed straight through, so a value of 1 throws for a
    * persistent id.
    */
   public static void setIntChecked(VarClientStore store, int varID, int value, byte mutable) {
      store.storeValue(varID, value, mutable);
   }

   /**
    * Stores the value without posting a change event, unlike storeValue. Dirty is set only for
    * persistent ids, and an id at or past persistent.length throws after the value is already in
    * the map.
    */
   public static void putInt(VarClientStore store, int varID, int value) {
      store.values.put(varID, value);
      if (store.persistent[varID]) {
         store.dirty = true;
      }
   }

   /**
    * Instance form of putInt, with the same effects and the same out-of-range behaviour.
    */
   void putIntValue(int varID, int value) {
      values.put(varID, value);
      if (persistent[varID]) {
         dirty = true;
      }
   }

   boolean isDirty() {
      return dirty;
   }

   public static BackingFile openStreamStatic(VarClientStore store, boolean write) {
      if (store == null) {
         store.isDirty();
      }

      // Every opener in this class names the file "2" inside the config directory, so all the
      // loaders and savers read and write one shared file.
      return Pitch.openFile("2", ClientFileDirectory.config.directory, write, 1662193643);
   }

   /**
    * Same lookup as getStringValue, done on the given store's map.
    */
   public static String getStringStatic(VarClientStore store, int varID) {
      Object value = store.values.get(varID);
      return value instanceof String ? (String) value : "";
   }

   /**
    * Opens the shared file for reading or writing; all the save and load paths call this opener.
    */
   BackingFile openStream(boolean write, int pad) {
      try {
         return Pitch.openFile("2", ClientFileDirectory.config.directory, write, 2104662034);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, new StringBuilder().append("dh.af(").append(')').toString());
      }
   }

   /**
    * Returns "" for a missing id or an Integer value, so callers cannot tell a stored empty string
    * from no entry.
    */
   String getStringValue(int varID) {
      Object value = values.get(varID);
      return value instanceof String ? (String) value : "";
   }

   String getStringOrEmpty(int varID) {
      Object value = values.get(varID);
      return value instanceof String ? (String) value : "";
   }

   /**
    * Same parse as load but without the guard checks, applied to the given store and filtered by
    * that store's persistence table.
    */
   public static void loadStatic(VarClientStore store) {
      if (store == null) {
         store.isDirty();
      }

      BackingFile file = store.openStream(false, 225498364);

      try {
         byte[] buf = new byte[(int) file.fileLength((byte) -17)];

         int read;
         for (int offset = 0; offset < buf.length; offset += read) {
            read = BackingFile.readBytes(file, buf, offset, buf.length - offset, (byte) 6);
            if (read == -1) {
               throw new EOFException();
            }
         }

         ByteBuffer buffer = new ByteBuffer(buf);
         // An empty file returns early, and dirty keeps its old value.
         if (buffer.buffer.length - 140499425 * buffer.position < 1) {
            return;
         }

         int version = buffer.readUnsignedByte(1583186803);
         if (version < 0 || version > formatFlags) {
            return;
         }

         if (version >= 2) {
            int entryCount = buffer.readUnsignedShort((short) -16510);

            for (int index = 0; index < entryCount; index++) {
               int key = buffer.readUnsignedShort((short) -15342);
               int typeId = buffer.readUnsignedByte(-594369483);
               Object value = ((Flags) DefinitionLoader.findById(Flags.values(641252102), typeId, (byte) 1))
                  .read(buffer, -1835607459);
               // The value has already been read before this filter, so a rejected id does not
               // misalign later entries.
               if (key >= 0 && key < store.persistent.length && store.persistent[key]) {
                  store.values.put(key, value);
               }
            }
         } else {
            int intCount = buffer.readUnsignedShort((short) -5482);

            for (int index = 0; index < intCount; index++) {
               int key = buffer.readUnsignedShort((short) -9828);
               int value = buffer.readInt((short) 256);
               if (key >= 0 && key < store.persistent.length && store.persistent[key]) {
                  store.values.put(key, (Object) value);
               }
            }

            int stringCount = buffer.readUnsignedShort((short) 12547);

            for (int index = 0; index < stringCount; index++) {
               buffer.readUnsignedShort((short) -2918);
               buffer.readString(-1021693005);
            }
         }

      } catch (Exception e) {
         // an unreadable file leaves the values as they are
      } finally {
         try {
            BackingFile.closeQuiet(file, (byte) 2);
         } catch (Exception e) {
         }
      }

      // Reached after a full parse or a swallowed exception, not after the early returns.
      store.dirty = false;
   }

   /**
    * Same two-pass write as save, without the guard checks.
    */
   public static void saveStatic(VarClientStore store) {
      if (store == null) {
         store.loadFromStreamAlt();
      }

      BackingFile file = store.openStream(true, -1050204582);

      try {
         int size = 3;
         int count = 0;

         for (Map.Entry entry : (Set<Map.Entry>) store.values.entrySet()) {
            int key = (Integer) entry.getKey();
            if (store.persistent[key]) {
               Object value = entry.getValue();
               // With one persistent int and one persistent string, the total is 3 + (3 + 4) + (3
               // + measureLength of the string). Entries that do not persist are neither sized nor
               // counted.
               size += 3;
               if (value instanceof Integer) {
                  size += 4;
               } else if (value instanceof String) {
                  size += WorldMapRegion2.measureLength((String) value, 1381296362);
               }

               count++;
            }
         }

         ByteBuffer buffer = new ByteBuffer(size);
         buffer.writeByte(formatFlags, 1787923284);
         buffer.writeShort(count, -939745506);

         for (Map.Entry entry : (Set<Map.Entry>) store.values.entrySet()) {
            int key = (Integer) entry.getKey();
            if (store.persistent[key]) {
               buffer.writeShort(key, 113327402);
               Object value = entry.getValue();
               buffer.writeByte(Flags.forClass(value.getClass(), (byte) 48).id * 230425783, 1861525982);
               Class valueClass = value.getClass();
               Flags match = null;
               Flags[] types = Flags.values(641252102);

               for (int index = 0; index < types.length; index++) {
                  Flags candidate = types[index];
                  if (candidate.type == valueClass) {
                     match = candidate;
                     break;
                  }
               }

               // An unmatched class ends the write here; the catch below hides the exception and
               // the flags still reset.
               if (match == null) {
                  throw new IllegalArgumentException();
               }

               match.codec.write(value, buffer, -1428118254);
            }
         }

         file.writeChecked(buffer.buffer, 0, buffer.position * 140499425, -1534922496);

      } catch (Exception e) {
         // a failed save is ignored
      } finally {
         try {
            BackingFile.closeQuiet(file, (byte) 2);
         } catch (Exception e) {
         }
      }

      store.dirty = false;
      // The save time is refreshed even when the write failed, so the next auto-save waits a full
      // interval.
      store.lastSaveTime = Clock.now((byte) -81) * 1367096767517240081L;
   }

   /**
    * Opens the same shared file as openStream.
    */
   BackingFile openStreamAlt(boolean write) {
      return Pitch.openFile("2", ClientFileDirectory.config.directory, write, 1117411997);
   }

   /**
    * Repeats saveStatic step for step. A change to the file layout has to be made in every saver
    * and every loader here.
    */
   public static void saveStaticAlt(VarClientStore store) {
      if (store == null) {
         store.loadFromStreamAlt();
      }

      BackingFile file = store.openStream(true, -713458993);

      try {
         int size = 3;
         int count = 0;

         for (Map.Entry entry : (Set<Map.Entry>) store.values.entrySet()) {
            int key = (Integer) entry.getKey();
            if (store.persistent[key]) {
               Object value = entry.getValue();
               size += 3;
               if (value instanceof Integer) {
                  size += 4;
               } else if (value instanceof String) {
                  size += WorldMapRegion2.measureLength((String) value, -2125135616);
               }

               count++;
            }
         }

         ByteBuffer buffer = new ByteBuffer(size);
         buffer.writeByte(formatFlags, 2013096970);
         buffer.writeShort(count, -1100171898);

         for (Map.Entry entry : (Set<Map.Entry>) store.values.entrySet()) {
            int key = (Integer) entry.getKey();
            if (store.persistent[key]) {
               buffer.writeShort(key, 175078976);
               Object value = entry.getValue();
               buffer.writeByte(Flags.forClass(value.getClass(), (byte) 48).id * 230425783, 2106128813);
               Class valueClass = value.getClass();
               Flags match = null;
               Flags[] types = Flags.values(641252102);

               for (int index = 0; index < types.length; index++) {
                  Flags candidate = types[index];
                  if (candidate.type == valueClass) {
                     match = candidate;
                     break;
                  }
               }

               if (match == null) {
                  throw new IllegalArgumentException();
               }

               match.codec.write(value, buffer, -1768611569);
            }
         }

         file.writeChecked(buffer.buffer, 0, buffer.position * 140499425, -379094851);

      } catch (Exception e) {
         // a failed save is ignored
      } finally {
         try {
            BackingFile.closeQuiet(file, (byte) 2);
         } catch (Exception e) {
         }
      }

      store.dirty = false;
      store.lastSaveTime = Clock.now((byte) -61) * 1367096767517240081L;
   }

   BackingFile openStreamSecondary(boolean write) {
      return Pitch.openFile("2", ClientFileDirectory.config.directory, write, 1718398250);
   }

   /**
    * Posts only the index through the client callbacks; the value argument is not put into the
    * event.
    */
   public void postStrChanged(int index, String value) {
      GameEngine.mainClient.getCallbacks().post(new VarClientStrChanged(index));
   }

   /**
    * Saves when dirty and the last save time is more than 60000 Clock.now units in the past. If
    * the stored time reads back as 100000, a now of 170000 gives 100000 < 110000, so it saves; at
    * a now of 150000 it waits. A guard at or below -1086147004 returns without saving.
    */
   void checkAutoSave(int guard) {
      try {
         if (dirty) {
            if (guard <= -1086147004) {
               return;
            }

            if (lastSaveTime * -7558736912938490383L < Clock.now((byte) -74) - 60000L) {
               if (guard <= -1086147004) {
                  throw new IllegalStateException();
               }

               this.save((byte) -95);
            }
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, new StringBuilder().append("dh.ac(").append(')').toString());
      }
   }

   /**
    * Returns the same flag as isDirty and isDirtyFlagAlt.
    */
   boolean hasUnsavedChanges(byte guard) {
      try {
         return dirty;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, new StringBuilder().append("dh.aa(").append(')').toString());
      }
   }

   /**
    * Removes non-persistent ids below the table size; a second call has no further effect.
    */
   void pruneUnpersisted() {
      for (int idx = 0; idx < persistent.length; idx++) {
         if (!persistent[idx]) {
            values.remove(idx);
         }
      }
   }

   /**
    * Returns the live map rather than a copy, so edits made through it skip both dirty tracking
    * and change events.
    */
   public Map getValues() {
      return values;
   }

   boolean isDirtyFlagAlt() {
      return dirty;
   }

   BackingFile openStreamThird(boolean write) {
      return Pitch.openFile("2", ClientFileDirectory.config.directory, write, 1806811546);
   }

   /**
    * Removes the ids whose definitions do not persist, the same as pruneUnpersisted.
    */
   void prunePersisted() {
      for (int index = 0; index < persistent.length; index++) {
         if (!persistent[index]) {
            values.remove(index);
         }
      }
   }

   /**
    * Instance form of the guard-free load, filtering by this store's table.
    */
   void loadFromStream() {
      BackingFile file = this.openStream(false, -1584028443);

      try {
         byte[] buf = new byte[(int) file.fileLength((byte) 3)];

         int read;
         for (int offset = 0; offset < buf.length; offset += read) {
            read = BackingFile.readBytes(file, buf, offset, buf.length - offset, (byte) 39);
            if (read == -1) {
               throw new EOFException();
            }
         }

         ByteBuffer buffer = new ByteBuffer(buf);
         if (buffer.buffer.length - -1476728757 * buffer.position < 1) {
            return;
         }

         int version = buffer.readUnsignedByte(1872627730);
         if (version < 0 || version > formatFlags) {
            return;
         }

         if (version >= 2) {
            int entryCount = buffer.readUnsignedShort((short) -18966);

            for (int index = 0; index < entryCount; index++) {
               int key = buffer.readUnsignedShort((short) -22883);
               int typeId = buffer.readUnsignedByte(1158834413);
               Object value = ((Flags) DefinitionLoader.findById(Flags.values(641252102), typeId, (byte) 1))
                  .read(buffer, -1835607459);
               if (key >= 0 && key < persistent.length && persistent[key]) {
                  values.put(key, value);
               }
            }
         } else {
            int intCount = buffer.readUnsignedShort((short) -7834);

            for (int index = 0; index < intCount; index++) {
               int key = buffer.readUnsignedShort((short) -9230);
               int value = buffer.readInt((short) 256);
               if (key >= 0 && key < persistent.length && persistent[key]) {
                  values.put(key, (Object) value);
               }
            }

            int stringCount = buffer.readUnsignedShort((short) 4484);

            for (int index = 0; index < stringCount; index++) {
               buffer.readUnsignedShort((short) -21087);
               buffer.readString(-1365311410);
            }
         }

      } catch (Exception e) {
         // an unreadable file leaves the values as they are
      } finally {
         try {
            BackingFile.closeQuiet(file, (byte) 2);
         } catch (Exception e) {
         }
      }

      // Reached after a full parse or a swallowed exception only.
      dirty = false;
   }

   /**
    * Repeats loadStatic for the given store.
    */
   public static void loadStaticAlt(VarClientStore store) {
      if (store == null) {
         store.isDirtyFlagAlt();
      }

      BackingFile file = store.openStream(false, -1461114374);

      try {
         byte[] buf = new byte[(int) file.fileLength((byte) -29)];

         int read;
         for (int offset = 0; offset < buf.length; offset += read) {
            read = BackingFile.readBytes(file, buf, offset, buf.length - offset, (byte) 79);
            if (read == -1) {
               throw new EOFException();
            }
         }

         ByteBuffer buffer = new ByteBuffer(buf);
         if (buffer.buffer.length - 140499425 * buffer.position < 1) {
            return;
         }

         int version = buffer.readUnsignedByte(1179832465);
         if (version < 0 || version > formatFlags) {
            return;
         }

         if (version >= 2) {
            int entryCount = buffer.readUnsignedShort((short) 23669);

            for (int index = 0; index < entryCount; index++) {
               int key = buffer.readUnsignedShort((short) 11878);
               int typeId = buffer.readUnsignedByte(217725513);
               Object value = ((Flags) DefinitionLoader.findById(Flags.values(641252102), typeId, (byte) 1))
                  .read(buffer, -1835607459);
               if (key >= 0 && key < store.persistent.length && store.persistent[key]) {
                  store.values.put(key, value);
               }
            }
         } else {
            int intCount = buffer.readUnsignedShort((short) 19931);

            for (int index = 0; index < intCount; index++) {
               int key = buffer.readUnsignedShort((short) 3606);
               int value = buffer.readInt((short) 256);
               if (key >= 0 && key < store.persistent.length && store.persistent[key]) {
                  store.values.put(key, (Object) value);
               }
            }

            int stringCount = buffer.readUnsignedShort((short) -5863);

            for (int index = 0; index < stringCount; index++) {
               buffer.readUnsignedShort((short) 10433);
               buffer.readString(1479430270);
            }
         }

      } catch (Exception e) {
         // an unreadable file leaves the values as they are
      } finally {
         try {
            BackingFile.closeQuiet(file, (byte) 2);
         } catch (Exception e) {
         }
      }

      store.dirty = false;
   }

   /**
    * Repeats loadFromStream for this store.
    */
   void loadFromStreamAlt() {
      BackingFile file = this.openStream(false, -1604929276);

      try {
         byte[] buf = new byte[(int) file.fileLength((byte) 15)];

         int read;
         for (int offset = 0; offset < buf.length; offset += read) {
            read = BackingFile.readBytes(file, buf, offset, buf.length - offset, (byte) 20);
            if (read == -1) {
               throw new EOFException();
            }
         }

         ByteBuffer buffer = new ByteBuffer(buf);
         if (buffer.buffer.length - 140499425 * buffer.position < 1) {
            return;
         }

         int version = buffer.readUnsignedByte(253686197);
         if (version < 0 || version > formatFlags) {
            return;
         }

         if (version >= 2) {
            int entryCount = buffer.readUnsignedShort((short) -6682);

            for (int index = 0; index < entryCount; index++) {
               int key = buffer.readUnsignedShort((short) 10411);
               int typeId = buffer.readUnsignedByte(-804557212);
               Object value = ((Flags) DefinitionLoader.findById(Flags.values(641252102), typeId, (byte) 1))
                  .read(buffer, -1835607459);
               if (key >= 0 && key < persistent.length && persistent[key]) {
                  values.put(key, value);
               }
            }
         } else {
            int intCount = buffer.readUnsignedShort((short) -17490);

            for (int index = 0; index < intCount; index++) {
               int key = buffer.readUnsignedShort((short) 4799);
               int value = buffer.readInt((short) 256);
               if (key >= 0 && key < persistent.length && persistent[key]) {
                  values.put(key, (Object) value);
               }
            }

            int stringCount = buffer.readUnsignedShort((short) -1811);

            for (int index = 0; index < stringCount; index++) {
               buffer.readUnsignedShort((short) 21807);
               buffer.readString(-465474250);
            }
         }

      } catch (Exception e) {
         // an unreadable file leaves the values as they are
      } finally {
         try {
            BackingFile.closeQuiet(file, (byte) 2);
         } catch (Exception e) {
         }
      }

      dirty = false;
   }

   /**
    * Guard-free form of checkAutoSave. save receives -50, which is below 7, so its first pass does
    * not return early.
    */
   void autoSaveIfDue() {
      if (dirty && lastSaveTime * -7558736912938490383L < Clock.now((byte) -60) - 60000L) {
         this.save((byte) -50);
      }
   }

   /**
    * Builds a new nine-element array on every call, in the order FIRST to NINTH, so a caller
    * changing its array does not affect other callers.
    */
   static VarType[] getVarTypes(int guard) {
      try {
         return new VarType[] {
            VarType.FIRST,
            VarType.SECOND,
            VarType.THIRD,
            VarType.FOURTH,
            VarType.FIFTH,
            VarType.SIXTH,
            VarType.SEVENTH,
            VarType.EIGHTH,
            VarType.NINTH
         };
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, new StringBuilder().append("dh.ah(").append(')').toString());
      }
   }

   /**
    * Returns -1 for a missing id or a String value, so a stored -1 reads the same as no entry.
    */
   int getIntValue(int varID) {
      Object value = values.get(varID);
      return value instanceof Integer ? (Integer) value : -1;
   }

   /**
    * Same lookup and fallback as getIntValue.
    */
   int lookupInt(int varID) {
      Object value = values.get(varID);
      return value instanceof Integer ? (Integer) value : -1;
   }

   /**
    * Returns the record's label; a null record throws NullPointerException.
    */
   public static String getKeyName(KeyRecord record) {
      return record.label;
   }

   /**
    * Stores the string with no event and no dirty mark.
    */
   void storeString(int varID, String value) {
      values.put(varID, value);
   }

   /**
    * Returns the Integer for varID, or -1 when there is none. On an Integer hit it throws
    * IllegalStateException unless guard is -1719742859.
    */
   int getIntChecked(int varID, int guard) {
      try {
         Object value = values.get(varID);
         if (value instanceof Integer) {
            if (guard != -1719742859) {
               throw new IllegalStateException();
            }

            return (Integer) value;
         }

         return -1;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, new StringBuilder().append("dh.at(").append(')').toString());
      }
   }

   /**
    * For a null view, or for the current world view, returns the point at height 0. For any other
    * view it looks that view up by id among the current view's entities and lets that entity
    * transform the point, falling back to the plain position if no entity is found. Any non-null
    * view with a guard at or below 145308653 throws.
    */
   static Vector3 toScenePosition(WorldView2 view, int x, int y, int guard) {
      try {
         if (null != view) {
            if (guard <= 145308653) {
               throw new IllegalStateException();
            }

            // Only views other than the current one need the transform through their entity.
            if (view != client.worldViews.currentWorldView) {
               WorldEntity entity = (WorldEntity) client.worldViews.currentWorldView.entities.get(342219453 * view.id);
               if (entity == null) {
                  if (guard <= 145308653) {
                     throw new IllegalStateException();
                  }

                  return KeyboardState.obtainVec3(x, 0.0F, y, 1519481429);
               }

               return entity.transform(x, y, 1857034742);
            }

            if (guard <= 145308653) {
               throw new IllegalStateException();
            }
         }

         return KeyboardState.obtainVec3(x, 0.0F, y, 1519481429);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, new StringBuilder().append("dh.ic(").append(')').toString());
      }
   }

   static long getTickTime(int guard) {
      try {
         return client.tickTime * 7453879791624507373L;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, new StringBuilder().append("dh.hj(").append(')').toString());
      }
   }

   /**
    * Steps every world entity of every world view once. For each entity it updates the cycle,
    * points the shared spawner at the entity's position, advances the primary animation unless a
    * delay is pending, advances the secondary animation, then clears the spawner target. Callers
    * must pass a guard other than 1.
    */
   static void updateWorldEntities(byte guard) {
      try {
         Iterator iterator = client.worldViews.iterator();
         while (iterator.hasNext()) {
            if (guard == 1) {
               throw new IllegalStateException();
            }

            WorldView2 view = (WorldView2) iterator.next();
            // Walks the view's id list rather than its entity table; ids with no matching entity
            // are skipped.
            for (int index = 0; index < view.entityIds.getSizeWith(1036879648); index++) {
               if (guard == 1) {
                  throw new IllegalStateException();
               }

               int entityIndex = IntStack.getValueAt(view.entityIds, index, 80175543);
               WorldEntity entity = (WorldEntity) view.entities.get(entityIndex);
               if (null == entity) {
                  continue;
               }

               if (guard == 1) {
                  return;
               }

               entity.updateCycle(-1149647067 * client.cycle, -1406840285);

               // The spawner is set up before the sequences advance because advanceSequence
               // receives it. clearTarget at the end of each entity's pass pairs with this call.
               client.activeSpawner.configure(view, entity.getX(-847482473), entity.getY(1777919612), false, -1725303226);
               if (entity.animation.getSequenceSafe(-90648260) != null) {
                  if (guard == 1) {
                     return;
                  }

                  if (entity.animation.getSequenceSafe(-696897906).getId() != -1) {
                     if (guard == 1) {
                        return;
                     }

                     // While a delay is pending the primary animation does not advance, and the
                     // delay is reduced by a fixed step instead.
                     if (1520716977 * entity.sequenceDelay > 0) {
                        if (guard == 1) {
                           throw new IllegalStateException();
                        }

                        entity.sequenceDelay -= 1245609041;
                     } else if (0 != (CollisionMap.advanceSequence(entity.animation, 1, client.activeSpawner, (byte) 0) & 2)) {
                        entity.animation.reset(-825469743);
                        SequencePlayback.resetFrames(entity.secondaryAnimation, 622597995);
                     }
                  }
               }

               // The secondary animation advances whether or not a delay is pending, and its own
               // bit 2 resets only its frames.
               if (entity.secondaryAnimation.getSequenceSafe(80590725) != null) {
                  if (guard == 1) {
                     throw new IllegalStateException();
                  }

                  if (entity.secondaryAnimation.getSequenceSafe(-1335182494).getId() != -1) {
                     if (guard == 1) {
                        throw new IllegalStateException();
                     }

                     if ((CollisionMap.advanceSequence(entity.secondaryAnimation, 1, client.activeSpawner, (byte) 0) & 2) != 0) {
                        if (guard == 1) {
                           return;
                        }

                        SequencePlayback.resetFrames(entity.secondaryAnimation, 622597995);
                     }
                  }
               }

               client.activeSpawner.clearTarget((byte) 15);
            }
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, new StringBuilder().append("dh.ii(").append(')').toString());
      }
   }

   static {
      // formatFlags is both the version byte the savers write and the highest version the loaders
      // accept, so raising it changes both at once.
      formatVersion = "2";
      formatFlags = 2;
   }

   /**
    * Builds the persistence table with one entry per file in config archive group 19, using cached
    * definitions where present and decoding and caching the rest. The load at the end reads this
    * finished table, so it must stay the last step.
    */
   VarClientStore() {
      int count = ArchiveRegistry.configArchive.fileCount(19, (byte) -108);
      values = new HashMap();
      persistent = new boolean[count];

      for (int index = 0; index < count; index++) {
         VarClientDefinition cached = (VarClientDefinition) VarClientDefinition.cache.lookup(index);
         VarClientDefinition definition;
         if (null != cached) {
            definition = cached;
         } else {
            // On a cache miss the definition is decoded from the archive and stored in the shared
            // cache, where the next store reuses it until flushPending resets the cache. A file
            // with no data still yields a fresh, undecoded definition.
            byte[] data = VarClientDefinition.archive.getFile(19, index, 1994509425);
            cached = new VarClientDefinition();
            if (data != null) {
               cached.decode(new ByteBuffer(data), -1020246739);
            }

            DefinitionCacheRegistry.store(VarClientDefinition.cache, cached, index);
            definition = cached;
         }

         persistent[index] = definition.persists;
      }

      // -933675920 is the guard value load checks for; any other value makes its checks throw or
      // return.
      this.load(-933675920);
   }

   /**
    * Main int setter: stores the value, marks dirty for persistent ids and posts a change event. A
    * mutable of 1 throws for a persistent id after the value is already in the map, and no event
    * is posted in that case.
    */
   void storeValue(int key, int value, byte mutable) {
      try {
         this.values.put(key, value);
         if (persistent[key]) {
            if (mutable == 1) {
               throw new IllegalStateException();
            }

            this.dirty = true;
         }

         this.postIntChanged(key, value);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, new StringBuilder().append("dh.ab(").append(')').toString());
      }
   }

   /**
    * Posts only the index; the value is not carried in the event.
    */
   public void postIntChanged(int index, int value) {
      GameEngine.mainClient.getCallbacks().post(new VarClientIntChanged(index));
   }


	/** Head icons of the prayers, by prayer icon id; set when the sprites are loaded. */
	static Sprite[] prayerSprites;
}
