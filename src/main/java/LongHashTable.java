/*
 * Hash table of BaseNode objects keyed by a long, where each bucket is a circular doubly linked
 * list headed by its own sentinel and linked through next3 and previous3. The key is stored in the
 * node's timestamp field. The bucket index is key & (bucketCount - 1), so keys can reach every
 * bucket only when the capacity is a power of two. Inserts append at the tail of the key's bucket
 * after detaching the node, and lookups scan one bucket and leave cursor on the node after the
 * match. Iteration uses LongHashTableIterator, either a new one or the shared iterator field after
 * a reset.
 */
import java.util.Iterator;

import net.runelite.api.IndexedObjectSet;

public final class LongHashTable implements Iterable, IndexedObjectSet {
   /**
    * Shared iterator that openIterator, makeIterator and startIterator hand out after a reset, so
    * their callers hold one object. iterator() builds a separate one instead.
    */
   final LongHashTableIterator iterator;
   int bucketCount;
   BaseNode[] buckets;
   /**
    * The node after the last match, or null after a miss or a clear.
    */
   BaseNode cursor;

   /**
    * Scans only the key's bucket, comparing each node's timestamp with key. On a hit it returns
    * the node and leaves cursor on its successor, which may be the bucket sentinel; on a miss it
    * returns null. Example: with 8 buckets, key 21 is searched in bucket 21 & 7 = 5.
    */
   public BaseNode findNode(long key) {
      // bucket is picked by masking the key with bucketCount - 1
      BaseNode sentinel = this.buckets[(int)(key & (long)(this.bucketCount - 1))];

      for(this.cursor = sentinel.next3; this.cursor != sentinel; this.cursor = this.cursor.next3) {
         if(this.cursor.timestamp == key) {
            BaseNode node = this.cursor;
            this.cursor = this.cursor.next3;
            return node;
         }
      }

      this.cursor = null;
      return null;
   }

   /**
    * capacity becomes bucketCount and should be a power of two for the mask to reach every bucket.
    * Each bucket gets a sentinel linked to itself, so a scan of an empty bucket stops at once.
    */
   public LongHashTable(int capacity) {
      this.bucketCount = capacity;
      this.buckets = new BaseNode[capacity];

      for(int i = 0; i < capacity; ++i) {
         BaseNode sentinel = this.buckets[i] = new BaseNode();
         sentinel.next3 = sentinel;
         sentinel.previous3 = sentinel;
      }

      this.iterator = new LongHashTableIterator(this);
   }

   /**
    * The same bucket scan as findNode.
    */
   public BaseNode locateNode(long key) {
      BaseNode sentinel = this.buckets[(int)(key & (long)(this.bucketCount - 1))];

      for(this.cursor = sentinel.next3; this.cursor != sentinel; this.cursor = this.cursor.next3) {
         if(this.cursor.timestamp == key) {
            BaseNode node = this.cursor;
            this.cursor = this.cursor.next3;
            return node;
         }
      }

      this.cursor = null;
      return null;
   }

   /**
    * Static putNode on a non-null table.
    */
   public static void insertInto(LongHashTable table, BaseNode node, long key) {
      if(table == null) {
         table.linkNode(node, key);
      }

      if(node.previous3 != null) {
         BaseNode.unlinkFrom(node);
      }

      BaseNode bucket = table.buckets[(int)(key & (long)(table.bucketCount - 1))];
      node.previous3 = bucket.previous3;
      node.next3 = bucket;
      node.previous3.next3 = node;
      node.next3.previous3 = node;
      node.timestamp = key;
   }

   /**
    * Empties every bucket by unlinking its first node until the sentinel points to itself. It then
    * drops cursor so an old position is not reused.
    */
   public void clearBuckets() {
      for(int i = 0; i < this.bucketCount; ++i) {
         BaseNode sentinel = this.buckets[i];

         while(true) {
            BaseNode node = sentinel.next3;
            if(node == sentinel) {
               break;
            }

            BaseNode.unlinkFrom(node);
         }
      }

      this.cursor = null;
   }

   public Iterator iterator() {
      return new LongHashTableIterator(this);
   }

   public BaseNode getNode(long key) {
      return this.findNode(key);
   }

   /**
    * Calls LongHashTableIterator.resetIterator on the shared iterator and returns that same
    * object.
    */
   public Iterator openIterator() {
      LongHashTableIterator.resetIterator(this.iterator);
      return this.iterator;
   }

   /**
    * Widens index to a long key, so it finds a node stored under that same number; negative ints
    * keep their sign.
    */
   public BaseNode nodeByIndex(int index) {
      return this.getNode((long)index);
   }

   public Iterator makeIterator() {
      LongHashTableIterator.resetIterator(this.iterator);
      return this.iterator;
   }

   /**
    * The same bucket scan as findNode.
    */
   public BaseNode seekNode(long key) {
      BaseNode sentinel = this.buckets[(int)(key & (long)(this.bucketCount - 1))];

      for(this.cursor = sentinel.next3; this.cursor != sentinel; this.cursor = this.cursor.next3) {
         if(this.cursor.timestamp == key) {
            BaseNode node = this.cursor;
            this.cursor = this.cursor.next3;
            return node;
         }
      }

      this.cursor = null;
      return null;
   }

   public Iterator startIterator() {
      LongHashTableIterator.resetIterator(this.iterator);
      return this.iterator;
   }

   /**
    * Appends node to the tail of its key's bucket and records key in timestamp, first detaching a
    * node whose previous3 is non-null with BaseNode.unlinkFrom. Keys are not checked for
    * duplicates, so a second node stored under a key is kept alongside the first, and findNode
    * returns the earlier one because it is nearer the head.
    */
   public void putNode(BaseNode node, long key) {
      if(node.previous3 != null) {
         BaseNode.unlinkFrom(node);
      }

      BaseNode bucket = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      node.previous3 = bucket.previous3;
      node.next3 = bucket;
      node.previous3.next3 = node;
      node.next3.previous3 = node;
      node.timestamp = key;
   }

   /**
    * The same bucket scan as findNode.
    */
   public BaseNode searchNode(long key) {
      BaseNode sentinel = this.buckets[(int)(key & (long)(this.bucketCount - 1))];

      for(this.cursor = sentinel.next3; this.cursor != sentinel; this.cursor = this.cursor.next3) {
         if(this.cursor.timestamp == key) {
            BaseNode node = this.cursor;
            this.cursor = this.cursor.next3;
            return node;
         }
      }

      this.cursor = null;
      return null;
   }

   /**
    * IndexedObjectSet access by an int key, through nodeByIndex.
    */
   public Object byIndex(int index) {
      return this.nodeByIndex(index);
   }

   /**
    * The same bucket append as putNode.
    */
   public void storeNode(BaseNode node, long key) {
      if(node.previous3 != null) {
         BaseNode.unlinkFrom(node);
      }

      BaseNode bucket = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      node.previous3 = bucket.previous3;
      node.next3 = bucket;
      node.previous3.next3 = node;
      node.next3.previous3 = node;
      node.timestamp = key;
   }

   /**
    * The same clearing as clearBuckets.
    */
   public void removeAllNodes() {
      for(int i = 0; i < this.bucketCount; ++i) {
         BaseNode sentinel = this.buckets[i];

         while(true) {
            BaseNode node = sentinel.next3;
            if(node == sentinel) {
               break;
            }

            BaseNode.unlinkFrom(node);
         }
      }

      this.cursor = null;
   }

   /**
    * The same clearing as clearBuckets.
    */
   public void dropAllNodes() {
      for(int i = 0; i < this.bucketCount; ++i) {
         BaseNode sentinel = this.buckets[i];

         while(true) {
            BaseNode node = sentinel.next3;
            if(node == sentinel) {
               break;
            }

            BaseNode.unlinkFrom(node);
         }
      }

      this.cursor = null;
   }

   /**
    * The same clearing as clearBuckets.
    */
   public void wipeAll() {
      for(int i = 0; i < this.bucketCount; ++i) {
         BaseNode sentinel = this.buckets[i];

         while(true) {
            BaseNode node = sentinel.next3;
            if(node == sentinel) {
               break;
            }

            BaseNode.unlinkFrom(node);
         }
      }

      this.cursor = null;
   }

   /**
    * The same clearing as clearBuckets.
    */
   public void emptyAll() {
      for(int i = 0; i < this.bucketCount; ++i) {
         BaseNode sentinel = this.buckets[i];

         while(true) {
            BaseNode node = sentinel.next3;
            if(node == sentinel) {
               break;
            }

            BaseNode.unlinkFrom(node);
         }
      }

      this.cursor = null;
   }

   /**
    * The same append as putNode, except that the detach test looks at next3 instead of previous3.
    */
   public void linkNode(BaseNode node, long key) {
      if(node.next3 != null) {
         BaseNode.unlinkFrom(node);
      }

      BaseNode bucket = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      node.previous3 = bucket.previous3;
      node.next3 = bucket;
      node.previous3.next3 = node;
      node.next3.previous3 = node;
      node.timestamp = key;
   }
}
