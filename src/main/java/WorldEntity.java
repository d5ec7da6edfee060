/**
 * A world entity: an object of the scene (such as a ship) that carries a world view of its own.
 * It stands in a parent view, keyed there by its id, and moves between transforms (Position2) that
 * the world entity updates send. It also plays a sequence of its own.
 */
public class WorldEntity extends Node {
   // Stored * 128609151, read * -1135520641.
   int id;

   // Id of the parent view, stored * -653543929, read * 251123639.
   int worldViewId;

   /** The view the entity carries. */
   final WorldView2 worldView;

   /** Where the entity is drawn now. */
   final Position2 position = new Position2();

   /** The name GameUtil.readObjectUpdates uses for position. */
   final Position2 spawnTransform = this.position;

   /** Where the entity is heading; position moves towards it. */
   final Position2 target = new Position2();

   /**
    * The entity's own sequence; getSequenceId reads its id from here.
    */
   final SequencePlayback sequence = new SequencePlayback();

   /** The name VarClientStore.updateWorldEntities uses for sequence. */
   final SequencePlayback animation = this.sequence;

   /** A second sequence, advanced every cycle and rewound whenever sequence comes to its end. */
   final SequencePlayback secondaryAnimation = new SequencePlayback();

   /** Client cycles a move to a new target takes (one server tick). */
   static final int MOVE_CYCLES = 30;

   /** Where position stood when the move to target began. */
   final Position2 origin = new Position2();

   // Client cycle at which the move to target began, plain.
   int moveStartCycle;

   // Ticks before the sequence starts.
   int sequenceDelay;

   int templateId;

   WorldEntityMode mode;

   int attribute;

   WorldEntity(int id, WorldView2 worldView) {
      this.id = id * 128609151;
      this.worldView = worldView;
   }

   Position2 getPosition(byte unused) {
      return this.position;
   }

   /**
    * Places the entity at the transform at once.
    */
   void setPosition(Position2 transform, byte unused) {
      // All three transforms are set, so a move in progress ends: updateCycle then only ever
      // yields target.
      this.position.copyFrom(transform, (byte)0);
      this.target.copyFrom(transform, (byte)0);
      this.origin.copyFrom(transform, (byte)0);
   }

   /**
    * Sets the transform the entity moves towards from where it is; updateCycle carries it there
    * over MOVE_CYCLES client cycles.
    */
   void moveTo(Position2 transform, int unused) {
      // origin is taken from where the entity is drawn now, not from the old target, so a move
      // begun mid-way does not jump.
      this.origin.copyFrom(this.position, (byte)0);
      this.target.copyFrom(transform, (byte)0);
      this.moveStartCycle = client.cycle * -1149647067;
   }

   /**
    * Moves position along the straight line from origin to target for the client cycle given:
    * x, y, height and orientation (the short way round) each by the share of MOVE_CYCLES elapsed
    * since the move began, and onto the target once they have passed.
    */
   void updateCycle(int cycle, int unused) {
      int elapsed = cycle - this.moveStartCycle;
      // A cycle before the start, or MOVE_CYCLES or more after it, snaps to target, so the blend
      // never extrapolates beyond either end.
      if(elapsed < 0 || elapsed >= MOVE_CYCLES) {
         this.position.copyFrom(this.target, (byte)0);
         return;
      }

      // Example: origin x 0, target x 300, elapsed 10 gives 0 + 300 * 10 / 30 = 100.
      int x = this.origin.getXRaw() + (this.target.getXRaw() - this.origin.getXRaw()) * elapsed / MOVE_CYCLES;
      int y = this.origin.getZRaw() + (this.target.getZRaw() - this.origin.getZRaw()) * elapsed / MOVE_CYCLES;
      int height = this.origin.getY((byte)0) + (this.target.getY((byte)0) - this.origin.getY((byte)0)) * elapsed / MOVE_CYCLES;
      // The difference is taken modulo 2048 and moved into -1023..1024, so the turn goes the short
      // way. From 2000 to 100 the turn is 148, not -1900.
      int turn = this.target.getTag() - this.origin.getTag() & 2047;
      if(turn > 1024) {
         turn -= 2048;
      }

      this.position.setXZ(x, y, (byte)0);
      Position2.assignPosition(this.position, height, 0);
      // The sum here may be negative or past 2047.
      this.position.setTagMasked(this.origin.getTag() + turn * elapsed / MOVE_CYCLES);
   }

   /**
    * Maps a fine point (128 units per tile) of the entity's own view into the view the entity
    * stands in: turned by the entity's orientation about the view's centre, then moved to the
    * entity's position. The vector comes from the pool as (x, 0, y), like an untransformed point.
    */
   Vector3 transform(int x, int y, int unused) {
      // Only the low 11 bits index the tables, so any stored orientation maps to one of 2048
      // angles.
      int angle = this.position.getTag() & 2047;
      long sin = TrigTable.sinTable[angle];
      long cos = TrigTable.cosTable[angle];
      // sizeX tiles shifted left 6 is half the view's width at 128 fine units per tile, so dx is
      // measured from the view's centre.
      long dx = x - (this.worldView.sizeX * 1095188513 << 6);
      long dy = y - (this.worldView.sizeY * -1077011335 << 6);
      // The products are formed in long so they do not overflow before the shift right by 16. The
      // result is (dx, dy) turned by the angle and then added to the entity's position.
      int sceneX = this.getX(0) + (int)(dx * cos - dy * sin >> 16);
      int sceneY = this.getY(0) + (int)(dy * cos + dx * sin >> 16);
      return KeyboardState.obtainVec3((float)sceneX, 0.0F, (float)sceneY, 1519481429);
   }

   void setAttribute(int value, byte unused) {
      this.attribute = value;
   }

   void setTemplate(int templateId, int unused) {
      this.templateId = templateId;
   }

   void setMode(WorldEntityMode mode, int unused) {
      this.mode = mode;
   }

   int getSequenceId(int unused) {
      return SequencePlayback.getSequenceIdStatic(this.sequence, (byte)0);
   }

   /** Fine x of the entity in its parent view. */
   int getX(int unused) {
      return this.position.getXRaw();
   }

   /** Fine y (the second ground axis) of the entity in its parent view. */
   int getY(int unused) {
      return this.position.getZRaw();
   }

   /** Height of the entity. */
   int getZ(int unused) {
      return this.position.getY((byte)0);
   }

   /** Plane the entity's own view is on. */
   int getLevel(int unused) {
      return this.worldView.plane * 1633830575;
   }

   /**
    * Takes the entity out of its parent view; the caller drops its own view from the registry.
    */
   void dispose() {
      this.unlink();
   }

   /**
    * Reads a transform: fine x, fine y on the ground (Position2.z) and height (Position2.y) as
    * signed shorts, then the orientation as an unsigned short of which the low 11 bits count.
    */
   static void readPosition(ByteBuffer stream, Position2 transform, int unused, int unused2, int unused3) {
      // Reads eight bytes in all. The ground coordinate z comes before height y, in that order.
      int x = stream.readShort(0);
      int z = stream.readShort(0);
      int y = stream.readShort(0);
      int orientation = stream.readUnsignedShort(0);
      transform.setXZ(x, z, (byte)0);
      Position2.assignPosition(transform, y, 0);
      transform.setTagMasked(orientation);
   }

   // The names GameUtil.readObjectUpdates uses.

   void remove() {
      this.dispose();
   }

   Position2 getTransform(byte unused) {
      return this.getPosition(unused);
   }

   void teleportTo(Position2 transform, byte unused) {
      this.setPosition(transform, unused);
   }

   void setMaskValue(int value, byte unused) {
      this.setAttribute(value, unused);
   }

   void setType(int templateId, int unused) {
      this.setTemplate(templateId, unused);
   }

   /**
    * Records an object change for a tile layer of the view (replacing any change already waiting
    * for that tile layer); objectId -1 removes the object. An object with an ambient sound also
    * gets its area sound (AreaSoundEffect.place).
    */
   static void placeObject(WorldView2 view, int plane, int x, int y, int layer, int objectId, int objectType, int orientation, int opFlags, String[] ops, int startDelay, int endCycle, int unused) {
      PendingSpawn spawn = null;

      // A linear scan. Because an existing match is reused, each plane, x, y and layer has at most
      // one pending change.
      for(PendingSpawn pending = (PendingSpawn)view.pendingObjects.first(); pending != null; pending = (PendingSpawn)view.pendingObjects.next()) {
         if(pending.plane == plane && pending.x == x && pending.y == y && pending.layer == layer) {
            spawn = pending;
            break;
         }
      }

      if(spawn == null) {
         spawn = new PendingSpawn(plane, x, y, layer);
         // New changes go to the end of the queue.
         view.pendingObjects.addLast(spawn);
      }

      spawn.objectId = objectId;
      spawn.objectType = objectType;
      spawn.orientation = orientation;
      spawn.opFlags = opFlags;
      spawn.ops = ops;
      spawn.startDelay = startDelay;
      spawn.endCycle = endCycle;
      // Called for every change, removals with objectId -1 included.
      AreaSoundEffect.place(view, plane, x, y, orientation, objectId);
   }


   /** Orientation of the entity (2048 units to a turn), as Geometry reads it. */
   static int orientationOf(WorldEntity entity, int unused) {
      return entity.position.getTag();
   }

   /** Fine x of the entity in its parent view, as Geometry reads it. */
   static int xOf(WorldEntity entity, int unused) {
      return entity.getX(unused);
   }


   /** The entity's id, which is also the id of the view it carries. */
   int getId(int unused) {
      return this.id * -1135520641;
   }


   /** The view the entity stands in (the one worldViewId names); set where the entity is added to it. */
   WorldView2 owner;
}
