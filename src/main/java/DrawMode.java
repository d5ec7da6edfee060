/**
 * How players near the edge of the loaded area are placed: CLIP_EDGES places those within twelve
 * tiles of the edge at once instead of letting them walk (EventSource.updateVisibility).
 */
public class DrawMode {
   /**
    * id 0: players near the edge walk in as usual.
    */
   static final DrawMode NORMAL = new DrawMode(0);
   static final DrawMode CLIP_EDGES = new DrawMode(1);

   /**
    * Modes are the two constants above, told apart by id.
    */
   final int id;

   DrawMode(int id) {
      this.id = id;
   }
}
