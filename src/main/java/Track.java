import java.util.Random;

/**
 * One synthesized voice of a sound effect: an oscillator whose pitch and volume follow envelopes,
 * with optional vibrato, tremolo and gating, up to ten detuned harmonics, an echo and a filter.
 * duration and offset are in milliseconds.
 */
public class Track {
   static final int PHASE_BITS = 15;
   static final int PHASE_MASK = (1 << PHASE_BITS) - 1;
   /** One period of a sine, 32768 steps, in the range -16384 to 16384. */
   static final int[] SINE = new int[1 << PHASE_BITS];
   /** White noise, one value of +-16384 per phase step. */
   static final int[] NOISE = new int[1 << PHASE_BITS];

   static {
      // The fixed seed gives the same noise table on every run, so noise voices always sound
      // alike.
      Random random = new Random(0L);

      for(int i = 0; i < SINE.length; ++i) {
         SINE[i] = (int)(Math.sin((double)i * 2.0D * Math.PI / (double)SINE.length) * 16384.0D);
         // Shift binds looser than minus, so this is ((bit 1 of nextInt) - 1) << 14: bit clear
         // gives -1 << 14 = -16384, bit set gives 1 << 14 = 16384.
         NOISE[i] = (random.nextInt() & 2) - 1 << 14;
      }
   }

   /** Pitch: form is the waveform (0 none, 1 square, 2 sine, 3 saw, 4 noise), start/end in Hz. */
   Modulator pitch;
   /** Volume: start/end in 1/65536 of full scale. */
   Modulator volume;
   Modulator vibratoRate;
   Modulator vibratoDepth;
   Modulator tremoloRate;
   Modulator tremoloDepth;
   /** The voice sounds while the gate-on level is at least the gate-off level. */
   Modulator gateOff;
   Modulator gateOn;
   /** Harmonic levels in percent; a level of 0 ends the list. */
   final int[] harmonicVolumes = new int[10];
   /** Harmonic pitch offsets in tenths of a semitone. */
   final int[] harmonicSemitones = new int[10];
   /** Harmonic start delays in milliseconds. */
   final int[] harmonicDelays = new int[10];
   /** Echo delay in milliseconds and level in percent. */
   int echoDelay;
   int echoVolume = 100;
   IirFilter filter;
   Modulator filterEnvelope;
   int duration = 500;
   int offset;

   Track() {
   }

   /**
    * Reads the voice: pitch and volume envelopes, then three optional envelope pairs (each present
    * when its first byte is non-zero), the harmonics, echo, timing and filter.
    */
   final void decode(ByteBuffer buffer) {
      this.pitch = new Modulator();
      this.pitch.readHeader(buffer);
      this.volume = new Modulator();
      this.volume.readHeader(buffer);
      // Each of the three optional pairs needs its own marker byte.
      if(peekNonZero(buffer)) {
         this.vibratoRate = new Modulator();
         this.vibratoRate.readHeader(buffer);
         this.vibratoDepth = new Modulator();
         this.vibratoDepth.readHeader(buffer);
      }

      if(peekNonZero(buffer)) {
         this.tremoloRate = new Modulator();
         this.tremoloRate.readHeader(buffer);
         this.tremoloDepth = new Modulator();
         this.tremoloDepth.readHeader(buffer);
      }

      if(peekNonZero(buffer)) {
         this.gateOff = new Modulator();
         this.gateOff.readHeader(buffer);
         this.gateOn = new Modulator();
         this.gateOn.readHeader(buffer);
      }

      for(int i = 0; i < 10; ++i) {
         int level = buffer.readSmart(0);
         if(level == 0) {
            break;
         }

         this.harmonicVolumes[i] = level;
         this.harmonicSemitones[i] = buffer.readSmartSigned(0);
         this.harmonicDelays[i] = buffer.readSmart(0);
      }

      this.echoDelay = buffer.readSmart(0);
      this.echoVolume = buffer.readSmart(0);
      this.duration = buffer.readUnsignedShort(0);
      this.offset = buffer.readUnsignedShort(0);
      this.filter = new IirFilter();
      this.filterEnvelope = new Modulator();
      this.filter.readFilter(buffer, this.filterEnvelope);
   }

   /**
    * True when the next byte is non-zero: it starts the optional pair and is left unread. A zero
    * byte marks the pair absent and is consumed, as the slot markers of SoundEffect.readHeader are.
    */
   static boolean peekNonZero(ByteBuffer buffer) {
      int value = buffer.readUnsignedByte(0);
      if(value != 0) {
         // Steps the read position back over the byte just read, so the first header of the pair
         // reads it again.
         buffer.position -= 715532833;
      }

      return value != 0;
   }

   /**
    * Renders sampleCount samples of this voice lasting durationMs at sampleRate. Values are in the
    * 16-bit range but not clamped, so voices can be summed before clipping.
    */
   final int[] synthesize(int sampleCount, int durationMs, int sampleRate) {
      int[] output = new int[sampleCount];
      // Durations under 10 ms, no samples or a missing pitch envelope give silence.
      if(durationMs < 10 || sampleCount <= 0 || this.pitch == null) {
         return output;
      }

      // For example 22050 samples over 1000 ms give 22.05 samples per millisecond.
      double samplesPerMs = (double)sampleCount / (double)durationMs;
      this.pitch.resetState();
      this.volume.resetState();
      resetIfPresent(this.vibratoRate);
      resetIfPresent(this.vibratoDepth);
      resetIfPresent(this.tremoloRate);
      resetIfPresent(this.tremoloDepth);
      int[] phases = new int[10];
      int[] starts = new int[10];
      int[] steps = new int[10];
      int[] levels = new int[10];
      int harmonics = 0;

      while(harmonics < 10 && this.harmonicVolumes[harmonics] != 0) {
         // A 100 ms delay at 22.05 samples per ms starts the harmonic at sample 2205.
         starts[harmonics] = (int)((double)this.harmonicDelays[harmonics] * samplesPerMs);
         // Percent to 16.16: a level of 50 becomes 32768.
         levels[harmonics] = this.harmonicVolumes[harmonics] * 65536 / 100;
         // The pitch ratio of the harmonic in 16.16 fixed point.
         steps[harmonics] = (int)(65536.0D * Math.pow(2.0D, (double)this.harmonicSemitones[harmonics] / 120.0D));
         ++harmonics;
      }

      if(harmonics == 0) {
         // A voice without a harmonic list plays its base tone once.
         levels[0] = 65536;
         steps[0] = 65536;
         harmonics = 1;
      }

      int vibratoPhase = 0;
      int tremoloPhase = 0;

      for(int i = 0; i < sampleCount; ++i) {
         double frequency = interpolate(this.pitch, this.pitch.nextLevel(sampleCount));
         double amplitude = interpolate(this.volume, this.volume.nextLevel(sampleCount)) / 65536.0D;
         if(this.vibratoRate != null) {
            double rate = interpolate(this.vibratoRate, this.vibratoRate.nextLevel(sampleCount));
            double depth = interpolate(this.vibratoDepth, this.vibratoDepth.nextLevel(sampleCount));
            // Phase steps per sample: 5 Hz at 22050 Hz is 5 * 32768 / 22050 = 7.43, truncated to
            // 7.
            vibratoPhase += (int)(rate * (double)SINE.length / (double)sampleRate);
            frequency += depth * (double)wave(this.vibratoRate.initialLevel, vibratoPhase) / 16384.0D;
         }

         if(this.tremoloRate != null) {
            double rate = interpolate(this.tremoloRate, this.tremoloRate.nextLevel(sampleCount));
            double depth = interpolate(this.tremoloDepth, this.tremoloDepth.nextLevel(sampleCount)) / 65536.0D;
            tremoloPhase += (int)(rate * (double)SINE.length / (double)sampleRate);
            // With w the wave over 16384 (-1 to 1), the factor is 1 - depth * (1 - w) / 2; at
            // depth 1 it runs from 0 at w = -1 to 1 at w = 1.
            amplitude *= 1.0D - depth * (1.0D - (double)wave(this.tremoloRate.initialLevel, tremoloPhase) / 16384.0D) / 2.0D;
         }

         // For example 440 Hz at 22050 Hz gives 440 * 32768 / 22050 = 653 steps per sample.
         int baseStep = (int)(frequency * (double)SINE.length / (double)sampleRate);
         int sample = 0;

         for(int h = 0; h < harmonics; ++h) {
            if(i >= starts[h]) {
               // A ratio of 131072 (+120 tenths, one octave) doubles the step. Phases may wrap
               // past the int range; wave keeps only the low 15 bits, and 2^32 is a multiple of
               // 2^15, so the wave stays continuous.
               phases[h] += (int)((long)baseStep * (long)steps[h] >> 16);
               sample += (int)((long)wave(this.pitch.initialLevel, phases[h]) * (long)levels[h] >> 16);
            }
         }

         // The factor 2 turns a full-volume +-16384 sine into +-32768.
         output[i] = (int)((double)sample * amplitude * 2.0D);
      }

      // Gating runs after synthesis on its own envelopes, which are reset here and stepped once
      // per sample.
      if(this.gateOff != null) {
         this.gateOff.resetState();
         this.gateOn.resetState();
         for(int i = 0; i < sampleCount; ++i) {
            int off = this.gateOff.nextLevel(sampleCount);
            int on = this.gateOn.nextLevel(sampleCount);
            if(on < off) {
               output[i] = 0;
            }
         }
      }

      if(this.echoDelay > 0 && this.echoVolume > 0) {
         int delay = (int)((double)this.echoDelay * samplesPerMs);

         // The echo is added in place, so output[i - delay] already holds its own echo and the
         // echoes repeat every delay; at echoVolume 100 they do not fade.
         for(int i = delay; i < sampleCount; ++i) {
            output[i] += output[i - delay] * this.echoVolume / 100;
         }
      }

      if(this.filter != null && (this.filter.stageCounts[0] > 0 || this.filter.stageCounts[1] > 0)) {
         this.applyFilter(output, sampleRate);
      }

      return output;
   }

   static void resetIfPresent(Modulator modulator) {
      if(modulator != null) {
         modulator.resetState();
      }
   }

   /** The envelope's start-to-end value at a level of 0 to 65535. */
   static double interpolate(Modulator modulator, int level) {
      // Level 0 gives the start value and 65536 the end; with start 100 and end 300, level 32768
      // gives 200.
      return (double)modulator.startDelay + (double)(modulator.endDelay - modulator.startDelay) * (double)level / 65536.0D;
   }

   /** One point of waveform form at phase, in -16384 to 16384. */
   static int wave(int form, int phase) {
      // The mask maps any phase, negative or wrapped, into the table.
      int index = phase & PHASE_MASK;
      if(form == 1) {
         return index < SINE.length / 2 ? 16384 : -16384;
      } else if(form == 2) {
         return SINE[index];
      } else if(form == 3) {
         // The saw rises from -16384 to 16383 over one period.
         return index - 16384;
      } else if(form == 4) {
         return NOISE[index];
      } else {
         // Form 0 and unknown forms are silent.
         return 0;
      }
   }

   /**
    * Runs the filter over the output in blocks of 128 samples, taking new coefficients at the
    * start of each block from the filter envelope. Side 0 holds the zeros, scaled by the filter
    * gain, and side 1 the poles.
    */
   void applyFilter(int[] output, int sampleRate) {
      int count = output.length;
      // The zeros read the unfiltered samples from this copy while output is overwritten.
      int[] input = output.clone();
      this.filterEnvelope.resetState();
      int block = 128;

      for(int start = 0; start < count; start += block) {
         // The envelope steps once per 128-sample block, so coefficients change only at block
         // starts.
         float t = (float)this.filterEnvelope.nextLevel(count / block + 1) / 65536.0F;
         int zeros = this.filter.computeCoefficients(0, t, sampleRate);
         int poles = this.filter.computeCoefficients(1, t, sampleRate);
         int end = Math.min(start + block, count);

         for(int n = start; n < end; ++n) {
            long value = (long)input[n] * (long)IirFilter.gainScale >> 16;

            for(int k = 0; k < zeros; ++k) {
               // Taps before the first sample are left out, as if they were zero.
               if(n - 1 - k >= 0) {
                  value += (long)input[n - 1 - k] * (long)IirFilter.fixedCoeffs[0][k] >> 16;
               }
            }

            for(int k = 0; k < poles; ++k) {
               if(n - 1 - k >= 0) {
                  // The poles read output already filtered, which across a block boundary was made
                  // with the previous block's coefficients.
                  value -= (long)output[n - 1 - k] * (long)IirFilter.fixedCoeffs[1][k] >> 16;
               }
            }

            output[n] = (int)value;
         }
      }
   }
}
