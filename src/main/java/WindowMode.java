/**
 * The client's window mode as the scripts see it: 1 for a fixed-size game area, 2 for one that
 * follows the window's size. Script op 5306 reads it and 5307 sets it.
 */
public class WindowMode {
   static int windowMode = 1;

   /**
    * Returns windowMode; the byte argument is not read.
    */
   static int getMaxPlanes(byte unused) {
      return windowMode;
   }

   /**
    * Switches to mode 1 or 2 and has the applet lay itself out again.
    */
   static void setMode(int mode, int unused) {
      // Asking for the current mode again changes nothing and requests no resize.
      if(mode != windowMode) {
         windowMode = mode;
         // Before the main client exists, only the field changes and no layout is requested.
         if(GameEngine.mainClient != null) {
            GameApplet.requestResize(GameEngine.mainClient, 1766522174);
         }
      }

   }


   /**
    * Moves the camera (CameraState.cameraX, AccessFlags.counter for its height and
    * ChatLineQueue.lastMessageIndex for its z) half the remaining way towards the point it follows,
    * so it settles there over a few frames; within one unit it is put on the point.
    */
   static void smoothCamera(int x, int height, int z, byte unused) {
      CameraState.cameraX = approach(CameraState.cameraX * 2116644007, x) * -1481278697;
      AccessFlags.counter = approach(AccessFlags.counter * -159980405, height) * 1555522339;
      ChatLineQueue.lastMessageIndex = approach(ChatLineQueue.lastMessageIndex * 1327006193, z) * -1113174255;
   }

   static int approach(int current, int target) {
      int delta = target - current;
      // Example: from 10 towards 20 gives 15, from 19 gives 20. Division truncates towards zero,
      // so a delta of -3 moves by -1.
      return Math.abs(delta) <= 1 ? target : current + delta / 2;
   }
}
