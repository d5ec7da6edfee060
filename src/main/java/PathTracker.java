/**
 * Follows a path over a number of game cycles from the cycle it was made in. getProgress gives the
 * part done, 0 to 1, run backwards when direction is negative; subclasses turn it into positions.
 */
public abstract class PathTracker {
   // Cycles the path takes.
   final int loopCount;

   // 1 to run from start to end, -1 from end to start.
   final int direction;

   // client.cycle when the tracker was made.
   final int startCycle;

   PathTracker(int loopCount, int direction) {
      this.loopCount = loopCount;
      this.direction = direction;
      // Stored in decoded form, the same way getProgress reads client.cycle, so their difference
      // is the number of cycles elapsed.
      this.startCycle = client.cycle * -1149647067;
   }

   double getProgress(int unused) {
      double progress;
      // A length of zero or less counts as done at once, which also keeps the division below from
      // dividing by zero.
      if(this.loopCount <= 0) {
         progress = 1.0D;
      } else {
         // Clamped to 0..1 before the start and after the end. 5 cycles into a 20-cycle path give
         // 0.25.
         progress = (double)(client.cycle * -1149647067 - this.startCycle) / (double)this.loopCount;
         progress = Math.max(0.0D, Math.min(1.0D, progress));
      }

      // Any negative direction runs backwards; 0 counts as forward.
      return this.direction < 0 ? 1.0D - progress : progress;
   }

   public abstract int getX();

   public abstract int getY();

   public abstract int getLinearX();

   public abstract int getLinearY();

   public abstract int getLinearAltX();

   public abstract int getLinearCenterX(byte check);

   public abstract int getStartY();

   public abstract int getEndY();

   public abstract int getCenterX();

   public abstract int getAltY();

   public abstract int getSinY(byte check);

   public abstract int getCosX(int check);
}
