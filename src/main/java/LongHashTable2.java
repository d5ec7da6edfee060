/*
 * Hashes nodes by a long key into a fixed array of buckets, each a circular doubly linked chain
 * headed by a sentinel node. A key picks its bucket by masking with bucketCount - 1, and nodes are
 * appended at the chain's tail with the full key stored in node.hash. Lookups walk one chain
 * comparing full keys and leave cursor just past the match. put replaces any node already stored
 * under the key. The clear methods unlink every node and reset cursor and current, and the restart
 * methods zero iterIndex before handing off to HashTableIteration.
 */
import java.util.Iterator;

import net.runelite.api.IndexedObjectSet;
import net.runelite.api.IterableHashTable;

public final class LongHashTable2 implements Iterable, IterableHashTable, IndexedObjectSet {

   Node current;

   Node[] buckets;

   int bucketCount;

   Node cursor;

   int iterIndex = 0;


   /**
    * Zeroes iterIndex before HashTableIteration.first, so each new pass starts over rather than
    * resuming the old position; the four other restart methods do the same.
    */
   public Node beginIteration() {
      iterIndex = 0;
      return HashTableIteration.first(this);
   }


   public Node getNode(long key) {
      // The mask reaches every bucket only when bucketCount is a power of two. With 16 buckets,
      // key 37 gives 37 & 15 = 5, and key -1 gives 15, so negative keys still land in range.
      Node sentinel = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      this.cursor = sentinel.next;

      Node node;
      while(this.cursor != sentinel) {
         // Buckets can hold several keys, so the full 64-bit hash is compared, not just the bucket
         // index.
         if(this.cursor.hash == key) {
            node = this.cursor;
            // On a match, cursor is left on the node after it; on a miss it ends as null.
            this.cursor = this.cursor.next;
            return node;
         }

         this.cursor = this.cursor.next;
      }

      this.cursor = null;
      return null;
   }

   /**
    * The int index widens to a long key, so getIndexed(5) finds the node stored under key 5,
    * exactly as get(5) does.
    */
   public Node getIndexed(final int index) {
      return lookupNode(this, index);
   }

   /**
    * Appends to the tail of the key's bucket and records the key in node.hash, which later lookups
    * compare against. A node already linked anywhere is unlinked first. insertNode, appendNode and
    * addNodeToBucket do the same steps.
    */
   public void linkNode(Node node, long hash) {
      if(node.previous != null) {
         node.unlinkSelf();
      }

      Node bucket = this.buckets[(int)(hash & (long)(this.bucketCount - 1))];
      node.previous = bucket.previous;
      node.next = bucket;
      node.previous.next = node;
      node.next.previous = node;
      node.hash = hash;
   }

   public Object byIndex(final int index) {
      return this.getIndexed(index);
   }

   /**
    * Each bucket is drained by unlinking its first node until the sentinel points back at itself.
    * The loop ends only because unlinkSelf removes the node from its chain.
    */
   public void clear() {
      for(int i = 0; i < this.bucketCount; ++i) {
         Node sentinel = this.buckets[i];

         while(true) {
            Node node = sentinel.next;
            if(node == sentinel) {
               break;
            }

            node.unlinkSelf();
         }
      }

      // cursor and current may still point at nodes just unlinked, so both are dropped.
      this.cursor = null;
      this.current = null;
   }

   @Override
   public Iterator iterator() {
      // Each call builds a new, independent HashIterator over this table, as bucketIterator,
      // entryIterator, valueIterator and nodeIterator also do.
      return new HashIterator(this);
   }

   public Node findNode(long key) {
      Node sentinel = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      this.cursor = sentinel.next;

      Node node;
      while(this.cursor != sentinel) {
         if(this.cursor.hash == key) {
            node = this.cursor;
            this.cursor = this.cursor.next;
            return node;
         }

         this.cursor = this.cursor.next;
      }

      this.cursor = null;
      return null;
   }

   /**
    * capacity sets both the array length and the mask base, so it should be a power of two for the
    * bucket mask to cover every bucket.
    */
   public LongHashTable2(int capacity) {
      this.bucketCount = capacity;
      this.buckets = new Node[capacity];

      // each bucket is an empty circular list headed by its own sentinel
      for(int i = 0; i < capacity; ++i) {
         Node sentinel = this.buckets[i] = new Node();
         sentinel.next = sentinel;
         sentinel.previous = sentinel;
      }
   }

   public Iterator bucketIterator() {
      return new HashIterator(this);
   }

   public static Node lookupNode(LongHashTable2 table, long key) {
      if(table == null) {
         table.entryIterator();
      }

      return table.getNode(key);
   }

   public Iterator entryIterator() {
      return new HashIterator(this);
   }

   public Iterator valueIterator() {
      return new HashIterator(this);
   }

   @Override
   public void put(net.runelite.api.Node node, long key) {
      putNode(this, (Node)node, key);
   }

   public void insertNode(Node node, long hash) {
      if (node.previous != null) {
         node.unlinkSelf();
      }

      Node sentinel = buckets[(int)(hash & (long)(bucketCount - 1))];
      node.previous = sentinel.previous;
      node.next = sentinel;
      node.previous.next = node;
      node.next.previous = node;
      node.hash = hash;
   }

   public void insertNodeAt(Node node, long hash) {
      this.linkNode(node, hash);
   }

   public void appendNode(Node node, long hash) {
      if(node.previous != null) {
         node.unlinkSelf();
      }

      Node bucket = this.buckets[(int)(hash & (long)(this.bucketCount - 1))];
      node.previous = bucket.previous;
      node.next = bucket;
      node.previous.next = node;
      node.next.previous = node;
      node.hash = hash;
   }

   public void addNodeToBucket(Node node, long hash) {
      if(node.previous != null) {
         node.unlinkSelf();
      }

      Node bucket = this.buckets[(int)(hash & (long)(this.bucketCount - 1))];
      node.previous = bucket.previous;
      node.next = bucket;
      node.previous.next = node;
      node.next.previous = node;
      node.hash = hash;
   }

   public Node restartIteration() {
      iterIndex = 0;
      return HashTableIteration.first(this);
   }

   public Iterator nodeIterator() {
      return new HashIterator(this);
   }

   public void clearEntries() {
      for(int i = 0; i < this.bucketCount; ++i) {
         Node sentinel = this.buckets[i];

         while(true) {
            Node node = sentinel.next;
            if(node == sentinel) {
               break;
            }

            node.unlinkSelf();
         }
      }

      this.cursor = null;
      this.current = null;
   }

   public Node resetIterator() {
      iterIndex = 0;
      return HashTableIteration.first(this);
   }

   public void clearAll() {
      this.clear();
   }

   public void removeAll() {
      for(int i = 0; i < this.bucketCount; ++i) {
         Node sentinel = this.buckets[i];

         while(true) {
            Node node = sentinel.next;
            if(node == sentinel) {
               break;
            }

            node.unlinkSelf();
         }
      }

      this.cursor = null;
      this.current = null;
   }

   public Node startIteration() {
      iterIndex = 0;
      return HashTableIteration.first(this);
   }

   // replaces any node already stored under the key
   public static void putNode(LongHashTable2 table, Node node, long key) {
      if(table == null) {
         table.addNodeToBucket(node, key);
      }

      // Unlinking the old node before inserting keeps at most one node per key. Storing twice
      // under key 7 leaves only the second node in the bucket.
      Node existing = lookupNode(table, key);
      if(existing != null) {
         existing.unlinkNow();
      }

      table.insertNodeAt(node, key);
   }

   @Override
   public net.runelite.api.Node get(final long key) {
      return lookupNode(this, key);
   }

   public Node rewindIterator() {
      iterIndex = 0;
      return HashTableIteration.first(this);
   }
}
