/**
 * How far the client is into the current game tick, 0 to 1, as the frame loop measures it; used to
 * draw movement between ticks (PathInterpolator.advanceInterpolated).
 */
public class FrameClock {
   /**
    * 0 at the start of a tick, approaching 1 just before the next one.
    */
   static float partialTick;
}
