/*
 * Keeps one shared set of model, options, position, plane, direction, timer and visibility values
 * for a list of PlayerEntity objects, and builds new players from those values through the
 * createEntity family. Players join through addEntity, which posts a RuneLite PlayerSpawned event
 * and may become client.localPlayer, and leave through removeEntityStatic, which posts
 * PlayerDespawned; the plain remove and clear methods post no event. pendingIndex carries a chunk
 * index that refreshIndex takes from position, and flushPending and its twins later rebuild
 * position from it. The overhead chat methods write text onto each player and add at most one line
 * to ChatMessages, and updateLocalEntity places a single WorldView2 player into the scene. Numeric
 * fields are written multiplied by one constant and read multiplied by another, so any new write
 * has to use the factor that the existing writes to that field use.
 */
import java.util.ArrayList;
import java.util.Arrays;

import net.runelite.api.events.PlayerDespawned;
import net.runelite.api.events.PlayerSpawned;

/**
 * Holds a group of PlayerEntity entities that share a model, options, position, plane, timer and
 * visibility. Setters store the shared value and then push it to every entity, and the
 * createEntity methods build new entities from it.
 */
public class EventSource {
   static final int LIST_TYPE = 2;
   /**
    * reset and setPosition set this back to 0.
    */
   byte stateFlag;
   /**
    * The create methods give each new player this same array, while the setOptions family gives
    * the shared state and each existing player a separate copy. The constructor fills three empty
    * strings.
    */
   String[] options;
   /**
    * Raw list holding PlayerEntity objects; every loop casts on get, so anything else added here
    * fails with a ClassCastException when a loop reaches it.
    */
   final ArrayList entities;

   /**
    * Writes the recolour start, end and the four colour bytes onto each current player only. The
    * shared state keeps no copy, so players created afterwards do not get this recolour.
    */
   void setAppearanceAt(int start, int end, byte hue, byte saturation, byte lightness, byte amount) {
      for (int i = 0; i < this.entities.size(); ++i) {
         PlayerEntity player = (PlayerEntity) this.entities.get(i);
         player.recolorStart = start * 229811032;
         player.recolorEnd = end * 479659391;
         player.recolor.set(hue, saturation, lightness, amount);
      }

   }

   /**
    * Builds a player for the given index from the shared state but does not add it to entities, so
    * later setter calls reach it only after the caller passes it to addEntity.
    */
   PlayerEntity createEntityFromDm(int index, WorldView2 view) {
      PlayerEntity player = new PlayerEntity(index);
      // With no shared model, the new player keeps whatever model its constructor gave it.
      if (this.model != null) {
         player.applyModel(this.model, (byte) 51);
      }

      player.direction = -2118377545 * this.direction;
      // The shared plane field feeds interactingIndex, which is the same pairing that setLevel and
      // setBase(int, int) keep for players already in the list.
      player.interactingIndex = -1437209225 * this.plane;
      player.drawStates[0] = this.visibility;
      player.floor = 359995403 * this.position.plane;
      ((MovingEntity) player).worldId = 683286379 * view.id;
      // The player gets the same array, not a copy, so writing into it later changes both the
      // shared options and this player's options.
      player.options = this.options;
      // The player is placed at the shared local position minus the view's base. For example, a
      // local X of 70 against a base X of 64 gives 6, after the stored-value factors are applied.
      MovingEntity.placeAt(player, -560139499 * this.position.localX - view.baseX * 1409092661, 119460563 * this.position.localY - 267347979 * view.baseY, -806780580);
      return player;
   }

   /**
    * Empties the list without despawn events and without touching client.localPlayer; clearAll and
    * clearAndReset also clear those.
    */
   void resetList() {
      this.entities.clear();
   }

   /**
    * Each player gets the graphic with the same start cycle, client.cycle read once per player, so
    * the whole group starts it together within one frame.
    */
   void applyGraphicLoop(int x, int y, int z, int graphicId, int height) {
      for (int i = 0; i < this.entities.size(); ++i) {
         MovingEntity.addGraphic((MovingEntity) this.entities.get(i), x, y, z, graphicId, client.cycle * -1149647067, height, -1530128557);
      }

   }

   void applyEffect(int x, int y, int z, int phase, int offset) {
      for (int i = 0; i < this.entities.size(); ++i) {
         MovingEntity.addGraphic((MovingEntity) this.entities.get(i), x, y, z, phase, client.cycle * -1149647067, offset, -1789650756);
      }

   }

   /**
    * Claims client.localPlayer when this player's id equals the client's local player index,
    * before the spawn event goes out, so subscribers already see the local player set.
    */
   public void onPlayerSpawned(PlayerEntity listener) {
      if (listener.getId() == client.localPlayerIndex * 695919107) {
         client.localPlayer = listener;
      }

      // The spawn event is posted deferred, while onPlayerDespawned posts its event at once.
      GameEngine.mainClient.getCallbacks().postDeferred(new PlayerSpawned(listener));
   }

   /**
    * Written as value * 1127906775 and read as value * -1485912601. The isCleared, isNone,
    * isAbsent, isUnset and hasNoPending checks compare the read value with -1.
    */
   int pendingIndex;

   /**
    * Passes x and y to KeyboardInput.updateSelection for each player. notifyMoves, updateEach,
    * notifyEach and notifyPositions have the same body.
    */
   void notifyMoveLimited(int x, int y) {
      for (int i = 0; i < this.entities.size(); i++) {
         KeyboardInput.updateSelection((PlayerEntity) this.entities.get(i), x, y, 1658569677);
      }

   }

   /**
    * True when the read pendingIndex is -1. isNone, isAbsent and isUnset run the same test.
    */
   boolean isCleared() {
      return -1 == this.pendingIndex * -1485912601;
   }

   void refreshIndex() {
      // Derives the chunk index from the current position through PackedCoord.chunkOf and stores
      // it scaled, so a later flushPending can rebuild position from it.
      this.pendingIndex = PackedCoord.chunkOf(this.position, 104681114) * 1127906775;
   }

   /**
    * Changes only position.plane. Players pick it up as their floor the next time
    * updateVisibility, setExactMove or a create method copies position.plane.
    */
   void setBase(int plane) {
      this.position.plane = plane * -1522967891;
   }

   /**
    * Same steps as createEntityFromDm, down to sharing the options array. Only the trailing
    * constant arguments differ.
    */
   PlayerEntity createEntityFor(int index, WorldView2 view) {
      PlayerEntity player = new PlayerEntity(index);
      if (this.model != null) {
         player.applyModel(this.model, (byte) 41);
      }

      player.direction = -2118377545 * this.direction;
      player.interactingIndex = -1437209225 * this.plane;
      player.drawStates[0] = this.visibility;
      player.floor = 359995403 * this.position.plane;
      player.worldId = view.id * 683286379;
      player.options = this.options;
      MovingEntity.placeAt(player, this.position.localX * -560139499 - view.baseX * 1409092661, 119460563 * this.position.localY - view.baseY * 267347979, -1078295057);
      return player;
   }

   void notifyMoves(int x, int y) {
      for (int i = 0; i < this.entities.size(); ++i) {
         KeyboardInput.updateSelection((PlayerEntity) this.entities.get(i), x, y, 1658569677);
      }

   }

   /**
    * Same loop as setAppearanceAt, but recolorStart and recolorEnd are written with the factors
    * 1133825687 and 432544395, as in setAppearanceStatic. Any RuntimeException is rethrown through
    * NodeFactory.wrapError with a fixed tag.
    */
   void setAppearance(int start, int end, byte hue, byte saturation, byte lightness, byte amount, short unused) {
      try {
         for (int i = 0; i < this.entities.size(); ++i) {
            PlayerEntity player = (PlayerEntity) this.entities.get(i);
            player.recolorStart = start * 1133825687;
            player.recolorEnd = end * 432544395;
            player.recolor.set(hue, saturation, lightness, amount);
         }

      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.am(" + ')');
      }
   }

   /**
    * Removes without posting PlayerDespawned and leaves client.localPlayer as it is;
    * removeEntityStatic does both.
    */
   void removeEntity(PlayerEntity entity) {
      this.entities.remove(entity);
   }

   /**
    * Sets up a forced move for every player. Source and destination are given relative to the
    * shared position, and each is turned into view-local coordinates by adding the offset of the
    * shared position from that player's view base.
    */
   void setExactMove(int srcX, int srcY, int dstX, int dstY, int startCycle, int endCycle, int moveDirection) {
      for (int i = 0; i < this.entities.size(); i++) {
         PlayerEntity player = (PlayerEntity) this.entities.get(i);
         WorldView2 view = player.getWorldView(1405494715);
         // The offset is computed per player because players in the list can belong to different
         // world views with different bases.
         int di = 1420634849 * this.position.localX - 1409092661 * view.baseX;
         int dj = -260100447 * this.position.localY - 267347979 * view.baseY;
         player.moveStartX = -579139295 * (di + srcX);
         player.moveStartY = (srcY + dj) * 820033469;
         player.moveEndX = -1394064427 * (dstX + di);
         player.moveEndY = -1038259 * (dj + dstY);
         player.moveStartCycle = startCycle * -1263907474;
         player.moveEndCycle = endCycle * 1192921433;
         player.moveDirection = 790550385 * moveDirection;
         // Zeroing moveStep restarts the move from its first step even if the player was partway
         // through an earlier forced move.
         player.moveStep = 0;
         // Points the player's destination at the move's end, read back through the moveEnd
         // fields' factors.
         player.setDestination(121703151 * player.moveEndX, player.moveEndY * -1414573947, 955967324);
         // Floor is refreshed from the shared plane in case setBase changed it after the player
         // was placed.
         player.floor = this.position.plane * 359995403;
      }
   }

   /**
    * Same steps as setExactMove. The offset uses the factor -560139499 that the create methods use
    * for localX, and the move fields are written with their own factors.
    */
   void setExactMoveAlt(int srcX, int srcY, int dstX, int dstY, int startCycle, int endCycle, int moveDirection) {
      for (int i = 0; i < this.entities.size(); i++) {
         PlayerEntity player = (PlayerEntity) this.entities.get(i);
         WorldView2 view = player.getWorldView(2043596252);
         int di = -560139499 * this.position.localX - 1409092661 * view.baseX;
         int dj = 254071775 * this.position.localY - 267347979 * view.baseY;
         player.moveStartX = -612145356 * (di + srcX);
         player.moveStartY = (srcY + dj) * 820033469;
         player.moveEndX = -298436337 * (dstX + di);
         player.moveEndY = -605600009 * (dj + dstY);
         player.moveStartCycle = startCycle * 694523974;
         player.moveEndCycle = endCycle * -1803786620;
         player.moveDirection = 1382496827 * moveDirection;
         player.moveStep = 0;
         player.setDestination(-663058599 * player.moveEndX, player.moveEndY * 538416369, 1327705666);
         player.floor = this.position.plane * 359995403;
      }
   }

   /**
    * Same steps as setExactMove with another set of write factors for the offsets and the move
    * fields.
    */
   void setExactMoveScaled(int srcX, int srcY, int dstX, int dstY, int startCycle, int endCycle, int moveDirection) {
      for (int i = 0; i < this.entities.size(); i++) {
         PlayerEntity player = (PlayerEntity) this.entities.get(i);
         WorldView2 view = player.getWorldView(1940809575);
         int di = -340777611 * this.position.localX - 1409092661 * view.baseX;
         int dj = -869759047 * this.position.localY - -1369867803 * view.baseY;
         player.moveStartX = 1358744067 * (di + srcX);
         player.moveStartY = (srcY + dj) * 907117571;
         player.moveEndX = 211011150 * (dstX + di);
         player.moveEndY = -560104638 * (dj + dstY);
         player.moveStartCycle = startCycle * -1815915785;
         player.moveEndCycle = endCycle * -711340789;
         player.moveDirection = -432270937 * moveDirection;
         player.moveStep = 0;
         player.setDestination(1663407599 * player.moveEndX, player.moveEndY * -833386614, -1364841375);
         player.floor = this.position.plane * 359995403;
      }
   }

   /**
    * Same forced-move setup as setExactMove, with the factor choices of the create methods for the
    * offset. Any RuntimeException is rethrown through NodeFactory.wrapError.
    */
   void setDestinationWide(int srcX, int srcY, int dstX, int dstY, int bx1, int bz1, int by1, int p6) {
      try {
         for (int i = 0; i < this.entities.size(); i++) {
            if (p6 <= -1771485064) {
               throw new IllegalStateException();
            }

            PlayerEntity firstPlayer = (PlayerEntity) this.entities.get(i);
            WorldView2 send = firstPlayer.getWorldView(1524930500);

            int di = this.position.localX * -560139499 - send.baseX * 1409092661;

            int dj = 119460563 * this.position.localY - send.baseY * 267347979;

            firstPlayer.moveStartX = (srcX + di) * 1358744067;

            firstPlayer.moveStartY = (srcY + dj) * 820033469;

            firstPlayer.moveEndX = (dstX + di) * -298436337;

            firstPlayer.moveEndY = (dstY + dj) * -1038259;

            firstPlayer.moveStartCycle = bx1 * -1815915785;

            firstPlayer.moveEndCycle = bz1 * 1192921433;

            firstPlayer.moveDirection = by1 * 790550385;

            firstPlayer.moveStep = 0;

            firstPlayer.setDestination(1663407599 * firstPlayer.moveEndX, firstPlayer.moveEndY * -1414573947, 491144928);

            firstPlayer.floor = this.position.plane * 359995403;

         }
      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.aw(" + ')');
      }

   }

   /**
    * The model is stored before the loop, so both existing players and those created later through
    * the createEntity family use it.
    */
   void setModel(ByteBuffer type) {
      this.model = type;

      for (int i = 0; i < this.entities.size(); i++) {
         ((PlayerEntity) this.entities.get(i)).applyModel(this.model, (byte) 37);
      }
   }

   /**
    * Null means the create methods leave a new player's own model in place.
    */
   ByteBuffer model;

   /**
    * Shows a chat message over each eligible player and then adds one chat-box line. duration
    * packs the colour in its high bits and the effect in its low 8 bits, media lists up to 8
    * colour-table indices, and secondary picks the auto-chat variant of the chat type.
    */
   void sendStartOverheadChat(int duration, ModeType mtype, boolean secondary, String message, byte[] media) {
      boolean valid = false;

      String sender = null;

      for (int i = 0; i < this.entities.size(); i++) {
         PlayerEntity source = (PlayerEntity) this.entities.get(i);

         // Players without a username or an appearance are skipped entirely; their overhead text
         // stays as it was.
         if (null != source.username && source.appearance != null) {
            boolean allowed = false;

            // allowed becomes true only for a hidden mode whose sender is on the ignore list, and
            // a true value skips the player.
            if (mtype.isHidden && FriendSystemHolder.friendSystem.ignoreList.contains(source.username, -1307805896)) {
               allowed = true;
            }

            // Nothing is shown unless client.chatMode reads 0 and the player is not hidden.
            if ((!allowed) && (0 == client.chatMode * -1410398771) && !source.isHidden) {
               valid = true;

               // When several players qualify, the last one's name becomes the chat-box sender.
               sender = source.username.getPath(1291704747);

               source.overheadText = message.trim();

               // For example, a duration of 0x0305 gives colour 3 and effect 5 before their write
               // factors are applied.
               source.overheadTextColor = -1885340833 * (duration >> 8);

               source.overheadTextEffect = 1883032761 * (duration & 0xFF);

               source.overheadTextCycle = -307993674;

               // Cleared first so that a media list that is missing, empty, longer than 8 or out
               // of range leaves no colours from an earlier message.
               source.overheadTextColors = null;

               if ((media != null) && (media.length != 0) && (media.length <= 8)) {
                  int[] rgb = new int[media.length];

                  int j = 0;
                  // Colours are assigned only after every index has passed the range check; the
                  // first bad index breaks out and leaves the field null.
                  for (;;) {
                     if (j >= media.length) {
                        source.overheadTextColors = rgb;
                        break;
                     }
                     if ((media[j] < 0) || (media[j] >= ColorTable.colors.length)) {
                        break;
                     }
                     rgb[j] = ColorTable.colors[media[j]];
                     j++;
                  }

               }

               source.overheadAutoChat = secondary;
               source.overheadFiltered = false;
               // Only the entity equal to ClanSetNameEffect.cachedDef is exempt from filtering.
               if (source != ClanSetNameEffect.cachedDef) {
                  // The text is filtered only in a hidden mode with a non-empty chat filter when
                  // the lowercased message does not contain the filter. For example, the filter
                  // "gf" against the message "Hello" marks the text as filtered. The filter string
                  // itself is not lowercased here.
                  source.overheadFiltered = (mtype.isHidden) && (!client.chatFilter.isEmpty()) && (message.toLowerCase().indexOf(client.chatFilter) == -1);
               }
            }
         }
      }

      // The chat-box line is added once after the loop, however many players showed the text, and
      // only if at least one qualified.
      if ((valid) && (null != sender)) {
         int chatType;
         // Special modes map to 91 with secondary and 1 without it; other modes map to 90 and 2.
         if (mtype.isSpecial) {
            chatType = secondary ? 91 : 1;
         } else {
            chatType = secondary ? 90 : 2;
         }
         // A secondaryId other than -1 is shown as an image tag in front of the sender name.
         if (-1 != mtype.secondaryId * 546678113) {
            ChatMessages.addMessage(chatType, CurveKeyframe.formatImgTag(546678113 * mtype.secondaryId, -2039125138) + sender, message, -186822531);
         } else {
            ChatMessages.addMessage(chatType, sender, message, -186822531);
         }

      }

   }

   /**
    * Re-places every player at the shared position in its own view and picks how it is drawn. On
    * the local world, in edge-clipping mode, players near the border are drawn with the SECONDARY
    * state instead of the requested one.
    */
   void updateVisibility(MoveType visibility) {
      for (int i = 0; i < this.entities.size(); i++) {
         PlayerEntity firstPlayer = (PlayerEntity) this.entities.get(i);
         WorldView2 send = firstPlayer.getWorldView(1581548291);
         int dx = -560139499 * this.position.localX - 1409092661 * send.baseX;
         int dy = this.position.localY * 119460563 - 267347979 * send.baseY;
         MoveType drawState = visibility;
         // A view whose id reads -1 is taken as the top-level world; players in other views skip
         // the edge check.
         boolean local = -1 == 342219453 * send.id;
         // players near the edge of the loaded area are clipped
         if ((local) && (client.worldId * 1573794335 == 1103289019 * this.level) && (DrawSettings.mode == DrawMode.CLIP_EDGES)) {
            // In the 128-units-per-tile scale that updateLocalEntity shifts by 7, the bounds 1536
            // and 11776 fall on tiles 12 and 92. For example, x = 1500 gives tile 11, so that
            // player is switched to SECONDARY.
            if ((685317211 * firstPlayer.x < 1536)
                    || (846066717 * firstPlayer.y < 1536)
                    || (685317211 * firstPlayer.x >= 11776)
                    || (846066717 * firstPlayer.y >= 11776)) {
               drawState = MoveType.SECONDARY;
            }
         }

         firstPlayer.floor = this.position.plane * 359995403;
         // SECONDARY only moves the player with placeAt, while other states go through
         // placeInWorld, which also receives the view and the draw state.
         if (drawState == MoveType.SECONDARY) {
            MovingEntity.placeAt(firstPlayer, dx, dy, -547062296);
         } else {
            firstPlayer.placeInWorld(send, dx, dy, drawState, 984209737);
         }
      }
   }

   /**
    * Puts the shared fields back to their defaults and stores index as the pending chunk. The
    * entity list and position are left alone, and the players are not updated.
    */
   public static void reset(EventSource source, int index) {
      if (null == source) {
         source.setExactMoveAlt(index, index, index, index, index, index, index);
         return;
      }
      source.pendingIndex = index * 1127906775;
      source.direction = 0;
      source.timer = 1774217671;
      source.plane = -915882585;
      source.stateFlag = 0;
      source.visibility = MoveType.PRIMARY;
      source.model = null;
   }

   /**
    * Drops client.localPlayer, the shared model and every player, without posting despawn events.
    */
   public static void clearAll(EventSource source, byte unused) {
      if (null == source) {
         source.clearAndReset(unused);
      }
      source.clearLocalPlayer();

      try {
         source.model = null;
         source.entities.clear();
      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.ab(" + ')');
      }
   }

   /**
    * Like createEntityFromDm, except that it calls onPlaneChanged(-1) after setting
    * interactingIndex, as setBase(int, int) does for existing players.
    */
   PlayerEntity createEntityChecked(int index, WorldView2 view, int check) {
      try {
         PlayerEntity player = new PlayerEntity(index);
         if (this.model != null) {
            if (check <= -1802147143) {
               throw new IllegalStateException();
            }

            player.applyModel(this.model, (byte) -65);
         }

         player.direction = -2118377545 * this.direction;
         player.interactingIndex = -1437209225 * this.plane;
         ((MovingEntity) player).onPlaneChanged(-1);
         player.drawStates[0] = this.visibility;
         player.floor = 359995403 * this.position.plane;
         player.worldId = 683286379 * view.id;
         player.options = this.options;
         MovingEntity.placeAt(player, this.position.localX * -560139499 - view.baseX * 1409092661, this.position.localY * 119460563 - view.baseY * 267347979, 420231224);
         return player;
      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.af(" + ')');
      }
   }

   /**
    * Static form of setModel: it stores the model and reapplies it to every current player.
    */
   public static void setModelStatic(EventSource source, ByteBuffer type) {
      if (source == null) {
         source.setModel(type);
      } else {
         source.model = type;

         for (int i = 0; i < source.entities.size(); ++i) {
            ((PlayerEntity) source.entities.get(i)).applyModel(source.model, (byte) 62);
         }

      }
   }

   /**
    * The shared array and each player get separate copies, so later edits to newOptions or to one
    * player's options do not leak into the others. A null newOptions fails in Arrays.copyOf.
    */
   void setOptionsNamed(String[] newOptions, byte check) {
      try {
         this.options = Arrays.copyOf(newOptions, newOptions.length);

         for (int i = 0; i < this.entities.size(); ++i) {
            if (check == 3) {
               throw new IllegalStateException();
            }

            ((PlayerEntity) this.entities.get(i)).options = Arrays.copyOf(newOptions, newOptions.length);
         }

      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.ai(" + ')');
      }
   }

   /**
    * Static form of setOptionsNamed with the same copying rules.
    */
   public static void setOptionsChecked(EventSource source, String[] newOptions, byte check) {
      if (source == null) {
         source.setOptionsNamed(newOptions, check);
      }

      try {
         source.options = Arrays.copyOf(newOptions, newOptions.length);

         for (int i = 0; i < source.entities.size(); ++i) {
            if (check == 3) {
               throw new IllegalStateException();
            }

            ((PlayerEntity) source.entities.get(i)).options = Arrays.copyOf(newOptions, newOptions.length);
         }

      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.ai(" + ')');
      }
   }

   /**
    * Same per-player updateSelection call as notifyMoves, with errors wrapped by
    * NodeFactory.wrapError.
    */
   void notifyMovesRange(int x, int y, int check) {
      try {
         for (int i = 0; i < this.entities.size(); ++i) {
            if (check == 1785020173) {
               throw new IllegalStateException();
            }

            KeyboardInput.updateSelection((PlayerEntity) this.entities.get(i), x, y, 1658569677);
         }

      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.as(" + ')');
      }
   }

   /**
    * Same per-player updateSelection call as notifyMoves.
    */
   void updateEach(int x, int y) {
      for (int i = 0; i < this.entities.size(); ++i) {
         KeyboardInput.updateSelection((PlayerEntity) this.entities.get(i), x, y, 1658569677);
      }

   }

   /**
    * Same per-player updateSelection call as notifyMoves.
    */
   void notifyEach(int x, int y) {
      for (int i = 0; i < this.entities.size(); ++i) {
         KeyboardInput.updateSelection((PlayerEntity) this.entities.get(i), x, y, 1658569677);
      }

   }

   /**
    * Same placement and edge-clipping rules as updateVisibility, with errors wrapped by
    * NodeFactory.wrapError.
    */
   void updateVisibilityAlt(MoveType visibility, int check) {
      try {
         for (int i = 0; i < this.entities.size(); ++i) {
            if (check <= -1093026205) {
               throw new IllegalStateException();
            }

            PlayerEntity player = (PlayerEntity) this.entities.get(i);
            WorldView2 view = player.getWorldView(1306926319);
            int dx = -560139499 * this.position.localX - 1409092661 * view.baseX;
            int dy = this.position.localY * 119460563 - view.baseY * 267347979;
            MoveType drawState = visibility;
            boolean local = -1 == 342219453 * view.id;
            if (local && client.worldId * 1573794335 == 1103289019 * this.level && DrawSettings.mode == DrawMode.CLIP_EDGES) {
               if (((MovingEntity) player).x * 685317211 < 1536 || ((MovingEntity) player).y * 846066717 < 1536 || ((MovingEntity) player).x * 685317211 >= 11776 || ((MovingEntity) player).y * 846066717 >= 11776) {
                  drawState = MoveType.SECONDARY;
               }
            }

            player.floor = this.position.plane * 359995403;
            if (drawState == MoveType.SECONDARY) {
               MovingEntity.placeAt(player, dx, dy, -1352581949);
            } else {
               player.placeInWorld(view, dx, dy, drawState, 2131577351);
            }
         }

      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.ad(" + ')');
      }
   }

   /**
    * Turns every current player but does not change the shared direction field, so players created
    * later still face the old direction.
    */
   void setDirection(int orientation) {
      for (int index = 0; index < this.entities.size(); ++index) {
         MovingEntity entity = (MovingEntity) this.entities.get(index);
         entity.setOrientation(orientation, -584109704);
      }

   }

   /**
    * Writes position.plane with the same factor as setBase(int), with errors wrapped.
    */
   void setCounter(int plane, byte unused) {
      try {
         this.position.plane = plane * -1522967891;
      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.ap(" + ')');
      }
   }

   /**
    * Applies the offset to each player through MovingEntity.applyOffset; applyOffset,
    * applyOffsetSimple and applyOffsetDelayed make the same call.
    */
   void applyOffsetRange(int x, int y, int z, int offset) {
      for (int i = 0; i < this.entities.size(); ++i) {
         MovingEntity.applyOffset((MovingEntity) this.entities.get(i), x, y, z, offset, 1259611432);
      }

   }

   /**
    * Same computation as refreshIndex, with errors wrapped.
    */
   void refreshIndexFrom(int unused) {
      try {
         this.pendingIndex = PackedCoord.chunkOf(this.position, 1427015003) * 1127906775;
      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.aq(" + ')');
      }
   }

   /**
    * Same -1 test as isCleared.
    */
   boolean isNone() {
      return -1 == this.pendingIndex * -1485912601;
   }

   /**
    * Same per-player setOrientation as setDirection; the shared direction is likewise left
    * unchanged.
    */
   void setDirectionAll(int orientation, byte check) {
      try {
         for (int i = 0; i < this.entities.size(); ++i) {
            if (check <= 2) {
               throw new IllegalStateException();
            }

            MovingEntity entity = (MovingEntity) this.entities.get(i);
            entity.setOrientation(orientation, -1891911482);
         }

      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.ao(" + ')');
      }
   }

   /**
    * Adds the player at index in the view to that view's scene for this frame. It skips players
    * that are missing, not ready or hidden, and players outside the 104 by 104 tile area.
    */
   static void updateLocalEntity(WorldView2 view, int index, boolean runSpeedEnabled, int check) {
      try {
         PlayerEntity hp = (PlayerEntity) view.players.get(index);

         if (hp != null && hp.isReady(2136021980)) {
            if (check >= -1351759807) {
               throw new IllegalStateException();
            }

            if (!hp.isHidden) {
               // The player's floor is used as the scene level for both the height lookup and the
               // scene insert.
               int height = hp.floor * 1769464207;
               hp.lowDetail = false;

               // The check reads as (low detail and more than 50 active players) or more than 200
               // active players. Under that load, a player whose current animation is its stand
               // animation is flagged lowDetail when runSpeedEnabled is set.
               if (client.lowDetail && client.players.activeCount * 1188562551 > 50 || client.players.activeCount * 1188562551 > 200) {
                  if (runSpeedEnabled && hp.getAnimation(1621450479) == 1613531013 * hp.standAnim) {
                     hp.lowDetail = true;
                  }
               }

               // Shifting by 7 turns fine coordinates into tiles, so x = 704 gives tile 5.
               int hcx = hp.x * 685317211 >> 7;
               int hcy = hp.y * 846066717 >> 7;

               if (hcx >= 0 && hcx < 104 && hcy >= 0 && hcy < 104) {
                  // The hash is built from the player index and the view id only, so it is the
                  // same for every frame this player is drawn.
                  long hash = SceneMath.packMarker(0, 0, 0, 0, false, -1302149883 * hp.index, 342219453 * view.id);

                  // While a model is attached and client.cycle lies in [animationStart,
                  // animationEnd), the player is drawn with its explicit bounds and lowDetail is
                  // cleared.
                  if (null != hp.model && client.cycle * -1149647067 >= hp.animationStart * -523625911 && client.cycle * -1149647067 < hp.animationEnd * 1423219917) {
                     hp.lowDetail = false;
                     // Render height is the ground height under the player's footprint minus the
                     // player's base height.
                     hp.renderHeight = WorldView2.getTileHeight(view, 685317211 * hp.x, hp.y * 846066717, height, hp.getSize(-1173982593), (byte) 34) * 1098440129;
                     hp.renderHeight -= hp.getBaseHeight(2053336085) * 1098440129;
                     hp.lastRenderCycle = 591336467 * client.cycle;
                     WorldScene.addEntityBounded(view.scene, height, hp.x * 685317211, hp.y * 846066717, hp.renderHeight * 83898945, 60, hp, hp.orientation * 2081229199, hash, hp.minX * -707485969, hp.minY * 377092555, hp.maxX * 439374287, hp.maxY * -899307141);
                  }
                  else {
                     // A player standing exactly on a tile centre (both low 7 bits equal to 64, as
                     // in x = 704) claims that tile for this render cycle, and a second centred
                     // player on the same tile in the same cycle is not drawn.
                     if (64 == (hp.x * 685317211 & 0x7F)) {
                        if ((hp.y * 846066717 & 0x7F) == 64) {
                           if (client.renderCycle * -1150390511 == view.tileCycles[hcx][hcy]) {
                              return;
                           }
                           view.tileCycles[hcx][hcy] = client.renderCycle * -1150390511;
                        }
                     }

                     hp.renderHeight = WorldView2.getTileHeight(view, hp.x * 685317211, hp.y * 846066717, height, hp.getSize(-1173982593), (byte) -43) * 1098440129;
                     hp.renderHeight -= hp.getBaseHeight(-1495624226) * 1098440129;
                     hp.lastRenderCycle = 591336467 * client.cycle;
                     // Unlike the animation case, this uses the default bounds and passes the
                     // player's drawFlag.
                     WorldScene.addEntity(view.scene, height, 685317211 * hp.x, hp.y * 846066717, hp.renderHeight * 83898945, 60, hp, hp.orientation * 2081229199, hash, hp.drawFlag);
                  }
               }
            }
         }
      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.jq(" + ')');
      }
   }

   /**
    * Shared location; localX, localY and plane are read through their own factors in the placement
    * and move code.
    */
   PackedCoord position;
   /**
    * Compared with client.worldId for edge clipping and with the local player index by the
    * sendText methods.
    */
   int level;
   int direction;
   /**
    * Copied into each player's interactingIndex, not into floor; floor comes from position.plane.
    */
   int plane;
   /**
    * Becomes drawStates[0] of each new player; reset sets it to PRIMARY.
    */
   MoveType visibility;

   /**
    * Clears client.localPlayer whether or not it belongs to this group.
    */
   public void clearLocalPlayer() {
      client.localPlayer = null;
   }

   /**
    * Same -1 test as isCleared, with errors wrapped.
    */
   boolean hasNoPendingIndex(int check) {
      try {
         if (-1 == this.pendingIndex * -1485912601) {
            if (check == -212682911) {
               throw new IllegalStateException();
            }

            return true;
         }

         return false;
      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.ae(" + ')');
      }
   }

   /**
    * Same behaviour as setTimer, with errors wrapped by NodeFactory.wrapError.
    */
   void updateTimers(int value, int check) {
      try {
         this.timer = value * -1774217671;

         for (int i = 0; i < this.entities.size(); ++i) {
            if (check != -1909635725) {
               throw new IllegalStateException();
            }

            PlayerEntity player = (PlayerEntity) this.entities.get(i);
            player.idleTimer = 2079841591 * this.timer;
            // Players still walking a path keep their heading; only idle ones take the timer as
            // their direction.
            if (0 == 683716923 * player.pathLength) {
               player.direction = 37877755 * this.timer;
               player.resetIdle(-1658021229);
            }
         }

      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.ax(" + ')');
      }
   }

   public static final int DEFAULT_HEIGHT;

   public static final int SECONDARY_HEIGHT = 33;

   /**
    * Static form of the isCleared test.
    */
   public static boolean isUnset(EventSource source) {
      return -1 == source.pendingIndex * -1485912601;
   }

   /**
    * Rebuilds position from the pending chunk and the in-chunk x and y, then stores -1127906775,
    * which is -1 written with the factor 1127906775 that reset and refreshIndex use.
    */
   public static void setPendingMove(EventSource source, int x, int y) {
      source.position.setFromChunk(source.pendingIndex * -1485912601, x, y, -773236131);
      source.pendingIndex = -1127906775;
   }

   /**
    * Static form of notifyMovesRange.
    */
   public static void notifyAllMoved(EventSource source, int x, int y, int check) {
      if (source == null) {
         source.notifyMovesRange(x, x, x);
      } else {
         try {
            for (int i = 0; i < source.entities.size(); ++i) {
               if (check == 1785020173) {
                  throw new IllegalStateException();
               }

               KeyboardInput.updateSelection((PlayerEntity) source.entities.get(i), x, y, 1658569677);
            }

         } catch (RuntimeException error) {
            throw NodeFactory.wrapError(error, "br.as(" + ')');
         }
      }
   }

   /**
    * Static form of applyGraphicFrame, with the same arguments and the same start cycle.
    */
   public static void applyGraphic(EventSource source, int x, int y, int z, int phase, int offset, byte unused) {
      if (source == null) {
         source.applyGraphicFrame(x, x, x, x, x, unused);
         return;
      }

      try {
         for (int i = 0; i < source.entities.size(); ++i) {
            MovingEntity.addGraphic((MovingEntity) source.entities.get(i), x, y, z, phase, client.cycle * -1149647067, offset, -1765880753);
         }

      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.au(" + ')');
      }
   }

   /**
    * Adds the graphic to each player with client.cycle as its start, like applyGraphicLoop, with
    * errors wrapped.
    */
   void applyGraphicFrame(int x, int y, int z, int phase, int offset, byte unused) {
      try {
         for (int i = 0; i < this.entities.size(); ++i) {
            MovingEntity.addGraphic((MovingEntity) this.entities.get(i), x, y, z, phase, client.cycle * -1149647067, offset, -1765880753);
         }

      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.au(" + ')');
      }
   }

   /**
    * Copies the array once for the shared state and once more for each player, so no two holders
    * share an array.
    */
   void setOptions(String[] options) {
      this.options = Arrays.copyOf(options, options.length);

      for (int i = 0; i < this.entities.size(); i++) {
         ((PlayerEntity) this.entities.get(i)).options = Arrays.copyOf(options, options.length);
      }
   }

   /**
    * Static form of setOptions with the same copying.
    */
   public static void setOptionsStatic(EventSource source, String[] options) {
      if (null == source) {
         source.isCleared();
      }

      source.options = Arrays.copyOf(options, options.length);

      for (int i = 0; i < source.entities.size(); i++) {
         ((PlayerEntity) source.entities.get(i)).options = Arrays.copyOf(options, options.length);
      }
   }

   /**
    * Updates the shared plane and each player's interactingIndex, and calls onPlaneChanged on each
    * player so it reacts at once; setLevel makes the same writes without that call.
    */
   void setBase(int value, int check) {
      try {
         this.plane = 915882585 * value;

         for (int i = 0; i < this.entities.size(); ++i) {
            if (check == -154508597) {
               throw new IllegalStateException();
            }

            ((MovingEntity) this.entities.get(i)).interactingIndex = value * -1974911905;
            ((MovingEntity) this.entities.get(i)).onPlaneChanged(-1);
         }

      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.ar(" + ')');
      }
   }

   /**
    * Another copy of the per-player addGraphic loop.
    */
   void applyGraphicAt(int x, int y, int z, int phase, int offset) {
      for (int i = 0; i < this.entities.size(); ++i) {
         MovingEntity.addGraphic((MovingEntity) this.entities.get(i), x, y, z, phase, client.cycle * -1149647067, offset, -1902912060);
      }

   }

   /**
    * Another copy of the per-player addGraphic loop.
    */
   void applyGraphicScaled(int x, int y, int z, int phase, int offset) {
      for (int i = 0; i < this.entities.size(); ++i) {
         MovingEntity.addGraphic((MovingEntity) this.entities.get(i), x, y, z, phase, client.cycle * -1149647067, offset, -1655447502);
      }

   }

   /**
    * Puts plain text over every player with colour and effect reset. A leading '~' is stripped and
    * forces a chat-box line; otherwise a line is added only when level equals the local player
    * index. text must not be empty, because charAt(0) throws on an empty string.
    */
   void sendText(String text) {
      boolean chatMode = text.charAt(0) == '~';

      if (chatMode) {
         text = text.substring(1);
      }

      NamedEntry sender = null;

      for (int i = 0; i < this.entities.size(); i++) {
         PlayerEntity source = (PlayerEntity) this.entities.get(i);
         source.overheadAutoChat = false;
         source.overheadTextColor = 0;
         source.overheadTextEffect = 0;
         source.overheadTextCycle = -307993674;
         source.overheadText = text;
         // Players without a username leave sender at its last value, so the last player with a
         // name, or null, decides the sender.
         sender = source.username;
      }

      // An empty list or a list with no named players shows nothing in the chat box.
      if (null == sender) {
         return;
      }

      if ((chatMode) || (1103289019 * this.level == 695919107 * client.localPlayerIndex)) {
         ChatMessages.addMessage(2, sender.getPath(1291704747), text, -186822531);
      }

   }

   /**
    * Same rules as sendText, but each player also gets onOverheadChanged(-1) after its text is
    * set, and errors are wrapped.
    */
   void sendOverheadText(String text, byte check) {
      try {
         boolean chatMode;
         if (text.charAt(0) == '~') {
            if (check <= 1) {
               throw new IllegalStateException();
            }

            chatMode = true;
         } else {
            chatMode = false;
         }

         if (chatMode) {
            if (check <= 1) {
               return;
            }

            text = text.substring(1);
         }

         NamedEntry sender = null;

         for (int i = 0; i < this.entities.size(); i++) {
            if (check <= 1) {
               return;
            }

            PlayerEntity source = (PlayerEntity) this.entities.get(i);
            source.overheadAutoChat = false;
            source.overheadTextColor = 0;
            source.overheadTextEffect = 0;
            source.overheadTextCycle = -307993674;
            source.overheadText = text;
            ((MovingEntity) source).onOverheadChanged(-1);
            sender = source.username;
         }

         if (null == sender) {
            if (check <= 1) {
               throw new IllegalStateException();
            }

            return;
         }

         if (!chatMode) {
            if (check <= 1) {
               throw new IllegalStateException();
            }

            if (1103289019 * this.level != 695919107 * client.localPlayerIndex) {
               return;
            }
         }

         ChatMessages.addMessage(2, sender.getPath(1291704747), text, -186822531);
      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.az(" + ')');
      }
   }

   /**
    * Forwards the tile event to GroundItemRevealer.queueTileEvent for GameEngine.activeDm; the
    * unused byte is not passed on.
    */
   static void sendTile(int category, int x, int z, int typeId, int duration, byte unused) {
      try {
         GroundItemRevealer.queueTileEvent(GameEngine.activeDm, category, x, z, typeId, duration, (byte) 44);
      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.kj(" + ')');
      }
   }

   /**
    * Applies the offset to each player through MovingEntity.applyOffset.
    */
   void applyOffset(int x, int y, int z, int modelId) {
      for (int i = 0; i < this.entities.size(); i++) {
         MovingEntity.applyOffset((MovingEntity) this.entities.get(i), x, y, z, modelId, 1199173278);
      }
   }

   /**
    * Static form of refreshIndex.
    */
   public static void refreshIndexStatic(EventSource source) {
      source.pendingIndex = PackedCoord.chunkOf(source.position, 659668543) * 1127906775;
   }

   /**
    * Same per-player updateSelection call as notifyMoves.
    */
   void notifyPositions(int x, int y) {
      for (int i = 0; i < this.entities.size(); i++) {
         KeyboardInput.updateSelection((PlayerEntity) this.entities.get(i), x, y, 1658569677);
      }
   }

   /**
    * Same body as sendText.
    */
   void sendTextAlt(String text) {
      boolean chatMode = text.charAt(0) == '~';

      if (chatMode) {
         text = text.substring(1);
      }

      NamedEntry sender = null;

      for (int i = 0; i < this.entities.size(); i++) {
         PlayerEntity source = (PlayerEntity) this.entities.get(i);
         source.overheadAutoChat = false;
         source.overheadTextColor = 0;
         source.overheadTextEffect = 0;
         source.overheadTextCycle = -307993674;
         source.overheadText = text;
         sender = source.username;
      }

      if (null == sender) {
         return;
      }

      if ((chatMode) || (1103289019 * this.level == 695919107 * client.localPlayerIndex)) {
         ChatMessages.addMessage(2, sender.getPath(1291704747), text, -186822531);
      }

   }

   /**
    * Uses MovingEntity.addEffect, whose argument order puts the start cycle second, between x and
    * y, unlike addGraphic.
    */
   void applyGraphicOffset(int x, int y, int z, int graphicId, int height, byte unused) {
      try {
         for (int i = 0; i < this.entities.size(); i++) {
            if (unused == 25) {
               throw new IllegalStateException();
            }
            MovingEntity entity = (MovingEntity) this.entities.get(i);
            entity.addEffect(x, client.cycle * -1149647067, y, z, graphicId, height, 1217079060);
         }

      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.ak(" + ')');
      }
   }

   /**
    * Per-player addEffect with client.cycle as the start cycle, as in applyGraphicOffset.
    */
   void applyEffectAll(int x, int y, int z, int graphicId, int height) {
      for (int i = 0; i < this.entities.size(); i++) {
         ((MovingEntity) this.entities.get(i)).addEffect(x, -1149647067 * client.cycle, y, z, graphicId, height, 326606899);
      }
   }

   /**
    * Same per-player addEffect call as applyEffectAll.
    */
   void applyEffectSimple(int x, int y, int z, int graphicId, int height) {
      for (int i = 0; i < this.entities.size(); i++) {
         ((MovingEntity) this.entities.get(i)).addEffect(x, -1149647067 * client.cycle, y, z, graphicId, height, 401328877);
      }
   }

   /**
    * Same construction as createEntityFromDm: shared options array, model only when one is set,
    * and placement at the shared position minus the view base.
    */
   PlayerEntity createEntityAt(int index, WorldView2 sendTo) {
      PlayerEntity hp = new PlayerEntity(index);
      if (model != null) {
         hp.applyModel(model, (byte) -34);
      }
      hp.direction = -2118377545 * direction;
      hp.interactingIndex = -1437209225 * plane;
      hp.drawStates[0] = visibility;
      hp.floor = 359995403 * position.plane;
      hp.worldId = 683286379 * sendTo.id;
      hp.options = options;
      MovingEntity.placeAt(hp, position.localX * -560139499 - sendTo.baseX * 1409092661,
              position.localY * 119460563 - sendTo.baseY * 267347979, -885319993);
      return hp;
   }

   /**
    * Forwards its first four values and currentCycle to addGraphic in the argument positions that
    * the other graphic methods use for x, y, z, phase and offset, with client.cycle as the start
    * cycle.
    */
   public static void applyGraphicAll(
           EventSource receivingPlayer,
           int spotAnimId,
           int spotAnimHeight,
           int spotAnimDelay,
           int cycleOffset,
           int currentCycle) {
      if (receivingPlayer == null) {
         receivingPlayer.clearEntities();
      }
      for (int i = 0; i < receivingPlayer.entities.size(); i++) {
         MovingEntity.addGraphic(
                 (MovingEntity) receivingPlayer.entities.get(i),
                 spotAnimId,
                 spotAnimHeight,
                 spotAnimDelay,
                 cycleOffset,
                 client.cycle * -1149647067,
                 currentCycle,
                 -1854288997);
       }
   }

   /**
    * Static form of hasNoPendingIndex.
    */
   public static boolean hasNoPending(EventSource source, int check) {
      if (source == null) {
         return source.hasNoPendingIndex(check);
      }

      try {
         if (-1 == source.pendingIndex * -1485912601) {
            if (check == -212682911) {
               throw new IllegalStateException();
            }

            return true;
         }

         return false;
      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.ae(" + ')');
      }
   }

   /**
    * Starts with an empty list, three empty options, an unset model and visibility, and reset's
    * defaults for direction, timer and plane. pendingIndex starts at 0, not at the -1 marker.
    */
   EventSource(int level) {
      this.entities = new ArrayList(1);
      this.pendingIndex = 0;
      this.position = new PackedCoord();
      this.options = new String[3];
      // This default is replaced a few lines below by the level argument.
      this.level = -831937139;
      this.direction = 0;
      this.timer = 1774217671;
      this.plane = -915882585;
      this.level = 831937139 * level;

      for (int i = 0; i < 3; ++i) {
         this.options[i] = "";
      }

   }

   int timer;

   /**
    * Same clearing as clearAll: local player, model and list, with no despawn events.
    */
   void clearAndReset(byte unused) {
      this.clearLocalPlayer();

      try {
         this.model = null;
         this.entities.clear();
      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.ab(" + ')');
      }
   }

   /**
    * Restores the default MoveType but keeps the entity list, the position and the level.
    */
   void setPosition(int index, byte unused) {
      try {
         // The index is written as given, so passing -1 puts the group back into the state that
         // isCleared reports.
         this.pendingIndex = index * 1127906775;
         this.direction = 0;
         this.timer = 1774217671;
         this.plane = -915882585;
         this.stateFlag = 0;
         this.visibility = MoveType.PRIMARY;
         this.model = null;
      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.at(" + ')');
      }
   }

   /**
    * Empties the list without events or other state changes.
    */
   void clearEntities() {
      this.entities.clear();
   }

   /**
    * Writes the shared plane and each player's interactingIndex with the same factors as
    * setBase(int, int), but without calling onPlaneChanged.
    */
   void setLevel(int level) {
      this.plane = 915882585 * level;

      for (int i = 0; i < this.entities.size(); ++i) {
         ((MovingEntity) this.entities.get(i)).interactingIndex = -1974911905 * level;
      }

   }

   /**
    * The spawn event and any local-player claim happen before the add, so handlers run while the
    * player is not yet in entities. Adding the same player twice is not prevented.
    */
   void addEntity(PlayerEntity entity, int unused) {
      this.onPlayerSpawned(entity);

      try {
         this.entities.add(entity);
      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.ag(" + ')');
      }
   }

   /**
    * Same body as addEntity.
    */
   void addEntityChecked(PlayerEntity entity, int unused) {
      this.onPlayerSpawned(entity);

      try {
         this.entities.add(entity);
      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.ag(" + ')');
      }
   }

   /**
    * Posts the despawn event and drops client.localPlayer before removing. A player that was never
    * in the list still produces the event, and the remove itself does nothing.
    */
   public static void removeEntityStatic(EventSource source, PlayerEntity entity, int unused) {
      if (source == null) {
         source.addEntityChecked(entity, unused);
      }

      source.onPlayerDespawned(entity);

      try {
         source.entities.remove(entity);
      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.aj(" + ')');
      }
   }

   /**
    * Same as setPendingMove.
    */
   public static void setPendingStatic(EventSource source, int x, int y) {
      source.position.setFromChunk(source.pendingIndex * -1485912601, x, y, 1274641497);
      source.pendingIndex = -1127906775;
   }

   /**
    * Same as setPendingMove, with errors wrapped.
    */
   void setPendingOffset(int x, int y, int unused) {
      try {
         this.position.setFromChunk(this.pendingIndex * -1485912601, x, y, 430670964);
         this.pendingIndex = -1127906775;
      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.ac(" + ')');
      }
   }

   /**
    * Same copying as setOptions.
    */
   void setOptionsAll(String[] options) {
      this.options = Arrays.copyOf(options, options.length);

      for (int i = 0; i < this.entities.size(); i++) {
         ((PlayerEntity) this.entities.get(i)).options = Arrays.copyOf(options, options.length);
      }
   }

   /**
    * Reads position.plane back with the factor -1767433947.
    */
   int getCounter(int unused) {
      try {
         return this.position.plane * -1767433947;
      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.aa(" + ')');
      }
   }

   /**
    * Static form of createEntityFromDm.
    */
   public static PlayerEntity newEntityStatic(EventSource source, int index, WorldView2 view) {
      if (source == null) {
         return source.createEntityFromDm(index, view);
      } else {
         PlayerEntity player = new PlayerEntity(index);
         if (source.model != null) {
            player.applyModel(source.model, (byte) 51);
         }

         player.direction = -2118377545 * source.direction;
         player.interactingIndex = -1437209225 * source.plane;
         player.drawStates[0] = source.visibility;
         player.floor = 359995403 * source.position.plane;
         player.worldId = 683286379 * view.id;
         player.options = source.options;
         MovingEntity.placeAt(player, source.position.localX * -560139499 - view.baseX * 1409092661, source.position.localY * 119460563 - view.baseY * 267347979, -806780580);
         return player;
      }
   }

   /**
    * Every entity gets the new idle timer. Only entities with pathLength zero also take it as
    * their direction and have their idle MoveType reset, so moving entities keep their heading.
    */
   void setTimer(int value) {
      // The stored timer is read with 2079841591 for idleTimer and with 37877755 for direction.
      this.timer = value * -1774217671;

      for (int i = 0; i < this.entities.size(); ++i) {
         PlayerEntity player = (PlayerEntity) this.entities.get(i);
         player.idleTimer = 2079841591 * this.timer;
         if (0 == 683716923 * player.pathLength) {
            player.direction = 37877755 * this.timer;
            player.resetIdle(-1766407291);
         }
      }

   }

   /**
    * Empties the list without events, with errors wrapped.
    */
   void clearList(int unused) {
      try {
         this.entities.clear();
      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.ah(" + ')');
      }
   }

   /**
    * The event goes out while client.localPlayer still points at the leaving player, so
    * subscribers can still recognise it as the local player.
    */
   public void onPlayerDespawned(PlayerEntity listener) {
    GameEngine.mainClient.getCallbacks().post(new PlayerDespawned(listener));
    if (client.localPlayer == listener) {
      client.localPlayer = null;
    }
   }

   /**
    * Same -1 test as isCleared.
    */
   boolean isAbsent() {
      return -1 == this.pendingIndex * -1485912601;
   }

   /**
    * Same eligibility, colour, filter and chat-type rules as sendStartOverheadChat, plus
    * onOverheadChanged(-1) after each text change. Any qualifying player's colours end up null
    * when media is missing, empty, longer than 8 or has a bad index.
    */
   void sendChatMessageChecked(int duration, ModeType mtype, boolean secondary, String message, byte[] media, int check) {
      try {
         boolean valid = false;
         String sender = null;

         for (int i = 0; i < this.entities.size(); ++i) {
            if (check >= -879622281) {
               return;
            }

            PlayerEntity source = (PlayerEntity) this.entities.get(i);
            if (null != source.username) {
               if (check >= -879622281) {
                  throw new IllegalStateException();
               }

               if (source.appearance != null) {
                  if (check >= -879622281) {
                     return;
                  }

                  boolean allowed = false;
                  if (mtype.isHidden) {
                     if (check >= -879622281) {
                        throw new IllegalStateException();
                     }

                     if (FriendSystemHolder.friendSystem.ignoreList.contains(source.username, 439482686)) {
                        if (check >= -879622281) {
                           throw new IllegalStateException();
                        }

                        allowed = true;
                     }
                  }

                  if (!allowed) {
                     if (check >= -879622281) {
                        return;
                     }

                     if (0 == client.chatMode * -1410398771) {
                        if (check >= -879622281) {
                           return;
                        }

                        if (!source.isHidden) {
                           if (check >= -879622281) {
                              throw new IllegalStateException();
                           }

                           valid = true;
                           sender = source.username.getPath(1291704747);
                           source.overheadText = message.trim();
                           ((MovingEntity) source).onOverheadChanged(-1);
                           source.overheadTextColor = -1885340833 * (duration >> 8);
                           source.overheadTextEffect = 1883032761 * (duration & 255);
                           source.overheadTextCycle = -307993674;

                           // colour ids outside the table leave no colours at all
                           int[] colors;
                           // Leaving this block early through colors = null is how any
                           // out-of-range index discards colours already looked up.
                           colorLookup: {
                              if (media != null) {
                                 if (check >= -879622281) {
                                    return;
                                 }

                                 if (media.length != 0) {
                                    if (media.length <= 8) {
                                       int[] rgb = new int[media.length];

                                       int j = 0;
                                       while (j < media.length) {
                                          if (check >= -879622281) {
                                             throw new IllegalStateException();
                                          }

                                          if (media[j] >= 0) {
                                             if (check >= -879622281) {
                                                throw new IllegalStateException();
                                             }

                                             if (media[j] < ColorTable.colors.length) {
                                                rgb[j] = ColorTable.colors[media[j]];
                                                j++;
                                                continue;
                                             }

                                             if (check >= -879622281) {
                                                throw new IllegalStateException();
                                             }
                                          }

                                          colors = null;
                                          break colorLookup;
                                       }

                                       colors = rgb;
                                    } else {
                                       if (check >= -879622281) {
                                          return;
                                       }

                                       colors = null;
                                    }
                                 } else {
                                    colors = null;
                                 }
                              } else {
                                 colors = null;
                              }
                           }

                           source.overheadTextColors = colors;
                           source.overheadAutoChat = secondary;

                           boolean hideFiltered;
                           // Yields true only for a player other than ClanSetNameEffect.cachedDef,
                           // in a hidden mode, with a non-empty filter that the lowercased message
                           // does not contain.
                           filterCheck: {
                              if (source != ClanSetNameEffect.cachedDef) {
                                 if (check >= -879622281) {
                                    throw new IllegalStateException();
                                 }

                                 if (mtype.isHidden) {
                                    if (check >= -879622281) {
                                       throw new IllegalStateException();
                                    }

                                    if (!client.chatFilter.isEmpty() && message.toLowerCase().indexOf(client.chatFilter) == -1) {
                                       if (check >= -879622281) {
                                          return;
                                       }

                                       hideFiltered = true;
                                       break filterCheck;
                                    }
                                 }

                                 hideFiltered = false;
                                 break filterCheck;
                              }

                              hideFiltered = false;
                           }

                           source.overheadFiltered = hideFiltered;
                        }
                     }
                  }
               }
            }
         }

         // As in sendStartOverheadChat, at most one chat-box line is added after the loop.
         if (valid) {
            if (check >= -879622281) {
               throw new IllegalStateException();
            }

            if (null != sender) {
               if (check >= -879622281) {
                  throw new IllegalStateException();
               }

               int chatType;
               if (mtype.isSpecial) {
                  if (check >= -879622281) {
                     throw new IllegalStateException();
                  }

                  if (secondary) {
                     if (check >= -879622281) {
                        throw new IllegalStateException();
                     }

                     chatType = 91;
                  } else {
                     chatType = 1;
                  }
               } else {
                  if (secondary) {
                     if (check >= -879622281) {
                        throw new IllegalStateException();
                     }

                     chatType = 90;
                  } else {
                     chatType = 2;
                  }
               }

               if (-1 != mtype.secondaryId * 546678113) {
                  ChatMessages.addMessage(chatType, CurveKeyframe.formatImgTag(546678113 * mtype.secondaryId, -1693407646) + sender, message, -186822531);
               } else {
                  ChatMessages.addMessage(chatType, sender, message, -186822531);
               }
            }
         }

      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.an(" + ')');
      }
   }

   /**
    * Static form of updateVisibilityAlt with the same edge-clipping and placement rules.
    */
   public static void updateVisibility(EventSource source, MoveType visibility, int check) {
      if (source == null) {
         source.updateVisibilityAlt(visibility, check);
      } else {
         try {
            for (int i = 0; i < source.entities.size(); ++i) {
               if (check <= -1093026205) {
                  throw new IllegalStateException();
               }

               PlayerEntity player = (PlayerEntity) source.entities.get(i);
               WorldView2 view = player.getWorldView(1306926319);
               int dx = source.position.localX * -560139499 - 1409092661 * view.baseX;
               int dy = source.position.localY * 119460563 - view.baseY * 267347979;
               MoveType drawState = visibility;
               boolean local = -1 == 342219453 * view.id;
               if (local && client.worldId * 1573794335 == 1103289019 * source.level && DrawSettings.mode == DrawMode.CLIP_EDGES) {
                  if (player.x * 685317211 < 1536 || player.y * 846066717 < 1536 || player.x * 685317211 >= 11776 || player.y * 846066717 >= 11776) {
                     drawState = MoveType.SECONDARY;
                  }
               }

               player.floor = source.position.plane * 359995403;
               if (drawState == MoveType.SECONDARY) {
                  MovingEntity.placeAt(player, dx, dy, -1352581949);
               } else {
                  player.placeInWorld(view, dx, dy, drawState, 2131577351);
               }
            }

         } catch (RuntimeException error) {
            throw NodeFactory.wrapError(error, "br.ad(" + ')');
         }
      }
   }

   /**
    * Another copy of the per-player addGraphic loop.
    */
   void applyGraphicSimple(int x, int y, int z, int phase, int offset) {
      for (int i = 0; i < this.entities.size(); ++i) {
         MovingEntity.addGraphic((MovingEntity) this.entities.get(i), x, y, z, phase, client.cycle * -1149647067, offset, -1986212408);
      }

   }

   /**
    * Static form of setAppearance with the same recolour factors.
    */
   public static void setAppearanceStatic(EventSource source, int start, int end, byte hue, byte saturation, byte lightness, byte amount) {
      if (source == null) {
         source.applyGraphicScaled(start, start, start, start, start);
         return;
      }

      for (int i = 0; i < source.entities.size(); ++i) {
         PlayerEntity player = (PlayerEntity) source.entities.get(i);
         player.recolorStart = start * 1133825687;
         player.recolorEnd = 432544395 * end;
         player.recolor.set(hue, saturation, lightness, amount);
      }
   }

   /**
    * Same as setModel, with errors wrapped.
    */
   void setModelChecked(ByteBuffer type, int check) {
      try {
         this.model = type;

         for (int i = 0; i < this.entities.size(); ++i) {
            if (check == 1873936139) {
               throw new IllegalStateException();
            }

            ((PlayerEntity) this.entities.get(i)).applyModel(this.model, (byte) -23);
         }

      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.av(" + ')');
      }
   }

   /**
    * Static form of setModelChecked.
    */
   public static void setModelChecked(EventSource source, ByteBuffer type, int check) {
      if (source == null) {
         source.setModelChecked(type, check);
      }

      try {
         source.model = type;

         for (int i = 0; i < source.entities.size(); ++i) {
            if (check == 1873936139) {
               throw new IllegalStateException();
            }

            ((PlayerEntity) source.entities.get(i)).applyModel(source.model, (byte) -23);
         }

      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.av(" + ')');
      }
   }

   /**
    * Same as removeEntity: no event and no local-player change.
    */
   void removeEntityAt(PlayerEntity entity) {
      this.entities.remove(entity);
   }

   /**
    * Same per-player applyOffset call as applyOffset, with errors wrapped.
    */
   void applyOffsetDelayed(int x, int y, int z, int offset, int check) {
      try {
         for (int i = 0; i < this.entities.size(); ++i) {
            if (check >= 2144037672) {
               throw new IllegalStateException();
            }

            MovingEntity.applyOffset((MovingEntity) this.entities.get(i), x, y, z, offset, 946792446);
         }

      } catch (RuntimeException error) {
         throw NodeFactory.wrapError(error, "br.al(" + ')');
      }
   }

   /**
    * Same as setPendingMove: rebuilds position from the pending chunk and in-chunk x and y, then
    * marks pendingIndex as -1.
    */
   void flushPending(int x, int y) {
      this.position.setFromChunk(this.pendingIndex * -1485912601, x, y, 1315558532);
      this.pendingIndex = -1127906775;
   }

   /**
    * Same per-player applyOffset call as applyOffset.
    */
   void applyOffsetSimple(int x, int y, int z, int modelId) {
      for (int i = 0; i < this.entities.size(); ++i) {
         MovingEntity entity = (MovingEntity) this.entities.get(i);
         MovingEntity.applyOffset(entity, x, y, z, modelId, 1537196420);
      }

   }

   static {
      // The only write of DEFAULT_HEIGHT, done once when the class is initialised.
      DEFAULT_HEIGHT = 105;
   }
}
