/**
 * Immutable pair of two nullable objects, compared by value. Its hash adds first's hash to 31
 * times second's, and its text form is "first, second". Several methods repeat equals, hashCode
 * and toString under other names. seededHash and multipliedHash use different multipliers, so
 * their values disagree with hashCode. The class also holds unrelated static helpers: one counts
 * ready groups on a PageChecker, and one clears voice flags on a MidiPlayer.
 */
public class Pair2 {
   public final Object second;
   static final int hashSeed = 0;
   public final Object first;

   /**
    * Produces the same text as toString; null members print as "null".
    */
   public static String describe(Pair2 pair) {
      if(pair == null) {
         pair.defaultHash();
      }

      return pair.first + ", " + pair.second;
   }

   /**
    * Counts the groups that are absent from the archive or already loaded, and returns true only
    * when every group falls into one of those two cases. Example: with 3 groups, where group 0 is
    * loaded, group 1 is absent and group 2 is present but not loaded, the count is 2, which is
    * below 3, so the result is false. With zero groups it returns true.
    */
   public static boolean allInvalid(PageChecker checker) {
      if(checker == null) {
         return checker.hasMostPagesLoaded();
      } else {
         // Reset so counts from earlier calls do not carry over; the counter is stored scaled and
         // changes by one scaled step per counted group.
         checker.loadedCount = 0;

         for(int i = 0; i < checker.groupCount * 2103145201; ++i) {
            if(!DiskArchive.hasGroup(checker.state, i, (byte)47) || checker.state.isGroupLoaded(i, 258513959)) {
               checker.loadedCount += 1097120829;
            }
         }

         return -370361579 * checker.loadedCount >= checker.groupCount * 2103145201;
      }
   }

   /**
    * Same null-safe field comparison as equals, without the error wrapping.
    */
   public boolean isEqualPair(Object o) {
      if(o != null && o instanceof Pair2) {
         Pair2 pair = (Pair2)o;
         if(null == this.first) {
            if(pair.first != null) {
               return false;
            }
         } else if(!this.first.equals(pair.first)) {
            return false;
         }

         if(this.second == null) {
            if(pair.second != null) {
               return false;
            }
         } else if(!this.second.equals(pair.second)) {
            return false;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Two pairs are equal when both members match, with null equal only to null. The instanceof
    * test also accepts subclasses.
    */
   @Override
   public boolean equals(Object o) {
      try {
         if(o != null && o instanceof Pair2) {
            Pair2 pair = (Pair2)o;
            if(null == this.first) {
               if(pair.first != null) {
                  return false;
               }
            } else if(!this.first.equals(pair.first)) {
               return false;
            }

            if(this.second == null) {
               if(pair.second != null) {
                  return false;
               }
            } else if(!this.second.equals(pair.second)) {
               return false;
            }

            return true;
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "vn.equals(" + ')');
      }
   }

   public Pair2(Object first, Object second) {
      this.first = first;
      this.second = second;
   }

   /**
    * Null members contribute 0, so (null, null) hashes to 0. Example: first hashing to 5 and
    * second to 2 gives 5 + 62 = 67. Swapping members usually changes the hash, which matches
    * equals being order-sensitive. The sum may overflow and wrap.
    */
   @Override
   public int hashCode() {
      try {
         int i = 0;
         if(this.first != null) {
            i += this.first.hashCode();
         }

         if(this.second != null) {
            i += 31 * this.second.hashCode();
         }

         return i;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "vn.hashCode(" + ')');
      }
   }

   /**
    * Static copy of hashCode, giving the same value for a non-null pair.
    */
   public static int staticHash(Pair2 pair) {
      if(pair == null) {
         pair.toString();
      }

      int i = 0;
      if(pair.first != null) {
         i += pair.first.hashCode();
      }

      if(pair.second != null) {
         i += 31 * pair.second.hashCode();
      }

      return i;
   }

   @Override
   public String toString() {
      try {
         return this.first + ", " + this.second;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "vn.toString(" + ')');
      }
   }

   /**
    * Same comparison as equals.
    */
   public boolean isEqualTo(Object o) {
      if(o != null && o instanceof Pair2) {
         Pair2 pair = (Pair2)o;
         if(null == this.first) {
            if(pair.first != null) {
               return false;
            }
         } else if(!this.first.equals(pair.first)) {
            return false;
         }

         if(this.second == null) {
            if(pair.second != null) {
               return false;
            }
         } else if(!this.second.equals(pair.second)) {
            return false;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Same text as toString, without the error wrapping.
    */
   public String toText() {
      return this.first + ", " + this.second;
   }

   /**
    * Uses a different multiplier on second's hash, so it disagrees with hashCode and must not
    * stand in for it in hashed collections.
    */
   public int seededHash() {
      int i = 0;
      if(this.first != null) {
         i += this.first.hashCode();
      }

      if(this.second != null) {
         i += 28205874 * this.second.hashCode();
      }

      return i;
   }

   /**
    * Does anything only when bit value 4 is set in flagBits[i]. It then walks the whole pending
    * queue and sets flag to 0 on every voice whose scaled slot equals i. An index outside flagBits
    * throws ArrayIndexOutOfBoundsException.
    */
   public static void clearFlagged(MidiPlayer checker, int i) {
      if(checker == null) {
         checker.clearFlag(i);
      }

      if((checker.flagBits[i] & 4) != 0) {
         for(MidiVoice sorter = (MidiVoice)checker.pending.queue.first(); null != sorter; sorter = (MidiVoice)checker.pending.queue.next()) {
            if(-2029526719 * sorter.slot == i) {
               sorter.flag = 0;
            }
         }
      }

   }

   /**
    * Same comparison as equals.
    */
   public boolean pairEquals(Object o) {
      if(o != null && o instanceof Pair2) {
         Pair2 pair = (Pair2)o;
         if(null == this.first) {
            if(pair.first != null) {
               return false;
            }
         } else if(!this.first.equals(pair.first)) {
            return false;
         }

         if(this.second == null) {
            if(pair.second != null) {
               return false;
            }
         } else if(!this.second.equals(pair.second)) {
            return false;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Another multiplier on second's hash, so its values differ from both hashCode and seededHash.
    */
   public int multipliedHash() {
      int i = 0;
      if(this.first != null) {
         i += this.first.hashCode();
      }

      if(this.second != null) {
         i += -1502302284 * this.second.hashCode();
      }

      return i;
   }

   /**
    * Gives the same value as hashCode, without the error wrapping.
    */
   public int defaultHash() {
      int i = 0;
      if(this.first != null) {
         i += this.first.hashCode();
      }

      if(this.second != null) {
         i += 31 * this.second.hashCode();
      }

      return i;
   }
}
