/**
 * Holds up to four HealthBarUpdate entries ordered by x, tied to a HealthBarDefinition whose duration sets how
 * long the current entry stays active.
 */
public class HealthBar
extends Node {

   static final int SPAWN_LIMIT = 499;
   static final int MIN_NODE_COUNT = 4;
   HealthBarDefinition context;
   /**
    * Definition supplying the duration that expiry checks in pollExpired and getNodeAt add to an
    * entry's x and height to decide whether the entry is still live.
    */
   IterableNodeDeque entries = new IterableNodeDeque();
   /**
    * Entries in ascending x order; every insert path walks this list front to back and keeps at
    * most four entries by dropping the front (smallest-x) entry.
    */
   static int counter;
   static final int MERGE_THRESHOLD = 4;
   static final String CHARACTER_ID_KEY = "JX_CHARACTER_ID";

   // Keeps at most four entries ordered by x; an entry with the same x is updated in place.
   public static void insertSorted(HealthBar queue, int x, int y, int width, int height, int guard) {
      if(queue == null) {
         queue.insertLinked(x, x, x, x, x);
      }

      try {
         HealthBarUpdate previous = null;
         int count = 0;

         // Visits nodes front to back; previous ends up as the last node whose x is not above the
         // new x, which in an ascending list is the node the new entry must follow.
         for(HealthBarUpdate node = (HealthBarUpdate)queue.entries.firstNode(); null != node; node = (HealthBarUpdate)queue.entries.pollNext()) {
            if(guard <= -827369563) {
               return;
            }

            ++count;
            // A matching x updates that entry's fields in place and returns, so the list never
            // holds two entries with the same x.
            if(node.x * -1925944051 == x) {
               HealthBarUpdate.setBounds(node, x, y, width, height, -618496349);
               return;
            }

            if(-1925944051 * node.x <= x) {
               if(guard <= -827369563) {
                  throw new IllegalStateException();
               }

               previous = node;
            }
         }

         // With no node at or below x, the new entry would become the smallest; it goes on the
         // front only while there is room, so with four entries already present it is dropped
         // rather than evicting a larger one.
         if(previous == null) {
            if(count < 4) {
               if(guard <= -827369563) {
                  throw new IllegalStateException();
               }

               queue.entries.pushFront(new HealthBarUpdate(x, y, width, height));
            }

         } else {
            // The new entry is linked after previous before the count check, so with four entries
            // the list briefly holds five and then loses its front. For entries 10, 20, 30, 40 and
            // x 25, the new entry lands after 20 and 10 is removed, leaving 20, 25, 30, 40.
            IterableNodeDeque.insertAfter(new HealthBarUpdate(x, y, width, height), previous);
            if(count >= 4) {
               if(guard <= -827369563) {
                  return;
               }

               queue.entries.firstNode().unlinkSelf();
            }

         }
      } catch (RuntimeException exception) {
         throw NodeFactory.wrapError(exception, "dd.ab(" + ')');
      }
   }

   public static int getTableValue(int index, int guard) {
      try {
         // Masking with 0x3fff keeps the index in 0..16383, so any int, negative or past the end,
         // wraps into the cosine table instead of throwing; for example, 16384 reads entry 0.
         return TrigLookup.cosTable[index & '\u3fff'];
      } catch (RuntimeException exception) {
         throw NodeFactory.wrapError(exception, "dd.aj(" + ')');
      }
   }

   // Handles script opcodes 5306-5310; returns 2 for any other opcode.
   static int runScriptOp(int opcode, ClientScript script, boolean flag, int guard) {
      try {
         if(opcode == 5306) {
            if(guard <= 758421092) {
               throw new IllegalStateException();
            } else {
               // Stores the maximum plane count from WindowMode in the stack slot found by moving
               // the shared counter and subtracting one, and reports the opcode as handled by
               // returning 1.
               ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = WindowMode.getMaxPlanes((byte) 84);
               return 1;
            }
         } else if(5307 == opcode) {
            if(guard <= 758421092) {
               throw new IllegalStateException();
            } else {
               // Reads a mode from the script value stack. Only modes 1 and 2 reach setMode; any
               // other value is consumed and ignored, but still returns 1.
               int mode = ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597];
               if(mode != 1) {
                  if(guard <= 758421092) {
                     throw new IllegalStateException();
                  }

                  if(2 != mode) {
                     return 1;
                  }

                  if(guard <= 758421092) {
                     throw new IllegalStateException();
                  }
               }

               WindowMode.setMode(mode, -345549205);
               return 1;
            }
         } else {
            if(opcode == 5308) {
               if(guard <= 758421092) {
                  throw new IllegalStateException();
               }

               // Same stack write as opcode 5306, but the value comes from the priority held in
               // the shared preferences object.
               ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = ActorUpdater.preferences.getPriority((byte) -122);
               return 1;
            }

            if(5309 == opcode) {
               if(guard <= 758421092) {
                  throw new IllegalStateException();
               } else {
                  // Reads a priority level, which is applied only when it is 1 or 2, matching the
                  // filtering used for opcode 5307.
                  int value = ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597];
                  if(value != 1) {
                     if(guard <= 758421092) {
                        throw new IllegalStateException();
                     }

                     if(2 != value) {
                        return 1;
                     }

                     if(guard <= 758421092) {
                        throw new IllegalStateException();
                     }
                  }

                  ActorUpdater.preferences.setPriorityLevel(value, -2025869253);
                  return 1;
               }
            } else if(opcode == 5310) {
               // Moves the stack counter in the same direction as the reads above without using
               // the value, so the operand is consumed and discarded.
               UrlResource.counter -= -1306234141;
               return 1;
            } else {
               return 2;
            }
         }
      } catch (RuntimeException exception) {
         throw NodeFactory.wrapError(exception, "dd.bi(" + ')');
      }
   }

   /**
    * Returns the entry active at time, or null. The list is ascending by x, so every entry that
    * has started except the latest one is obsolete and gets unlinked as the scan goes.
    */
   public static HealthBarUpdate pollExpired(HealthBar queue, int time) {
      HealthBarUpdate current = (HealthBarUpdate)queue.entries.firstNode();
      if(null != current && current.x * -1925944051 <= time) {
         HealthBarUpdate next;
         // Each pass removes current only once a later entry has also started. For entries whose x
         // reads as 10, 20 and 30 at time 25, 10 is unlinked, current becomes 20, and the loop
         // stops at 30.
         for(next = (HealthBarUpdate)queue.entries.pollNext(); null != next && next.x * -1925944051 <= time; next = (HealthBarUpdate)queue.entries.pollNext()) {
            current.unlinkSelf();
            current = next;
         }

         // The surviving entry stays live while its x plus its height field plus the definition's
         // duration is still after time. Otherwise it is unlinked as well, so an expired entry is
         // removed by the query itself.
         if(current.x * -1925944051 + 1245082597 * current.height + 1480998725 * queue.context.duration > time) {
            return current;
         } else {
            current.unlinkSelf();
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * Same insert rules as insertSorted, without the guard checks or error wrapping: an equal x
    * updates in place, a smaller x is added only below four entries, and otherwise an insert after
    * previous evicts the front once four were present.
    */
   void addOrMerge(int x, int y, int width, int height) {
      HealthBarUpdate previous = null;
      int count = 0;

      for(HealthBarUpdate node = (HealthBarUpdate)this.entries.firstNode(); null != node; node = (HealthBarUpdate)this.entries.pollNext()) {
         ++count;
         if(node.x * -1925944051 == x) {
            HealthBarUpdate.setBounds(node, x, y, width, height, -436165609);
            return;
         }

         if(-1925944051 * node.x <= x) {
            previous = node;
         }
      }

      if(previous == null) {
         if(count < 4) {
            this.entries.pushFront(new HealthBarUpdate(x, y, width, height));
         }

      } else {
         IterableNodeDeque.insertAfter(new HealthBarUpdate(x, y, width, height), previous);
         if(count >= 4) {
            this.entries.firstNode().unlinkSelf();
         }

      }
   }

   public static boolean checkEmpty(HealthBar queue, int guard) {
      if(queue == null) {
         return queue.hasPending(guard);
      } else {
         try {
            // Reports whether the entry list holds no nodes.
            return queue.entries.listEmpty();
         } catch (RuntimeException exception) {
            throw NodeFactory.wrapError(exception, "dd.ag(" + ')');
         }
      }
   }

   /**
    * Same expiry scan as pollExpired, wrapped so that runtime errors are rethrown through
    * NodeFactory.wrapError. Calling it mutates the list, because started entries that have been
    * superseded are unlinked.
    */
   HealthBarUpdate getNodeAt(int time, byte guard) {
      try {
         HealthBarUpdate current = (HealthBarUpdate)this.entries.firstNode();
         if(null != current) {
            // An entry whose x is still after time means nothing has started yet; null is returned
            // and the list is left untouched.
            if(current.x * -1925944051 <= time) {
               for(HealthBarUpdate next = (HealthBarUpdate)this.entries.pollNext(); null != next; next = (HealthBarUpdate)this.entries.pollNext()) {
                  if(guard <= -1) {
                     throw new IllegalStateException();
                  }

                  if(next.x * -1925944051 > time) {
                     break;
                  }

                  if(guard <= -1) {
                     throw new IllegalStateException();
                  }

                  current.unlinkSelf();
                  current = next;
               }

               if(current.x * -1925944051 + 1245082597 * current.height + 1480998725 * this.context.duration > time) {
                  if(guard <= -1) {
                     throw new IllegalStateException();
                  }

                  return current;
               } else {
                  current.unlinkSelf();
                  return null;
               }
            } else {
               if(guard <= -1) {
                  throw new IllegalStateException();
               }

               return null;
            }
         } else {
            return null;
         }
      } catch (RuntimeException exception) {
         throw NodeFactory.wrapError(exception, "dd.at(" + ')');
      }
   }

   HealthBar(HealthBarDefinition context) {
      this.context = context;
   }

   boolean isEmpty() {
      return this.entries.listEmpty();
   }

   boolean isQueueEmpty() {
      return this.entries.listEmpty();
   }

   static final void updateEntity(WorldView2 view, MovingEntity message, int arg, byte guard) {
      // preUpdate and postUpdate bracket the whole update, so every early-return path below calls
      // postUpdate before leaving.
      MovingEntity.preUpdate(view, message, arg);

      try {
         MovingEntity.applyMovement(view, message, (byte)-83);
         AnimationSoundListener spawner = client.activeSpawner;
         int sceneX = message.x * 685317211;
         int sceneY = message.y * 846066717;
         boolean cached;
         // cached tells the spawner whether this entity is the one held in
         // ClanSetNameEffect.cachedDef.
         if(ClanSetNameEffect.cachedDef == message) {
            if(guard == 14) {
               MovingEntity.postUpdate(view, message, arg);
               return;
            }

            cached = true;
         } else {
            cached = false;
         }

         spawner.configure(view, sceneX, sceneY, cached, -1725303226);
         // Bit 2 of the advanceSequence result triggers resetFrames on the primary state; the
         // spot-animation loop below tests bit 1 instead.
         if((CollisionMap.advanceSequence(message.primaryState, 1, client.activeSpawner, (byte)0) & 2) != 0) {
            if(guard == 14) {
               throw new IllegalStateException();
            }

            SequencePlayback.resetFrames(message.primaryState, 622597995);
         }

         SequencePlayback.setSequence(message.secondaryState, 1613531013 * message.secondaryId, -1938069140);
         if(message.primaryState.getDelay((byte)114) > 0) {
            if(guard == 14) {
               MovingEntity.postUpdate(view, message, arg);
               return;
            }

            // While the primary sequence is delayed and the secondary delay is under 30, the
            // secondary either copies the primary's state when both run the same sequence id, or
            // advances on its own without a sound listener.
            if(message.secondaryState.getDelay((byte)2) < 30) {
               if(guard == 14) {
                  throw new IllegalStateException();
               }

               if(SequencePlayback.getSequenceIdStatic(message.primaryState, (byte)-2) == SequencePlayback.getSequenceIdStatic(message.secondaryState, (byte)32)) {
                  if(guard == 14) {
                     throw new IllegalStateException();
                  }

                  message.secondaryState.copyState(message.primaryState, 1758418506);
               } else if(0 != (CollisionMap.advanceSequence(message.secondaryState, 1, (AnimationSoundListener)null, (byte)0) & 2)) {
                  if(guard == 14) {
                     throw new IllegalStateException();
                  }

                  SequencePlayback.resetFrames(message.secondaryState, 622597995);
               }
            }
         }

         HashIterator iterator = new HashIterator(message.getSpotAnims(2070755417));

         // Spot animations with id -1 are skipped. Those whose priority field is later than the
         // current game cycle are left waiting. The rest are removed, with spotAnimCount adjusted,
         // when they have no sequence or when advancing reports bit 1.
         for(SpotAnimation spotAnim = (SpotAnimation)iterator.first(); null != spotAnim; spotAnim = (SpotAnimation)iterator.next()) {
            if(guard == 14) {
               MovingEntity.postUpdate(view, message, arg);
               return;
            }

            if(spotAnim.spotAnimId * 1372363555 != -1) {
               if(guard == 14) {
                  throw new IllegalStateException();
               }

               if(client.gameCycle * -1149647067 < 821279425 * spotAnim.priority) {
                  if(guard == 14) {
                     throw new IllegalStateException();
                  }
               } else {
                  SequencePlayback state = spotAnim.state;
                  if(!SequencePlayback.hasSequenceStatic(state, -1732419452)) {
                     if(guard == 14) {
                        throw new IllegalStateException();
                     }

                     spotAnim.unlinkSelf();
                     message.spotAnimCount -= 20496331;
                  } else if(0 != (CollisionMap.advanceSequence(state, 1, client.activeSpawner, (byte)0) & 1)) {
                     if(guard == 14) {
                        throw new IllegalStateException();
                     }

                     spotAnim.unlinkSelf();
                     message.spotAnimCount -= 20496331;
                  }
               }
            }
         }

         if(SequencePlayback.hasSequenceStatic(message.mainState, -893318477)) {
            if(guard == 14) {
               throw new IllegalStateException();
            }

            if(message.pauseTicks * -407050073 <= 1) {
               if(guard == 14) {
                  throw new IllegalStateException();
               }

               // A main sequence whose chainedFrameA is 1, with a non-empty path and a movement
               // window that started at or before now and ended strictly before now, sets
               // pauseTicks to one step of the countdown below and ends the update there.
               if(1 == -1478325665 * message.mainState.getSequenceSafe(312878616).chainedFrameA && -794583285 * message.pathLength > 0) {
                  if(guard == 14) {
                     throw new IllegalStateException();
                  }

                  if(1999048391 * message.moveStartCycle <= client.gameCycle * -1149647067 && message.moveEndCycle * 86191849 < client.gameCycle * -1149647067) {
                     if(guard == 14) {
                        throw new IllegalStateException();
                     }

                     message.pauseTicks = -1681244393;
                     MovingEntity.postUpdate(view, message, arg);
                     return;
                  }
               }
            }
         }

         // A pending pause is counted down instead of advancing the main sequence. Only when no
         // pause remains does the sequence advance, and a bit-2 result resets it.
         if(message.pauseTicks * -407050073 > 0) {
            if(guard == 14) {
               throw new IllegalStateException();
            }

            message.pauseTicks -= -1681244393;
         } else if((CollisionMap.advanceSequence(message.mainState, 1, client.activeSpawner, (byte)0) & 2) != 0) {
            message.mainState.reset(-825469743);
         }

         boolean sequenceFlag;
         // sequenceFlag is true only when a main sequence exists and that sequence is marked
         // interruptible.
         if(SequencePlayback.hasSequenceStatic(message.mainState, -2135961720)) {
            if(guard == 14) {
               MovingEntity.postUpdate(view, message, arg);
               return;
            }

            if(message.mainState.getSequenceSafe(-687648223).interruptible) {
               if(guard == 14) {
                  throw new IllegalStateException();
               }

               sequenceFlag = true;
            } else {
               sequenceFlag = false;
            }
         } else {
            sequenceFlag = false;
         }

         message.sequenceFlag = sequenceFlag;
         // The spawner's target is cleared before postUpdate, so the configure call above applies
         // only to this one update.
         client.activeSpawner.clearTarget((byte)15);
         MovingEntity.postUpdate(view, message, arg);
      } catch (RuntimeException exception) {
         throw NodeFactory.wrapError(exception, "dd.iz(" + ')');
      }
   }

   static final void drawMarker(int offsetX, int offsetY, int guard) {
      try {
         // Nothing is drawn unless the marker target's phase is exactly 2.
         if(client.markerTarget.getPhase((short)-2187) != 2) {
            if(guard <= -154508597) {
               return;
            }

            return;
         }

         WorldView2 view = client.worldViews.findWorldViewAt(HintArrow.getAuxScaled(client.markerTarget, -1282567917), HintArrow.getLength(client.markerTarget, 835459243), -1610854653);
         // The target position is made local to the found world view and shifted left by 7, so
         // each tile counts as 128 units, and then the sub-tile offset is added. For example, tile
         // 3205 in a view based at 3200 gives 5 << 7 = 640 plus the offset, and the height passed
         // in is twice the extra value.
         Renderer.projectPoint(view, (HintArrow.getAuxScaled(client.markerTarget, -1622056614) - view.baseX * 1409092661 << 7) + client.markerTarget.getModeScaled((byte)-26), (HintArrow.getLength(client.markerTarget, 1175062463) - view.baseY * 267347979 << 7) + client.markerTarget.getOffset(-978517788), client.markerTarget.getExtraIndexed(1238636034) * 2, 0, (short)28041);
         // markerX above -1 means the projection produced a screen position; the sprite is drawn
         // 12 left of and 28 above that point, plus the caller's offsets.
         if(client.markerX * -995717877 > -1) {
            if(guard <= -154508597) {
               throw new IllegalStateException();
            }

            // Blinks: drawn during the first half of every 20-cycle period
            if(-1149647067 * client.gameCycle % 20 < 10) {
               if(guard <= -154508597) {
                  return;
               }

               Sprite.drawAt(GameAssets.markerSprites[0], offsetX + -995717877 * client.markerX - 12, offsetY + client.markerY * 1951337775 - 28);
               return;
            }
         }

      } catch (RuntimeException exception) {
         throw NodeFactory.wrapError(exception, "dd.ji(" + ')');
      }
   }

   public HealthBarUpdate findNode(int time) {
      // Delegates to getNodeAt with a guard value above -1, so none of its guard branches fire.
      return this.getNodeAt(time, (byte)21);
   }

   public static void setArgs(Request request, Object[] arguments) {
      if(request == null) {
         request.setArgumentsList(arguments);
      } else {
         // Replaces the request's argument array with the given array reference.
         request.arguments = arguments;
      }

   }

   public HealthBarDefinition getContext() {
      return this.context;
   }

   /**
    * Identical to addOrMerge: same ordering, same in-place update for an equal x, and the same
    * four-entry limit.
    */
   void addEntry(int x, int y, int width, int height) {
      HealthBarUpdate previous = null;
      int count = 0;

      for(HealthBarUpdate node = (HealthBarUpdate)this.entries.firstNode(); null != node; node = (HealthBarUpdate)this.entries.pollNext()) {
         ++count;
         if(node.x * -1925944051 == x) {
            HealthBarUpdate.setBounds(node, x, y, width, height, -1271597842);
            return;
         }

         if(-1925944051 * node.x <= x) {
            previous = node;
         }
      }

      if(previous == null) {
         if(count < 4) {
            this.entries.pushFront(new HealthBarUpdate(x, y, width, height));
         }

      } else {
         IterableNodeDeque.insertAfter(new HealthBarUpdate(x, y, width, height), previous);
         if(count >= 4) {
            this.entries.firstNode().unlinkSelf();
         }

      }
   }

   /**
    * Same insertion rules as insertSorted, applied to this instance, but the new node is added
    * with linkFront and spliceAfter instead of pushFront and insertAfter.
    */
   void insertLinked(int x, int y, int width, int height, int guard) {
      try {
         HealthBarUpdate previous = null;
         int count = 0;

         for(HealthBarUpdate node = (HealthBarUpdate)this.entries.firstNode(); null != node; node = (HealthBarUpdate)this.entries.pollNext()) {
            if(guard <= -827369563) {
               return;
            }

            ++count;
            if(node.x * -1925944051 == x) {
               HealthBarUpdate.setBounds(node, x, y, width, height, -618496349);
               return;
            }

            if(-1925944051 * node.x <= x) {
               if(guard <= -827369563) {
                  throw new IllegalStateException();
               }

               previous = node;
            }
         }

         if(previous == null) {
            if(count < 4) {
               if(guard <= -827369563) {
                  throw new IllegalStateException();
               }

               this.entries.linkFront(new HealthBarUpdate(x, y, width, height));
            }

         } else {
            IterableNodeDeque.spliceAfter(new HealthBarUpdate(x, y, width, height), previous);
            if(count >= 4) {
               if(guard <= -827369563) {
                  return;
               }

               this.entries.firstNode().unlinkSelf();
            }

         }
      } catch (RuntimeException exception) {
         throw NodeFactory.wrapError(exception, "dd.ab(" + ')');
      }
   }

   boolean hasPending(int guard) {
      try {
         // Returns the result of the deque's emptyCheck, wrapping any runtime error with the same
         // tag as checkEmpty.
         return this.entries.emptyCheck();
      } catch (RuntimeException exception) {
         throw NodeFactory.wrapError(exception, "dd.ag(" + ')');
      }
   }
}
