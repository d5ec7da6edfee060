/**
 * A player standing in one world view. A player seen in several views has one PlayerEntity per
 * view, grouped by the EventSource of its index. Its looks come from the appearance block sent in
 * the player update (applyModel).
 */
public final class PlayerEntity extends MovingEntity {
   /**
    * Number of equipment entries read from the appearance block. The array handed to setAppearance
    * always has this length.
    */
   static final int EQUIPMENT_SLOTS = 12;
   static final int COLOR_COUNT = 5;

   NamedEntry username;

   /** Display name with the title parts shown before it, after it, and after the level. */
   String name;
   /**
    * Filled in order by applyModel. It starts as three empty strings, so a player whose block has
    * not arrived shows no titles.
    */
   String[] nameParts = new String[] {"", "", ""};

   PlayerAppearance appearance;

   boolean isHidden;

   // Read * -2002832851 and * -1324474589; -1 for none.
   int skullIcon = 480907867;
   int prayerIcon = 1242298229;

   // Read * -1053378599.
   int team;

   // Combat level, read * -704700789.
   int level;

   // Total skill level, read * -529535623; 0 when the combat level is shown instead.
   int skillLevel;

   /** Right-click options of the player, shared with its EventSource. */
   String[] options;

   /** How the player moved in the last update. */
   MoveType[] drawStates = new MoveType[] {MoveType.PRIMARY};

   // Plane the player stands on, stored * 470293871, read * 1769464207.
   int floor;

   // Idle facing, stored like targetOrientation (the facing update writes it so).
   int direction;
   int idleTimer;
   int originX;

   // Model merged in from a loc (LockedSlot.merge) while its window is open.
   Model2 model;
   // Cycles of the window, read * -523625911 and * 1423219917.
   int animationStart;
   int animationEnd;
   int modelX;
   int modelY;
   // Tile bounds of the merged model, read * -707485969, 377092555, 439374287 and -899307141.
   int minX;
   int minY;
   int maxX;
   int maxY;

   // Ground height under the player less its base height, read * 83898945.
   int renderHeight;
   boolean lowDetail;

   // Path length when the current sequence started.
   int sequenceMoveCount;

   /** Whether the player stands on a shown plane (EntitySync.setActorTier); ALPHA until worked out. */
   TextUtil mode = TextUtil.ALPHA;

   /** Forgets the worked-out mode, so it is worked out again. */
   void reset() {
      this.mode = TextUtil.ALPHA;
   }

   PlayerEntity(int index) {
      // Stored encoded, like the other multiplied fields of this class.
      this.index = index * -495173683;
   }

   boolean isReady(int unused) {
      return this.appearance != null;
   }

   /**
    * The model the scene draws (ModelNode): the appearance (PlayerAppearance.buildModel) posed with the
    * action sequence at its frame while it plays undelayed, and with the movement pose at its
    * frame; null until the appearance's models are in.
    */
   @Override
   protected Model2 getModelBuilder(int unused) {
      if(this.appearance == null) {
         return null;
      }

      // The action sequence is passed only while isAnimating holds. Otherwise it is null and only
      // the movement pose shapes the model.
      SequenceDef action = this.isAnimating(0) ? this.animation.sequence : null;
      return this.appearance.buildModel(action, SequencePlayback.getFrameStatic(this.animation, 0), this.secondaryState.sequence, SequencePlayback.getFrameStatic(this.secondaryState, 0), 1682499015);
   }

   /**
    * The animation id the player's pose plays now.
    */
   int getAnimation(int unused) {
      return this.secondaryId * 1613531013;
   }

   /**
    * Sends the player to a tile once the exact move ends there: the path restarts from it.
    */
   void setDestination(int tileX, int tileY, int unused) {
      // With length 0 the path holds just this tile, as its newest waypoint.
      this.pathLength = 0;
      this.pathX[0] = tileX;
      this.pathY[0] = tileY;
   }

   /**
    * Puts the player back in its idle state facing its direction: no path, no stalls, standing
    * pose.
    */
   void resetIdle(int unused) {
      this.pathLength = 0;
      this.stallCount = 0;
      // Face the stored idle direction again. Both fields use the same encoding, so a plain copy
      // is enough.
      this.targetOrientation = this.direction;
      MovingEntity.setMoveAnim(this, this.standAnim * 1613531013, 0);
   }

   /**
    * Moves the player to a tile of the view: a teleport places it there, any other move type adds
    * the tile to its path at that type's speed. A path that is full drops its oldest waypoint,
    * and a tile more than two tiles off the current one teleports.
    */
   void placeInWorld(WorldView2 view, int tileX, int tileY, MoveType type, int unused) {
      int lastX = this.pathX[0];
      int lastY = this.pathY[0];
      // Distance is measured from pathX[0], the most recently queued tile. From (10,10), a move to
      // (13,10) teleports, but (12,12) is added to the path.
      if(type.isTeleport() || Math.abs(tileX - lastX) > 2 || Math.abs(tileY - lastY) > 2) {
         MovingEntity.placeAt(this, tileX, tileY, 0);
         return;
      }

      this.sendEvent(tileX, tileY, type.speed, 0);
   }

   boolean isFriend(byte unused) {
      // No username before the first appearance block, so such a player is never a friend.
      return this.username != null && FriendSystemHolder.friendSystem.isFriendOrSelf(this.username, true);
   }

   boolean isAlly(byte unused) {
      return this.isFriend((byte)0);
   }

   /**
    * Rebuilds the looks after a change of the player's state that the model depends on.
    */
   void onChange(int unused) {
      if(this.appearance != null) {
         this.appearance.reapply((byte)0);
      }

   }

   /**
    * Reads the appearance block. Layout: gender byte, skull icon and prayer icon (signed bytes,
    * -1 for none), twelve equipment slots (a zero byte for an empty slot, else a short holding
    * kit id + 256 or item id + 2048 as PlayerAppearance keeps them), five colour bytes, the stand,
    * walk, walk-back, walk-left, walk-right and run animations (shorts, 65535 for none), the name
    * and its three title parts, the combat level byte, the skill level short and the hidden byte.
    * The block is read from its start each time, so one block can be applied to many players.
    */
   void applyModel(ByteBuffer block, byte unused) {
      if(block == null) {
         return;
      }

      // Rewinds the block so the same block can be read again for another player.
      block.position = 0;
      int gender = block.readUnsignedByte(0);
      this.skullIcon = block.readByte(0) * -480907867;
      this.prayerIcon = block.readByte(0) * -1242298229;
      int[] equipment = new int[EQUIPMENT_SLOTS];

      for(int slot = 0; slot < EQUIPMENT_SLOTS; ++slot) {
         int high = block.readUnsignedByte(0);
         // An empty slot is one zero byte. Otherwise a high and a low byte follow: 0x08 then 0x05
         // gives 2053.
         equipment[slot] = high == 0 ? 0 : (high << 8) + block.readUnsignedByte(0);
      }

      int[] colors = new int[COLOR_COUNT];

      for(int i = 0; i < COLOR_COUNT; ++i) {
         colors[i] = block.readUnsignedByte(0);
      }

      this.standAnim = readAnimation(block) * 1592154445;
      this.walkAnim = readAnimation(block) * 548507589;
      this.walkBackAnim = readAnimation(block) * 1766317335;
      this.walkLeftAnim = readAnimation(block) * 2132036837;
      this.walkRightAnim = readAnimation(block) * -1480974275;
      this.runAnim = readAnimation(block) * 2057551929;
      this.name = block.readString(0);
      // Built from the display name, so isFriend can match it against the friend list.
      this.username = new NamedEntry(this.name, TreeSource.defaultSource);

      for(int i = 0; i < 3; ++i) {
         this.nameParts[i] = block.readString(0);
      }

      this.level = block.readUnsignedByte(0) * 571595043;
      this.skillLevel = block.readUnsignedShort(0) * 1292627145;
      this.isHidden = block.readUnsignedByte(0) == 1;
      // The appearance is created once and reused for every later block.
      if(this.appearance == null) {
         this.appearance = new PlayerAppearance();
      }

      // The second array is a copy, so the two never share storage.
      this.appearance.setAppearance(equipment, equipment.clone(), null, false, colors, gender, -1, this.getId());
   }

   static int readAnimation(ByteBuffer block) {
      int id = block.readUnsignedShort(0);
      // 65535 marks no animation and becomes -1.
      return id == 65535 ? -1 : id;
   }

   /**
    * Adds one tile of a route the client planned for the player to its path, at the given speed.
    * A path that is full drops its oldest waypoint.
    */
   void sendEvent(int tileX, int tileY, MoveSpeed speed, int unused) {
      int length = this.pathLength * 683716923;
      // Once the length reaches PATH_CAPACITY - 1 it stops growing. The shift then writes over the
      // last slot, dropping the oldest waypoint.
      if(length < PATH_CAPACITY - 1) {
         ++length;
      }

      // Copies from the back towards the front, so each entry is moved before it is overwritten.
      for(int i = length; i > 0; --i) {
         this.pathX[i] = this.pathX[i - 1];
         this.pathY[i] = this.pathY[i - 1];
         this.pathSteps[i] = this.pathSteps[i - 1];
      }

      this.pathX[0] = tileX;
      this.pathY[0] = tileY;
      this.pathSteps[0] = speed;
      this.pathLength = length * 415956979;
   }
}
