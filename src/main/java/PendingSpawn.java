/**
 * An object change that a zone update asks for on a tile of a world view: the object of one layer
 * is replaced by objectId (-1 removes it) with its type, orientation, option flags and options,
 * from startDelay cycles on until endCycle (-1 for no end). WorldView2.pendingObjects keeps them
 * until the scene applies them.
 */
public class PendingSpawn extends Node {
   /** Minimap option: alt clicks (button 4) do not act as left clicks. */
   static boolean altClickDisabled;

   /**
    * Position and layer say which object is replaced and cannot change. The fields below stay 0 or
    * null until they are set after construction.
    */
   final int plane;
   final int x;
   final int y;
   final int layer;
   int objectId;
   int objectType;
   int orientation;
   int opFlags;
   String[] ops;
   int startDelay;
   int endCycle;

   PendingSpawn(int plane, int x, int y, int layer) {
      this.plane = plane;
      this.x = x;
      this.y = y;
      this.layer = layer;
   }
}
