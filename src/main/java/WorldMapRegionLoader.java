/**
 * The client's window mode as the scripts see it: 1 for a fixed-size game area, 2 for one that
 * follows the window's size. Script op 5306 reads it and 5307 sets it.
 */
public class WorldMapRegionLoader {
   static int windowMode = 1;

   static int getMaxPlanes(byte unused) {
      return windowMode;
   }

   /**
    * Switches to mode 1 or 2 and has the applet lay itself out again.
    */
   static void setMode(int mode, int unused) {
      if(mode != windowMode) {
         windowMode = mode;
         if(GameEngine.mainClient != null) {
            GameApplet.requestResize(GameEngine.mainClient, 1766522174);
         }
      }

   }
}
