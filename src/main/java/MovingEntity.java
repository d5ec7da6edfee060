import net.runelite.api.events.ActorTimerExpired;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.InteractingChanged;
import net.runelite.api.events.OverheadTextChanged;

/**
 * A moving entity of a world view, the base of players (PlayerEntity) and NPCs (Npc). It holds
 * the fine position (128 units per tile), the path of tiles still to walk, the movement and action
 * animations, the spot animations, the health bars, the hitsplats and the overhead text. Every int
 * field is stored multiplied by its own constant, as the readers in the other classes expect.
 */
public abstract class MovingEntity extends ModelNode {
   static final int PATH_CAPACITY = 10;

   static final int HITSPLAT_SLOTS = 4;

   /**
    * While set (between preUpdate and postUpdate), an animation change only marks bit 2 of
    * pendingEventFlags; postUpdate posts it once the update is over.
    */
   static boolean deferAnimationEvents;

   // Player or NPC index, stored * -495173683, read * -1302149883.
   int index;

   // Fine position; x stored * 802075603 and read * 685317211, y stored * 1916300853 and read *
   // 846066717.
   public int x;
   public int y;

   // Tiles per side, stored * -1046426157.
   int size = -1046426157;

   // Stored * 1763571055, read * 2081229199; 2048 units to a turn.
   int orientation;

   // Stored * 1086474467, read * 900283595.
   int targetOrientation;

   int rotation;

   // Read * 1656039391.
   int turnTicks;

   // Read * -297001057, stored * -1974911905; -1 when not interacting.
   int interactingIndex = 1974911905;

   // Waypoints still to walk, the next one last; read * 683716923, one step is 415956979.
   int pathLength;
   int[] pathX = new int[PATH_CAPACITY];
   int[] pathY = new int[PATH_CAPACITY];
   MoveSpeed[] pathSteps = new MoveSpeed[PATH_CAPACITY];

   // Movement animation ids, each -1 when the entity has none (stored encoded).
   int standAnim = -1592154445;
   int walkAnim = -548507589;
   int walkBackAnim = -1766317335;
   int walkLeftAnim = -2132036837;
   int walkRightAnim = 1480974275;
   int runAnim = -2057551929;
   int runBackAnim = 660724733;
   int runLeftAnim = -1000271609;
   int runRightAnim = 1875868697;
   int crawlAnim = 1375090073;
   int crawlBackAnim = 1015845337;
   int crawlLeftAnim = 685207725;
   int crawlRightAnim = -1768411825;

   // Read * -294141475, one step is 959880821.
   int stallCount;

   // Read * -794583285, one step is 1790620835.
   int forcedSteps;

   // Exact move: start and end tiles, the cycles of the window and its direction.
   int moveStartX;
   int moveStartY;
   int moveEndX;
   int moveEndY;
   int moveStartCycle;
   int moveEndCycle;
   int moveDirection;
   int moveStep;

   /** The action sequence. */
   final SequencePlayback animation = new SequencePlayback();

   // The names other classes use for the action sequence.
   final SequencePlayback mainState = this.animation;
   /**
    * These names share one instance with animation, so they need no separate actor link.
    */
   final SequencePlayback sequencePlayer = this.animation;
   final SequencePlayback varCode = this.animation;

   /** The movement pose sequence, and the copy that plays under it while the pose is delayed. */
   final SequencePlayback primaryState = new SequencePlayback();
   final SequencePlayback secondaryState = new SequencePlayback();

   // Movement pose sequence id, read * 1613531013.
   int secondaryId = -1592154445;

   // Ticks before the action sequence starts, read * -407050073, one step is -1681244393.
   int pauseTicks;

   boolean sequenceFlag;

   /** Spot animations keyed by slot. */
   final LongHashTable2 spotAnims = new LongHashTable2(4);

   // Stored * -780276253, one step is 20496331.
   int spotAnimCount;

   String overheadText;
   // Read * -1238818657.
   int overheadTextColor;
   // Read * -1127515767.
   int overheadTextEffect;
   // Cycles left, read * 404803153.
   int overheadTextCycle;
   int[] overheadTextColors;
   boolean overheadAutoChat;
   boolean overheadTextForced;
   boolean overheadFiltered;

   /** Health bars (HealthBar), at most four. */
   final LinkedNodeList healthBars = new LinkedNodeList();

   int[] hitSplatTypes = new int[HITSPLAT_SLOTS];
   int[] hitSplatValues = new int[HITSPLAT_SLOTS];
   int[] hitSplatSecondaryTypes = new int[HITSPLAT_SLOTS];
   int[] hitSplatSecondaryValues = new int[HITSPLAT_SLOTS];
   int[] hitSplatCycles = new int[HITSPLAT_SLOTS];

   // Read * 505933543.
   int nameDisplayCycle;

   // Height of the overhead anchor above the ground.
   int logicalHeight = 200;

   // Extra height a plug-in may add to the overhead anchor.
   public int heightOffset;

   // Id of the world view the entity stands in, stored * -680126137, read * -466370441.
   int worldId;

   int pendingEventFlags;

   // Render cycle the entity was last added to the scene in.
   int lastRenderCycle;

   // Passed to the scene with the entity (see WorldScene.addEntity).
   boolean drawFlag;

   // Height of the entity's base above the ground under it; a plug-in may raise it.
   public int baseHeight;

   // Countdown of the attachment, read * 404803153, one step is -173851983.
   int ticksLeft;
   Object attachment;

   int recolorStart;
   int recolorEnd;
   final Recolor recolor = new Recolor();

   MovingEntity() {
      // Each playback needs its actor set before it can act on this entity.
      this.animation.actor = this;
      this.primaryState.actor = this;
      this.secondaryState.actor = this;

      // Cycles start at -1, so every slot is below any non-negative cycle and counts as free in
      // addGraphic.
      for(int slot = 0; slot < HITSPLAT_SLOTS; ++slot) {
         this.hitSplatTypes[slot] = -1;
         this.hitSplatCycles[slot] = -1;
         this.hitSplatSecondaryTypes[slot] = -1;
      }

      // Every path step defaults to NORMAL until a path entry sets it.
      for(int i = 0; i < PATH_CAPACITY; ++i) {
         this.pathSteps[i] = MoveSpeed.NORMAL;
      }

   }

   /**
    * Whether the entity has what it needs to be drawn.
    */
   abstract boolean isReady(int guard);

   /**
    * Size in tiles.
    */
   int getSize(int unused) {
      return this.size * 1282019931;
   }

   public int getId() {
      return this.index * -1302149883;
   }

   int getBaseHeight(int unused) {
      return this.baseHeight;
   }

   /** getSize under the name SkeletonBone.renderPart uses. */
   int getValue(int unused) {
      return this.getSize(unused);
   }

   int getLogicalHeight(byte unused) {
      return this.logicalHeight;
   }

   int getHeightOffset(int unused) {
      return this.heightOffset;
   }

   WorldView2 getWorldView(int unused) {
      return WorldView2.byId(this.worldId * -466370441);
   }

   LongHashTable2 getSpotAnims(int unused) {
      return this.spotAnims;
   }

   /**
    * True while the action sequence is set and no longer delayed.
    */
   boolean isAnimating(int unused) {
      // A set sequence still waiting out pauseTicks is not yet counted as animating.
      return this.animation.hasSequence() && this.pauseTicks * -407050073 == 0;
   }

   /**
    * One tick of movement: during an exact move's window the entity is placed along it
    * (ChatLineQueue.updateMovement), otherwise it steps along its path (Skeleton.moveActor);
    * then it turns towards its target orientation, 32 units a tick.
    */
   static void applyMovement(WorldView2 view, MovingEntity entity, byte unused) {
      int cycle = client.cycle * -1149647067;
      int startCycle = entity.moveStartCycle * 1999048391;
      int endCycle = entity.moveEndCycle * 86191849;
      // The exact move applies only when the window is non-empty and the cycle lies inside it,
      // both ends included. Otherwise the entity steps along its path.
      if(endCycle > startCycle && cycle >= startCycle && cycle <= endCycle) {
         ChatLineQueue.updateMovement(entity, -1016859379);
      } else {
         Skeleton.moveActor(entity, -532215745);
      }

      int orientation = entity.orientation * 2081229199;
      // The mask keeps the difference in 0..2047 even when it is negative. For example, turning
      // from 2000 to 40 gives 88.
      int delta = entity.targetOrientation * 900283595 - orientation & 2047;
      if(delta == 0) {
         entity.turnTicks = 0;
      } else {
         // A difference above half a turn is taken the short way round. Exactly 1024 stays
         // positive and turns that way.
         if(delta > 1024) {
            delta -= 2048;
         }

         // At most 32 units a tick, so a half turn takes 32 ticks. For example, the 88 above
         // becomes 32 and the orientation wraps to 2032.
         int step = Math.max(-32, Math.min(32, delta));
         entity.orientation = (orientation + step & 2047) * 1763571055;
         // turnTicks counts the ticks spent turning and is reset once the entity faces its target.
         entity.turnTicks += 543511583;
      }

   }

   /** isAnimating under the name ChatLineQueue.updateMovement uses. */
   boolean hasPendingMove(int unused) {
      return this.isAnimating(unused);
   }

   /**
    * Puts the entity on a tile of its world view (local tile coordinates), dropping any path
    * left, at the centre of its footprint.
    */
   static void placeAt(MovingEntity entity, int tileX, int tileY, int unused) {
      int size = entity.size * 1282019931;
      // An empty path makes the tile written to slot 0 the current tile, with no steps left.
      entity.pathLength = 0;
      entity.stallCount = 0;
      entity.forcedSteps = 0;
      entity.pathX[0] = tileX;
      entity.pathY[0] = tileY;
      // Adding half the footprint centres the entity. For example, size 2 on tile (10, 4) gives x
      // 1408 and y 640.
      entity.x = (tileX * 128 + size * 64) * 802075603;
      entity.y = (tileY * 128 + size * 64) * 1916300853;
   }

   /**
    * Sets the movement pose sequence id; HealthBar.updateEntity starts it on the pose state.
    */
   static void setMoveAnim(MovingEntity entity, int animationId, int unused) {
      // The id is stored in encoded form; it starts playing only when HealthBar.updateEntity picks
      // it up.
      entity.secondaryId = animationId * 1592154445;
   }

   /**
    * Adds a hitsplat in the first free slot, or over the oldest one when all are in use. The
    * hitsplat shows from cycle plus delay.
    */
   static void addGraphic(MovingEntity entity, int type, int value, int secondaryType, int secondaryValue, int cycle, int delay, int unused) {
      int slot = -1;
      int oldest = Integer.MAX_VALUE;

      for(int i = 0; i < HITSPLAT_SLOTS; ++i) {
         // A slot whose cycle is below the given cycle is free and is taken at once. Otherwise the
         // slot with the smallest cycle is overwritten.
         if(entity.hitSplatCycles[i] < cycle) {
            slot = i;
            break;
         }

         if(entity.hitSplatCycles[i] < oldest) {
            oldest = entity.hitSplatCycles[i];
            slot = i;
         }
      }

      entity.hitSplatTypes[slot] = type;
      entity.hitSplatValues[slot] = value;
      entity.hitSplatSecondaryTypes[slot] = secondaryType;
      entity.hitSplatSecondaryValues[slot] = secondaryValue;
      // The stored cycle is when the hitsplat shows. Until that cycle passes, the slot stays in
      // use.
      entity.hitSplatCycles[slot] = cycle + delay;
   }

   /**
    * Starts a spot animation in the slot, replacing the one there. An id of 65535 (or -1) only
    * clears the slot.
    */
   static void applyOffset(MovingEntity entity, int slot, int spotAnimId, int height, int delay, int unused) {
      // The slot number is the table key, so each slot holds at most one spot animation.
      SpotAnimation current = (SpotAnimation)entity.spotAnims.getNode((long)slot);
      if(current != null) {
         current.unlinkSelf();
         entity.spotAnimCount -= 20496331;
      }

      // Both 65535 and -1 mean no spot animation, so the slot is only cleared.
      if(spotAnimId != 65535 && spotAnimId != -1) {
         SpotAnimation created = new SpotAnimation(spotAnimId, height, client.gameCycle * -1149647067 + delay);
         created.state.actor = entity;
         entity.spotAnims.linkNode(created, (long)slot);
         entity.spotAnimCount += 20496331;
      }

   }

   /**
    * Records a health bar update: the bar of that type (created when absent, with at most four
    * bars kept) gets an entry from cycle plus delay that moves from health to endHealth over the
    * transition cycles.
    */
   void addEffect(int type, int cycle, int transition, int delay, int health, int endHealth, int unused) {
      HealthBarDefinition definition = DefinitionLoader2.loadDefinition(type, 1362695613);
      HealthBar bar = null;
      int count = 0;

      // Bars are matched to the definition by identity, and every bar is counted.
      for(HealthBar current = (HealthBar)this.healthBars.first(); current != null; current = (HealthBar)this.healthBars.next()) {
         ++count;
         if(current.context == definition) {
            bar = current;
         }
      }

      if(bar == null) {
         bar = new HealthBar(definition);
         this.healthBars.addLast(bar);
         // The count was taken before adding. With four bars already present, the first (oldest)
         // is dropped, and the new bar, added last, survives.
         if(count >= 4) {
            ((HealthBar)this.healthBars.first()).unlinkSelf();
         }
      }

      // A bar that already exists gets the new entry as well.
      bar.addEntry(cycle + delay, health, endHealth, transition);
   }

   /**
    * Removes the health bar of the given type.
    */
   void setOrientation(int type, int unused) {
      HealthBarDefinition definition = DefinitionLoader2.loadDefinition(type, 1362695613);

      // Only the first matching bar is removed.
      for(HealthBar current = (HealthBar)this.healthBars.first(); current != null; current = (HealthBar)this.healthBars.next()) {
         if(current.context == definition) {
            current.unlinkSelf();
            return;
         }
      }

   }

   /**
    * Posts the overhead text change to the plug-in host.
    */
   void onOverheadChanged(int unused) {
      GameEngine.mainClient.getCallbacks().post(new OverheadTextChanged(this, this.overheadText));
   }

   /**
    * Posts the change of interaction target to the plug-in host.
    */
   void onPlaneChanged(int unused) {
      GameEngine.mainClient.getCallbacks().post(new InteractingChanged(this, this.interactingIndex * -297001057));
   }

   /**
    * Tells the plug-in host that the entity's attachment ran out (ticksLeft reached zero).
    */
   void onTimerExpired(int unused) {
      GameEngine.mainClient.getCallbacks().post(new ActorTimerExpired(this));
   }

   /**
    * Starts deferring animation events for the entity's update.
    */
   static void preUpdate(WorldView2 view, MovingEntity entity, int unused) {
      // The flag is static, so one preUpdate and postUpdate pair serves one entity at a time.
      // Nesting pairs would end the deferral early.
      deferAnimationEvents = true;
      // Clearing the flags here keeps records from earlier updates from being posted.
      entity.pendingEventFlags = 0;
   }

   /**
    * Ends the deferral begun by preUpdate and posts an animation change recorded meanwhile.
    */
   static void postUpdate(WorldView2 view, MovingEntity entity, int unused) {
      deferAnimationEvents = false;
      // Deferral ends before posting, so changes made while posting are not deferred.
      entity.onUpdate();
   }

   /**
    * Posts the animation change recorded while events were deferred, and clears the record.
    */
   void onUpdate() {
      // Only bit 2 leads to an event; any other bits are cleared without one.
      if((this.pendingEventFlags & 2) != 0) {
         AnimationChanged changed = new AnimationChanged();
         changed.setActor(this);
         GameEngine.mainClient.getCallbacks().post(changed);
      }

      this.pendingEventFlags = 0;
   }


   /** The overhead text was typed automatically (hidden when public chat is filtered). */
   boolean autoChat;
   /** Extra flag of the overhead text, queued with it for drawing. */
   boolean overheadTextFlag;

   /**
    * The y offset at which components queued for a second interface pass are drawn
    * (ClanSettingsUpdate.markSlotsDirty), stored times 22669435 and read times 287422131; the x
    * offset is ConfigConstants.tileLimit.
    */
   static int tileStep;

   /**
    * The low four bits of a packed key: the part that ObjectComparator.hashShift shifts away
    * (SpriteSize.lookupCached splits its keys so).
    */
   static int forKey(int key, int unused) {
      // For example, key 0x1234 gives 4.
      return key & 15;
   }
}
