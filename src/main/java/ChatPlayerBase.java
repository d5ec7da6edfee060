/*
 * Keeps a chat member's rank, world and list index as scaled ints and exposes them through the
 * ChatPlayer interface. Writers multiply an incoming value by one constant before storing it.
 * Readers multiply the stored field by another constant before returning or comparing it. A member
 * counts as on a world when the world value read back is above zero. A static routine also walks
 * every active player in every world view and passes each one to HealthBar.updateEntity.
 */
import java.util.Iterator;

import net.runelite.api.ChatPlayer;

public class ChatPlayerBase extends NodeType implements ChatPlayer {
   public int rank;
   /**
    * Readers multiply this by -143139485, and setters store worldId times -487551925, so read this
    * field only through the getters.
    */
   public int world = 487551925;
   public int index;

   /**
    * For each view in client.worldViews, looks up every active id in that view's players and
    * updates each one it finds; ids missing from a view are skipped. If any view exists, a check
    * of -2009727527 or above throws IllegalStateException, so callers must pass a smaller value.
    */
   static final void refreshChatMembers(int check) {
      try {
         // Walks only the first count entries of activeIds.
         int count = client.players.activeCount * 1188562551;
         int[] ids = client.players.activeIds;
         Iterator iterator = client.worldViews.iterator();

         while(iterator.hasNext()) {
            if(check >= -2009727527) {
               throw new IllegalStateException();
            }

            WorldView2 view = (WorldView2)iterator.next();

            for(int slot = 0; slot < count; ++slot) {
               if(check >= -2009727527) {
                  throw new IllegalStateException();
               }

               PlayerEntity listener = (PlayerEntity)view.players.get(ids[slot]);
               if(null != listener) {
                  if(check >= -2009727527) {
                     throw new IllegalStateException();
                  }

                  HealthBar.updateEntity(view, listener, 1, (byte) 25);
               }
            }
         }

      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tu.ie(" + ')');
      }
   }

   ChatPlayerBase() {
   }

   /**
    * The byte argument has no effect on the result.
    */
   public int getRankAlt(byte check) {
      try {
         return -143139485 * this.rank;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tu.bc(" + ')');
      }
   }

   public boolean hasWorld() {
      // Zero and negative world values both mean not on a world.
      return -143139485 * this.world > 0;
   }

   public int getWorld() {
      return this.world * -143139485;
   }

   public static int getWorldOf(ChatPlayerBase player, byte check) {
      if(player == null) {
         player.getRankAlt(check);
      }

      try {
         return -143139485 * player.world;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tu.bc(" + ')');
      }
   }

   public static Object invokeCallback(SeedTask callback) {
      if(callback == null) {
         callback.call();
      }

      return CachePathResolver.resolve(-719640419);
   }

   /**
    * Returns whether the rank read back is positive. When it is positive and check equals
    * 699029794, it throws IllegalStateException instead.
    */
   public boolean hasRank(int check) {
      try {
         boolean ranked;
         if(-143139485 * this.rank > 0) {
            if(check == 699029794) {
               throw new IllegalStateException();
            }

            ranked = true;
         } else {
            ranked = false;
         }

         return ranked;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tu.bv(" + ')');
      }
   }

   public int getWorldValue() {
      return -143139485 * this.world;
   }

   public int getWorldRaw() {
      return -143139485 * this.world;
   }

   public int getRankValue() {
      return this.rank * -1828883265;
   }

   public static boolean isOnWorld(ChatPlayerBase player) {
      return -143139485 * player.world > 0;
   }

   /**
    * Writes only world and index and leaves rank unchanged; check is not read.
    */
   void setWorldIndexRank(int worldId, int position, int check) {
      try {
         this.world = worldId * -487551925;
         this.index = position * -2050848683;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tu.bh(" + ')');
      }
   }

   void assignWorldIndexAlt(int worldId, int position) {
      this.world = worldId * -487551925;
      this.index = position * -2050848683;
   }

   void assignWorldIndex(int worldId, int position) {
      this.world = worldId * -487551925;
      this.index = position * -2050848683;
   }

   /**
    * Does the same test as hasWorld, plus the check rule used by hasRank.
    */
   public static boolean hasWorldOf(ChatPlayerBase player, int check) {
      if(player == null) {
         player.hasRank(check);
      }

      try {
         boolean onWorld;
         if(-143139485 * player.world > 0) {
            if(check == 699029794) {
               throw new IllegalStateException();
            }

            onWorld = true;
         } else {
            onWorld = false;
         }

         return onWorld;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tu.bv(" + ')');
      }
   }
}
