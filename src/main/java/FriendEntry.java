/*
 * Sorts friend-list entries: every compare overload casts its argument to FriendEntry and calls
 * compareFriends. Entries on the client's current world come first, then other online entries
 * (nonzero world), then priority entries, then pinned ones. Ties are broken by index: ascending
 * for online entries, descending for offline ones. compareByRank applies the same order as a
 * static two-argument form without the check rule. loadFriendData fetches one archive file and
 * hands its bytes to EntitySync.decodeArchive.
 */
import net.runelite.api.Friend;

public class FriendEntry extends ChatPlayerBase implements Friend {
   /**
    * The third sort key, after current world and online state.
    */
   boolean isPriority;
   /**
    * The fourth sort key, checked after isPriority.
    */
   boolean isPinned;
   static int counter;

   /**
    * A non-FriendEntry argument raises ClassCastException, which is wrapped like any other
    * RuntimeException.
    */
   @Override
   public int compareTo(Object other) {
      try {
         return this.compareFriends((FriendEntry)other, 1265388769);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tt.compareTo(" + ')');
      }
   }

   @Override
   public int compareToRank(NodeType other) {
      return this.compareFriends((FriendEntry)other, 1265388769);
   }

   @Override
   public int compareWith(NodeType other, int check) {
      try {
         return this.compareFriends((FriendEntry)other, 1265388769);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tt.at(" + ')');
      }
   }

   FriendEntry() {
   }

   /**
    * check must be 1265388769, or most decided paths throw IllegalStateException. Each block
    * returns only when the two entries differ on that key, so later keys act only as tie-breakers.
    */
   int compareFriends(FriendEntry other, int check) {
      try {
         // The current world is read as client.currentWorld times 192099 and compared with each
         // entry's world value.
         if(192099 * client.currentWorld == this.world * -143139485) {
            if(check != 1265388769) {
               throw new IllegalStateException();
            }

            if(192099 * client.currentWorld != -143139485 * other.world) {
               return -1;
            }
         }

         if(-143139485 * other.world == client.currentWorld * 192099) {
            if(check != 1265388769) {
               throw new IllegalStateException();
            }

            if(this.world * -143139485 != 192099 * client.currentWorld) {
               if(check != 1265388769) {
                  throw new IllegalStateException();
               } else {
                  return 1;
               }
            }
         }

         // An online entry sorts before an offline one. After this block and the next, both are
         // online or both are offline.
         if(this.world * -143139485 != 0) {
            if(check != 1265388769) {
               throw new IllegalStateException();
            }

            if(0 == other.world * -143139485) {
               if(check != 1265388769) {
                  throw new IllegalStateException();
               } else {
                  return -1;
               }
            }
         }

         if(other.world * -143139485 != 0) {
            if(check != 1265388769) {
               throw new IllegalStateException();
            }

            if(0 == this.world * -143139485) {
               if(check != 1265388769) {
                  throw new IllegalStateException();
               } else {
                  return 1;
               }
            }
         }

         // Priority is compared in both directions before pinned is looked at.
         if(this.isPriority) {
            if(check != 1265388769) {
               throw new IllegalStateException();
            }

            if(!other.isPriority) {
               if(check != 1265388769) {
                  throw new IllegalStateException();
               } else {
                  return -1;
               }
            }
         }

         if(!this.isPriority) {
            if(check != 1265388769) {
               throw new IllegalStateException();
            }

            if(other.isPriority) {
               if(check != 1265388769) {
                  throw new IllegalStateException();
               } else {
                  return 1;
               }
            }
         }

         if(this.isPinned) {
            if(check != 1265388769) {
               throw new IllegalStateException();
            }

            if(!other.isPinned) {
               if(check != 1265388769) {
                  throw new IllegalStateException();
               } else {
                  return -1;
               }
            }
         }

         if(!this.isPinned && other.isPinned) {
            if(check != 1265388769) {
               throw new IllegalStateException();
            } else {
               return 1;
            }
         } else {
            // Both entries share online state by now, so this entry's world decides the direction.
            // For online entries with indexes 3 and 7, 3-7 = -4 puts this entry first; for offline
            // ones the sign flips.
            if(this.world * -143139485 != 0) {
               if(check != 1265388769) {
                  throw new IllegalStateException();
               }

               return 81147133 * this.index - other.index * 81147133;
            } else {
               return other.index * 81147133 - 81147133 * this.index;
            }
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tt.ab(" + ')');
      }
   }

   @Override
   public int compareToKey(NodeType other) {
      return this.compareFriends((FriendEntry)other, 1265388769);
   }

   @Override
   public int compareToObject(Object other) {
      return this.compareFriends((FriendEntry)other, 1265388769);
   }

   /**
    * A missing file returns false, or throws IllegalStateException when check is 327789397. Any
    * file found is decoded and true is returned.
    */
   public static boolean loadFriendData(AbstractArchive store, int group, int file, int check) {
      try {
         byte[] data = store.getFile(group, file, 348800735);
         if(data == null) {
            if(check == 327789397) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else {
            EntitySync.decodeArchive(data, -1847113053);
            return true;
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tt.ap(" + ')');
      }
   }

   @Override
   public int compareToOther(NodeType other) {
      return this.compareFriends((FriendEntry)other, 1265388769);
   }

   /**
    * Gives the same result as compareFriends for any pair, so it can be used as a comparator with
    * no check argument.
    */
   public static int compareByRank(FriendEntry first, FriendEntry second) {
      if(192099 * client.currentWorld == first.world * -143139485 && 192099 * client.currentWorld != -143139485 * second.world) {
         return -1;
      } else if(-143139485 * second.world == client.currentWorld * 192099 && first.world * -143139485 != 192099 * client.currentWorld) {
         return 1;
      } else if(first.world * -143139485 != 0 && 0 == second.world * -143139485) {
         return -1;
      } else if(second.world * -143139485 != 0 && 0 == first.world * -143139485) {
         return 1;
      } else if(first.isPriority && !second.isPriority) {
         return -1;
      } else if(!first.isPriority && second.isPriority) {
         return 1;
      } else if(first.isPinned && !second.isPinned) {
         return -1;
      } else if(!first.isPinned && second.isPinned) {
         return 1;
      } else {
         return first.world * -143139485 != 0?81147133 * first.index - second.index * 81147133:second.index * 81147133 - 81147133 * first.index;
      }
   }
}
