/**
 * Holds a fixed-capacity stack of ints. values is sized once in the constructor, each push writes
 * the slot after the current count, and clearing only resets count, leaving old values in the
 * array. count is read through a multiplier and advanced by a fixed step, and push, getCount and
 * getSizeWith use one matching pair of constants. Several operations exist in both instance and
 * static forms, and these rethrow runtime failures through NodeFactory.wrapError with a method
 * tag. buildIndex separately turns an IndexTable's slot arrays into per-value lists of positions.
 */
public class IntStack {
	
	   /**
	    * The length never changes, so a push past capacity throws ArrayIndexOutOfBoundsException.
	    * appendValue and pushStatic wrap that failure.
	    */
	   final int[] values;
	   int count;
	   
	   public int getSizeWith(int unused) {
	      try {
	         return this.count * -1960827799;
	      } catch (RuntimeException e) {
	         throw NodeFactory.wrapError(e, "sr.ag(" + ')');
	      }
	   }

	   /**
	    * The cast throws ClassCastException if the stored player object is of another type.
	    */
	   public static PlayerEntity lookupListener(WorldView2 view, int id) {
	      return (PlayerEntity)view.players.get(id);
	   }

	   public int getCount() {
	      return this.count * -1960827799;
	   }

	   public void push(int value) {
	      this.values[(this.count += 873966553) * -1960827799 - 1] = value;
	   }

	   public int getLength() {
	      return this.count * -1901426890;
	   }

	   public static void clearStatic(IntStack stack, byte unused) {
	      if(stack == null) {
	         stack.clearWith(unused);
	         return;
	      }

	      try {
	         stack.count = 0;
	      } catch (RuntimeException e) {
	         throw NodeFactory.wrapError(e, "sr.aj(" + ')');
	      }
	   }

	   public IntStack(int capacity) {
	      this.values = new int[capacity];
	   }

	   /**
	    * Returns 0 when slotCount is 0 or every value is negative, so the counts array built from
	    * it always has at least one entry.
	    */
	   private static int maxSlotValue(int[] slots, int slotCount) {
	      int max = 0;
	      for(int i = 0; i < slotCount; ++i) {
	         if(slots[i] > max) {
	            max = slots[i];
	         }
	      }
	      return max;
	   }

	   // Groups slot positions by their slot value.
	   public static void buildIndex(IndexTable table) {
	      // Builds the index in three passes: count each value, allocate one array per value and
	      // reset its count, then reuse counts as fill cursors so positions land in ascending
	      // order. For example, slotsA {2, 0, 2} with slotCountA 3 gives indexA [[1], [], [0, 2]].
	      if(table.slotsA != null) {
	         int maxSlot = 0;
	         // Slot values must be non-negative, or the increment throws.
	         int[] counts = new int[maxSlotValue(table.slotsA, table.slotCountA) + 1];

	         for(int i = 0; i < table.slotCountA; ++i) {
	            int value = table.slotsA[i];
	            ++counts[value];
	            if(value > maxSlot) {
	               maxSlot = value;
	            }
	         }

	         table.indexA = new int[maxSlot + 1][];

	         for(int i = 0; i <= maxSlot; ++i) {
	            table.indexA[i] = new int[counts[i]];
	            counts[i] = 0;
	         }

	         for(int i = 0; i < table.slotCountA; ++i) {
	            int value = table.slotsA[i];
	            table.indexA[value][counts[value]++] = i;
	         }

	         // Nulling the source makes a later call skip this half, so the built index is kept
	         // rather than rebuilt.
	         table.slotsA = null;
	      }

	      // Same three-pass build for the second slot array.
	      if(table.slotsB != null) {
	         int maxSlot = 0;
	         int[] counts = new int[maxSlotValue(table.slotsB, table.slotCountB) + 1];

	         for(int i = 0; i < table.slotCountB; ++i) {
	            int value = table.slotsB[i];
	            ++counts[value];
	            if(value > maxSlot) {
	               maxSlot = value;
	            }
	         }

	         table.indexB = new int[maxSlot + 1][];

	         for(int i = 0; i <= maxSlot; ++i) {
	            table.indexB[i] = new int[counts[i]];
	            counts[i] = 0;
	         }

	         for(int i = 0; i < table.slotCountB; ++i) {
	            int value = table.slotsB[i];
	            table.indexB[value][counts[value]++] = i;
	         }

	         table.slotsB = null;
	      }

	   }

	   public static int getValueAt(IntStack stack, int index, int unused) {
	      if(stack == null) {
	         return stack.valueAt(index, index);
	      } else {
	         try {
	            return stack.values[index];
	         } catch (RuntimeException e) {
	            throw NodeFactory.wrapError(e, "sr.at(" + ')');
	         }
	      }
	   }

	   public static void pushStatic(IntStack stack, int value, int unused) {
	      if(stack == null) {
	         stack.appendValue(value, value);
	         return;
	      }

	      try {
	         stack.values[(stack.count += 873966553) * -1960827799 - 1] = value;
	      } catch (RuntimeException e) {
	         throw NodeFactory.wrapError(e, "sr.ab(" + ')');
	      }
	   }

	   public int getSizeDefault() {
	      return this.getSizeWith(1036879648);
	   }

	   public void pushValue(int value) {
	      this.values[(this.count += 873966553) * -1960827799 - 1] = value;
	   }

	   public void appendValue(int value, int unused) {
	      try {
	         this.values[(this.count += 873966553) * -1960827799 - 1] = value;
	      } catch (RuntimeException e) {
	         throw NodeFactory.wrapError(e, "sr.ab(" + ')');
	      }
	   }

	   /**
	    * Reads values directly without checking against count, so after clear it can return stale
	    * values.
	    */
	   public int getAt(int index) {
	      return getValueAt(this, index, 80175543);
	   }

	   /**
	    * Only the count is reset; the stored ints stay in values until they are overwritten.
	    */
	   public void clear() {
	      this.count = 0;
	   }

	   public int valueAt(int index, int unused) {
	      try {
	         return this.values[index];
	      } catch (RuntimeException e) {
	         throw NodeFactory.wrapError(e, "sr.at(" + ')');
	      }
	   }

	   public void clearWith(byte unused) {
	      try {
	         this.count = 0;
	      } catch (RuntimeException e) {
	         throw NodeFactory.wrapError(e, "sr.aj(" + ')');
	      }
	   }
}
