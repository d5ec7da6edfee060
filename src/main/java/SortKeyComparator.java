/**
 * Provides a comparator for ChatPlayerBase entries and a recursive per-cycle update over a tree of
 * Actor entries. The comparator lets ChatPlayerBase.compareWith decide, in the order set by the
 * ascending flag, only when both entries' world values match client.currentWorld; otherwise
 * compareDefault decides. updateEntities walks an inclusive index range of actors and recurses
 * into child ranges and children arrays. It advances animation frames by client.elapsedCycles and
 * turns rotations. The class also holds putEntry, which writes one key into two maps of a
 * WorldViewManager, and processPending, which pushes CommandPrefixes.active to ChatNotice.
 */
public class SortKeyComparator extends BaseComparator {
   public static final int MODE_ALPHA = 39;
   public static final int MODE_BETA = 104;
   public static final int MODE_GAMMA = 13;
   static final int MODE_DELTA = 1;
   public static final int MODE_EPSILON = 40;
   final boolean ascending;

    public static int compareSorted(SortKeyComparator comparator, ChatPlayerBase left, ChatPlayerBase right) {
        if (comparator == null) {
            comparator.compareByValue(left, left);
        }
        // Both world fields and the current world are compared in scaled form; both entries must
        // be in the current world for compareWith to decide.
        if (-143139485 * left.world == client.currentWorld * 192099 && 192099 * client.currentWorld == right.world * -143139485) {
            // The descending case calls compareWith on right with left as the argument, instead of
            // negating the ascending result.
            return comparator.ascending ? left.compareWith(right, -2068081454) : right.compareWith(left, -564870);
        }
        return comparator.compareDefault(left, right, -2066329715);
    }

    public static void putEntry(WorldViewManager maps, int i, MinimapClickMode component, AccessFlags flags) {
        // underlays and overlays each receive an entry under the same key i, one holding the click
        // mode and the other holding the access flags.
        maps.underlays.put(i, component);
        maps.overlays.put(i, flags);
    }

   // guard must be below 1; otherwise throws
   int compareWithMode(ChatPlayerBase left, ChatPlayerBase right, byte guard) {
      try {
         int result;
         // The mode path runs only when both the left and right world checks succeed; a mismatch
         // on either side goes to compareDefault at the end.
         if(-143139485 * left.world == client.currentWorld * 192099) {
            if(guard >= 1) {
               throw new IllegalStateException();
            }

            if(192099 * client.currentWorld == right.world * -143139485) {
               if(guard >= 1) {
                  throw new IllegalStateException();
               }

               if(this.ascending) {
                  if(guard >= 1) {
                     throw new IllegalStateException();
                  }

                  result = left.compareWith(right, -650788064);
               } else {
                  result = right.compareWith(left, 9678103);
               }

               return result;
            }
         }

         return this.compareDefault(left, right, -2094651501);
      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "eq.ab(" + ')');
      }
   }

   public SortKeyComparator(boolean ascending) {
      this.ascending = ascending;
   }

   @Override
   public int compare(Object o, Object o1) {
      try {
         // -45 is below 1, so none of the guard checks in compareWithMode throw.
         return this.compareWithMode((ChatPlayerBase)o, (ChatPlayerBase)o1, (byte) -45);
      } catch (RuntimeException ex) {
         throw NodeFactory.wrapError(ex, "eq.compare(" + ')');
      }
   }

   public int compareAscending(Object o, Object o1) {
      // The byte guard is negative, so the comparison runs normally; compareDescending does the
      // same, and neither reverses the order beyond what the ascending flag does.
      return this.compareWithMode((ChatPlayerBase)o, (ChatPlayerBase)o1, (byte) -71);
   }

   public int compareDescending(Object o, Object o1) {
      return this.compareWithMode((ChatPlayerBase)o, (ChatPlayerBase)o1, (byte) -72);
   }

    static final void processPending(byte b) {
        try {
            // The byte argument is unused; the push uses whatever CommandPrefixes.active holds
            // when the call is made.
            ChatNotice.push(CommandPrefixes.active, -1660794418);
        } catch (RuntimeException ex) {
            throw NodeFactory.wrapError(ex, "eq.aj(" + ')');
        }
    }

   // guard must be 716059432; any other value returns or throws
   static final void updateEntities(Actor[] actors, int start, int end, int plane, int sizeX, int guard) {
      try {
         // The range includes end, which is why the children-array call passes length - 1. When
         // start is greater than end, nothing is visited.
         for(int idx = start; idx <= end; ++idx) {
            if(guard != 716059432) return;
            Actor e = actors[idx];
            // Null slots are skipped without any other effect.
            if(null == e) {
               if(guard != 716059432) {
                  throw new IllegalStateException();
               }
            } else if(1515971413 * e.parentId == plane) {
               if(guard != 716059432) {
                  throw new IllegalStateException();
               }

               // Actors whose scaled ownerIndex differs from sizeX are skipped. The children-array
               // recursion passes -1, so there it matches only actors whose value is -1.
               if(sizeX != e.ownerIndex * 1346538289) {
                  if(guard != 716059432) {
                     throw new IllegalStateException();
                  }
               } else {
                  // A hidden actor for which Movement.isActive is true is skipped entirely. A
                  // hidden actor that is not active continues to the type checks.
                  if(e.hidden) {
                     if(guard != 716059432) return;
                     if(Movement.isActive(e, 851295557)) {
                        continue;
                     }
                  }

                  // Type 0 actors update their subtree: first the child index range in the same
                  // array, then their own children array. Both recursive calls use this actor's
                  // scaled id as the parent value.
                  if(2142577369 * e.type == 0) {
                     if(guard != 716059432) {
                        throw new IllegalStateException();
                     }

                     // A visible, active actor that is not client.selectionTarget skips the rest
                     // of its update, including recursion and the type 6 checks.
                     if(!e.hidden) {
                        if(guard != 716059432) return;
                        if(Movement.isActive(e, 1795701140)) {
                           if(guard != 716059432) return;
                           if(e != client.selectionTarget) {
                              if(guard != 716059432) {
                                 throw new IllegalStateException();
                              }
                              continue;
                           }
                        }
                     }
                     // Child range bounds and the new sizeX come from this actor's fields, so a
                     // child in the range must match both this actor's id and its childIndex
                     // value.
                     updateEntities(actors, -1498345315 * e.firstChildIndex, e.lastChildIndex * -145169885, 533459329 * e.id, e.childIndex * -2066937045, 716059432);
                     if(null != e.children) {
                        if(guard != 716059432) {
                           throw new IllegalStateException();
                        }

                        updateEntities(e.children, 0, e.children.length - 1, 533459329 * e.id, -1, 716059432);
                     }

                     // When the scaled childIndex is -1, the interface parent stored under this
                     // actor's id has its group flushed through SoundPlayer, if one exists.
                     if(-1 == -2066937045 * e.childIndex) {
                        if(guard != 716059432) {
                           throw new IllegalStateException();
                        }

                        InterfaceParent item = (InterfaceParent)client.interfaceParents.get((long) (e.id * 533459329));
                        if(item != null) {
                           if(guard != 716059432) {
                              throw new IllegalStateException();
                           }

                           SoundPlayer.flushEntry(49473397 * item.groupId, (byte)95);
                        }
                     }
                  }

                  // Type 6 actors advance an animation and may then rotate.
                  if(e.type * 2142577369 == 6) {
                     if(guard != 716059432) {
                        throw new IllegalStateException();
                     }

                     // The labelled block lets the case where both the base and active animation
                     // are -1 skip frame advancement while still reaching the rotation step.
                     animate: {
                        if(-1 == -606095219 * e.animation) {
                           if(guard != 716059432) return;
                           if(-1 == e.activeAnimation * -598788467) {
                              break animate;
                           }

                           if(guard != 716059432) {
                              throw new IllegalStateException();
                           }
                        }

                        int animationId;
                        // When Animation.isSelected reports true, the active animation is used
                        // instead of the base animation.
                        if(Animation.isSelected(e, -837646084)) {
                           if(guard != 716059432) return;
                           animationId = e.activeAnimation * -598788467;
                        } else {
                           animationId = e.animation * -606095219;
                        }

                        if(animationId != -1) {
                           if(guard != 716059432) {
                              throw new IllegalStateException();
                           }

                           SequenceDef sequence = ResourceLoader.loadSequence(animationId, -1840129181);
                           // Without maya data, frames follow per-frame lengths. frameCycle grows
                           // by the elapsed cycles, and while it exceeds the current frame's
                           // length, that length is subtracted and the frame moves on, so several
                           // frames can pass in one call.
                           if(!sequence.hasMayaData(-1497664015)) {
                              if(guard != 716059432) {
                                 throw new IllegalStateException();
                              }

                              e.frameCycle += -415032237 * client.elapsedCycles;

                              while(e.frameCycle * 245645923 > sequence.frameLengths[1717789947 * e.frame]) {
                                 if(guard != 716059432) {
                                    throw new IllegalStateException();
                                 }

                                 e.frameCycle -= 1884049227 * sequence.frameLengths[1717789947 * e.frame];
                                 e.frame -= 412154317;
                                 // Past the last frame, the frame is rewound by the sequence's
                                 // frameStep. If that lands below zero or is still past the end,
                                 // the frame restarts at 0.
                                 if(1717789947 * e.frame >= sequence.frameIds.length) {
                                    if(guard != 716059432) return;
                                    e.frame -= sequence.frameStep * 1455510017;
                                    if(e.frame * 1717789947 >= 0) {
                                       if(guard != 716059432) return;
                                       if(e.frame * 1717789947 >= sequence.frameIds.length) {
                                          e.frame = 0;
                                       }
                                    } else {
                                       e.frame = 0;
                                    }
                                 }

                                 // Each frame step marks the actor through
                                 // ActorUpdater.invalidate, inside the loop, so skipping several
                                 // frames invalidates it once per step.
                                 ActorUpdater.invalidate(e, -1199391157);
                              }
                           } else {
                              // With maya data, the frame counter grows directly by elapsed cycles
                              // and wraps against getFrameRange instead of per-frame lengths,
                              // using the same frameStep rewind and zero reset.
                              e.frame += -1766029061 * client.elapsedCycles;
                              int frameCount = sequence.getFrameRange(-493752552);
                              if(1717789947 * e.frame >= frameCount) {
                                 if(guard != 716059432) return;
                                 e.frame -= sequence.frameStep * 1455510017;
                                 if(1717789947 * e.frame >= 0) {
                                    if(guard != 716059432) return;
                                    if(1717789947 * e.frame >= frameCount) {
                                       if(guard != 716059432) {
                                          throw new IllegalStateException();
                                       }
                                       e.frame = 0;
                                    }
                                 } else {
                                    e.frame = 0;
                                 }
                              }

                              ActorUpdater.invalidate(e, -1364526615);
                           }
                        }
                     }

                     // Rotation applies only to actors with a nonzero scaled rotationSpeed that
                     // are not hidden, and it runs even when no animation was advanced.
                     if(0 != -876924861 * e.rotationSpeed) {
                        if(guard != 716059432) return;
                        if(!e.hidden) {
                           if(guard != 716059432) {
                              throw new IllegalStateException();
                           }

                           // high and low 16 bits hold the two per-cycle rotation speeds
                           int speedX = e.rotationSpeed * -876924861 >> 16;
                           // Shifting left 16 and then arithmetic right 16 sign-extends the low
                           // half, so a low half of 0xFFFF gives -1 and the rotation runs
                           // backwards.
                           int speedZ = e.rotationSpeed * -876924861 << 16 >> 16;
                           int deltaX = speedX * (1802328601 * client.elapsedCycles);
                           int deltaZ = speedZ * (client.elapsedCycles * 1802328601);
                           // The sum is masked with 2047, which wraps each angle into the range 0
                           // to 2047; for example, 2040 plus 16 gives 8.
                           e.rotationX = 189244031 * (e.rotationX * 1391598975 + deltaX & 2047);
                           e.rotationZ = (1937933705 * e.rotationZ + deltaZ & 2047) * -1822326599;
                           ActorUpdater.invalidate(e, -1253972170);
                        }
                     }
                  }
               }
            }
         }

      } catch (RuntimeException ex) {
         // Any runtime failure during the walk, including those raised by nested recursive calls,
         // is rethrown with this location tag, so a deep failure collects one tag per level.
         throw NodeFactory.wrapError(ex, "eq.ng(" + ')');
      }
   }

   /**
    * Applies the same rule as compareSorted, as an instance method without the guard checks of
    * compareWithMode.
    */
   int compareByValue(ChatPlayerBase left, ChatPlayerBase right) {
      if(-143139485 * left.world == client.currentWorld * 192099 && 192099 * client.currentWorld == right.world * -143139485) {
         return this.ascending?left.compareWith(right, -2068081454): right.compareWith(left, -564870);
      } else {
         return this.compareDefault(left, right, -2066329715);
      }
   }
}
