/**
 * Drawing settings of the scene.
 */
public class DrawSettings {
   /**
    * Starts as CLIP_EDGES, so players near the edge are placed at once.
    */
   static DrawMode mode = DrawMode.CLIP_EDGES;
}
