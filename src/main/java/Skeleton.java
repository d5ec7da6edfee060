/**
 * Holds a skeleton as an array of bones read from a ByteBuffer, where each bone names its parent
 * by an index into the same array. The constructor reads every bone and then links parents, and
 * the forEach methods apply one animation frame's pose to each bone, optionally filtered by a
 * boolean mask. Several accessors return the same live array. The class also has static helpers:
 * one steps a moving entity along its path and picks its movement animation, one draws a line
 * through a scene point using an inverted matrix, and one takes a Quaternion from a shared pool.
 */
public class Skeleton {
   public static final int DEFAULT_TIMEOUT = 60;
   public static final int DEFAULT_CAPACITY = 7;
   /**
    * Bones in the order they were read; the constructor fills every entry, and parent linking
    * indexes into this array by each bone's decoded count.
    */
   SkeletonBone[] slots;
   static boolean enabled;
   /**
    * Set from one unsigned byte read at the start of the record, stored scaled, and rescaled
    * before being handed to each bone's constructor.
    */
   int baseIndex;
   static final boolean DEBUG = false;

   SkeletonBone[] getSlots() {
      return this.slots;
   }

   public int getSize() {
      // Delegates to size; the byte argument there is ignored, so this is just the bone count.
      return this.size((byte)89);
   }

   /**
    * Returns the sequence's definitionId field times a constant; nothing else is read.
    */
   public static int readKey(SequenceDef sequence) {
      return sequence.definitionId * -91889569;
   }

   /**
    * Sets each bone's parent to the bone at its decoded count when that value is zero or more, and
    * leaves parent untouched when it is negative. With any check other than the value the
    * constructor passes, the method returns at the first bone that has a parent, so later bones
    * stay unlinked. An index at or past the array length throws, and the catch wraps it.
    */
   void linkSlots(int check) {
      try {
         SkeletonBone[] groups = this.slots;

         for(int index = 0; index < groups.length; ++index) {
            SkeletonBone group = groups[index];
            if(group.count * 1296861777 >= 0) {
               if(check != -839706333) {
                  return;
               }

               group.parent = this.slots[group.count * 1296861777];
            }
         }

      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "ii.ab(" + ')');
      }
   }

   /**
    * The byte argument is ignored; the result is the length of the bone array, which is fixed at
    * construction.
    */
   public int size(byte unused) {
      try {
         return this.slots.length;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "ii.at(" + ')');
      }
   }

   /**
    * For an index at or past the bone count it returns null, unless check equals one specific
    * value, in which case it throws IllegalStateException. A negative index reaches the array
    * access and fails there, and the catch wraps that.
    */
   public SkeletonBone getSlot(int index, int check) {
      try {
         if(index >= this.size((byte)-12)) {
            if(check == 715532833) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            return this.slots[index];
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "ii.ag(" + ')');
      }
   }

   /**
    * Returns the array field itself, so writes to the result change this skeleton's bones.
    */
   SkeletonBone[] snapshotSlots(byte unused) {
      try {
         return this.slots;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "ii.aj(" + ')');
      }
   }

   /**
    * Applies the pose for frame to each bone whose mask entry equals state, or to every bone when
    * mask is null. slotIndex advances with the array position, so a non-null mask must be at least
    * as long as the bone array or the lookup throws. The animation id is fetched once and passed
    * to every applyPose call.
    */
   void forEachSlot(SkeletalAnimation animation, int frame, boolean[] mask, boolean state) {
      int animId = SkeletalAnimation.getAnimId(animation, 16466285);
      int slotIndex = 0;
      SkeletonBone[] groups = this.snapshotSlots((byte)-55);

      for(int index = 0; index < groups.length; ++index) {
         SkeletonBone group = groups[index];
         if(mask == null || mask[slotIndex] == state) {
            animation.applyPose(frame, group, slotIndex, animId, (short)-10138);
         }

         ++slotIndex;
      }

   }

   /**
    * Same traversal as forEachSlot, with a check argument: when mask is non-null and check equals
    * one specific value, the first bone throws IllegalStateException before any pose is applied.
    * With a null mask, check is never read and every bone gets the pose.
    */
   void forEachSlotFiltered(SkeletalAnimation animation, int frame, boolean[] mask, boolean state, int check) {
      try {
         int animId = SkeletalAnimation.getAnimId(animation, 1025042271);
         int slotIndex = 0;
         SkeletonBone[] groups = this.snapshotSlots((byte)-32);

         for(int index = 0; index < groups.length; ++index) {
            SkeletonBone group = groups[index];
            if(mask == null) {
               animation.applyPose(frame, group, slotIndex, animId, (short)-22987);
            } else {
               if(check == 693412843) {
                  throw new IllegalStateException();
               }

               if(mask[slotIndex] == state) {
                  if(check == 693412843) {
                     throw new IllegalStateException();
                  }

                  animation.applyPose(frame, group, slotIndex, animId, (short)-22987);
               }
            }

            ++slotIndex;
         }

      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "ii.af(" + ')');
      }
   }

   /**
    * Same result as size, getCapacity and getSlotCount: the number of bones.
    */
   public int getLength() {
      return this.slots.length;
   }

   /**
    * Same parent linking as linkSlots but with no early return, so every bone with a non-negative
    * count is linked.
    */
   void relinkSlots() {
      SkeletonBone[] groups = this.slots;

      for(int index = 0; index < groups.length; ++index) {
         SkeletonBone group = groups[index];
         if(group.count * 1296861777 >= 0) {
            group.parent = this.slots[group.count * 1296861777];
         }
      }

   }

   public int getCapacity() {
      return this.slots.length;
   }

   /**
    * Reads one unsigned byte, then builds count bones that each read their own data from the same
    * buffer in turn, so the buffer must be positioned at the start of this skeleton's record.
    * Linking runs only after the loop, because a bone's parent index may point at a bone later in
    * the array that does not exist yet while reading. The check passed to linkSlots lets it visit
    * all bones.
    */
   Skeleton(ByteBuffer buffer, int count) {
      this.slots = new SkeletonBone[count];
      this.baseIndex = buffer.readUnsignedByte(-334650367) * 2080632399;

      for(int index = 0; index < this.slots.length; ++index) {
         SkeletonBone group = new SkeletonBone(this.baseIndex * -1216321361, buffer, false);
         this.slots[index] = group;
      }

      this.linkSlots(-839706333);
   }

   public int getSlotCount() {
      return this.slots.length;
   }

   /**
    * Same work as relinkSlots; either can be used after bones' count fields change.
    */
   void relinkAll() {
      SkeletonBone[] groups = this.slots;

      for(int index = 0; index < groups.length; ++index) {
         SkeletonBone group = groups[index];
         if(group.count * 1296861777 >= 0) {
            group.parent = this.slots[group.count * 1296861777];
         }
      }

   }

   /**
    * Unlike getSlot, an index past the end always gives null and never throws; a negative index
    * still fails at the array access.
    */
   public SkeletonBone getSlotAt(int index) {
      return index >= this.size((byte)-4)?null:this.slots[index];
   }

   /**
    * Returns the array field itself rather than a new array, so changes through the result affect
    * this skeleton.
    */
   SkeletonBone[] copySlots() {
      return this.slots;
   }

   /**
    * Advances a moving entity one tick toward the last entry of its path arrays and sets its
    * movement animation. An empty path clears stallCount and shows the stand animation. A waypoint
    * more than 256 units away on either axis is reached by snapping the position. Otherwise the
    * entity steps by a speed built from path length, turning, stalls and that waypoint's
    * MoveSpeed. Many branches throw IllegalStateException or return early unless check is below
    * one specific value.
    */
   static final void moveActor(MovingEntity actor, int check) {
      try {
         int idleAnimId = actor.standAnim * 1613531013;
         // pathLength is stored scaled, so zero here means no waypoints are left.
         if(0 == actor.pathLength * 683716923) {
            if(check >= -532215744) {
               throw new IllegalStateException();
            } else {
               actor.stallCount = 0;
               MovingEntity.setMoveAnim(actor, idleAnimId, 1740501367);
            }
         } else {
            // While a sequence plays, the field tested depends on forcedSteps: chainedFrameA when
            // it is positive, chainedFrameB otherwise. If that field is zero, one stall is
            // counted, the stand animation is shown and the entity does not move this tick.
            if(actor.isAnimating(960966229)) {
               SequenceDef sequence = actor.animation.getSequenceSafe(-1009518353);
               if(actor.forcedSteps * -794583285 > 0) {
                  if(check >= -532215744) {
                     throw new IllegalStateException();
                  }

                  if(sequence.chainedFrameA * -1478325665 == 0) {
                     actor.stallCount += 959880821;
                     MovingEntity.setMoveAnim(actor, idleAnimId, -538139669);
                     return;
                  }
               }

               if(actor.forcedSteps * -794583285 <= 0) {
                  if(check >= -532215744) {
                     throw new IllegalStateException();
                  }

                  if(0 == sequence.chainedFrameB * -1591506641) {
                     if(check >= -532215744) {
                        throw new IllegalStateException();
                     }

                     actor.stallCount += 959880821;
                     MovingEntity.setMoveAnim(actor, idleAnimId, -971338865);
                     return;
                  }
               }
            }

            int currentX = actor.x * 685317211;
            int currentY = actor.y * 846066717;
            // Waypoint tile coordinates are multiplied by 128 and offset by a size-derived term,
            // which puts the target in the same units as x and y; the index pathLength - 1 is the
            // last valid waypoint.
            int targetX = actor.size * 444896960 + 128 * actor.pathX[actor.pathLength * 683716923 - 1];
            int targetY = actor.pathY[actor.pathLength * 683716923 - 1] * 128 + actor.size * 444896960;
            // Picks one of eight target orientations from the signs of the x and y differences;
            // when both are equal, targetOrientation keeps its previous value.
            if(currentX < targetX) {
               if(check >= -532215744) {
                  throw new IllegalStateException();
               }

               if(currentY < targetY) {
                  if(check >= -532215744) {
                     throw new IllegalStateException();
                  }

                  actor.targetOrientation = -882086144;
               } else if(currentY > targetY) {
                  if(check >= -532215744) {
                     throw new IllegalStateException();
                  }

                  actor.targetOrientation = 1342059776;
               } else {
                  actor.targetOrientation = -1917496832;
               }
            } else if(currentX > targetX) {
               if(check >= -532215744) {
                  throw new IllegalStateException();
               }

               if(currentY < targetY) {
                  if(check >= -532215744) {
                     throw new IllegalStateException();
                  }

                  actor.targetOrientation = 1188735232;
               } else if(currentY > targetY) {
                  actor.targetOrientation = -1035410688;
               } else {
                  actor.targetOrientation = -2070821376;
               }
            } else if(currentY < targetY) {
               if(check >= -532215744) {
                  throw new IllegalStateException();
               }

               actor.targetOrientation = 153324544;
            } else if(currentY > targetY) {
               if(check >= -532215744) {
                  throw new IllegalStateException();
               }

               actor.targetOrientation = 0;
            }

            // The MoveSpeed of the waypoint being approached, read now and used later to double or
            // halve the step.
            MoveSpeed stepSpeed = actor.pathSteps[actor.pathLength * 683716923 - 1];
            // Waypoints within 256 units are walked to; anything further is jumped to below
            if(targetX - currentX <= 256) {
               if(check >= -532215744) {
                  throw new IllegalStateException();
               }

               if(targetX - currentX >= -256) {
                  if(check >= -532215744) {
                     return;
                  }

                  if(targetY - currentY <= 256) {
                     if(check >= -532215744) {
                        throw new IllegalStateException();
                     }

                     if(targetY - currentY >= -256) {
                        // Masking with 2047 puts the turn amount in 0..2047, and values above 1024
                        // are shifted down by 2048 so the delta lies in -1023..1024. Example:
                        // target 100 and current 2000 give -1900 & 2047 = 148; target 2000 and
                        // current 100 give 1900, which becomes -148.
                        int turnDelta = actor.targetOrientation * 900283595 - actor.orientation * 2081229199 & 2047;
                        if(turnDelta > 1024) {
                           if(check >= -532215744) {
                              throw new IllegalStateException();
                           }

                           turnDelta -= 2048;
                        }

                        // Starts from the walk-back animation. A delta within -256..256 uses
                        // walkAnim, 257..767 uses walkLeftAnim, -768..-257 uses walkRightAnim, and
                        // a larger turn keeps walk-back.
                        int moveAnim = actor.walkBackAnim * 948906663;
                        if(turnDelta < -256 || turnDelta > 256) {
                           if(turnDelta >= 256) {
                              if(check >= -532215744) {
                                 throw new IllegalStateException();
                              }

                              if(turnDelta < 768) {
                                 if(check >= -532215744) {
                                    throw new IllegalStateException();
                                 }

                                 moveAnim = actor.walkLeftAnim * 2011468013;
                              }
                           }

                           if(turnDelta >= -768) {
                              if(check >= -532215744) {
                                 throw new IllegalStateException();
                              }

                              if(turnDelta <= -256) {
                                 if(check >= -532215744) {
                                    throw new IllegalStateException();
                                 }

                                 moveAnim = actor.walkRightAnim * -257198315;
                              }
                           }
                        } else {
                           if(check >= -532215744) {
                              throw new IllegalStateException();
                           }

                           moveAnim = actor.walkAnim * -1898113267;
                        }

                        // A chosen id of -1 means that variant is not set, so the plain walk
                        // animation is used instead.
                        if(moveAnim == -1) {
                           if(check >= -532215744) {
                              return;
                           }

                           moveAnim = actor.walkAnim * -1898113267;
                        }

                        // Base speed is 4. Speed adjustment is on for every entity except an Npc
                        // whose definition has adjustsSpeed off.
                        byte speed = 4;
                        boolean adjustSpeed = true;
                        if(actor instanceof Npc) {
                           if(check >= -532215744) {
                              throw new IllegalStateException();
                           }

                           Npc other = (Npc)actor;
                           adjustSpeed = other.definition.adjustsSpeed;
                        }

                        if(adjustSpeed) {
                           if(check >= -532215744) {
                              throw new IllegalStateException();
                           }

                           // While turning toward its target with no interaction target and
                           // nonzero turnTicks, the entity slows to 2. A longer path then raises
                           // speed: more than 2 waypoints gives 6 and more than 3 gives 8, so
                           // pathLength 4 passes through 6 and ends at 8.
                           if(actor.orientation * 2081229199 != actor.targetOrientation * 900283595) {
                              if(check >= -532215744) {
                                 throw new IllegalStateException();
                              }

                              if(actor.interactingIndex * -297001057 == -1) {
                                 if(check >= -532215744) {
                                    return;
                                 }

                                 if(0 != actor.turnTicks * 1656039391) {
                                    if(check >= -532215744) {
                                       throw new IllegalStateException();
                                    }

                                    speed = 2;
                                 }
                              }
                           }

                           if(actor.pathLength * 683716923 > 2) {
                              if(check >= -532215744) {
                                 throw new IllegalStateException();
                              }

                              speed = 6;
                           }

                           if(actor.pathLength * 683716923 > 3) {
                              if(check >= -532215744) {
                                 return;
                              }

                              speed = 8;
                           }

                           // A pending stall with more than one waypoint left forces speed 8 and
                           // uses up one stall, which lets the entity catch up after being held.
                           if(actor.stallCount * -294141475 > 0) {
                              if(check >= -532215744) {
                                 throw new IllegalStateException();
                              }

                              if(actor.pathLength * 683716923 > 1) {
                                 speed = 8;
                                 actor.stallCount -= 959880821;
                              }
                           }
                        } else {
                           // Without speed adjustment the thresholds are one step lower: more than
                           // 1 waypoint gives 6 and more than 2 gives 8, with the same stall
                           // catch-up rule.
                           if(actor.pathLength * 683716923 > 1) {
                              if(check >= -532215744) {
                                 throw new IllegalStateException();
                              }

                              speed = 6;
                           }

                           if(actor.pathLength * 683716923 > 2) {
                              if(check >= -532215744) {
                                 return;
                              }

                              speed = 8;
                           }

                           if(actor.stallCount * -294141475 > 0 && actor.pathLength * 683716923 > 1) {
                              speed = 8;
                              actor.stallCount -= 959880821;
                           }
                        }

                        // FAST doubles the speed and SLOW halves it, so 8 becomes 16 and 4 becomes
                        // 2.
                        if(MoveSpeed.FAST == stepSpeed) {
                           if(check >= -532215744) {
                              throw new IllegalStateException();
                           }

                           speed <<= 1;
                        } else if(stepSpeed == MoveSpeed.SLOW) {
                           speed >>= 1;
                        }

                        // Swap in the fast or slow variant of the chosen animation
                        selectAnim: {
                           // At speed 8 or more, the matching run variant replaces a walk
                           // animation; at 2 or less, the matching crawl variant does. A variant
                           // is used only if its id is not -1. The break leaves the block after a
                           // swap so the new id is not compared against the remaining walk
                           // variants.
                           if(speed >= 8) {
                              if(moveAnim == actor.walkAnim * -1898113267) {
                                 if(check >= -532215744) {
                                    return;
                                 }

                                 if(-1 != actor.runAnim * -1185665527) {
                                    moveAnim = actor.runAnim * -1185665527;
                                    break selectAnim;
                                 }
                              }

                              if(moveAnim == actor.walkBackAnim * 948906663) {
                                 if(check >= -532215744) {
                                    return;
                                 }

                                 if(-1 != actor.runBackAnim * -609442133) {
                                    if(check >= -532215744) {
                                       throw new IllegalStateException();
                                    }

                                    moveAnim = actor.runBackAnim * -609442133;
                                    break selectAnim;
                                 }
                              }

                              if(actor.walkRightAnim * -257198315 == moveAnim) {
                                 if(check >= -532215744) {
                                    throw new IllegalStateException();
                                 }

                                 if(actor.runRightAnim * 1299046359 != -1) {
                                    if(check >= -532215744) {
                                       throw new IllegalStateException();
                                    }

                                    moveAnim = actor.runRightAnim * 1299046359;
                                    break selectAnim;
                                 }
                              }

                              if(moveAnim == actor.walkLeftAnim * 2011468013) {
                                 if(check >= -532215744) {
                                    throw new IllegalStateException();
                                 }

                                 if(-1108053175 * actor.runLeftAnim != -1) {
                                    if(check >= -532215744) {
                                       throw new IllegalStateException();
                                    }

                                    moveAnim = actor.runLeftAnim * -1108053175;
                                 }
                              }
                           } else if(speed <= 2) {
                              if(check >= -532215744) {
                                 return;
                              }

                              if(moveAnim == actor.walkAnim * -1898113267) {
                                 if(check >= -532215744) {
                                    throw new IllegalStateException();
                                 }

                                 if(actor.crawlAnim * -1383222953 != -1) {
                                    if(check >= -532215744) {
                                       throw new IllegalStateException();
                                    }

                                    moveAnim = actor.crawlAnim * -1383222953;
                                    break selectAnim;
                                 }
                              }

                              if(actor.walkBackAnim * 948906663 == moveAnim && -1510923881 * actor.crawlBackAnim != -1) {
                                 if(check >= -532215744) {
                                    return;
                                 }

                                 moveAnim = actor.crawlBackAnim * -1510923881;
                              } else {
                                 if(moveAnim == actor.walkRightAnim * -257198315) {
                                    if(check >= -532215744) {
                                       throw new IllegalStateException();
                                    }

                                    if(-700107183 * actor.crawlRightAnim != -1) {
                                       if(check >= -532215744) {
                                          return;
                                       }

                                       moveAnim = actor.crawlRightAnim * -700107183;
                                       break selectAnim;
                                    }
                                 }

                                 if(moveAnim == actor.walkLeftAnim * 2011468013) {
                                    if(check >= -532215744) {
                                       return;
                                    }

                                    if(-1 != actor.crawlLeftAnim * -186348325) {
                                       if(check >= -532215744) {
                                          throw new IllegalStateException();
                                       }

                                       moveAnim = actor.crawlLeftAnim * -186348325;
                                    }
                                 }
                              }
                           }
                        }

                        if(targetX == currentX) {
                           if(check >= -532215744) {
                              throw new IllegalStateException();
                           }
                        }

                        // Each axis moves by speed toward the target and is clamped so it cannot
                        // overshoot. Example: x 1000, target 1005, speed 8 gives 1008, which is
                        // clamped to 1005.
                        if(targetX != currentX || currentY != targetY) {
                           if(currentX < targetX) {
                              if(check >= -532215744) {
                                 throw new IllegalStateException();
                              }

                              actor.x += 802075603 * speed;
                              if(actor.x * 685317211 > targetX) {
                                 actor.x = targetX * 802075603;
                              }
                           } else if(currentX > targetX) {
                              if(check >= -532215744) {
                                 return;
                              }

                              actor.x -= speed * 802075603;
                              if(actor.x * 685317211 < targetX) {
                                 if(check >= -532215744) {
                                    throw new IllegalStateException();
                                 }

                                 actor.x = targetX * 802075603;
                              }
                           }

                           if(currentY < targetY) {
                              if(check >= -532215744) {
                                 throw new IllegalStateException();
                              }

                              actor.y += speed * 1916300853;
                              if(actor.y * 846066717 > targetY) {
                                 if(check >= -532215744) {
                                    return;
                                 }

                                 actor.y = 1916300853 * targetY;
                              }
                           } else if(currentY > targetY) {
                              if(check >= -532215744) {
                                 return;
                              }

                              actor.y -= 1916300853 * speed;
                              if(actor.y * 846066717 < targetY) {
                                 actor.y = 1916300853 * targetY;
                              }
                           }
                        }

                        // The test uses the position after this tick's step, so a waypoint reached
                        // now is removed at once and forcedSteps, when positive, drops by one.
                        if(targetX == actor.x * 685317211) {
                           if(check >= -532215744) {
                              return;
                           }

                           if(targetY == actor.y * 846066717) {
                              if(check >= -532215744) {
                                 throw new IllegalStateException();
                              }

                              actor.pathLength -= 415956979;
                              if(actor.forcedSteps * -794583285 > 0) {
                                 if(check >= -532215744) {
                                    throw new IllegalStateException();
                                 }

                                 actor.forcedSteps -= 1790620835;
                              }
                           }
                        }

                        // The movement animation is set even on the tick the waypoint is reached.
                        MovingEntity.setMoveAnim(actor, moveAnim, -1435892381);
                        return;
                     }
                  }
               }
            }

            // Far-waypoint branch: the position jumps straight to the target, the waypoint is
            // removed, and the stand animation is shown instead of a movement one.
            actor.x = 802075603 * targetX;
            actor.y = 1916300853 * targetY;
            actor.pathLength -= 415956979;
            if(actor.forcedSteps * -794583285 > 0) {
               if(check >= -532215744) {
                  throw new IllegalStateException();
               }

               actor.forcedSteps -= 1790620835;
            }

            MovingEntity.setMoveAnim(actor, idleAnimId, -164768746);
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "ii.is(" + ')');
      }
   }

   public static void setCallback(Model2 model, ObjectKind kind) {
      if(model == null) {
         model.validate();
      }

      // Stores kind as the model's callback, replacing any earlier value.
      model.callback = kind;
   }

   /**
    * Passes a null mask, so every bone gets the pose and the check value sent to
    * forEachSlotFiltered is never read; the third argument is ignored.
    */
   public void drawSlots(SkeletalAnimation animation, int frame, int unused) {
      try {
         this.forEachSlotFiltered(animation, frame, (boolean[])null, false, -1743600220);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "ii.ah(" + ')');
      }
   }

   /**
    * Same as drawSlots without the extra argument.
    */
   public void drawAll(SkeletalAnimation animation, int frame) {
      this.forEachSlotFiltered(animation, frame, (boolean[])null, false, -1898249709);
   }

   /**
    * Draws a 3D line through screen point (x, y) scaled by depth, from a point at depth 50 to one
    * at a depth taken from FaceRasterizer.getSeed, both mapped through the inverse of matrix.
    * Nothing is drawn when SceneMath.clipped is set. A depth of zero causes an ArithmeticException
    * in the divisions, which the catch wraps.
    */
   static void drawPath(Mat4 matrix, int x, int y, int depth, int check) {
      try {
         if(SceneMath.clipped) {
            if(check != 1691447583) {
               throw new IllegalStateException();
            }
         } else {
            byte nearZ = 50;
            int farZ = FaceRasterizer.getSeed();
            int offsetX = SceneMath.originX * -1995247465 - x;
            int offsetY = SceneMath.originY * 1034591313 - y;
            // The offset from the scene origin is scaled by nearZ / depth. Example: offset 200,
            // depth 100 gives 50 * 200 / 100 = 100. Integer division truncates toward zero.
            int nearX = nearZ * offsetX / depth;
            int nearY = nearZ * offsetY / depth;
            int farOffsetX = -1995247465 * SceneMath.originX - x;
            int farOffsetY = 1034591313 * SceneMath.originY - y;
            int farX = farZ * farOffsetX / depth;
            int farY = farZ * farOffsetY / depth;
            Mat4 pooled;
            // Under the pool lock, either builds a new Mat4 when the pool is empty, or lowers the
            // count and takes the entry at the new count, so the last instance returned is the
            // first one reused.
            synchronized(Mat4.POOL) {
               if(1335954685 * Mat4.poolCount == 0) {
                  pooled = new Mat4(matrix);
               } else {
                  Mat4.POOL[(Mat4.poolCount -= 347631701) * 1335954685].set(matrix, -154508597);
                  pooled = Mat4.POOL[1335954685 * Mat4.poolCount];
               }
            }

            // The inversion is done on the pooled instance, not on the matrix argument.
            pooled.invert(-1360974503);
            // One array holds both results; the near point is truncated to ints before the second
            // transform overwrites it.
            float[] point = new float[3];
            pooled.transformPoint(nearX, nearY, nearZ, point, -485663788);
            int startX = (int)point[0];
            int startY = (int)point[1];
            int startZ = (int)point[2];
            pooled.transformPoint(farX, farY, farZ, point, 1795286313);
            int endX = (int)point[0];
            int endY = (int)point[1];
            int endZ = (int)point[2];
            // The instance goes back to the pool before drawing, since only the copied int
            // coordinates are used after this.
            Mat4.returnToPool(pooled, 307826347);
            Draw.drawLine(startX, startY, startZ, endX, endY, endZ, (byte)71);
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "ii.av(" + ')');
      }
   }

   /**
    * Under the pool lock, either creates a new Quaternion from source when the pool is empty, or
    * takes the most recently pooled one and loads it from source. On an empty pool the method
    * throws IllegalStateException unless check is above one specific value.
    */
   static Quaternion acquireNode(Quaternion source, int check) {
      try {
         synchronized(Quaternion.pool) {
            if(0 == Quaternion.poolSize * 543635739) {
               if(check <= 1716831305) {
                  throw new IllegalStateException();
               } else {
                  Quaternion created = new Quaternion(source);
                  return created;
               }
            } else {
               Quaternion.pool[(Quaternion.poolSize -= 1637579027) * 543635739].copyFrom(source, (byte)50);
               return Quaternion.pool[Quaternion.poolSize * 543635739];
            }
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "ii.at(" + ')');
      }
   }

   /**
    * Returns the array field itself, like getSlots and copySlots.
    */
   SkeletonBone[] exposeSlots() {
      return this.slots;
   }
}
