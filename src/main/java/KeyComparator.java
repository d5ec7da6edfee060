/**
 * Orders ChatPlayerBase entries in two tiers by whether their scaled world value is zero, then
 * falls back to compareEntries within a tier. In ascending mode, entries with a zero value sort
 * before those with a non-zero one, and descending reverses that split. compare passes any
 * RuntimeException through NodeFactory.wrapError with a label naming the method.
 */
public class KeyComparator extends BaseComparator {

   public static final int ASC=1;
   static final int DEFAULT_SIZE=36;
   /**
    * Set once in the constructor; flips the result of the zero/non-zero split.
    */
   final boolean descending;


   @Override
   public int compare(Object o1,Object o2){
      try{
         return this.compareWithFlag((ChatPlayerBase)o1,(ChatPlayerBase)o2,1859458725);
      }catch(RuntimeException e){
         throw NodeFactory.wrapError(e,"eb.compare("+')');
      }
   }

   /**
    * The flag matters only when it equals -415042087, which makes the method throw
    * IllegalStateException on reaching a split; other values compare normally. Example, ascending:
    * first non-zero and second zero returns 1, so first sorts after second.
    */
   int compareWithFlag(ChatPlayerBase first,ChatPlayerBase second,int flag){
      try{
         if(0!=-143139485*first.world){
            if(0==second.world*-143139485){
               if(flag==-415042087){
                  throw new IllegalStateException();
               }
               int result;
               if(this.descending){
                  if(flag==-415042087){
                     throw new IllegalStateException();
                  }
                  result=-1;
               }else{
                  result=1;
               }
               return result;
            }
         }else if(0!=-143139485*second.world){
            if(flag==-415042087){
               throw new IllegalStateException();
            }
            int result;
            if(this.descending){
               if(flag==-415042087){
                  throw new IllegalStateException();
               }
               result=1;
            }else{
               result=-1;
            }
            return result;
         }
         // When both values are zero or both are non-zero, compareEntries settles the order.
         return this.compareEntries(first,second,-2065416529);
      }catch(RuntimeException e){
         throw NodeFactory.wrapError(e,"eb.ab("+')');
      }
   }

   /**
    * Same split as compareWithFlag without the flag checks, using its own multipliers.
    */
   int compareHashes(ChatPlayerBase first,ChatPlayerBase second){
      if(0!=-101851918*first.world){
         if(0==second.world*-982841455){
            return this.descending?-1:1;
         }
      }else if(0!=second.world*1846059164){
         return this.descending?1:-1;
      }
      return this.compareEntries(first,second,-2124734294);
   }

   /**
    * Casts both arguments, so anything other than ChatPlayerBase throws ClassCastException here
    * without being wrapped.
    */
   public int compareObjects(Object first,Object second){
      return this.compareWithFlag((ChatPlayerBase)first,(ChatPlayerBase)second,1093121202);
   }

   /**
    * Static form of the split for an explicitly passed comparator.
    */
   public static int compareStatic(KeyComparator comparator,ChatPlayerBase first,ChatPlayerBase second){
      if(comparator==null){
         return comparator.compareSlots(first,first);
      }else{
         if(0!=-143139485*first.world){
            if(0==second.world*-533381614){
               return comparator.descending?-1:1;
            }
         }else if(0!=second.world*-143139485){
            return comparator.descending?1:-1;
         }

         return comparator.compareEntries(first,second,-1934031906);
      }
   }

   /**
    * Same split as compareWithFlag without the flag checks.
    */
   int compareIds(ChatPlayerBase first,ChatPlayerBase second){
      if(0!=-1477765643*first.world){
         if(0==second.world*-143139485){
            return this.descending?-1:1;
         }
      }else if(0!=second.world*1416848691){
         return this.descending?1:-1;
      }
      return this.compareEntries(first,second,-1921919358);
   }

   public KeyComparator(boolean desc){
      this.descending=desc;
   }

   /**
    * Stores the key scaled by a constant in areaVolume, then calls PreferencesSaver.tick.
    */
   public static void setAccessKey(ClientPreferences holder,int key){
      if(holder==null){
         holder.getAreaLevel();
      }
      holder.areaVolume=1402888859*key;
      PreferencesSaver.tick(-1454841970);
   }

   /**
    * Same split as compareWithFlag without the flag checks.
    */
   int compareSlots(ChatPlayerBase first,ChatPlayerBase second){
      if(0!=-143139485*first.world){
         if(0==second.world*-143139485){
            return this.descending?-1:1;
         }
      }else if(0!=second.world*1252707227){
         return this.descending?1:-1;
      }
      return this.compareEntries(first,second,-2048919752);
   }
}
