/*
 * Holds the column values of one database row, decoded from a file in the shared config store and
 * kept in a small cache. The three loaders first look up the cache, then fetch the file by id,
 * decode it with readRows (opcode 0 ends and each other opcode goes to readRowEntry), call
 * finishDecode and cache the result. Opcode 3 carries the columns: per column a list of type ids
 * and values read by ActorUpdater.decodeValues. Opcode 4 carries the table id. The getters return
 * one column's values, or null when no opcode 3 was read.
 */
import net.runelite.api.dbtable.DBRowConfig;

public class DbRowDefinition extends BaseDefinition implements DBRowConfig {

   /**
    * Indexed by column number; each entry holds the values decoded for that column.
    */
   Object[][] rowValues;
   /**
    * Type ids per column, parallel to rowValues.
    */
   int[][] rowTypes;
   /**
    * Shared by all three loaders; 64 is the size handed to the registry.
    */
   public static DefinitionCacheRegistry cache = new DefinitionCacheRegistry(64);
   /**
    * Kept multiplied by a constant; getTableID applies another multiplier on the way out.
    */
   public int tableId = -1390901781;
   static final int ROW_LIMIT = 24;


   void reset() {}

   /**
    * Returns one column's values. When nothing was decoded it returns null for a positive check
    * and throws IllegalStateException otherwise. Runtime errors come back wrapped by
    * NodeFactory.wrapError with a tag.
    */
   public static Object[] getRowStatic(DbRowDefinition table, int column, byte check) {
      if(table == null) {
         table.getRow(column, check);
      }

      try {
         if(table.rowValues == null) {
            if(check <= 0) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            return table.rowValues[column];
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wm.aj(" + ')');
      }
   }

   /**
    * Sets the store every loader reads from; setStorageSource, setDataSource and setLoader do the
    * same.
    */
   public static void setArchiveSource(AbstractArchive store) {
      ArchiveRegistry.configStore = store;
   }

   /**
    * Both callers pass a check above 1108651889, so none of the early returns or check-based
    * throws is taken. An opcode other than 3 or 4 reads no bytes.
    */
   void readRowEntry(ByteBuffer buffer, int opcode, int check) {
      try {
         if(opcode == 3) {
            if(check <= 1108651889) {
               return;
            }

            int count = buffer.readUnsignedByte(1571680048);
            // The arrays are sized by the first opcode 3 only; a later one writes into the same
            // arrays.
            if(null == this.rowValues) {
               if(check <= 1108651889) {
                  return;
               }

               this.rowValues = new Object[count][];
               this.rowTypes = new int[count][];
            }

            // column entries until the 255 terminator
            for(int column = buffer.readUnsignedByte(1381425247); column != 255; column = buffer.readUnsignedByte(867591170)) {
               if(check <= 1108651889) {
                  throw new IllegalStateException();
               }

               int typeCount = buffer.readUnsignedByte(-254503323);
               int[] types = new int[typeCount];

               for(int index = 0; index < typeCount; ++index) {
                  if(check <= 1108651889) {
                     throw new IllegalStateException();
                  }

                  // Each type id is a smart value, so ids may take more than one byte.
                  types[index] = buffer.readSmartValue(1395139336);
               }

               // The values depend on the type list just read, so the types must come first in the
               // stream.
               this.rowValues[column] = ActorUpdater.decodeValues(buffer, types, -1175977284);
               this.rowTypes[column] = types;
            }
         } else if(4 == opcode) {
            // The var-int is stored multiplied, in the same form getTableID reads back.
            this.tableId = buffer.readVarIntRaw(-1822326599) * 1390901781;
         }

      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wm.ah(" + ')');
      }
   }

   /**
    * The same opcode 3 and 4 decoding as readRowEntry, without the check guards or error wrapping.
    */
   void readRowData(ByteBuffer buffer, int opcode) {
      if(opcode == 3) {
         int count = buffer.readUnsignedByte(2036388681);
         if(null == this.rowValues) {
            this.rowValues = new Object[count][];
            this.rowTypes = new int[count][];
         }

         for(int column = buffer.readUnsignedByte(1641577889); column != 255; column = buffer.readUnsignedByte(591410927)) {
            int typeCount = buffer.readUnsignedByte(861110268);
            int[] types = new int[typeCount];

            for(int index = 0; index < typeCount; ++index) {
               types[index] = buffer.readSmartValue(1395139336);
            }

            this.rowValues[column] = ActorUpdater.decodeValues(buffer, types, 522506860);
            this.rowTypes[column] = types;
         }
      } else if(4 == opcode) {
         this.tableId = buffer.readVarIntRaw(-1822326599) * 1390901781;
      }

   }

   public static void setStorageSource(AbstractArchive store) {
      ArchiveRegistry.configStore = store;
   }

   /**
    * Loops until opcode 0. All three loaders pass a check below 32, so it returns normally instead
    * of throwing.
    */
   void readRows(ByteBuffer buffer, byte check) {
      try {
         while(true) {
            int opcode = buffer.readUnsignedByte(2114139288);
            if(opcode == 0) {
               if(check >= 32) {
                  throw new IllegalStateException();
               }

               return;
            }

            this.readRowEntry(buffer, opcode, 1774172653);
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wm.ag(" + ')');
      }
   }

   public static void setDataSource(AbstractArchive store) {
      ArchiveRegistry.configStore = store;
   }

   /**
    * For a non-null table this does nothing beyond the empty try.
    */
   public static void finishDecode(DbRowDefinition table, byte check) {
      if(table == null) {
         table.finishDecodeAlt(check);
         return;
      }

      try {
         ;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wm.af(" + ')');
      }
   }

   /**
    * A cache hit returns the shared instance. On a miss a missing file still gives an empty
    * definition whose getters return null, and that definition is cached too, so the file is not
    * fetched again.
    */
   public static DbRowDefinition loadTable(int id) {
      DbRowDefinition table = (DbRowDefinition)cache.get(id);
      if (table != null) {
         return table;
      } else {
         byte[] data = ArchiveRegistry.configStore.getFile(38, id, 476007885);
         table = new DbRowDefinition();
         if(null != data) {
            table.readRows(new ByteBuffer(data), (byte)-38);
         }

         // Runs after decoding and before caching, so the cached object has been through every
         // step.
         finishDecode(table, (byte)-113);
         DefinitionCacheRegistry.put(cache, table, id);
         return table;
      }
   }

   public static Object[] getRowFromTable(DbRowDefinition table, int column) {
      return table.rowValues == null?null:table.rowValues[column];
   }

   public int getTableID() {
      return this.tableId * -1132493507;
   }

   /**
    * Same steps as loadTable; only the check constants differ.
    */
   public static DbRowDefinition loadTableFromCache(int id) {
      DbRowDefinition table = (DbRowDefinition)cache.get(id);
      if (table != null) {
         return table;
      } else {
         byte[] data = ArchiveRegistry.configStore.getFile(38, id, 611778501);
         table = new DbRowDefinition();
         if(null != data) {
            table.readRows(new ByteBuffer(data), (byte)-60);
         }

         finishDecode(table, (byte)-127);
         DefinitionCacheRegistry.put(cache, table, id);
         return table;
      }
   }

   /**
    * Same steps as loadTable; only the check constants differ.
    */
   public static DbRowDefinition loadTableLocal(int id) {
      DbRowDefinition table = (DbRowDefinition)cache.get(id);
      if (table != null) {
         return table;
      } else {
         byte[] data = ArchiveRegistry.configStore.getFile(38, id, 917341885);
         table = new DbRowDefinition();
         if(null != data) {
            table.readRows(new ByteBuffer(data), (byte)-113);
         }

         finishDecode(table, (byte)-127);
         DefinitionCacheRegistry.put(cache, table, id);
         return table;
      }
   }

   /**
    * Package-private, so instances come from the loaders and are cached by id.
    */
   DbRowDefinition() {}

   /**
    * Null means no opcode 3 was read. A column that was never filled also yields null, while an
    * index outside the array throws.
    */
   public Object[] getRow(int column) {
      return this.rowValues == null?null:this.rowValues[column];
   }

   void readRowTypes(ByteBuffer buffer, int opcode) {
      if(opcode == 3) {
         int count = buffer.readUnsignedByte(1450408336);
         if(null == this.rowValues) {
            this.rowValues = new Object[count][];
            this.rowTypes = new int[count][];
         }

         for(int column = buffer.readUnsignedByte(-1175055469); column != 255; column = buffer.readUnsignedByte(1005016139)) {
            int typeCount = buffer.readUnsignedByte(1264030134);
            int[] types = new int[typeCount];

            for(int index = 0; index < typeCount; ++index) {
               types[index] = buffer.readSmartValue(1395139336);
            }

            this.rowValues[column] = ActorUpdater.decodeValues(buffer, types, -999895925);
            this.rowTypes[column] = types;
         }
      } else if(4 == opcode) {
         this.tableId = buffer.readVarIntRaw(-1822326599) * -233958563;
      }

   }

   /**
    * Same loop as readRows without the check argument.
    */
   void readAllRows(ByteBuffer buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte(607142327);
         if(opcode == 0) {
            return;
         }

         this.readRowEntry(buffer, opcode, 1536330750);
      }
   }

   void readRowFlags(ByteBuffer buffer, int opcode) {
      if(opcode == 3) {
         int count = buffer.readUnsignedByte(310486379);
         if(null == this.rowValues) {
            this.rowValues = new Object[count][];
            this.rowTypes = new int[count][];
         }

         for(int column = buffer.readUnsignedByte(-148748045); column != 255; column = buffer.readUnsignedByte(1601452423)) {
            int typeCount = buffer.readUnsignedByte(551045995);
            int[] types = new int[typeCount];

            for(int index = 0; index < typeCount; ++index) {
               types[index] = buffer.readSmartValue(1395139336);
            }

            this.rowValues[column] = ActorUpdater.decodeValues(buffer, types, -1528650963);
            this.rowTypes[column] = types;
         }
      } else if(4 == opcode) {
         this.tableId = buffer.readVarIntRaw(-1822326599) * -1856774142;
      }

   }

   void readRowValues(ByteBuffer buffer, int opcode) {
      if(opcode == 3) {
         int count = buffer.readUnsignedByte(-277239083);
         if(null == this.rowValues) {
            this.rowValues = new Object[count][];
            this.rowTypes = new int[count][];
         }

         for(int column = buffer.readUnsignedByte(1211587737); column != -316864416; column = buffer.readUnsignedByte(815130929)) {
            int typeCount = buffer.readUnsignedByte(402717999);
            int[] types = new int[typeCount];

            for(int index = 0; index < typeCount; ++index) {
               types[index] = buffer.readSmartValue(1395139336);
            }

            this.rowValues[column] = ActorUpdater.decodeValues(buffer, types, 1231531264);
            this.rowTypes[column] = types;
         }
      } else if(4 == opcode) {
         this.tableId = buffer.readVarIntRaw(-1822326599) * 1390901781;
      }

   }

   public static void setLoader(AbstractArchive store) {
      ArchiveRegistry.configStore = store;
   }

   /**
    * Passes a positive check, so a definition with no columns yields null rather than an
    * exception.
    */
   public Object[] getRowPublic(int column) {
      return getRowStatic(this, column, (byte)44);
   }

   public Object[] getRow(int column, byte check) {
      try {
         if(this.rowValues == null) {
            if(check <= 0) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            return this.rowValues[column];
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wm.aj(" + ')');
      }
   }

   /**
    * Nothing happens here; the try and catch only wrap errors.
    */
   void finishDecodeAlt(byte check) {
      try {
         ;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wm.af(" + ')');
      }
   }
}
