/**
 * Plays one Sound into a mixer: resampled to the output rate, looped between the sound's loop
 * points, with volume and pan changes ramped over a number of output frames. Positions are in
 * 1/256 of a source sample; gains are 16.16 fixed point (65536 is unity).
 */
public class SampleStream extends AudioNode {
   Sound sound;
   int position;
   /** Source step per output frame; 256 plays at the sound's own rate. */
   int step;
   int volume;
   int leftVolume;
   int rightVolume;
   int volumeDelta;
   int leftVolumeDelta;
   int rightVolumeDelta;
   /** Output frames left in the running ramp. */
   int remaining;
   /** The gain the ramp ends at, with its stereo split. */
   int targetVolume;
   int targetLeft;
   int targetRight;
   /** 0 full left, 8192 centre, 16384 full right. */
   int pan = 8192;
   /** Loops left; -1 loops for ever. */
   int loops;
   /** When set, reaching a target gain of 0 ends the stream. */
   boolean stopAtSilence;
   boolean finished;

   /**
    * A stream of sound at ratePercent of its pitch (100 is normal), volume 0 to 256 (256 is
    * unity) and pan 0 to 16384, playing once.
    */
   SampleStream(Sound sound, int ratePercent, int volume, int pan) {
      this.sound = sound;
      if(!sound.ready) {
         sound.prepare();
      }

      // Long arithmetic keeps the product in range: 44100 * 256 * 200 would overflow an int. A
      // 22050 Hz sound on 44100 Hz output at 100 percent gives step 128.
      this.step = (int)((long)sound.sampleRate * 256L * (long)ratePercent / 100L / (long)AudioStream.sampleRate);
      this.pan = pan;
      this.setVolumeNow(volume);
   }

   static SampleStream create(Sound sound, int ratePercent, int volume) {
      return new SampleStream(sound, ratePercent, volume, 8192);
   }

   /** Gain of a 0-256 volume. */
   static int gainOf(int volume) {
      if(volume < 0) {
         volume = 0;
      }

      // Negative volumes clamp to 0, but there is no upper clamp; 256 << 8 is 65536, unity.
      return volume << 8;
   }

   void splitTarget(int gain) {
      this.targetVolume = gain;
      // Centre pan gives both sides full gain, not half: min(8192, 8192) >> 13 is 1. At pan 4096
      // left keeps full gain and right gets half.
      this.targetLeft = (int)((long)gain * (long)Math.min(8192, 16384 - this.pan) >> 13);
      this.targetRight = (int)((long)gain * (long)Math.min(8192, this.pan) >> 13);
   }

   /** Sets the volume (0 to 256) at once, ending any ramp. */
   synchronized void setVolumeNow(int volume) {
      this.splitTarget(gainOf(volume));
      this.volume = this.targetVolume;
      this.leftVolume = this.targetLeft;
      this.rightVolume = this.targetRight;
      this.volumeDelta = 0;
      this.leftVolumeDelta = 0;
      this.rightVolumeDelta = 0;
      this.remaining = 0;
   }

   /** Ramps to volume (0 to 256) over frames output frames. */
   synchronized void rampVolume(int volume, int frames) {
      // Also keeps the divisions below from dividing by zero.
      if(frames <= 0) {
         this.setVolumeNow(volume);
         return;
      }

      this.splitTarget(gainOf(volume));
      // Integer division truncates: 65536 over 3 frames steps by 21845 and reaches 65535, so
      // reachedEnd sets the exact target.
      this.volumeDelta = (this.targetVolume - this.volume) / frames;
      this.leftVolumeDelta = (this.targetLeft - this.leftVolume) / frames;
      this.rightVolumeDelta = (this.targetRight - this.rightVolume) / frames;
      this.remaining = frames;
   }

   /** Fades to silence over frames output frames and then ends. */
   synchronized void fadeOut(int frames) {
      this.stopAtSilence = true;
      this.rampVolume(0, frames);
      // An immediate change never passes through reachedEnd, so the stop is applied here.
      if(frames <= 0) {
         reachedEnd(this);
      }
   }

   /** The current volume on the 0-256 scale. */
   int getVolume() {
      return this.volume >> 8;
   }

   /** True once the sound has played out or been stopped. */
   boolean isFinished() {
      return this.finished;
   }

   /** Where the segment being played ends, in position units. */
   int segmentEnd() {
      // A loop whose end is not past its start is ignored and the sound plays to the end of its
      // data.
      if(this.loops != 0 && this.sound.loopEnd > this.sound.loopStart) {
         return this.sound.loopEnd << 8;
      }

      return this.sound.shortData.length << 8;
   }

   /** The sample that follows the last one of the segment, for interpolation. */
   int nextAfterSegment() {
      if(this.loops != 0 && this.sound.loopEnd > this.sound.loopStart) {
         return this.sound.loopStart;
      }

      // Keeps the index at 0, not -1, for empty data.
      return Math.max(0, this.sound.shortData.length - 1);
   }

   /** Jumps back to the loop start, or ends the stream when no loop is left. */
   boolean wrap() {
      if(this.loops != 0 && this.sound.loopEnd > this.sound.loopStart) {
         // Subtracts the loop length instead of jumping to loopStart, keeping the overshoot. From
         // sample 300 plus 40/256, with a loop from 100 to 300, play resumes at sample 100 plus
         // 40/256.
         this.position -= this.sound.loopEnd - this.sound.loopStart << 8;
         // A negative count is never decremented, so it loops for ever.
         if(this.loops > 0) {
            --this.loops;
         }

         return true;
      }

      this.finished = true;
      this.unlink();
      return false;
   }

   /**
    * Applies the end of a volume ramp: the target gain is set exactly. A stream fading out for a
    * stop ends here and is taken out of its mixer; the result tells the caller to stop mixing it.
    */
   static boolean reachedEnd(SampleStream stream) {
      stream.volume = stream.targetVolume;
      stream.leftVolume = stream.targetLeft;
      stream.rightVolume = stream.targetRight;
      stream.volumeDelta = 0;
      stream.leftVolumeDelta = 0;
      stream.rightVolumeDelta = 0;
      stream.remaining = 0;
      if(stream.stopAtSilence && stream.targetVolume == 0) {
         stream.finished = true;
         stream.unlink();
         return true;
      }

      return false;
   }

   /**
    * The common mixing loop. It adds source samples from position srcPos to dest from frame
    * destPos, stopping at frame destEnd or source position endSample, whichever comes first.
    * Samples are interpolated unless step is 256 and the position is on a whole sample. With
    * ramp set the gains change by their deltas each frame. The reached source position and gains
    * are stored back into the stream, and the reached frame is returned.
    */
   static int mixInto(SampleStream stream, short[] src, int[] dest, int srcPos, int destPos, int left, int right, int leftDelta, int rightDelta, int destEnd, int endSample, int step, int next, boolean stereo, boolean ramp, boolean wide) {
      int p = srcPos;
      int d = destPos;
      int mono = stereo ? 0 : left;
      int monoDelta = stereo ? 0 : leftDelta;
      // The last sample of the segment blends toward src[next], which is the loop start while
      // looping.
      int lastIndex = (endSample >> 8) - 1;

      while(d < destEnd && p < endSample) {
         int index = p >> 8;
         int sample = src[index];
         int fraction = p & 255;
         if(fraction != 0) {
            int following = index < lastIndex ? src[index + 1] : src[next];
            // Linear interpolation: fraction 128 lands halfway between the two samples.
            sample += (following - sample) * fraction >> 8;
         }

         if(!wide) {
            // Lifts 8-bit values to the 16-bit range.
            sample <<= 8;
         }

         if(stereo) {
            // The two shifts total 16, so gain 65536 passes the sample unchanged. Shifting the
            // gain first keeps the product within an int: 32767 * 4096 is about 1.3e8.
            dest[d * 2] += sample * (left >> 4) >> 12;
            dest[d * 2 + 1] += sample * (right >> 4) >> 12;
            if(ramp) {
               left += leftDelta;
               right += rightDelta;
            }
         } else {
            dest[d] += sample * (mono >> 4) >> 12;
            if(ramp) {
               mono += monoDelta;
            }
         }

         p += step;
         ++d;
      }

      // The position is always stored; gains only change while a ramp runs.
      stream.position = p;
      if(ramp) {
         if(stereo) {
            stream.leftVolume = left;
            stream.rightVolume = right;
            // The overall volume is tracked as the mean of both sides.
            stream.volume = left + right >> 1;
         } else {
            stream.volume = mono;
         }
      }

      return d;
   }

   static int mixStereoRamped(int unused, short[] src, int[] dest, int srcPos, int destPos, int left, int right, int leftDelta, int rightDelta, int unused2, int destEnd, int endSample, SampleStream stream) {
      return mixInto(stream, src, dest, srcPos, destPos, left, right, leftDelta, rightDelta, destEnd, endSample, 256, stream.nextAfterSegment(), true, true, true);
   }

   static int mixMonoRamped(short[] src, int[] dest, int srcPos, int destPos, int volume, int volumeDelta, int unused, int destEnd, int endSample, SampleStream stream) {
      return mixInto(stream, src, dest, srcPos, destPos, volume, volume, volumeDelta, volumeDelta, destEnd, endSample, 256, stream.nextAfterSegment(), false, true, true);
   }

   static int resampleStereoRamped(int unused, int unused2, short[] src, int[] dest, int srcPos, int destPos, int left, int right, int leftDelta, int rightDelta, int unused3, int destEnd, int endSample, SampleStream stream, int step, int next) {
      return mixInto(stream, src, dest, srcPos, destPos, left, right, leftDelta, rightDelta, destEnd, endSample, step, next, true, true, true);
   }

   static int resampleMonoRamped(int unused, int unused2, short[] src, int[] dest, int srcPos, int destPos, int volume, int volumeDelta, int unused3, int destEnd, int endSample, SampleStream stream, int step, int next) {
      return mixInto(stream, src, dest, srcPos, destPos, volume, volume, volumeDelta, volumeDelta, destEnd, endSample, step, next, false, true, true);
   }

   /** Constant-gain stereo copy; wide is false while the sound still holds 8-bit values. */
   static int mixStereo(int unused, short[] src, int[] dest, int srcPos, int destPos, int left, int right, int unused2, int destEnd, int endSample, SampleStream stream, boolean wide) {
      return mixInto(stream, src, dest, srcPos, destPos, left, right, 0, 0, destEnd, endSample, 256, stream.nextAfterSegment(), true, false, wide);
   }

   static int mixMono(short[] src, int[] dest, int srcPos, int destPos, int volume, int unused, int destEnd, int endSample, SampleStream stream) {
      return mixInto(stream, src, dest, srcPos, destPos, volume, volume, 0, 0, destEnd, endSample, 256, stream.nextAfterSegment(), false, false, true);
   }

   static int resampleStereo(int unused, int unused2, short[] src, int[] dest, int srcPos, int destPos, int left, int right, int unused3, int destEnd, int endSample, SampleStream stream, int step, int next) {
      return mixInto(stream, src, dest, srcPos, destPos, left, right, 0, 0, destEnd, endSample, step, next, true, false, true);
   }

   static int resampleMono(int unused, int unused2, short[] src, int[] dest, int srcPos, int destPos, int volume, int unused3, int destEnd, int endSample, SampleStream stream, int step, int next) {
      return mixInto(stream, src, dest, srcPos, destPos, volume, volume, 0, 0, destEnd, endSample, step, next, false, false, true);
   }

   /** Mixes count frames from offset into buffer, looping or ending at the segment end. */
   protected synchronized void writeSamples(int[] buffer, int offset, int count) {
      int end = offset + count;
      int pos = offset;

      while(pos < end && !this.finished) {
         int limit = this.segmentEnd();
         if(this.position >= limit) {
            if(!this.wrap()) {
               break;
            }

            // The segment end is read again because a wrap that uses up the last loop moves it to
            // the end of the data.
            continue;
         }

         pos = Movement.decompress(this, buffer, pos, limit, end, this.nextAfterSegment());
      }
   }

   /** Advances as writeSamples would, without output. */
   protected synchronized void skip(int count) {
      // The ramp advances by at most the frames it has left; a fade-out that ends here ends the
      // stream.
      if(this.remaining > 0) {
         int frames = Math.min(count, this.remaining);
         this.volume += this.volumeDelta * frames;
         this.leftVolume += this.leftVolumeDelta * frames;
         this.rightVolume += this.rightVolumeDelta * frames;
         this.remaining -= frames;
         if(this.remaining == 0 && reachedEnd(this)) {
            return;
         }
      }

      // A long keeps a large count times step from overflowing.
      long target = (long)this.position + (long)count * (long)this.step;

      while(!this.finished) {
         int limit = this.segmentEnd();
         if(target < (long)limit) {
            this.position = (int)target;
            return;
         }

         // The frames past the segment end carry over into the loop, as in wrap.
         long over = target - (long)limit;
         this.position = limit;
         if(!this.wrap()) {
            return;
         }

         target = (long)this.position + over;
      }
   }

   protected void writeBuffered(int[] buffer, int offset, int count) {
      this.writeSamples(buffer, offset, count);
   }

   protected void skipBuffered(int count) {
      this.skip(count);
   }

   protected void skipUntil(int count) {
      this.skip(count);
   }

   protected void skipTimed(int count) {
      this.skip(count);
   }

   protected void skipLoop(int count) {
      this.skip(count);
   }

   /** A sample stream has no streams below it. */
   protected AudioNode nextSibling() {
      return null;
   }

   protected AudioNode firstOutput() {
      return null;
   }

   protected AudioNode firstStage() {
      return null;
   }

   protected AudioNode firstInput() {
      return null;
   }

   protected AudioNode advance() {
      return null;
   }

   /** Values written per output frame. */
   protected int getChannels() {
      return AudioStream.stereo ? 2 : 1;
   }

   /** Output frames until the sound ends, or -1 while it loops for ever. */
   protected int getLatency() {
      if(this.loops < 0) {
         return -1;
      }

      // Counts to the end of the data from the current position, ignoring loop points and loops
      // left. With 1000 samples, position 0 and step 128, this gives 2000 frames.
      int left = (this.sound.shortData.length << 8) - this.position;
      // A zero step would divide by zero, so it reports 0.
      return this.step <= 0 ? 0 : left / this.step;
   }
}
