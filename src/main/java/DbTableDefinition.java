/**
 * Loads table definitions by id from archive group 39 and caches them in a shared registry created
 * with 64. Each loader returns the cached instance when there is one. Otherwise it reads the file,
 * runs decodeAll if bytes exist, calls finishLoad and caches the result, so a missing file still
 * yields and caches an empty definition. decodeAll hands each opcode byte to decodeBlock until a 0
 * byte. Only opcode 1 carries data: it fills StructLoader rows of ints and, for flagged rows,
 * matching extras rows. The static archive must be set through one of the three setters before any
 * load, since every loader reads it.
 */
public class DbTableDefinition extends BaseDefinition {

public static final int id = 68;
static final int MAX_OPCODE = 9;
/**
 * Rows are indexed by slot, and any slot the stream never names stays null.
 */
public int[][] StructLoader;
/**
 * This is allocated only when some entry has its extras bit set, with the same row count as
 * StructLoader so the slot indexes line up, and stays null otherwise.
 */
public Object[][] extras;
static DefinitionCacheRegistry CACHE = new DefinitionCacheRegistry(64);

void decodeAll(ByteBuffer buffer, int check) {
   try {
      while (true) {
         // A 0 opcode ends the stream, and any other value goes to decodeBlock, which reads no
         // payload for opcodes other than 1.
         int opcode = buffer.readUnsignedByte(1543786092);
         if (opcode == 0) {
            if (check == -31029937) {
               throw new IllegalStateException();
            }
            break;
         }

         this.decodeBlock(buffer, opcode, (byte) 54);
      }

   } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "wd.aj(" + ')');
   }
}

// Entries end at 255; the low 7 bits give the slot, the high bit marks extra values.
void decodeBlock(ByteBuffer buffer, int opcode, byte check) {
   try {
      if (1 == opcode) {
         // The count sizes the row array only on first allocation. If StructLoader already exists,
         // the count is read and discarded, and every slot must fit the existing length.
         int count = buffer.readUnsignedByte(2034668738);
         if (null == this.StructLoader) {
            if (check <= 4) {
               return;
            }

            this.StructLoader = new int[count][];
         }

         for (int entry = buffer.readUnsignedByte(-1034185117);
              entry != 255; entry = buffer.readUnsignedByte(400206948)) {
            if (check <= 4) {
               throw new IllegalStateException();
            }

            // For example, entry 133 (0x85) gives slot 5 with extras, and entry 5 gives slot 5
            // without them. Because 255 is the end marker, slot 127 with extras cannot be encoded.
            int slot = entry & 127;
            boolean hasExtras = 0 != (entry & 128);
            // Each row is a one-byte length followed by that many readValue values, and a length
            // of 0 stores an empty row.
            int length = buffer.readUnsignedByte(1393119295);
            int[] values = new int[length];

            for (int index = 0; index < values.length; ++index) {
               if (check <= 4) {
                  throw new IllegalStateException();
               }

               values[index] = buffer.readValue(1395139336);
            }

            this.StructLoader[slot] = values;
            if (hasExtras) {
               if (this.extras == null) {
                  if (check <= 4) {
                     return;
                  }

                  this.extras = new Object[this.StructLoader.length][];
               }

               // The extras are decoded from the values just read for this slot, so in the stream
               // they must follow that row's values directly.
               this.extras[slot] = ValueDecoder.decodeValues(buffer, values, -1248103861);
            }
         }
      }

   } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "wd.ah(" + ')');
   }
}

void finishLoad(int check) {
   try {
      ;
   } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "wd.af(" + ')');
   }
}

public static void clearCache() {
   CACHE.clear();
}

public static void setArchive(AbstractArchive archive) {
   ArchiveHolder.archive = archive;
}

public static DbTableDefinition loadDefinition(int id) {
   DbTableDefinition cached = (DbTableDefinition) CACHE.get(id);
   if (cached != null) {
      return cached;
   }

   byte[] bytes = ArchiveHolder.archive.getFile(39, id, 962545246);
   cached = new DbTableDefinition();
   if (null != bytes) {
      cached.decodeAll(new ByteBuffer(bytes), -1551110136);
   }

   // finishLoad runs even when the file was absent, and its body does nothing here.
   cached.finishLoad(-2134298680);
   DefinitionCacheRegistry.put(CACHE, cached, id);
   return cached;
}

public static DbTableDefinition loadDefinitionOrNull(int id) {
   DbTableDefinition cached = (DbTableDefinition) CACHE.get(id);
   if (cached != null) {
      return cached;
   }

   byte[] bytes = ArchiveHolder.archive.getFile(39, id, 29635905);
   cached = new DbTableDefinition();
   if (null != bytes) {
      cached.decodeAll(new ByteBuffer(bytes), -1890037255);
   }

   cached.finishLoad(-2131853439);
   DefinitionCacheRegistry.put(CACHE, cached, id);
   return cached;
}

/**
 * This returns the live array, so changes made by a caller affect the cached definition that later
 * loads return.
 */
public int[][] getModels() {
   return this.StructLoader;
}

public static void setBaseArchive(AbstractArchive archive) {
   ArchiveHolder.archive = archive;
}

public Object[][] getExtras() {
   return this.extras;
}

public static DbTableDefinition loadDefinitionCopy(int id) {
   DbTableDefinition cached = (DbTableDefinition) CACHE.get(id);
   if (cached != null) {
      return cached;
   }

   byte[] bytes = ArchiveHolder.archive.getFile(39, id, 1525449356);
   cached = new DbTableDefinition();
   if (null != bytes) {
      cached.decodeAll(new ByteBuffer(bytes), -156645502);
   }

   cached.finishLoad(-2140804169);
   DefinitionCacheRegistry.put(CACHE, cached, id);
   return cached;
}

/**
 * This parses opcode 1 the same way as decodeBlock, but without the check argument and its early
 * exits.
 */
void decodeModels(ByteBuffer buffer, int opcode) {
   if (1 == opcode) {
      int count = buffer.readUnsignedByte(-967370507);
      if (null == this.StructLoader) {
         this.StructLoader = new int[count][];
      }

      for (int entry = buffer.readUnsignedByte(-604072330);
           entry != 255; entry = buffer.readUnsignedByte(-518064887)) {
         int slot = entry & 127;
         boolean hasExtras = 0 != (entry & 128);
         int length = buffer.readUnsignedByte(2140538640);
         int[] values = new int[length];

         for (int index = 0; index < values.length; ++index) {
            values[index] = buffer.readValue(1395139336);
         }

         this.StructLoader[slot] = values;
         if (hasExtras) {
            if (this.extras == null) {
               this.extras = new Object[this.StructLoader.length][];
            }

            this.extras[slot] = ValueDecoder.decodeValues(buffer, values, -1885861238);
         }
      }
   }

}

DbTableDefinition() {}

public static void setDefaultArchive(AbstractArchive archive) {
   ArchiveHolder.archive = archive;
}

}
