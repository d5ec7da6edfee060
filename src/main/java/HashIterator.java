import java.util.Iterator;

/**
 * Walks every node of a LongHashTable2, bucket by bucket. index is one past the bucket being
 * walked and nextNode is the node to return next within it.
 */
public class HashIterator implements Iterator {

   final LongHashTable2 table;
   Node nextNode;
   /**
    * 0 means not started; first() resets it.
    */
   int index;

   public HashIterator(LongHashTable2 table) {
      this.table = table;
   }

   /** Restarts the walk and returns the first node, or null when the table is empty. */
   public Node first() {
      this.index = 0;
      return this.advance();
   }

   /** The next node of the walk, or null once every bucket is done. */
   Node advance() {
      // Each bucket is the sentinel of a circular list, so reaching it again means the bucket is
      // done.
      if (this.index > 0 && this.table.buckets[this.index - 1] != this.nextNode) {
         Node node = this.nextNode;
         this.nextNode = node.next;
         return node;
      }

      while (this.index < this.table.bucketCount) {
         Node bucket = this.table.buckets[this.index++];
         // A sentinel pointing to itself is an empty bucket.
         Node candidate = bucket.next;
         if (candidate != bucket) {
            // The successor is saved before the node is returned, so callers may unlink the
            // returned node without breaking the walk.
            this.nextNode = candidate.next;
            return candidate;
         }
      }

      return null;
   }

   @Override
   public boolean hasNext() {
      if (this.index > 0 && this.table.buckets[this.index - 1] != this.nextNode) {
         return true;
      }

      // Looks ahead from index without moving the walk.
      for (int slot = this.index; slot < this.table.bucketCount; ++slot) {
         Node bucket = this.table.buckets[slot];
         if (bucket.next != bucket) {
            return true;
         }
      }

      return false;
   }

   /** The next node, or null once the walk is over (callers loop until null). */
   @Override
   public Node next() {
      // Unlike the Iterator contract, an ended walk returns null instead of throwing.
      return this.advance();
   }
}
