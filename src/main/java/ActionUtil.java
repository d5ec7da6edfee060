/*
 * Handles minimap mouse input and decodes zone-update packets for the client's scene.
 * handleMinimapInput reads the last click button and pointer position from ClientState2 and
 * client, then changes minimapZoom, picks a walk destination, or sets a facing direction.
 * handleZonePacket takes a PacketType2 that has already been identified and reads that packet's
 * fields from the buffer held by client.packetWriter, in the order the packet lays them out. It
 * turns the packed tile byte into scene-local coordinates, checks them against the scene bounds,
 * and passes the result to the matching scene routine. Any RuntimeException raised while decoding
 * is rewrapped through NodeFactory.wrapError.
 */
import com.google.common.primitives.Doubles;

import net.runelite.api.Perspective;

public class ActionUtil {

  public static final int DEFAULT_MODE = 1;

  /**
   * Every call to this constructor throws an Error, so the class is only used through its static
   * members.
   */
  ActionUtil() throws Throwable {
    throw new Error();
  }

  /**
   * Reads entry.index through a fixed int multiplier, the same pattern the rest of this class uses
   * for stored fields. A null entry throws NullPointerException.
   */
  public static int getIndex(IndexedEntry entry) {
    return -1844712889 * entry.index;
  }

  /**
   * Input is handled only when the minimap state is 0 or 3 and no menu is open. With no pending
   * click (button 0), the mouse wheel zooms the minimap, but only while the pointer lies inside
   * the actor's width-by-height rectangle at (x, y). Otherwise the click must land inside the
   * actor's click mask. Button 1, or button 4 unless alt-click is disabled, acts according to the
   * current MinimapClickMode, and button 2 resets the zoom.
   */
  static final void handleMinimapInput(Actor actor, int x, int y, short check) {
    if (client.minimapState * 1502231355 != 0 && client.minimapState * 1502231355 != 3) {
      return;
    }
    if (GameEngine.mainClient.isMenuOpen()) {
      return;
    }
    int button = ClientState2.lastClickButton * 2037611401;
    if (button == 0) {
      int wheelRotation = client.mouseWheelRotation * 1370924433;
      if (client.minimapZoomEnabled && wheelRotation != 0) {
        if (ClientState2.mouseX * 495142011 >= x && ClientState2.mouseY * -1644381073 >= y && ClientState2.mouseX * 495142011 < x + actor.getWidth() && ClientState2.mouseY * -1644381073 < y + actor.getHeight()) {
          // Each wheel step moves the zoom by 0.25 against the rotation's sign, clamped to 2..8.
          // At zoom 4, a rotation of +2 gives 4 - 0.5 = 3.5. A rotation of -20 from 4 gives 9,
          // which is clamped to 8.
          client.minimapZoom = Doubles.constrainToRange(client.minimapZoom + (double) (-wheelRotation) * 0.25D, 2.0D, 8.0D);
        }
      }
    } else {
      // Without a click mask for the scene holder there is no region to test, so the click is
      // ignored.
      ComponentMask mask = actor.getClickMask(Cache.sceneHolder, true);
      if (mask == null)
        return;
      // The click is made relative to the minimap's top-left corner (x, y), which is the frame
      // mask.contains tests in.
      int clickX = ClientState2.lastClickX * 1009522985 - x;
      int clickY = ClientState2.lastClickY * 1840042617 - y;
      if (!mask.contains(clickX, clickY))
        return;
      if (button == 1 || (!PendingSpawn.altClickDisabled && button == 4)) {
        // findUnderlay(-1) gives the current click mode. Only FIRST and SECOND do anything; any
        // other mode ignores the click.
        MinimapClickMode action = client.worldViews.findUnderlay(-1);
        if (action == MinimapClickMode.FIRST) {
          // Rotate the click offset from the minimap centre by the camera yaw.
          int offsetX = clickX - (mask.getMaskWidth() / 2);
          int offsetY = clickY - (mask.getMaskHeight() / 2);
          // The yaw is masked to 0..2047, the index range of the Perspective sine and cosine
          // tables. Their entries are fixed-point values scaled by 65536, hence the >> 16 after
          // each rotated sum.
          int angle = -2134462057 * client.cameraYaw & 2047;
          int sin = Perspective.SINE[angle];
          int cos = Perspective.COSINE[angle];
          // At yaw 0 the sine is 0 and the cosine is 65536, so rotatedX equals offsetX and
          // rotatedY equals offsetY. Any other yaw turns the screen offset back into map axes.
          int rotatedX = cos * offsetX + offsetY * sin >> 16;
          int rotatedY = cos * offsetY - sin * offsetX >> 16;
          // Dividing the zoom by 128 gives pixels per scene unit. At zoom 4 the scale is 0.03125,
          // so a 10-pixel offset becomes 320 units, or 2.5 tiles of 128 units, before the >> 7
          // shift floors the whole sum.
          float scale = (float) client.minimapZoom / 128.0F;
          // The centre is added before the >> 7 shift, so the full position is converted from
          // 128-unit fine coordinates into tiles. rotatedY is negated first, so a click below the
          // centre gives a smaller tile y.
          client.selectMinimapDestination((int) ((float) rotatedX / scale) + client.minimapCenterX * -986859555 >> 7, -((int) ((float) rotatedY / scale)) + client.minimapCenterY * 1951668287 >> 7, offsetX, offsetY);
        } else if (action == MinimapClickMode.SECOND) {
          // SECOND mode uses the current pointer position rather than the click position. It
          // measures the direction from the mask centre and turns it into a facing step.
          int centerX = x + mask.getMaskWidth() / 2;
          int centerY = y + mask.getMaskHeight() / 2;
          int deltaX = 495142011 * ClientState2.mouseX - centerX;
          int deltaY = ClientState2.mouseY * -1644381073 - centerY;
          // Masking with 2047 and dividing by 128 yields a step from 0 to 15. Adding 64 first
          // centres each 128-wide sector on its step, so an angle within 64 of a step rounds to
          // that step.
          int direction = (client.radiansToAngle(Math.atan2(deltaY, deltaX)) - 512 - -2134462057 * client.cameraYaw + 64 & 2047) / 128;
          client.minimapFacing = direction * 810459237;
          client.minimapFacingTimer = 1811235961 * 30;
          client.applyMinimapFacing(direction);
        }
      } else if (button == 2) {
        // Button 2 restores the default zoom of 4 and clears the click button, so the same click
        // is not handled again.
        client.minimapZoom = 4.0D;
        ClientState2.lastClickButton = 0 * -1258460487;
      }
    }
  }

  /**
   * Each branch reads its fields in a fixed order with specific byte transforms. Reading a field
   * with the wrong variant, or skipping one, shifts every later read. Tile x and y are the packed
   * offsets plus SceneBase.baseX and SceneLoader.loadCount. The plane is client.forcedPlane, or
   * the active scene's plane when forcedPlane is -1. When check is -161437364 or higher, branches
   * stop early by returning or by throwing IllegalStateException.
   */
  static final void handleZonePacket(PacketType2 type, int check) {
    try {
      WriteBuffer buffer = client.packetWriter.writeBuffer;
      // Every zone update carries a packed tile offset: high nibble x, low nibble y.
      if (PacketType2.ITEM_REMOVE == type) {
        // This test runs before any field is read, so with a high check value none of this
        // packet's bytes are consumed.
        if (check >= -161437364) {
          return;
        }
        int value = buffer.readUnsignedShortAdd((short) 20482);
        int packedPosition = buffer.readUnsignedByte(-344495892);
        // For packed byte 53, the x offset is 53 >> 4 & 7 = 3 and the y offset is 53 & 7 = 5. Only
        // three bits of each half are used, so each offset falls in 0..7.
        int localX = 75800003 * SceneBase.baseX + (packedPosition >> 4 & 7);
        int localY = (packedPosition & 7) + -1104630569 * SceneLoader.loadCount;
        int itemId = buffer.readUnsignedShort((short) -860);
        if (localX >= 0) {
          if (check >= -161437364) {
            return;
          }
          if (localY >= 0) {
            if (check >= -161437364) {
              throw new IllegalStateException();
            }
            // Removal, reveal and customise use a fixed bound of 104 tiles. The other
            // bounds-checked branches use the active scene's sizeX and sizeY, except object
            // animation, which uses 103.
            if (localX < 104) {
              if (check >= -161437364) {
                throw new IllegalStateException();
              }
              if (localY < 104) {
                if (check >= -161437364) {
                  throw new IllegalStateException();
                }
                int plane;
                // A forcedPlane of -1 means there is no override, so the active scene's plane is
                // used. Every branch that chooses a plane follows this rule.
                if (client.forcedPlane * 559710253 == -1) {
                  if (check >= -161437364) {
                    throw new IllegalStateException();
                  }
                  plane = GameEngine.activeDm.plane * 1633830575;
                } else {
                  plane = client.forcedPlane * 559710253;
                }
                // The removal is keyed by plane, tile, item id, and the value read first from the
                // packet.
                GroundItemRemover.remove(plane, localX, localY, itemId, value, 48907788);
              }
            }
          }
        }
        return;
      }
      if (PacketType2.ITEM_ADD == type) {
        // All fields, including the never-public flag and the public time, are read before the
        // bounds test. A tile out of range therefore still consumes the whole packet.
        int itemId = buffer.readUnsignedShortLE((short) 256);
        int quantity = buffer.readUnsignedShortAddLE(-1070955612);
        int despawnTime = buffer.readUnsignedShort((short) -9113);
        int ownership = WordBuffer.readUnsignedByteAdd(buffer, 912037749);
        int opFlags = buffer.readUnsignedByteNeg(-1993885676);
        int packedPosition = WordBuffer.readUnsignedByteSub(buffer, 1791504956);
        int localX = 75800003 * SceneBase.baseX + (packedPosition >> 4 & 7);
        int localY = -1104630569 * SceneLoader.loadCount + (packedPosition & 7);
        boolean neverPublic;
        // Only a flag byte of exactly 1 marks the item as never public. Any other value, such as
        // 2, leaves the flag false.
        if (WordBuffer.readUnsignedByteSub(buffer, -353952980) == 1) {
          if (check >= -161437364) {
            throw new IllegalStateException();
          }
          neverPublic = true;
        } else {
          neverPublic = false;
        }
        int publicTime = buffer.readUnsignedShortAddLE(1321188223);
        if (localX >= 0) {
          if (check >= -161437364) {
            throw new IllegalStateException();
          }
          if (localY >= 0) {
            if (check >= -161437364) {
              return;
            }
            // The bounds come from the active scene's dimensions, so the valid tile range follows
            // that scene's size rather than a fixed constant.
            if (localX < 1095188513 * GameEngine.activeDm.sizeX) {
              if (check >= -161437364) {
                throw new IllegalStateException();
              }
              if (localY < GameEngine.activeDm.sizeY * -1077011335) {
                if (check >= -161437364) {
                  throw new IllegalStateException();
                }
                int plane;
                if (-1 == client.forcedPlane * 559710253) {
                  if (check >= -161437364) {
                    throw new IllegalStateException();
                  }
                  plane = 1633830575 * GameEngine.activeDm.plane;
                } else {
                  plane = 559710253 * client.forcedPlane;
                }
                RegionArchive.addLocation(GameEngine.activeDm, plane, localX, localY, itemId, quantity, opFlags, publicTime, despawnTime, ownership, neverPublic, (byte) 0);
              }
            }
          }
        }
        return;
      }
      if (type == PacketType2.OBJECT_REMOVE) {
        if (check >= -161437364) {
          throw new IllegalStateException();
        }
        // No item or object id is read here; removal needs only the tile, the shape and the layer.
        int packedPosition = WordBuffer.readUnsignedByteSub(buffer, 1341474168);
        int localX = SceneBase.baseX * 75800003 + (packedPosition >> 4 & 7);
        int localY = (packedPosition & 7) + -1104630569 * SceneLoader.loadCount;
        int shape = WordBuffer.readUnsignedByteAdd(buffer, 2037511047);
        // The shape byte holds the object type in its upper six bits and the orientation in its
        // low two, so shape 41 gives type 10 and orientation 1. The type also indexes
        // client.objectTypeLayers. A type beyond that table throws ArrayIndexOutOfBoundsException,
        // which the catch rewraps.
        int objectType = shape >> 2;
        int orientation = shape & 3;
        int layer = client.objectTypeLayers[objectType];
        if (localX >= 0) {
          if (check >= -161437364) {
            return;
          }
          if (localY >= 0) {
            if (check >= -161437364) {
              throw new IllegalStateException();
            }
            if (localX < 1095188513 * GameEngine.activeDm.sizeX) {
              if (check >= -161437364) {
                throw new IllegalStateException();
              }
              if (localY < -1077011335 * GameEngine.activeDm.sizeY) {
                if (check >= -161437364) {
                  throw new IllegalStateException();
                }
                int plane;
                if (client.forcedPlane * 559710253 == -1) {
                  if (check >= -161437364) {
                    throw new IllegalStateException();
                  }
                  plane = GameEngine.activeDm.plane * 1633830575;
                } else {
                  plane = client.forcedPlane * 559710253;
                }
                // The removal is expressed as placing object id -1 on the object's layer, with op
                // flags 31 and no ops.
                WorldEntity.placeObject(GameEngine.activeDm, plane, localX, localY, layer, -1, objectType, orientation, 31, null, 0, -1, 391973894);
              }
            }
          }
        }
        return;
      }
      if (PacketType2.AREA_SOUND == type) {
        if (check >= -161437364) {
          throw new IllegalStateException();
        }
        int soundId = WordBuffer.readUnsignedShortLESub(buffer, -520151099);
        int delay = WordBuffer.readUnsignedByteAdd(buffer, 747905091);
        // Only the low five bits of the radius byte are kept, so the radius is in 0..31.
        int radius = WordBuffer.readUnsignedByteSub(buffer, -1318210030) & 0x1f;
        int packedPosition = WordBuffer.readUnsignedByteSub(buffer, -548492813);
        int localX = (packedPosition >> 4 & 7) + 75800003 * SceneBase.baseX;
        int localY = (packedPosition & 7) + SceneLoader.loadCount * -1104630569;
        int loops = WordBuffer.readUnsignedByteAdd(buffer, 816550994);
        // The last byte is read past; the queue keeps no volume of its own.
        buffer.readUnsignedByte(-319657585);
        if (localX >= 0 && localY >= 0) {
          if (check >= -161437364) {
            throw new IllegalStateException();
          }
          if (localX < 1095188513 * GameEngine.activeDm.sizeX) {
            if (check >= -161437364) {
              throw new IllegalStateException();
            }
            if (localY < -1077011335 * GameEngine.activeDm.sizeY) {
              if (check >= -161437364) {
                throw new IllegalStateException();
              }
              // Only play when the local player stands within the sound's range.
              int range = radius + 1;
              // With radius 3 the range is 4. A sound at local x 50 is therefore heard only while
              // the player's first path x is between 46 and 54, and the same test applies to y.
              if (ClanSetNameEffect.cachedDef.pathX[0] >= localX - range) {
                if (check >= -161437364) {
                  return;
                }
                if (ClanSetNameEffect.cachedDef.pathX[0] <= range + localX && ClanSetNameEffect.cachedDef.pathY[0] >= localY - range) {
                  if (check >= -161437364) {
                    throw new IllegalStateException();
                  }
                  if (ClanSetNameEffect.cachedDef.pathY[0] <= range + localY) {
                    if (check >= -161437364) {
                      throw new IllegalStateException();
                    }
                    // The sound is queued with the active scene's world id and plane, not the
                    // forced plane.
                    GameEngine.sendUpdate(GameEngine.activeDm.worldId * 342219453, soundId, GameEngine.activeDm.plane * 1633830575, localX, localY, radius, loops, delay, -677180369);
                  }
                }
              }
            }
          }
        }
        return;
      }
      if (type == PacketType2.ITEM_FLAGS) {
        if (check >= -161437364) {
          throw new IllegalStateException();
        }
        // The flag update touches two places: the first matching ground item on the active scene's
        // plane, and then, through updateObject, the tile on the effective plane.
        int itemId = buffer.readUnsignedShortSub(908949555);
        int flags = WordBuffer.readUnsignedByteAdd(buffer, -1913297486);
        int packedPosition = buffer.readUnsignedByteNeg(-2089400340);
        int localX = (packedPosition >> 4 & 7) + 75800003 * SceneBase.baseX;
        int localY = (packedPosition & 7) + SceneLoader.loadCount * -1104630569;
        int currentPlane = GameEngine.activeDm.plane * 1633830575;
        if (localX >= 0) {
          if (check >= -161437364) {
            return;
          }
          if (localY >= 0 && localX < 1095188513 * GameEngine.activeDm.sizeX) {
            if (check >= -161437364) {
              throw new IllegalStateException();
            }
            if (localY < GameEngine.activeDm.sizeY * -1077011335) {
              if (check >= -161437364) {
                throw new IllegalStateException();
              }
              // This lookup uses the active scene's plane even when forcedPlane is set. The later
              // updateObject call honours the forced plane.
              LinkedNodeList items = GameEngine.activeDm.groundItems[currentPlane][localX][localY];
              if (items != null) {
                if (check >= -161437364) {
                  throw new IllegalStateException();
                }
                // The walk starts at the head of the tile's list and stops at the first item whose
                // id matches; any later duplicates keep their old flags.
                for (GroundItem item = (GroundItem) items.removeHeadSetCursor(); item != null; item = (GroundItem) items.stepForward()) {
                  // Only the low 15 bits of the packet's id are compared. An id with bit 15 set,
                  // such as 32769, therefore matches item 1.
                  if ((itemId & 32767) == item.itemId * -902100307) {
                    item.setVisibilityFlagsChecked(flags, -891792479);
                    break;
                  }
                }
              }

              if (localX >= 0) {
                if (check >= -161437364) {
                  throw new IllegalStateException();
                }
                if (localY >= 0) {
                  if (check >= -161437364) {
                    throw new IllegalStateException();
                  }
                  if (localX < 1095188513 * GameEngine.activeDm.sizeX) {
                    if (check >= -161437364) {
                      return;
                    }
                    if (localY < -1077011335 * GameEngine.activeDm.sizeY) {
                      int plane;
                      if (client.forcedPlane * 559710253 == -1) {
                        if (check >= -161437364) {
                          return;
                        }
                        plane = GameEngine.activeDm.plane * 1633830575;
                      } else {
                        plane = client.forcedPlane * 559710253;
                      }
                      WebDocumentLoader.updateObject(plane, localX, localY, itemId, flags, 559880157);
                    }
                  }
                }
              }
              // If the tile is out of bounds, this return is skipped. Control then falls through
              // the later type tests, none of which match, and reaches the final return.
              return;
            }
          }
        }
      }
      if (PacketType2.GRAPHICS_OBJECT == type) {
        if (check >= -161437364) {
          throw new IllegalStateException();
        }
        int delay = buffer.readUnsignedShort((short) 7497);
        int graphicId = buffer.readUnsignedShort((short) 12286);
        int height = buffer.readUnsignedByteNeg(-2092989405);
        int packedPosition = WordBuffer.readUnsignedByteAdd(buffer, -1999422243);
        int localX = 75800003 * SceneBase.baseX + (packedPosition >> 4 & 7);
        int localY = -1104630569 * SceneLoader.loadCount + (packedPosition & 7);
        if (localX >= 0) {
          if (check >= -161437364) {
            return;
          }
          if (localY >= 0) {
            if (check >= -161437364) {
              throw new IllegalStateException();
            }
            if (localX < GameEngine.activeDm.sizeX * 1095188513) {
              if (check >= -161437364) {
                throw new IllegalStateException();
              }
              if (localY < GameEngine.activeDm.sizeY * -1077011335) {
                if (check >= -161437364) {
                  throw new IllegalStateException();
                }
                // The local tile coordinates are converted with toWorldCoordChecked before the
                // tile height is sampled at that position.
                int worldX = PackedCoord.toWorldCoordChecked(localX, -298353472);
                int worldY = PackedCoord.toWorldCoordChecked(localY, -617328020);
                int plane;
                if (-1 == client.forcedPlane * 559710253) {
                  if (check >= -161437364) {
                    return;
                  }
                  plane = 1633830575 * GameEngine.activeDm.plane;
                } else {
                  plane = 559710253 * client.forcedPlane;
                }

                // The graphic's height is the sampled tile height minus the height byte. Its start
                // cycle is the current game cycle, with the delay passed separately.
                ClientGraphicsObject graphic = new ClientGraphicsObject(GameEngine.activeDm, graphicId, plane, worldX, worldY, LocalPlayer.getTileHeight(GameEngine.activeDm, worldX, worldY, plane, -983664452) - height, delay, -1149647067 * client.gameCycle);
                GameEngine.activeDm.graphicsObjects.addLast(graphic);
              }
            }
          }
        }
        return;
      }
      // This branch has no tile bounds check. The start tile is offset by the active scene's base,
      // and the target arrives as one packed value that is split into plane, x and y.
      if (type == PacketType2.PROJECTILE) {
        if (check >= -161437364) {
          throw new IllegalStateException();
        }
        int slope = WordBuffer.readUnsignedByteAdd(buffer, 1552267833);
        int targetIndex = buffer.readUnsignedShortSub(-788002489);
        int endHeight = buffer.readShort((byte) -69);
        int endDelay = WordBuffer.readUnsignedShortLESub(buffer, 728260155);
        int packedTarget = buffer.readIntME(1335486259);
        int targetPlane = PackedCoord.planeOf(packedTarget, 707927339);
        int targetX = PackedCoord.unpackXChecked(packedTarget, 1207807198);
        int targetY = PackedCoord.yOf(packedTarget, (byte) 2);
        int startDistance = buffer.readUnsignedShortAddLE(-453807892);
        int sourceIndex = buffer.readUnsignedShortAddLE(1563732160);
        int startHeight = buffer.readShort((byte) -51);
        int packedPosition = WordBuffer.readUnsignedByteAdd(buffer, -721002135);
        int plane = 1633830575 * GameEngine.activeDm.plane;
        int startX = 1409092661 * GameEngine.activeDm.baseX + (SceneBase.baseX * 75800003 + (packedPosition >> 4 & 7));
        int startY = 267347979 * GameEngine.activeDm.baseY + (-1104630569 * SceneLoader.loadCount + (packedPosition & 7));
        int startDelay = buffer.readUnsignedShortSub(27757776);
        int graphicId = buffer.readUnsignedShort((short) 11039);
        // With graphic id 65535 no projectile is created. Every field has still been read, so the
        // buffer position is correct.
        if (65535 != graphicId) {
          if (check >= -161437364) {
            throw new IllegalStateException();
          }
          // The delays become absolute cycles: at game cycle 1000 with a start delay of 30 and an
          // end delay of 60, the projectile runs from cycle 1030 to cycle 1060.
          Projectile projectile = new Projectile(plane, startX, startY, sourceIndex, startHeight, targetPlane, targetX, targetY, targetIndex, endHeight, graphicId, client.gameCycle * -1149647067 + startDelay, -1149647067 * client.gameCycle + endDelay, slope, startDistance);
          client.projectiles.addLast(projectile);
        }
        return;
      }
      if (type == PacketType2.ITEM_REVEAL) {
        int itemId = buffer.readUnsignedShortLE((short) 256);
        int packedPosition = WordBuffer.readUnsignedByteSub(buffer, 146705094);
        int localX = SceneBase.baseX * 75800003 + (packedPosition >> 4 & 7);
        int localY = SceneLoader.loadCount * -1104630569 + (packedPosition & 7);
        int value = WordBuffer.readUnsignedShortLESub(buffer, 105420788);
        // The current plane is read before the checks and is used when no plane is forced.
        int currentPlane = GameEngine.activeDm.plane * 1633830575;
        if (0 <= localX) {
          if (check >= -161437364) {
            throw new IllegalStateException();
          }
          if (localX < 104) {
            if (check >= -161437364) {
              return;
            }
            if (0 <= localY) {
              if (check >= -161437364) {
                throw new IllegalStateException();
              }
              if (localY < 104) {
                if (check >= -161437364) {
                  throw new IllegalStateException();
                }
                int plane;
                if (client.forcedPlane * 559710253 == -1) {
                  if (check >= -161437364) {
                    return;
                  }
                  plane = currentPlane;
                } else {
                  plane = client.forcedPlane * 559710253;
                }
                EventSource.sendTile(plane, localX, localY, value, itemId, (byte) 31);
              }
            }
          }
        }
        return;
      }
      if (type == PacketType2.OBJECT_ADD) {
        // Up to opCount pairs of slot and text follow. The ops array has five entries; a slot
        // outside 0..4 still has its text read, but the text is dropped. With opCount 0, ops stays
        // null.
        int opFlags = WordBuffer.readUnsignedByteAdd(buffer, 764040998);
        int objectId = buffer.readUnsignedShort((short) 8812);
        int opCount = WordBuffer.readUnsignedByteAdd(buffer, 1912381240);
        String[] ops = null;
        if (opCount > 0) {
          ops = new String[5];
          for (int index = 0; index < opCount; ++index) {
            if (check >= -161437364) {
              return;
            }
            int slot = buffer.readUnsignedByte(-1233233397);
            String op = buffer.readString(1597563499);
            if (slot >= 0) {
              if (check >= -161437364) {
                return;
              }
              if (slot < 5) {
                if (check >= -161437364) {
                  throw new IllegalStateException();
                }
                ops[slot] = op;
              }
            }
          }
        }
        // The shape and position come after the op pairs, so they are read only once every pair
        // has been consumed.
        int shape = buffer.readUnsignedByteNeg(-2114436644);
        int objectType = shape >> 2;
        int orientation = shape & 3;
        int layer = client.objectTypeLayers[objectType];
        int packedPosition = WordBuffer.readUnsignedByteSub(buffer, -88925318);
        int localX = SceneBase.baseX * 75800003 + (packedPosition >> 4 & 7);
        int localY = (packedPosition & 7) + SceneLoader.loadCount * -1104630569;
        if (localX >= 0) {
          if (check >= -161437364) {
            throw new IllegalStateException();
          }
          if (localY >= 0) {
            if (check >= -161437364) {
              return;
            }
            if (localX < GameEngine.activeDm.sizeX * 1095188513) {
              if (check >= -161437364) {
                throw new IllegalStateException();
              }
              if (localY < GameEngine.activeDm.sizeY * -1077011335) {
                if (check >= -161437364) {
                  throw new IllegalStateException();
                }
                int plane;
                if (-1 == client.forcedPlane * 559710253) {
                  if (check >= -161437364) {
                    throw new IllegalStateException();
                  }
                  plane = GameEngine.activeDm.plane * 1633830575;
                } else {
                  plane = 559710253 * client.forcedPlane;
                }
                // Unlike removal, this call passes the real object id, the op flags and the ops
                // array.
                WorldEntity.placeObject(GameEngine.activeDm, plane, localX, localY, layer, objectId, objectType, orientation, opFlags, ops, 0, -1, 2052775360);
              }
            }
          }
        }
        return;
      }
      if (type == PacketType2.ITEM_COUNT) {
        int itemId = buffer.readUnsignedShort((short) 7308);
        // Both quantities are read before the tile check and passed on together, with the old
        // quantity ahead of the new one.
        int newQuantity = buffer.readUnsignedShortAdd((short) -5820);
        int oldQuantity = buffer.readUnsignedShortLE((short) 256);
        int packedPosition = WordBuffer.readUnsignedByteAdd(buffer, -1602399948);
        int localX = SceneBase.baseX * 75800003 + (packedPosition >> 4 & 7);
        int localY = (packedPosition & 7) + SceneLoader.loadCount * -1104630569;
        if (localX >= 0) {
          if (check >= -161437364) {
            throw new IllegalStateException();
          }
          if (localY >= 0) {
            if (check >= -161437364) {
              return;
            }
            if (localX < 1095188513 * GameEngine.activeDm.sizeX) {
              if (check >= -161437364) {
                throw new IllegalStateException();
              }
              if (localY < -1077011335 * GameEngine.activeDm.sizeY) {
                int plane;
                if (559710253 * client.forcedPlane == -1) {
                  if (check >= -161437364) {
                    throw new IllegalStateException();
                  }
                  plane = GameEngine.activeDm.plane * 1633830575;
                } else {
                  plane = client.forcedPlane * 559710253;
                }
                GroundItem.updateItemCount(plane, localX, localY, itemId, oldQuantity, newQuantity, 1131026898);
              }
            }
          }
        }
        return;
      }
      if (type == PacketType2.ITEM_CUSTOMISE) {
        if (check >= -161437364) {
          throw new IllegalStateException();
        }
        int itemId = buffer.readUnsignedShortAddLE(124811405);
        int quantity = WordBuffer.readUnsignedShortLESub(buffer, 200601494);
        int packedPosition = buffer.readUnsignedByteNeg(-2068150484);
        int localX = (packedPosition >> 4 & 7) + SceneBase.baseX * 75800003;
        int localY = SceneLoader.loadCount * -1104630569 + (packedPosition & 7);
        // The recolour and retexture indexes are cast to short, so a value above 32767 becomes
        // negative.
        short recolourIndex = (short) buffer.readShortLE((byte) -55);
        int recolourValue = buffer.readInt(-509798741);
        int modelId = buffer.readIntLE((byte) 3);
        short retextureIndex = (short) buffer.readShortAddLE((byte) 127);
        int retextureValue = buffer.readInt(-55414448);
        if (localX >= 0) {
          if (check >= -161437364) {
            throw new IllegalStateException();
          }
          if (localY >= 0) {
            if (check >= -161437364) {
              throw new IllegalStateException();
            }
            if (localX < 104) {
              if (check >= -161437364) {
                return;
              }
              if (localY < 104) {
                if (check >= -161437364) {
                  return;
                }
                int plane;
                if (-1 == client.forcedPlane * 559710253) {
                  if (check >= -161437364) {
                    throw new IllegalStateException();
                  }
                  plane = GameEngine.activeDm.plane * 1633830575;
                } else {
                  plane = 559710253 * client.forcedPlane;
                }

                ItemCustomiser.apply(plane, localX, localY, itemId, modelId, retextureIndex, recolourValue, recolourIndex, retextureValue, quantity, 120681303);
              }
            }
          }
        }
        return;
      }
      if (type == PacketType2.ENTITY_MERGE) {
        // The merge fields are interleaved with the position and shape in a fixed order. The four
        // bounds are signed bytes, so each can be negative.
        int startCycle = buffer.readUnsignedShortAddLE(997605503);
        byte maxY = buffer.readByteNeg((byte) 11);
        byte minY = buffer.readByteAdd(1303508511);
        int packedPosition = buffer.readUnsignedByteNeg(-2022808876);
        int localX = 75800003 * SceneBase.baseX + (packedPosition >> 4 & 7);
        int localY = SceneLoader.loadCount * -1104630569 + (packedPosition & 7);
        int playerIndex = buffer.readUnsignedShortSub(146361363);
        int objectId = WordBuffer.readUnsignedShortLESub(buffer, -2018985795);
        byte minX = buffer.readByteSub(-2021703084);
        int shape = WordBuffer.readUnsignedByteSub(buffer, 321943901);
        int objectType = shape >> 2;
        int orientation = shape & 3;
        int layer = client.objectTypeLayers[objectType];
        int endCycle = buffer.readUnsignedShortAddLE(-792345270);
        byte maxX = buffer.readByte((byte) 77);
        PlayerEntity player;
        // The local player's index resolves to ClanSetNameEffect.cachedDef rather than the players table.
        // With no matching player nothing is merged, though every field has already been read.
        // This branch does not bounds-check the tile.
        if (playerIndex == 695919107 * client.localPlayerIndex) {
          player = ClanSetNameEffect.cachedDef;
        } else {
          player = (PlayerEntity) GameEngine.activeDm.players.get(playerIndex);
        }

        // A player index with no entry in the players table yields null, and the merge is skipped.
        if (null != player) {
          if (check >= -161437364) {
            throw new IllegalStateException();
          }
          int plane;
          if (client.forcedPlane * 559710253 == -1) {
            if (check >= -161437364) {
              throw new IllegalStateException();
            }
            plane = GameEngine.activeDm.plane * 1633830575;
          } else {
            plane = 559710253 * client.forcedPlane;
          }
          // The start and end cycles are passed as read, not offset by the game cycle as
          // projectile delays are.
          LockedSlot.merge(plane, localX, localY, objectType, orientation, layer, objectId, startCycle, endCycle, minX, minY, maxX, maxY, player, -771064881);
        }
      }

      // The ENTITY_MERGE branch has no return of its own and falls into this test. The test fails
      // for it, so it reaches the final return.
      if (PacketType2.OBJECT_ANIMATION == type) {
        if (check >= -161437364) {
          throw new IllegalStateException();
        }
        int animationId = WordBuffer.readUnsignedShortLESub(buffer, 199149072);
        int shape = WordBuffer.readUnsignedByteSub(buffer, -1231327405);
        int objectType = shape >> 2;
        int orientation = shape & 3;
        int layer = client.objectTypeLayers[objectType];
        int packedPosition = WordBuffer.readUnsignedByteAdd(buffer, 403549086);
        int localX = (packedPosition >> 4 & 7) + SceneBase.baseX * 75800003;
        int localY = -1104630569 * SceneLoader.loadCount + (packedPosition & 7);
        if (0 <= localX) {
          if (check >= -161437364) {
            throw new IllegalStateException();
          }
          // This branch uses a bound of 103, so a tile with x or y equal to 103 is ignored here.
          if (localX < 103) {
            if (check >= -161437364) {
              throw new IllegalStateException();
            }
            if (0 <= localY) {
              if (check >= -161437364) {
                throw new IllegalStateException();
              }
              if (localY < 103) {
                if (check >= -161437364) {
                  throw new IllegalStateException();
                }
                int plane;
                if (-1 == 559710253 * client.forcedPlane) {
                  if (check >= -161437364) {
                    return;
                  }
                  plane = GameEngine.activeDm.plane * 1633830575;
                } else {
                  plane = client.forcedPlane * 559710253;
                }
                // Finds the scene object on the given layer at this tile. The result may be null.
                SceneObject object = ObjectLookup.find(GameEngine.activeDm, plane, localX, localY, layer, (byte) -95);
                if (null != object) {
                  if (check >= -161437364) {
                    throw new IllegalStateException();
                  }
                  // When the object's definition is animated, the overlay is applied and the
                  // object's animation is set whatever applyOverlay returns.
                  if (GroundItem.getItemDefinition(object.id * 1545330595, (byte) 1).animated) {
                    if (check >= -161437364) {
                      throw new IllegalStateException();
                    }
                    SortedTileComparator.applyOverlay(plane, localX, localY, objectType, orientation, layer, animationId, -177478253);
                    object.animationId = animationId * -1410481771;
                    return;
                  }
                }
                // Otherwise, a true result from applyOverlay leaves the object untouched. Only a
                // false result sets the animation on an object that was found.
                if (SortedTileComparator.applyOverlay(plane, localX, localY, objectType, orientation, layer, animationId, -177478253)) {
                  if (check >= -161437364) {
                    return;
                  }
                  return;
                }

                if (object != null) {
                  if (check >= -161437364) {
                    return;
                  }
                  object.animationId = animationId * -1410481771;
                }
              }
            }
          }
        }
        return;
      }
      return;
    } catch (RuntimeException e) {
      // Any runtime failure during decoding, such as an out-of-range layer index, is wrapped with
      // a fixed tag string before being rethrown.
      throw NodeFactory.wrapError(e, new StringBuilder().append("pt.kz(").append(')').toString());
    }
  }
}
