/**
 * Base class for nodes in a sample-processing graph. dispatchSamples, forwardSamples and
 * routeSamples all apply one rule: an enabled node gets writeSamples with the buffer range, and a
 * disabled one gets skip with only the count, so it keeps its position without producing output.
 * Subclasses supply those two calls as well as the traversal and buffered or timed variants.
 */
public abstract class AudioNode extends Node {
   /**
    * Volatile, so a change made on another thread is seen by the next dispatch call; each call
    * reads the flag once.
    */
   volatile boolean  enabled    = true;

   AudioNode         downstream;

   ChannelState      channelState;

   int               pendingCount;

   final void dispatchSamples(int[] buffer, int offset, int count) {
      if(this.enabled) {
         this.writeSamples(buffer, offset, count);
      } else {
         this.skip(count);
      }
   }

   protected abstract AudioNode nextSibling();

   protected abstract int getChannels();

   protected abstract AudioNode firstOutput();

   protected abstract void writeSamples(int[] buffer, int offset, int count);

   /**
    * getMaxLevel, getPeakLevel and getVolumeCeiling default to 255 unless a subclass overrides
    * them.
    */
   int getMaxLevel() { return 255; }

   protected abstract void skip(int count);

   protected abstract AudioNode firstStage();

   protected abstract AudioNode advance();

   protected abstract void writeBuffered(int[] buffer, int offset, int count);

   protected abstract void skipBuffered(int count);

   protected abstract void skipUntil(int count);

   protected abstract void skipTimed(int count);

   protected abstract void skipLoop(int count);

   int getPeakLevel() { return 255; }

   protected abstract AudioNode firstInput();

   protected abstract int getLatency();

   int getVolumeCeiling() { return 255; }

   protected AudioNode() {
   }

   final void forwardSamples(int[] buffer, int offset, int count) {
      if(this.enabled) {
         this.writeSamples(buffer, offset, count);
      } else {
         this.skip(count);
      }
   }

   final void routeSamples(int[] buffer, int offset, int count) {
      if(this.enabled) {
         this.writeSamples(buffer, offset, count);
      } else {
         this.skip(count);
      }
   }
}
