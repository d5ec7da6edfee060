import java.util.Iterator;

import net.runelite.api.IndexedObjectSet;

/**
 * Hash table of BaseNode keyed by a long held in timestamp. Each bucket is its own circular list
 * headed by a sentinel node.
 */
public final class LongHashTable implements Iterable, IndexedObjectSet {
   /**
    * One shared iterator. openIterator, makeIterator and startIterator reset and return this same
    * object, so two walks at once share state.
    */
   final TextMeasurer iterator;
   int bucketCount;
   BaseNode[] buckets;
   BaseNode cursor;

   /**
    * Example: with 16 buckets, key 37 gives 37 & 15 = 5, and key -1 gives 15, so a negative key
    * still lands in range. On a hit the cursor is left on the next node in the bucket; on a miss
    * it is null.
    */
   public BaseNode findNode(long var1) {
      // bucket is picked by masking the key with bucketCount - 1
      BaseNode var3 = this.buckets[(int)(var1 & (long)(this.bucketCount - 1))];

      for(this.cursor = var3.next3; this.cursor != var3; this.cursor = this.cursor.next3) {
         if(this.cursor.timestamp == var1) {
            BaseNode var4 = this.cursor;
            this.cursor = this.cursor.next3;
            return var4;
         }
      }

      this.cursor = null;
      return null;
   }

   /**
    * bucketCount must be a positive power of two. With 10 buckets the mask 9 reaches only buckets
    * 0, 1, 8 and 9, and with 0 buckets the mask -1 indexes out of range.
    */
   public LongHashTable(int var1) {
      this.bucketCount = var1;
      this.buckets = new BaseNode[var1];

      for(int var2 = 0; var2 < var1; ++var2) {
         BaseNode var3 = this.buckets[var2] = new BaseNode();
         var3.next3 = var3;
         var3.previous3 = var3;
      }

      // Built last, once every bucket sentinel is linked.
      this.iterator = new TextMeasurer(this);
   }

   public BaseNode locateNode(long var1) {
      BaseNode var3 = this.buckets[(int)(var1 & (long)(this.bucketCount - 1))];

      for(this.cursor = var3.next3; this.cursor != var3; this.cursor = this.cursor.next3) {
         if(this.cursor.timestamp == var1) {
            BaseNode var4 = this.cursor;
            this.cursor = this.cursor.next3;
            return var4;
         }
      }

      this.cursor = null;
      return null;
   }

   public static void insertInto(LongHashTable var0, BaseNode var1, long var2) {
      if(var0 == null) {
         var0.linkNode(var1, var2);
      }

      // A linked node leaves its old bucket first, so it never sits in two buckets.
      if(var1.previous3 != null) {
         BaseNode.unlinkFrom(var1);
      }

      // The node is appended at the bucket's tail and its key is set last. Keys are not checked
      // for duplicates; a lookup returns the earliest-inserted match.
      BaseNode var4 = var0.buckets[(int)(var2 & (long)(var0.bucketCount - 1))];
      var1.previous3 = var4.previous3;
      var1.next3 = var4;
      var1.previous3.next3 = var1;
      var1.next3.previous3 = var1;
      var1.timestamp = var2;
   }

   /**
    * Unlinks every node from every bucket and clears the cursor, so no removed node can be
    * returned from it afterwards.
    */
   public void clearBuckets() {
      for(int var1 = 0; var1 < this.bucketCount; ++var1) {
         BaseNode var2 = this.buckets[var1];

         while(true) {
            BaseNode var3 = var2.next3;
            if(var3 == var2) {
               break;
            }

            BaseNode.unlinkFrom(var3);
         }
      }

      this.cursor = null;
   }

   public Iterator iterator() {
      return new TextMeasurer(this);
   }

   public BaseNode getNode(long var1) {
      return this.findNode(var1);
   }

   public Iterator openIterator() {
      TextMeasurer.resetIterator(this.iterator);
      return this.iterator;
   }

   /**
    * The int is widened to long, so negative indexes sign-extend before masking.
    */
   public BaseNode nodeByIndex(int var1) {
      return this.getNode((long)var1);
   }

   public Iterator makeIterator() {
      TextMeasurer.resetIterator(this.iterator);
      return this.iterator;
   }

   public BaseNode seekNode(long var1) {
      BaseNode var3 = this.buckets[(int)(var1 & (long)(this.bucketCount - 1))];

      for(this.cursor = var3.next3; this.cursor != var3; this.cursor = this.cursor.next3) {
         if(this.cursor.timestamp == var1) {
            BaseNode var4 = this.cursor;
            this.cursor = this.cursor.next3;
            return var4;
         }
      }

      this.cursor = null;
      return null;
   }

   public Iterator startIterator() {
      TextMeasurer.resetIterator(this.iterator);
      return this.iterator;
   }

   /**
    * Same steps as insertInto: unlink from any bucket, append at the tail of the new bucket, then
    * store the key.
    */
   public void putNode(BaseNode var1, long var2) {
      if(var1.previous3 != null) {
         BaseNode.unlinkFrom(var1);
      }

      BaseNode var4 = this.buckets[(int)(var2 & (long)(this.bucketCount - 1))];
      var1.previous3 = var4.previous3;
      var1.next3 = var4;
      var1.previous3.next3 = var1;
      var1.next3.previous3 = var1;
      var1.timestamp = var2;
   }

   public BaseNode searchNode(long var1) {
      BaseNode var3 = this.buckets[(int)(var1 & (long)(this.bucketCount - 1))];

      for(this.cursor = var3.next3; this.cursor != var3; this.cursor = this.cursor.next3) {
         if(this.cursor.timestamp == var1) {
            BaseNode var4 = this.cursor;
            this.cursor = this.cursor.next3;
            return var4;
         }
      }

      this.cursor = null;
      return null;
   }

   public Object byIndex(int var1) {
      return this.nodeByIndex(var1);
   }

   public void storeNode(BaseNode var1, long var2) {
      if(var1.previous3 != null) {
         BaseNode.unlinkFrom(var1);
      }

      BaseNode var4 = this.buckets[(int)(var2 & (long)(this.bucketCount - 1))];
      var1.previous3 = var4.previous3;
      var1.next3 = var4;
      var1.previous3.next3 = var1;
      var1.next3.previous3 = var1;
      var1.timestamp = var2;
   }

   public void removeAllNodes() {
      for(int var1 = 0; var1 < this.bucketCount; ++var1) {
         BaseNode var2 = this.buckets[var1];

         while(true) {
            BaseNode var3 = var2.next3;
            if(var3 == var2) {
               break;
            }

            BaseNode.unlinkFrom(var3);
         }
      }

      this.cursor = null;
   }

   public void dropAllNodes() {
      for(int var1 = 0; var1 < this.bucketCount; ++var1) {
         BaseNode var2 = this.buckets[var1];

         while(true) {
            BaseNode var3 = var2.next3;
            if(var3 == var2) {
               break;
            }

            BaseNode.unlinkFrom(var3);
         }
      }

      this.cursor = null;
   }

   public void wipeAll() {
      for(int var1 = 0; var1 < this.bucketCount; ++var1) {
         BaseNode var2 = this.buckets[var1];

         while(true) {
            BaseNode var3 = var2.next3;
            if(var3 == var2) {
               break;
            }

            BaseNode.unlinkFrom(var3);
         }
      }

      this.cursor = null;
   }

   public void emptyAll() {
      for(int var1 = 0; var1 < this.bucketCount; ++var1) {
         BaseNode var2 = this.buckets[var1];

         while(true) {
            BaseNode var3 = var2.next3;
            if(var3 == var2) {
               break;
            }

            BaseNode.unlinkFrom(var3);
         }
      }

      this.cursor = null;
   }

   public void linkNode(BaseNode var1, long var2) {
      if(var1.next3 != null) {
         BaseNode.unlinkFrom(var1);
      }

      BaseNode var4 = this.buckets[(int)(var2 & (long)(this.bucketCount - 1))];
      var1.previous3 = var4.previous3;
      var1.next3 = var4;
      var1.previous3.next3 = var1;
      var1.next3.previous3 = var1;
      var1.timestamp = var2;
   }
}
