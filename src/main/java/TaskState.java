/**
 * A world entity: an object of the scene (such as a ship) that carries a world view of its own.
 * It stands in a parent view, keyed there by its id, and moves between transforms (Position2) that
 * the world entity updates send. It also plays a sequence of its own.
 */
public class TaskState extends Node {
   // Stored * 128609151, read * -1135520641.
   int id;

   // Id of the parent view, stored * -653543929, read * 251123639.
   int worldViewId;

   /** The view the entity carries. */
   final WorldView2 worldView;

   /** Where the entity is drawn now. */
   final Position2 position = new Position2();

   /** Where the entity is heading; position moves towards it. */
   final Position2 target = new Position2();

   final PacketBuffer sequence = new PacketBuffer();

   // Ticks before the sequence starts.
   int sequenceDelay;

   int templateId;

   TaskMode mode;

   int attribute;

   TaskState(int id, WorldView2 worldView) {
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
      this.position.copyFrom(transform, (byte)0);
      this.target.copyFrom(transform, (byte)0);
   }

   /**
    * Sets the transform the entity moves towards from where it is.
    */
   void moveTo(Position2 transform, int unused) {
      this.target.copyFrom(transform, (byte)0);
   }

   void setAttribute(int value, byte unused) {
      this.attribute = value;
   }

   void setTemplate(int templateId, int unused) {
      this.templateId = templateId;
   }

   void setMode(TaskMode mode, int unused) {
      this.mode = mode;
   }

   int getSequenceId(int unused) {
      return PacketBuffer.getSequenceIdStatic(this.sequence, (byte)0);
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
    * Takes the entity out of its parent view and drops its own view from the registry.
    */
   void dispose() {
      this.unlink();
      ComponentMaps.destroyWorldViewStatic(client.worldViews, this.worldView, 0);
   }
}
