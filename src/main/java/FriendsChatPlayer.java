/*
 * Adds to a friends-chat member two lazily filled cached answers. state says whether the member's
 * name is on the friend list; nextState says whether it is on the ignore list. ALPHA means not yet
 * computed. The query methods fill an ALPHA field on first use by checking the list, storing BETA
 * if found and GAMMA if not, and then test for BETA. The reset methods set a field back to ALPHA
 * so the next query reads the list again; without a reset after a list changes, queries keep
 * returning the old answer. Some fillers match previousName rather than username.
 */
import net.runelite.api.FriendsChatMember;
import net.runelite.api.FriendsChatRank;

public class FriendsChatPlayer extends ChatPlayerBase implements FriendsChatMember {
    static long lastUpdate;
    /**
     * Friend-list cache, filled by activate and by the state updaters.
     */
    TextUtil state = TextUtil.ALPHA;
    /**
     * Ignore-list cache, filled by refreshState and the nextState updaters.
     */
    TextUtil nextState = TextUtil.ALPHA;

    void resetState() {
      this.state = TextUtil.ALPHA;
    }

    void clearNextState() {
      this.nextState = TextUtil.ALPHA;
    }

    void resetStateDefault() {
      this.state = TextUtil.ALPHA;
    }

    void resetStateIdle() {
      this.state = TextUtil.ALPHA;
    }

    /**
     * Converts the rank read back by getRankValue with FriendsChatRank.valueOf.
     */
    public FriendsChatRank getRank() {
      return FriendsChatRank.valueOf(this.getRankValue());
    }

    void resetStateAway() {
      this.state = TextUtil.ALPHA;
    }

    void resetNextState(byte check) {
      try {
         this.nextState = TextUtil.ALPHA;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tp.ac(" + ')');
      }
    }

    /**
     * Fills state from the friend list if it is still ALPHA, then reports membership.
     */
    public final boolean isReady() {
      if(this.state == TextUtil.ALPHA) {
         activate(this, (byte)-36);
      }

      return this.state == TextUtil.BETA;
    }

    void updateStateFlag() {
      // Matches on username; setStateOn fills the same field by matching previousName.
      this.state = FriendSystemHolder.friendSystem.friendList.contains(this.username, -979767644)?TextUtil.BETA:TextUtil.GAMMA;
    }

    void updateStateMark() {
      this.state = FriendSystemHolder.friendSystem.friendList.contains(this.username, -2133615207)?TextUtil.BETA:TextUtil.GAMMA;
    }

    void resetStateUnused() {
      this.state = TextUtil.ALPHA;
    }

    public final boolean isLoaded() {
      if(this.state == TextUtil.ALPHA) {
         activate(this, (byte)53);
      }

      return this.state == TextUtil.BETA;
    }

    void clearState() {
      this.state = TextUtil.ALPHA;
    }

    void clearNextDefault() {
      this.nextState = TextUtil.ALPHA;
    }

    void resetNextDefault() {
      this.nextState = TextUtil.ALPHA;
    }

    void updateNextFlag() {
      // Matches on username against the ignore list; setStateRefresh uses previousName instead.
      this.nextState = FriendSystemHolder.friendSystem.ignoreList.contains(this.username, -1779675144)?TextUtil.BETA:TextUtil.GAMMA;
    }

    /**
     * Sets nextState, not state, to GAMMA, so the member reads as not ignored until the next
     * reset; check is not read.
     */
    void setStateOff(int check) {
      try {
         this.nextState = TextUtil.GAMMA;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tp.ab(" + ')');
      }
    }

    /**
     * Fills nextState if it is ALPHA, then reports ignore-list membership.
     */
    public static boolean isNextLoaded(FriendsChatPlayer player) {
      if(TextUtil.ALPHA == player.nextState) {
         refreshState(player, 1829591827);
      }

      return player.nextState == TextUtil.BETA;
   }

    /**
     * A check of 579049158 throws IllegalStateException on the ALPHA path and on the BETA path.
     */
    public final boolean isNextOpen(int check) {
      try {
         if(TextUtil.ALPHA == this.nextState) {
            if(check == 579049158) {
               throw new IllegalStateException();
            }

            refreshState(this, -1158404330);
         }

         boolean open;
         if(this.nextState == TextUtil.BETA) {
            if(check == 579049158) {
               throw new IllegalStateException();
            }

            open = true;
         } else {
            open = false;
         }

         return open;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tp.aa(" + ')');
      }
   }

    public static boolean isNextReady(FriendsChatPlayer player) {
      if(TextUtil.ALPHA == player.nextState) {
         refreshState(player, -132871969);
      }

      return player.nextState == TextUtil.BETA;
   }

    /**
     * For a non-null player, only resets nextState to ALPHA.
     */
    public static void updateNextState(FriendsChatPlayer player) {
      if(player == null) {
         player.updateNextFlag();
         return;
      }

      player.clearNextState();
   }

    /**
     * Fills nextState from the ignore list by username, whatever its current value.
     */
    public static void refreshState(FriendsChatPlayer player, int check) {
      if(player == null) {
         player.setStateRefresh(check);
      }

      try {
         player.nextState = FriendSystemHolder.friendSystem.ignoreList.contains(player.username, -1140252351)?TextUtil.BETA:TextUtil.GAMMA;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tp.ap(" + ')');
      }
   }

    /**
     * For a non-null entity, runs client.scene.process; the entity itself is not touched.
     */
    public static void dispatchEvent(RecordBatch entity) {
      if(entity == null) {
         entity.refresh();
         return;
      }

      client.scene.process();
   }

    void setStateOn(byte check) {
      try {
         this.state = FriendSystemHolder.friendSystem.friendList.contains(this.previousName, -1121066169)?TextUtil.BETA:TextUtil.GAMMA;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tp.aq(" + ')');
      }
   }

    /**
     * Same as refreshState, but matches previousName.
     */
    void setStateRefresh(int check) {
      try {
         this.nextState = FriendSystemHolder.friendSystem.ignoreList.contains(this.previousName, -1140252351)?TextUtil.BETA:TextUtil.GAMMA;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tp.ap(" + ')');
      }
   }

    /**
     * Fills state from the friend list by username, whatever its current value.
     */
    public static void activate(FriendsChatPlayer player, byte check) {
      if(player == null) {
         player.setStateOn(check);
      }

      try {
         player.state = FriendSystemHolder.friendSystem.friendList.contains(player.username, -1121066169)?TextUtil.BETA:TextUtil.GAMMA;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tp.aq(" + ')');
      }
   }

    /**
     * Resets state to ALPHA so the next query reads the friend list again.
     */
    public static void resetStateOf(FriendsChatPlayer player, int check) {
      if(player == null) {
         player.setStateOff(check);
         return;
      }

      try {
         player.state = TextUtil.ALPHA;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tp.ab(" + ')');
      }
   }

    /**
     * check must equal 244238243 on the ALPHA path and the BETA path, or IllegalStateException is
     * thrown.
     */
    public final boolean isActiveState(int check) {
      try {
         if(this.state == TextUtil.ALPHA) {
            if(check != 244238243) {
               throw new IllegalStateException();
            }

            activate(this, (byte)-22);
         }

         boolean active;
         if(this.state == TextUtil.BETA) {
            if(check != 244238243) {
               throw new IllegalStateException();
            }

            active = true;
         } else {
            active = false;
         }

         return active;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tp.ag(" + ')');
      }
   }

    /**
     * Clears only the active flag and does not unlink the node.
     */
    public static void deactivate(ChainNode node) {
      if(node == null) {
         node.detach();
      }

      node.active = false;
   }

    FriendsChatPlayer() {
   }
}
