/**
 * Builds the right-click menu entries for an NPC, applies sequence changes read from a buffer to
 * world entities, syncs a world view's entity list with an update block, and blends two values
 * along a cosine curve. sendChatMessage reads the NPC definition, the local player's level and the
 * item or spell selection state from client, and adds entries through MenuBuilder.addEntry. The
 * three readSlot methods each read a two-byte id and a one-byte delay, then either play -1, reset
 * or restart the current sequence, keep it, or play the new id. readObjectUpdates calls
 * readSlotSprite for each entity whose update mask has bit 1 set.
 */
public class GameUtil {

   final static int UPPER_LIMIT = 1048576000;
   final static int FLAG_NONE = 0;
   static int lastMessageIndex;
   final static int MODE_NONE = 0;
   final static int CHAT_BLUE = 68;
   final static int SLOT_NONE = 0;
   public static int sharedCounter;

   public static void setGlobalLevel(int level, int check) {
      try {
         ClientState2.counter = -1456856767 * level;
         client.refreshCounter(-1);
      } catch (RuntimeException e) {
         // The RuntimeException is passed to NodeFactory.wrapError with a short method tag, and
         // the result is thrown; the other try blocks in both files end the same way.
         throw NodeFactory.wrapError(e, "bz.aj(" + ')');
      }
   }

   // Adds the menu entries for an NPC: examine, item/spell use on it and its own actions.
   static final void sendChatMessage(Npc playerType, int x, int y, int width, int height, int interfaceX) {
      // This check runs before the try block, so an exception thrown inside it is not wrapped.
      if (!ActorFilter.isShown(playerType, false)) {
         return;
      }

      try {
         NpcDefinition playerDef = playerType.definition;
         // No entries are added once client.chatChannel.count reaches 400.
         if (client.chatChannel.count * -1139806751 >= 400) {
            return;
         }

         // transform may return null, and the check below then drops the NPC.
         if (null != playerDef.transforms) {
            playerDef = playerDef.transform((byte)-55);
         }

         if (playerDef == null) {
            return;
         }

         // A definition that is not interactable gets no entries, not even examine.
         if (!playerDef.interactable) {
            return;
         }

         // For a follower definition, only the one whose index x equals client.followerIndex gets
         // entries.
         if (playerDef.isFollower) {
            if (x != -1983100829 * client.followerIndex) {
               return;
            }
         }

         String original = Npc.getDisplayName(playerType, (byte)52);
         String combatLevelDiff;
         String combatLevelColor;
         int cmbDiff;
         // A level suffix is added only when the definition level is non-zero and
         // combatLevelOverride is non-zero; an override of -1 falls back to the definition level,
         // and any other value replaces it.
         if (0 != -560977649 * playerDef.combatLevel) {
            if (0 != playerType.combatLevelOverride * 1881321705) {
               if (-1 != playerType.combatLevelOverride * 1881321705) {
                  cmbDiff = 1881321705 * playerType.combatLevelOverride;
               } else {
                  cmbDiff = -560977649 * playerDef.combatLevel;
               }

               // diff is the player's level minus the shown level, so a negative diff means the
               // NPC is higher. Example: player 70 against NPC 80 gives -10, below -9, and takes
               // the first tag; against NPC 75 it gives -5 and takes the third.
               int diff = client.localPlayer.level * -704700789 - cmbDiff;
               if (diff < -9) {
                  combatLevelColor = ClientUtil.colorTag(16711680, (short) -16424);
               } else if (diff < -6) {
                  combatLevelColor = ClientUtil.colorTag(16723968, (short) -22597);
               } else if (diff < -3) {
                  combatLevelColor = ClientUtil.colorTag(16740352, (short) 4144);
               } else if (diff < 0) {
                  combatLevelColor = ClientUtil.colorTag(16756736, (short) -12461);
               } else if (diff > 9) {
                  combatLevelColor = ClientUtil.colorTag(65280, (short) -18411);
               } else if (diff > 6) {
                  combatLevelColor = ClientUtil.colorTag(4259584, (short) -5586);
               } else if (diff > 3) {
                  combatLevelColor = ClientUtil.colorTag(8453888, (short) -509);
               } else if (diff > 0) {
                  combatLevelColor = ClientUtil.colorTag(12648192, (short) 4835);
               } else {
                  // Equal levels (diff 0) get the same color value that the name tags use.
                  combatLevelColor = ClientUtil.colorTag(16776960, (short) 3000);
               }

               combatLevelDiff = combatLevelColor + " " + MenuText.levelPrefix + MenuText.levelLabel + cmbDiff + MenuText.levelSuffix;

               original = original + combatLevelDiff;
            }
         }

         // For a low-priority NPC with client.lowPriorityOpsEnabled, examine is added here, before
         // anything else, and the check at the end skips it so that it is added only once.
         if (playerDef.lowPriority) {
            if (client.lowPriorityOpsEnabled) {
               MenuBuilder.addEntry(MenuText.examineText, ClientUtil.colorTag(16776960, (short)12666) + original, 1003, x, y, width, -1, false, height, (short) -12481);
            }
         }

         // With an item selected (state 1) and options not suppressed, item-use with op 7 is the
         // only entry after a possible early examine, and the method returns here.
         if (!UiState.optionsSuppressed) {
            if (client.itemSelectionState * 202116745 == 1) {
               MenuBuilder.addEntry(MenuText.useText, client.selectedItemName + " " + MenuText.arrow + " " + ClientUtil.colorTag(16776960, (short)22067) + original, 7, x, y, width, -1, false, height, (short) -5912);
               return;
            }
         }

         // With a spell selected, the only possible entry is spell-on-NPC (op 8), and only when
         // SpellState.targetFlags has the 2 bit set; no actions or examine are added in this case.
         if (client.spellSelected) {
            if (!UiState.optionsSuppressed) {
               if ((SpellState.targetFlags * 864859617 & 2) == 2) {
                  MenuBuilder.addEntry(client.statusLabel, client.statusText + " " + MenuText.arrow + " " + ClientUtil.colorTag(16776960, (short)11446) + original, 8, x, y, width, -1, false, height, (short) -13728);
               }
            }
         } else {
            // The 2000 offset for a low-priority NPC is added to the op value of every non-attack
            // action.
            int priority;
            if (playerDef.lowPriority) {
               if (client.lowPriorityOpsEnabled) {
                  priority = 2000;
               } else {
                  priority = 0;
               }
            } else {
               priority = 0;
            }

            String[] options = playerDef.actions;
            int priorityShift;
            int i;
            if (options != null) {
               // Walks the actions from index 4 down to 0, so options must have at least five
               // slots; the shift maps index 0..4 to 9..13. Example: index 2 of a low-priority
               // NPC, with low-priority ops enabled, gives 2000 + 11 = 2011.
               for(i = 4; i >= 0; --i) {
                  if (!UiState.optionsSuppressed) {
                     if (playerType.isOptionEnabled(i, (short) -3154)) {
                        if (options[i] != null) {
                           // Attack actions are left to the second loop, which sets their offset
                           // from client.attackMode.
                           if (!options[i].equalsIgnoreCase(MenuText.attackText)) {
                              priorityShift = 0;
                              if (0 == i) {
                                 priorityShift = 9;
                              }

                              if (i == 1) {
                                 priorityShift = 10;
                              }

                              if (i == 2) {
                                 priorityShift = 11;
                              }

                              if (i == 3) {
                                 priorityShift = 12;
                              }

                              if (i == 4) {
                                 priorityShift = 13;
                              }

                              MenuBuilder.addEntry(options[i], ClientUtil.colorTag(16776960, (short) -244) + original, priority + priorityShift, x, y, width, -1, false, height, (short) -22867);
                           }
                        }
                     }
                  }
               }
            }

            if (options != null) {
               for(i = 4; i >= 0; --i) {
                  if (!UiState.optionsSuppressed) {
                     if (playerType.isOptionEnabled(i, (short) -20862)) {
                        if (null != options[i]) {
                           if (options[i].equalsIgnoreCase(MenuText.attackText)) {
                              int priorityx2 = 0;
                              if (client.attackMode == AttackOption.hidden) {
                                 // attack entries are not shown in this mode
                              } else {
                                 // alwaysRightClick always adds 2000, and byCombatLevel adds 2000
                                 // only when the definition level (not the override) is above the
                                 // player's level. Example: byCombatLevel, NPC 90, player 80,
                                 // index 1 gives 2000 + 10 = 2010.
                                 if (client.attackMode != AttackOption.alwaysRightClick) {
                                    if (AttackOption.byCombatLevel == client.attackMode && playerDef.combatLevel * -560977649 > client.localPlayer.level * -704700789) {
                                       priorityx2 = 2000;
                                    }
                                 } else {
                                    priorityx2 = 2000;
                                 }

                                 priorityShift = 0;
                                 if (i == 0) {
                                    priorityShift = 9;
                                 }

                                 if (1 == i) {
                                    priorityShift = 10;
                                 }

                                 if (2 == i) {
                                    priorityShift = 11;
                                 }

                                 if (i == 3) {
                                    priorityShift = 12;
                                 }

                                 if (4 == i) {
                                    priorityShift = 13;
                                 }

                                 MenuBuilder.addEntry(options[i], ClientUtil.colorTag(16776960, (short) -18756) + original, priorityShift + priorityx2, x, y, width, -1, false, height, (short)-6287);
                              }
                           }
                        }
                     }
                  }
               }
            }

            // Examine goes last unless the early branch above already added it.
            if (!playerDef.lowPriority || !client.lowPriorityOpsEnabled) {
               MenuBuilder.addEntry(MenuText.examineText, ClientUtil.colorTag(16776960, (short) 16305) + original, 1003, x, y, width, -1, false, height, (short) -10651);
            }
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bz.mi(" + ')');
      }
   }

   /**
    * Always throws, so the class is never instantiated.
    */
   GameUtil() throws Throwable {
      throw new Error();
   }

   /**
    * If there is no current sequence, or the new id is not rejected by the checks below, the new
    * id is played from a reset frame, and the read byte, scaled, becomes sequenceDelay.
    */
   static void readSlotOffset(WorldEntity playerG, ByteBuffer buf) {
      int slot = buf.readUnsignedShort((short)-7422);
      int h = buf.readUnsignedByte(480569398);
      // Id 65535 plays -1 instead of a real sequence, then resets the frame and sets the delay.
      if(slot == 65535) {
         SequencePlayer.play(playerG.sequence, -1, -964612777);
         SequencePlayer.resetFrame(playerG.sequence, 622597995);
         playerG.sequenceDelay = h * 2107964245;
         return;
      }

      SequenceDef oldItem = playerG.sequence.getSequenceSafe(-2092701452);
      if(null != oldItem) {
         // For the id already playing, replyMode 1 resets the frame and the delay, 2 restarts the
         // sequence, and any other value changes nothing.
         if(slot == playerG.getSequenceId(-1707092545)) {
            int op = oldItem.replyMode * -1364697746;
            if(op == 1) {
               SequencePlayer.resetFrame(playerG.sequence, 622597995);
               playerG.sequenceDelay = h * -132573616;
            }

            if(op == 2) {
               SequencePlayer.restart(playerG.sequence, 676952571);
            }
            return;
         }

         // A different id whose priority, as compared here, is below the current one's is ignored.
         if(SequenceDef.getSequence(slot).priority * 846153173 < oldItem.priority * 1338083178) {
            return;
         }
      }

      SequencePlayer.play(playerG.sequence, slot, -1663761266);
      SequencePlayer.resetFrame(playerG.sequence, 622597995);
      playerG.sequenceDelay = h * 1920059189;
   }

   /**
    * Follows the same steps as readSlotOffset, but a repeated id branches on precedenceAnimating,
    * and a different id is rejected when its animSpeed is below the current one's.
    * readObjectUpdates calls this for bit 1 of an update mask.
    */
   static void readSlotSprite(WorldEntity playerG, ByteBuffer buf) {
      int slot = buf.readUnsignedShort((short) -4759);
      int h = buf.readUnsignedByte(-1038217320);
      if(slot == 65535) {
         SequencePlayer.play(playerG.sequence, -1, -1885001543);
         SequencePlayer.resetFrame(playerG.sequence, 622597995);
         playerG.sequenceDelay = h * 1245609041;
         return;
      }

      SequenceDef oldItem = playerG.sequence.getSequenceSafe(-1286699921);
      if(null != oldItem) {
         if(slot == playerG.getSequenceId(-1874135369)) {
            int op = oldItem.precedenceAnimating * -1298759387;
            if(op == 1) {
               SequencePlayer.resetFrame(playerG.sequence, 622597995);
               playerG.sequenceDelay = h * 1245609041;
            }

            if(op == 2) {
               SequencePlayer.restart(playerG.sequence, 676952571);
            }
            return;
         }

         if(SequenceDef.getSequence(slot).animSpeed * 846153173 < oldItem.animSpeed * 846153173) {
            return;
         }
      }

      SequencePlayer.play(playerG.sequence, slot, 2100257522);
      SequencePlayer.resetFrame(playerG.sequence, 622597995);
      playerG.sequenceDelay = h * 1245609041;
   }

   /**
    * Always returns 2, whatever the arguments.
    */
   static int getDefaultMode(int windowMode, client cacheArg, boolean resized, int paddingHeight) {
      try {
         byte mode = 2;
         int mode1 = mode;
         return mode1;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bz.cp(" + ')');
      }
   }

   /**
    * Follows the same steps as readSlotOffset: replyMode decides a repeated id, and priority
    * decides a different one.
    */
   static void readSlotModel(WorldEntity playerG, ByteBuffer buf) {
      int slot = buf.readUnsignedShort((short) 28371);
      int h = buf.readUnsignedByte(-301381339);
      if(slot == 65535) {
         SequencePlayer.play(playerG.sequence, -1, -540484517);
         SequencePlayer.resetFrame(playerG.sequence, 622597995);
         playerG.sequenceDelay = h * 1245609041;
         return;
      }

      SequenceDef oldItem = playerG.sequence.getSequenceSafe(-510468697);
      if(null != oldItem) {
         if(slot == playerG.getSequenceId(-2069189247)) {
            int op = oldItem.replyMode * -965442476;
            if(op == 1) {
               SequencePlayer.resetFrame(playerG.sequence, 622597995);
               playerG.sequenceDelay = h * 1245609041;
            }

            if(op == 2) {
               SequencePlayer.restart(playerG.sequence, 676952571);
            }
            return;
         }

         if(SequenceDef.getSequence(slot).priority * 846153173 < oldItem.priority * 867382427) {
            return;
         }
      }

      SequencePlayer.play(playerG.sequence, slot, 589750238);
      SequencePlayer.resetFrame(playerG.sequence, 622597995);
      playerG.sequenceDelay = h * 1245609041;
   }

   // Removes entities past the new count, updates the remaining ones and spawns the new ones that follow.
   static void readObjectUpdates(WorldView2 c, WriteBuffer buf, int maskFlags) {
      // size is how many of the ids already in c.entityIds remain listed.
      int size = buf.readUnsignedByte(805468024);
      int i;
      // Each dropped id has its world view destroyed through client.worldViews, and its node in
      // c.entities removed if present.
      if(size < c.entityIds.getSizeWith(366787267)) {
         for(i = size; i < c.entityIds.getSizeWith(-667166000); ++i) {
            int e = IntStack.getValueAt(c.entityIds, i, 1904751900);
            client.worldViews.destroyWorldViewById(e, -1428962362);
            WorldEntity p = (WorldEntity)c.entities.get(e);
            if(null != p) {
               p.remove();
            }
         }
      }

      // A size larger than the current list throws a RuntimeException with an empty message.
      if(size > c.entityIds.getSizeWith(-840232257)) {
         throw new RuntimeException("");
      } else {
         // After this call, the loop still reads the earlier ids by position and pushes back only
         // those whose status byte is non-zero.
         IntStack.clearStatic(c.entityIds, (byte) -92);
         Position2 pos = new Position2();

         int state;
         for(i = 0; i < size; ++i) {
            state = IntStack.getValueAt(c.entityIds, i, 208298998);
            WorldEntity flags = (WorldEntity)c.entities.get(state);
            int deltaorigin = buf.readUnsignedByte(143525446);
            // Status 0 destroys and removes the entity; 1 keeps it in place; 2 teleports it to the
            // delta-adjusted position; any other value moves it there.
            if(deltaorigin == 0) {
               client.worldViews.destroyWorldViewById(state, -1383505538);
               if(null != flags) {
                  flags.remove();
               }
            } else {
               IntStack.pushStatic(c.entityIds, state, -580725121);
               if(deltaorigin != 1) {
                  pos.copyFrom(flags.getTransform((byte) 1), (byte) 0);
                  // A zero byte keeps the current transform; otherwise Npc.readDelta is called
                  // four times with b and the values 0, 2, 4 and 6 to build the translation.
                  byte b = buf.readByte(-2106557044);
                  if(b != 0) {
                     pos.translate(Npc.readDelta(buf, b, 0, (short) -29956), Npc.readDelta(buf, b, 2, (short) -12207), Npc.readDelta(buf, b, 4, (short) -31817), Npc.readDelta(buf, b, 6, (short) -14206), -240847883);
                  }

                  if(2 == deltaorigin) {
                     flags.teleportTo(pos, (byte) -24);
                  } else {
                     flags.moveTo(pos, -847659113);
                  }
               }

               // Update masks are read only when maskFlags is at least 6: bit 1 calls
               // readSlotSprite, and bit 2 reads one byte for setMaskValue. New entities below use
               // the same layout.
               if(maskFlags >= 6) {
                  int updateMask = buf.readUnsignedByte(427879130);
                  if((updateMask & 1) != 0) {
                     readSlotSprite(flags, buf);
                  }

                  if((updateMask & 2) != 0) {
                     flags.setMaskValue(buf.readUnsignedByte(1482070433), (byte) 63);
                  }
               }
            }
         }

         // Each new entity takes a two-byte id, two tile bytes, a token for setType, a spawn
         // position, a mode byte and, when maskFlags is 6 or more, a mask. This repeats while
         // bytes remain against client.packetWriter.bytesQueued.
         while(buf.remaining(client.packetWriter.bytesQueued * 1910035737, (byte) 59) > 0) {
            state = buf.readUnsignedShort((short) -9722);
            IntStack.pushStatic(c.entityIds, state, 751820265);
            i = buf.readUnsignedByte(-687051309);
            int tileY = buf.readUnsignedByte(-1117015684);
            // Tile bytes are scaled by 8, so bytes 12 and 5 give 96 and 40.
            WorldView2 view = WorldViewManager.newWorldView(client.worldViews, state, i * 8, tileY * 8, ActorUpdater.preferences.getDetailLevel((byte) -117), WorldViewParams.DEFAULT, -1955307450);
            WorldEntity entity = new WorldEntity(state, view);
            // Keyed by its id, the same key the status loop uses to find the entity in later
            // updates.
            c.entities.putNode(entity, (long)state);
            entity.id = state * 128609151;
            entity.worldViewId = c.id * -1821746901;
            entity.owner = c;
            entity.setType(buf.readToken(-1753520973), 1584655891);
            WorldEntity.readPosition(buf, entity.spawnTransform, 0, 0, 1952113492);
            entity.teleportTo(entity.spawnTransform, (byte) 89);
            // The mode byte is looked up among PRIMARY, SECONDARY and TERTIARY.
            entity.setMode((WorldEntityMode)DefinitionLoader.findById(new WorldEntityMode[]{WorldEntityMode.PRIMARY, WorldEntityMode.SECONDARY, WorldEntityMode.TERTIARY}, buf.readUnsignedByte(-1129616596), (byte) 1), -1365236041);
            if(maskFlags >= 6) {
               int updateMask = buf.readUnsignedByte(-661691793);
               if(0 != (updateMask & 1)) {
                  readSlotSprite(entity, buf);
               }

               if(0 != (updateMask & 2)) {
                  entity.setMaskValue(buf.readUnsignedByte(1029399397), (byte) 63);
               }
            }
         }
      }
   }

   // Blends src into dst along a cosine curve, n of s steps towards dst.
   static final int interpolateColor(int src, int dst, int n, int s, byte dir) {
      try {
         // An s of zero throws ArithmeticException. The weight is (65536 - table value) / 2.
         // Example: a table value of 65536 gives weight 0 and returns src; a value of 0 gives
         // 32768, so src and dst count half each.
         int size = TrigTable.cosTable[n * 1024 / s];
         size = 65536 - size;
         size >>= 1;
         int result = (src * (65536 - size) >> 16) + (dst * size >> 16);
         return result;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "bz.az(" + ')');
      }
   }
}
