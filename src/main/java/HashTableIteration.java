/**
 * The walk a LongHashTable2 keeps in its own current and iterIndex fields.
 */
public class HashTableIteration {

   /**
    * Returns the node after current in the bucket being walked, else the first node of the next
    * non-empty bucket; null once every bucket is done. With iterIndex at 0 it starts from the
    * first bucket.
    */
   public static Node first(LongHashTable2 table) {
      // The walk lives in the table's own fields, so two walks of one table at once disturb each
      // other.
      if (table.iterIndex > 0 && table.current != table.buckets[table.iterIndex - 1]) {
         Node node = table.current;
         table.current = node.next;
         return node;
      }

      while (table.iterIndex < table.bucketCount) {
         Node bucket = table.buckets[table.iterIndex++];
         Node candidate = bucket.next;
         if (candidate != bucket) {
            // Saving the successor first lets the caller unlink the returned node.
            table.current = candidate.next;
            return candidate;
         }
      }

      return null;
   }
}
