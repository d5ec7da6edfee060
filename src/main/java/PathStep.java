/**
 * One step of a path: the transform to reach and the ticks it takes (stored * -1665314073 times
 * the inverse of the interpolator's tick constant, as PathInterpolator reads it).
 */
class PathStep {
   final Position2 destination;

   /**
    * Not final, so the duration can change after the step is made.
    */
   int duration;

   PathStep(Position2 destination, int duration) {
      this.destination = destination;
      this.duration = duration;
   }
}
