/**
 * Moves a transform (Position2) along the steps of a path over game ticks: start takes the
 * origin and the step to head for, advance moves a transform to where it is at a tick and
 * reports whether the step is done, and the translate forms shift both ends when the view's base
 * moves.
 */
abstract class Interpolator {
   /**
    * start takes the step to head for; the other two start forms differ only in having no check
    * argument.
    */
   abstract void start(Position2 origin, PathStep step, int startTick, int check);

   abstract void startWithDuration(Position2 origin, PathStep step, int startTick);

   abstract void startWithDelay(Position2 origin, PathStep step, int startTick);

   /**
    * advance, advanceTo and advanceInterpolated each report whether the step is done; only
    * advanceInterpolated also takes a flag byte.
    */
   abstract boolean advance(Position2 current, int tick, int check);

   abstract boolean advanceTo(Position2 current, int tick, int check);

   abstract boolean advanceInterpolated(Position2 current, int tick, int check, byte flag);

   abstract void offsetEndpoints(int dx, int dy, int check);

   abstract void shiftEndpoints(int dx, int dy);

   abstract void translateEndpoints(int dx, int dy);
}
