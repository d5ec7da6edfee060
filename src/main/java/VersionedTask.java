/*
 * Wraps one track-loading job for a SkeletalAnimation as a Callable, so the load of buffer p at a
 * given version can be handed to an ExecutorService or run directly. call, runLoad, runSave and
 * runFlush all invoke owner.loadTracks with the same stored arguments and return null; only call
 * rewraps failures through NodeFactory.wrapError. A separate static routine counts down timers on
 * players and NPCs in every world view.
 */
import java.util.Iterator;
import java.util.concurrent.Callable;

class VersionedTask implements Callable {
   final int version;
   public static final int RETRY_LIMIT = 5;
   final ByteBuffer p;
   static final int BATCH_SIZE = 14;
   final SkeletalAnimation owner;
   static DiskArchive sharedPool;
   static int activeCount;
   static final int NONE_STATE = 0;
   static AbstractArchive defaultHandler;
   public static final int FLAG_BIT_30 = 1073741824;

   /**
    * The return value is always null, so a Future from this task carries no data.
    */
   @Override
   public Object call() {
      try {
         this.owner.loadTracks(this.p, this.version, 597158814);
         return null;
      } catch (RuntimeException exception) {
         throw NodeFactory.wrapError(exception, "fy.call(" + ')');
      }
   }

   public Object runLoad() {
      this.owner.loadTracks(this.p, this.version, 597158814);
      return null;
   }

   public Object runSave() {
      this.owner.loadTracks(this.p, this.version, 597158814);
      return null;
   }

   // Counts down the timer of every tracked entry and actor, releasing each one whose timer runs out.
   static final void decayCacheCounters(int guard) {
      try {
         // The same id list is probed in every view; a view without a given id yields null, which
         // is skipped.
         int[] keys = client.players.activeIds;
         Iterator views = client.worldViews.iterator();

         while(views.hasNext()) {
            if (guard >= -509629643) {
               throw new IllegalStateException();
            }

            WorldView2 view = (WorldView2)views.next();

            int index;
            PlayerEntity entry;
            // The bound is client.players.activeCount scaled by a constant, read again on each
            // pass.
            for(index = 0; index < client.players.activeCount * 1188562551; ++index) {
               if (guard >= -509629643) {
                  throw new IllegalStateException();
               }

               entry = (PlayerEntity)view.players.get(keys[index]);
               if (null != entry) {
                  if (guard >= -509629643) {
                     return;
                  }

                  // Only timers above zero are decremented, so an entry already at zero stays
                  // there and onTimerExpired is not called again.
                  if (404803153 * entry.ticksLeft > 0) {
                     if (guard >= -509629643) {
                        throw new IllegalStateException();
                     }

                     entry.ticksLeft -= -173851983;
                     if (0 == entry.ticksLeft * 404803153) {
                        // attachment is cleared before onTimerExpired runs, so the callback sees
                        // the entry already detached.
                        entry.attachment = null;
                        ((MovingEntity)entry).onTimerExpired(-1);
                     }
                  }
               }
            }

            // NPCs come straight from the view's collection rather than through an id list; null
            // elements are skipped.
            Iterator actors = view.npcs.iterator();

            while(actors.hasNext()) {
               Npc actor = (Npc)actors.next();
               if (null != actor) {
                  if (guard >= -509629643) {
                     return;
                  }

                  if (actor.ticksLeft * 404803153 > 0) {
                     if (guard >= -509629643) {
                        return;
                     }

                     actor.ticksLeft -= -173851983;
                     if (404803153 * actor.ticksLeft == 0) {
                        if (guard >= -509629643) {
                           throw new IllegalStateException();
                        }

                        actor.attachment = null;
                        ((MovingEntity)actor).onTimerExpired(-1);
                     }
                  }
               }
            }
         }

      } catch (RuntimeException exception) {
         throw NodeFactory.wrapError(exception, "fy.ij(" + ')');
      }
   }

   public Object runFlush() {
      this.owner.loadTracks(this.p, this.version, 597158814);
      return null;
   }

   /**
    * Stores the owner, buffer and version that every run method passes unchanged to loadTracks.
    */
   VersionedTask(SkeletalAnimation owner, ByteBuffer p, int version) {
      this.owner = owner;
      this.p = p;
      this.version = version;
   }
}
