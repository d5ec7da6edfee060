import java.util.HashMap;

/**
 * The script tables, read from their archive group on first use and kept.
 */
public class HashTables {
   /** The archive and group the tables are files of; set when the cache is opened. */
   static AbstractArchive archive;
   static int group;
   static final HashMap<Integer, HashTableNode> cache = new HashMap<>();

   /** The table of id; an empty table when the archive does not have it (yet). */
   static synchronized HashTableNode lookup(int id, byte guard) {
      HashTableNode table = cache.get(id);
      if(table != null) {
         return table;
      }

      table = new HashTableNode();
      // With no archive set, every lookup yields an empty table.
      byte[] data = archive == null ? null : archive.getFile(group, id, 1505823593);
      if(data != null) {
         table.decode(new ByteBuffer(data));
         // Only decoded tables are cached; a missing one is fetched again on each lookup, with a
         // new empty table returned each time.
         cache.put(id, table);
      }

      return table;
   }
}
