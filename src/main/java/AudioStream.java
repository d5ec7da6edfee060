import java.util.Arrays;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * One audio output channel: it pulls blocks of samples from its stream (the root of a mixer chain)
 * and writes them to a sound-card line. Without a line, as on a headless machine, it keeps mixing
 * at the same rate into its buffer and drops the result, so the streams still advance in time.
 */
public class AudioStream {
   /** Output rate of every channel. */
   static int sampleRate = 22050;
   /** Whether the mixer chain writes interleaved left/right pairs (SampleStream reads this). */
   static boolean stereo = true;
   /** Frames mixed per block. */
   static final int BLOCK = 256;
   /** Channels per frame, stored times -1382891187 and read times -1910612091. */
   int channels;
   /** Time of the last update in milliseconds, stored times -8731089552959428531. */
   long timestamp;
   AudioNode stream;
   int[] mixBuffer;
   byte[] bytes;
   SourceDataLine line;
   /** Gain on every mixed sample, out of 256; 256 outputs the stream as mixed. */
   volatile int gain = 256;

   AudioStream() {
      // Fixed when the channel is made: 2 in stereo, 1 in mono. Changing stereo later leaves
      // existing channels as they are.
      this.channels = (stereo ? 2 : 1) * -1382891187;
      // Sized for one stereo block: 256 frames times 2 samples, and 2 bytes per sample in bytes
      // (1024).
      this.mixBuffer = new int[BLOCK * 2];
      this.bytes = new byte[BLOCK * 4];
   }

   /**
    * A channel playing stream. The sound card is used when it offers a line in this format;
    * otherwise the channel runs without a device.
    */
   static AudioStream open(AudioNode stream) {
      AudioStream channel = new AudioStream();
      channel.stream = stream;
      int count = channel.channels * -1910612091;

      try {
         // 16-bit signed little-endian PCM, the byte order mix writes.
         AudioFormat format = new AudioFormat((float)sampleRate, 16, count, true, false);
         DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);
         if(AudioSystem.isLineSupported(info)) {
            SourceDataLine line = (SourceDataLine)AudioSystem.getLine(info);
            // The buffer holds 16 blocks: 256 * 16 frames * channels * 2 bytes, which is 16384
            // bytes in stereo.
            line.open(format, BLOCK * 16 * count * 2);
            line.start();
            channel.line = line;
         }
      } catch (LineUnavailableException | IllegalArgumentException | SecurityException e) {
         channel.line = null;
      }

      // The clock starts now, so the first update without a line mixes only the time since
      // opening.
      channel.timestamp = System.currentTimeMillis() * -8731089552959428531L;
      return channel;
   }

   /** True when no stream is attached, so the channel plays silence. */
   boolean isEmpty() {
      return this.stream == null;
   }

   /**
    * Mixes and outputs what is due: as many blocks as the line has room for, or without a line as
    * many frames as the time since the last update covers.
    */
   public synchronized void update(int guard) {
      // The clock is read once, and both branches advance from this same value.
      long now = System.currentTimeMillis();
      long last = this.timestamp * -3020040893522980731L;
      int count = this.channels * -1910612091;
      if(this.line != null) {
         // available() counts bytes; dividing by 2 bytes per sample and by the channel count gives
         // frames.
         int room = this.line.available() / (2 * count);

         // Only whole blocks are written. Room under 256 frames waits for a later update.
         while(room >= BLOCK) {
            this.mix(BLOCK, count);
            this.line.write(this.bytes, 0, BLOCK * 2 * count);
            room -= BLOCK;
         }
      } else {
         // Example: 100 ms since the last update at 22050 Hz gives 2205 frames due.
         long due = (now - last) * (long)sampleRate / 1000L;
         // A long stall is not caught up on: at most a second is mixed and the rest is skipped.
         boolean stalled = due > (long)sampleRate;
         if(stalled) {
            due = (long)sampleRate;
         }

         // The last pass may mix fewer than 256 frames.
         for(int frames = (int)due; frames > 0; frames -= BLOCK) {
            this.mix(Math.min(frames, BLOCK), count);
         }

         // Example: 3 ms is 66.15 frames, floored to 66. The 66 frames round up to 3 ms, so the
         // clock advances 3 ms and the 0.15 frame is lost.
         if(!stalled) {
            // Time advances by the frames mixed, rounded up to a whole millisecond, so no time is
            // mixed twice; the fraction of a frame left by the rounding is dropped.
            now = last + (due * 1000L + (long)sampleRate - 1L) / (long)sampleRate;
         }
      }

      this.timestamp = now * -8731089552959428531L;
   }

   /** Mixes frames frames from the stream and converts them to 16-bit little-endian bytes. */
   void mix(int frames, int count) {
      int length = frames * count;
      // Cleared first so a missing stream yields silence.
      Arrays.fill(this.mixBuffer, 0, length, 0);
      AudioNode source = this.stream;
      if(source != null) {
         source.dispatchSamples(this.mixBuffer, 0, frames);
      }

      // Read once per block, so a concurrent applyVolume takes effect only between blocks.
      int gain = this.gain;
      for(int i = 0; i < length; ++i) {
         // gain is out of 256 (128 halves each sample). The long product keeps large samples from
         // overflowing int before the shift.
         int value = (int)((long)this.mixBuffer[i] * gain >> 8);
         // Clamped to the 16-bit range so loud mixes clip instead of wrapping around.
         if(value > 32767) {
            value = 32767;
         } else if(value < -32768) {
            value = -32768;
         }

         // Low byte first, matching the little-endian line format.
         this.bytes[2 * i] = (byte)value;
         this.bytes[2 * i + 1] = (byte)(value >> 8);
      }
   }

   /**
    * Sets the channel's output level from a volume setting (0 to 127, clamped, as for sound
    * instances); 0 silences it. Takes effect from the next block mixed.
    */
   void applyVolume(int level) {
      this.gain = SoundInstance.toStreamVolume(level);
   }

   /** Frames written to the sound card that it has not played yet; 0 without a line. */
   int getProjection() {
      if(this.line == null) {
         return 0;
      }

      int count = this.channels * -1910612091;
      // Bytes queued but not yet played, divided into frames.
      return (this.line.getBufferSize() - this.line.available()) / (2 * count);
   }

   /** Stops and releases the line; the channel then runs without a device. */
   synchronized void close() {
      // Synchronized with update, so the line is never closed in the middle of a write. After
      // close, update takes the path without a line.
      if(this.line != null) {
         this.line.close();
         this.line = null;
      }
   }

   /**
    * Quicksort of keys[low..high], both inclusive, ascending; values[i] moves with keys[i].
    */
   public static void sortPairs(long[] keys, long[] values, int low, int high, int guard) {
      // The middle element is the pivot. It is parked at high so the partition loop never moves
      // it.
      if(low < high) {
         int middle = (low + high) / 2;
         int store = low;
         long pivotKey = keys[middle];
         keys[middle] = keys[high];
         keys[high] = pivotKey;
         long pivotValue = values[middle];
         values[middle] = values[high];
         values[high] = pivotValue;

         // Keys below the pivot move before store; keys equal to it stay after. values moves in
         // step with keys.
         for(int i = low; i < high; ++i) {
            if(keys[i] < pivotKey) {
               long key = keys[i];
               keys[i] = keys[store];
               keys[store] = key;
               long value = values[i];
               values[i] = values[store];
               values[store++] = value;
            }
         }

         // The pivot lands at store, its final sorted position, and both sides recurse without it.
         keys[high] = keys[store];
         keys[store] = pivotKey;
         values[high] = values[store];
         values[store] = pivotValue;
         sortPairs(keys, values, low, store - 1, guard);
         sortPairs(keys, values, store + 1, high, guard);
      }
   }
}
