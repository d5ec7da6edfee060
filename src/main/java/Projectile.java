/**
 * A projectile: a spot animation (graphic) flying from a source tile (or the entity of
 * sourceIndex) to a target tile (or the entity of targetIndex) between two game cycles, leaving at
 * startHeight and arriving at endHeight along a curve of the given slope. startDistance is how far
 * from the source's centre it appears. Kept in client.projectiles.
 */
public class Projectile extends ModelNode {
   final int plane;
   final int startX;
   final int startY;
   final int sourceIndex;
   final int startHeight;
   final int targetPlane;
   final int targetX;
   final int targetY;
   final int targetIndex;
   final int endHeight;
   final int graphicId;
   /**
    * The flight lasts endCycle - startCycle game cycles.
    */
   final int startCycle;
   final int endCycle;
   final int slope;
   final int startDistance;

   /** The graphic's sequence. */
   final SequencePlayback animation = new SequencePlayback();

   /**
    * Stores the values exactly as given; no range or order is checked here.
    */
   Projectile(int plane, int startX, int startY, int sourceIndex, int startHeight, int targetPlane, int targetX, int targetY, int targetIndex, int endHeight, int graphicId, int startCycle, int endCycle, int slope, int startDistance) {
      this.plane = plane;
      this.startX = startX;
      this.startY = startY;
      this.sourceIndex = sourceIndex;
      this.startHeight = startHeight;
      this.targetPlane = targetPlane;
      this.targetX = targetX;
      this.targetY = targetY;
      this.targetIndex = targetIndex;
      this.endHeight = endHeight;
      this.graphicId = graphicId;
      this.startCycle = startCycle;
      this.endCycle = endCycle;
      this.slope = slope;
      this.startDistance = startDistance;
      // The graphic's sequence is looked up once, at creation, and playback starts with the
      // projectile.
      SequencePlayback.setSequence(this.animation, SpotAnimationDefinition.getDefinition(graphicId).animationId * 1457259081, 0);
   }
}
