/**
 * Index-based list operations, plus a static helper that reads a slot's value while holding its
 * holder's lock.
 */
public interface LockedList extends Iterable {

   static Sound firstLocked(LockedSlot slot) {
      // Unlocking in finally releases the lock even when resolveValue throws. Without a holder, no
      // lock is taken and null is returned.
      if (slot.holder != null) {
         slot.holder.lock.lock();
         try {
            return slot.resolveValue(-812032384);
         } finally {
            slot.holder.lock.unlock();
         }
      }
      return null;
   }

   void replaceEntry(int index, Object value);

   void insertAt(int index, Object value, int flags);

   int getEntry(int index);

   int indexOfKey(int key, int start);

   void setEntry(int index, Object value);

   int sizeOf(int flags);

}
