/**
 * A decoded sample: 16-bit PCM (or 8-bit values until prepared) at its own rate, with loop points
 * in samples.
 */
public class Sound {
   int sampleRate;
   /** The samples; 8-bit values (-128 to 127) until prepare widens them. */
   short[] shortData;
   int loopStart;
   int loopEnd;
   boolean looping;
   /** True once shortData holds full 16-bit values. */
   boolean ready;

   Sound(int sampleRate, short[] samples, int loopStart, int loopEnd, boolean looping, boolean eightBit) {
      this.sampleRate = sampleRate;
      this.shortData = samples;
      this.loopStart = loopStart;
      this.loopEnd = loopEnd;
      this.looping = looping;
      // Only 8-bit input needs prepare; 16-bit samples are ready at once.
      this.ready = !eightBit;
   }

   /** Widens 8-bit values to the 16-bit range, once. */
   synchronized void prepare() {
      if(!this.ready) {
         for(int i = 0; i < this.shortData.length; ++i) {
            // A left shift by 8 scales the value up: -128 becomes -32768 and 127 becomes 32512.
            this.shortData[i] = (short)(this.shortData[i] << 8);
         }

         this.ready = true;
      }
   }

   /** Length in samples. */
   int length() {
      return this.shortData.length;
   }
}
