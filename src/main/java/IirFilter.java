/**
 * Decodes a two-sided filter description from a buffer and turns it into polynomial coefficients
 * for a blend point t. readFilter or readFilterStatic must run first. It fills stageCounts, levels
 * and the per-stage startParams and endParams, each of which holds a pair of endpoints that t
 * blends linearly. computeCoefficients then derives a radius from endParams and an angle from
 * startParams for each stage, and multiplies the stages' second-order factors into one polynomial.
 * Results land in static arrays and fields shared by every instance, so each call overwrites the
 * previous call's output.
 */
public class IirFilter {

   /**
    * Float polynomial per side from the latest computeCoefficients call. Index k holds the
    * coefficient of z^-(k+1), the leading 1 is implicit, and eight slots fit four stages.
    */
   static float[][] coefficients = new float[2][8];
   static final float MAX_LEVEL = 100.0F;
   static final float RESONANCE_SCALE = 8.0F;
   static final float C1_FREQ = 32.703197F;
   /**
    * Raw gain endpoints used only for side 0. computeCoefficients blends them with t and
    * multiplies by 0.0030517578 to get decibels.
    */
   int[] levels = new int[2];
   static final int STAGES = 4;
   /**
    * Number of second-order stages per side, taken from the two nibbles of the first byte read.
    */
   int[] stageCounts = new int[2];
   /**
    * Side 0 gain in 16.16 fixed point, written only by side-0 calls.
    */
   static int gainScale;
   /**
    * Fixed-point copy of coefficients: each value is multiplied by 65536 and truncated toward zero
    * by the int cast.
    */
   static int[][] fixedCoeffs = new int[2][8];
   /**
    * Raw angle values indexed [side][endpoint][stage]; frequencyAt reads these at 8192 units per
    * octave above C1_FREQ.
    */
   int[][][] startParams = new int[2][2][4];
   /**
    * Raw radius values indexed [side][endpoint][stage]; attenuation reads these.
    */
   int[][][] endParams = new int[2][2][4];
   /**
    * Linear gain of side 0 from the last side-0 computeCoefficients call.
    */
   static float gain;

   /**
    * Blends the two endpoints by t (0 gives endpoint 0, 1 gives endpoint 1), scales to decibels
    * and returns 1 - 10^(-dB/20), which serves as the stage radius. Example: raw 13107 gives about
    * 20 dB, so 1 - 0.1 = 0.9; raw 0 gives radius 0.
    */
   float attenuation(int side, int stage, float t) {
      float decibels = (float)this.endParams[side][0][stage] + (float)(this.endParams[side][1][stage] - this.endParams[side][0][stage]) * t;
      decibels *= 0.0015258789F;
      return 1.0F - (float)Math.pow(10.0D, -decibels / 20.0F);
   }

   /**
    * Same computation as attenuation, with the filter passed explicitly.
    */
   public static float attenuationOf(IirFilter filter, int side, int stage, float t) {
      float decibels = (float)filter.endParams[side][0][stage] + (float)(filter.endParams[side][1][stage] - filter.endParams[side][0][stage]) * t;
      decibels *= 0.0015258789F;
      return 1.0F - (float)Math.pow(10.0D, -decibels / 20.0F);
   }

   /**
    * Returns radians per sample: C1_FREQ * 2^octave Hz times pi, over half the sample rate.
    * sampleRate / 2 is integer division. Example: octave 3 at 22050 gives 261.6 Hz * pi / 11025,
    * about 0.0745.
    */
   static float frequencyOf(float octave, int sampleRate) {
      return 32.703197F * (float)Math.pow(2.0F, octave) * 3.1415927F / (float)(sampleRate / 2);
   }

   final void readFilter(ByteBuffer buffer, Modulator modulator) {
      int counts = buffer.readUnsignedByte(1090364568);
      // high nibble: stages of side 0, low nibble: stages of side 1
      this.stageCounts[0] = counts >> 4;
      this.stageCounts[1] = counts & 15;
      // A zero byte means no stages on either side; the else branch zeroes levels so that a later
      // gain works out to 1.
      if(counts != 0) {
         this.levels[0] = buffer.readUnsignedShort((short)-2269);
         this.levels[1] = buffer.readUnsignedShort((short)-10468);
         int mask = buffer.readUnsignedByte(764039327);

         int side;
         int stage;
         // Endpoint 0 of every stage is read first, all of side 0 then all of side 1, before any
         // endpoint 1 value.
         for(side = 0; side < 2; ++side) {
            for(stage = 0; stage < this.stageCounts[side]; ++stage) {
               this.startParams[side][0][stage] = buffer.readUnsignedShort((short)3663);
               this.endParams[side][0][stage] = buffer.readUnsignedShort((short)-12750);
            }
         }

         // a set mask bit means the stage has its own end values
         for(side = 0; side < 2; ++side) {
            for(stage = 0; stage < this.stageCounts[side]; ++stage) {
               // Side 0 uses mask bits 0-3 and side 1 uses bits 4-7, one bit per stage; for
               // example, side 1, stage 2 tests bit 6 (0x40).
               if((mask & 1 << side * 4 << stage) != 0) {
                  this.startParams[side][1][stage] = buffer.readUnsignedShort((short)21100);
                  this.endParams[side][1][stage] = buffer.readUnsignedShort((short)15461);
               } else {
                  // A stage without its own values copies endpoint 0 into endpoint 1, so t has no
                  // effect on it.
                  this.startParams[side][1][stage] = this.startParams[side][0][stage];
                  this.endParams[side][1][stage] = this.endParams[side][0][stage];
               }
            }
         }

         // Modulator data is read only when some stage or the gain differs between its endpoints.
         if(mask != 0 || this.levels[1] != this.levels[0]) {
            Modulator.decodeInto(modulator, buffer);
         }
      } else {
         this.levels[1] = 0;
         this.levels[0] = 0;
      }

   }

   /**
    * Same computation as attenuation, with the filter passed explicitly.
    */
   public static float attenuationOfCopy(IirFilter filter, int side, int stage, float t) {
      float decibels = (float)filter.endParams[side][0][stage] + (float)(filter.endParams[side][1][stage] - filter.endParams[side][0][stage]) * t;
      decibels *= 0.0015258789F;
      return 1.0F - (float)Math.pow(10.0D, -decibels / 20.0F);
   }

   /**
    * Blends the angle endpoints by t and divides by 8192 to get octaves above C1_FREQ. Example:
    * raw 8192 at both endpoints gives octave 1, about 65.4 Hz, for any t.
    */
   float frequencyAt(int side, int stage, float t, int sampleRate) {
      float octave = (float)this.startParams[side][0][stage] + (float)(this.startParams[side][1][stage] - this.startParams[side][0][stage]) * t;
      octave *= 1.2207031E-4F;
      return frequencyOf(octave, sampleRate);
   }

   /**
    * Rebuilds one side's static coefficients at blend point t and returns how many it wrote, twice
    * the stage count. It returns 0 and leaves the arrays untouched when the side has no stages.
    * Only a side-0 call refreshes gain and gainScale, and only side 0's coefficients are scaled by
    * gain.
    */
   int computeCoefficients(int side, float t, int sampleRate) {
      float value;
      if(side == 0) {
         // Gain in dB is the blended level times 0.0030517578, and gain = 0.1^(dB/20). Example:
         // levels both 0 give gain 1 and gainScale 65536; about 20 dB gives gain 0.1.
         value = (float)this.levels[0] + (float)(this.levels[1] - this.levels[0]) * t;
         value *= 0.0030517578F;
         gain = (float)Math.pow(0.1D, value / 20.0F);
         gainScale = (int)(65536.0F * gain);
      }

      if(this.stageCounts[side] == 0) {
         return 0;
      } else {
         // The first stage seeds the polynomial 1 + b1 z^-1 + b2 z^-2, with b1 = -2 r cos(w) and
         // b2 = r^2.
         value = this.attenuation(side, 0, t);
         coefficients[side][0] = -2.0F * value * (float)Math.cos((double)this.frequencyAt(side, 0, t, sampleRate));
         coefficients[side][1] = value * value;

         // Each further stage multiplies the current polynomial by its own 1 + b1 z^-1 + b2 z^-2,
         // raising the degree by two.
         for(int stage = 1; stage < this.stageCounts[side]; ++stage) {
            float stageAttenuation = this.attenuation(side, stage, t);
            float b1 = -2.0F * stageAttenuation * (float)Math.cos((double)this.frequencyAt(side, stage, t, sampleRate));
            float b2 = stageAttenuation * stageAttenuation;
            // The two new top terms are set first, from the old top coefficients, before any of
            // those are changed.
            coefficients[side][stage * 2 + 1] = coefficients[side][stage * 2 - 1] * b2;
            coefficients[side][stage * 2] = coefficients[side][stage * 2 - 1] * b1 + coefficients[side][stage * 2 - 2] * b2;

            // Runs downward so each update still reads unchanged lower coefficients. Example:
            // stages (a1, a2) and (d1, d2) end as a1+d1, a2+a1d1+d2, a1d2+a2d1, a2d2.
            for(int k = stage * 2 - 1; k >= 2; --k) {
               coefficients[side][k] += coefficients[side][k - 1] * b1 + coefficients[side][k - 2] * b2;
            }

            // Indices 1 and 0 receive the terms contributed by the old polynomial's implicit
            // leading 1.
            coefficients[side][1] += coefficients[side][0] * b1 + b2;
            coefficients[side][0] += b1;
         }

         if(side == 0) {
            // Only side 0 is scaled by gain; side 1 coefficients stay unscaled.
            for(int index = 0; index < this.stageCounts[0] * 2; ++index) {
               coefficients[0][index] *= gain;
            }
         }

         // Only the slots this call filled are refreshed; higher slots keep values from earlier
         // calls.
         for(int index = 0; index < this.stageCounts[side] * 2; ++index) {
            fixedCoeffs[side][index] = (int)(65536.0F * coefficients[side][index]);
         }

         return this.stageCounts[side] * 2;
      }
   }

   /**
    * Same formula as frequencyOf.
    */
   static float frequencyOfAlt(float octave, int sampleRate) {
      return 32.703197F * (float)Math.pow(2.0F, octave) * 3.1415927F / (float)(sampleRate / 2);
   }

   /**
    * Same formula as frequencyOf.
    */
   static float frequencyOfB(float octave, int sampleRate) {
      return 32.703197F * (float)Math.pow(2.0F, octave) * 3.1415927F / (float)(sampleRate / 2);
   }

   /**
    * Same computation as attenuation.
    */
   float attenuationAlt(int side, int stage, float t) {
      float decibels = (float)this.endParams[side][0][stage] + (float)(this.endParams[side][1][stage] - this.endParams[side][0][stage]) * t;
      decibels *= 0.0015258789F;
      return 1.0F - (float)Math.pow(10.0D, -decibels / 20.0F);
   }

   /**
    * Same computation as attenuation.
    */
   float attenuationAltB(int side, int stage, float t) {
      float decibels = (float)this.endParams[side][0][stage] + (float)(this.endParams[side][1][stage] - this.endParams[side][0][stage]) * t;
      decibels *= 0.0015258789F;
      return 1.0F - (float)Math.pow(10.0D, -decibels / 20.0F);
   }

   /**
    * Same steps as computeCoefficients.
    */
   int computeCoefficientsAlt(int side, float t, int sampleRate) {
      float value;
      if(side == 0) {
         value = (float)this.levels[0] + (float)(this.levels[1] - this.levels[0]) * t;
         value *= 0.0030517578F;
         gain = (float)Math.pow(0.1D, value / 20.0F);
         gainScale = (int)(65536.0F * gain);
      }

      if(this.stageCounts[side] == 0) {
         return 0;
      } else {
         value = this.attenuation(side, 0, t);
         coefficients[side][0] = -2.0F * value * (float)Math.cos((double)this.frequencyAt(side, 0, t, sampleRate));
         coefficients[side][1] = value * value;

         for(int stage = 1; stage < this.stageCounts[side]; ++stage) {
            float stageAttenuation = this.attenuation(side, stage, t);
            float b1 = -2.0F * stageAttenuation * (float)Math.cos((double)this.frequencyAt(side, stage, t, sampleRate));
            float b2 = stageAttenuation * stageAttenuation;
            coefficients[side][stage * 2 + 1] = coefficients[side][stage * 2 - 1] * b2;
            coefficients[side][stage * 2] = coefficients[side][stage * 2 - 1] * b1 + coefficients[side][stage * 2 - 2] * b2;

            for(int k = stage * 2 - 1; k >= 2; --k) {
               coefficients[side][k] += coefficients[side][k - 1] * b1 + coefficients[side][k - 2] * b2;
            }

            coefficients[side][1] += coefficients[side][0] * b1 + b2;
            coefficients[side][0] += b1;
         }

         if(side == 0) {
            for(int index = 0; index < this.stageCounts[0] * 2; ++index) {
               coefficients[0][index] *= gain;
            }
         }

         for(int index = 0; index < this.stageCounts[side] * 2; ++index) {
            fixedCoeffs[side][index] = (int)(65536.0F * coefficients[side][index]);
         }

         return this.stageCounts[side] * 2;
      }
   }

   /**
    * Same computation as frequencyAt, with the filter passed explicitly.
    */
   public static float frequencyAtStatic(IirFilter filter, int side, int stage, float t, int sampleRate) {
      float octave = (float)filter.startParams[side][0][stage] + (float)(filter.startParams[side][1][stage] - filter.startParams[side][0][stage]) * t;
      octave *= 1.2207031E-4F;
      return frequencyOf(octave, sampleRate);
   }

   /**
    * Same decoding as readFilter, with the filter passed explicitly.
    */
   public static void readFilterStatic(IirFilter filter, ByteBuffer buffer, Modulator modulator) {
      if(filter == null) {
         filter.readFilter(buffer, modulator);
      } else {
         int counts = buffer.readUnsignedByte(-1104613834);
         filter.stageCounts[0] = counts >> 4;
         filter.stageCounts[1] = counts & 15;
         if(counts != 0) {
            filter.levels[0] = buffer.readUnsignedShort((short)-1122);
            filter.levels[1] = buffer.readUnsignedShort((short)-5572);
            int mask = buffer.readUnsignedByte(380785014);

            int side;
            int stage;
            for(side = 0; side < 2; ++side) {
               for(stage = 0; stage < filter.stageCounts[side]; ++stage) {
                  filter.startParams[side][0][stage] = buffer.readUnsignedShort((short)-26343);
                  filter.endParams[side][0][stage] = buffer.readUnsignedShort((short)-376);
               }
            }

            for(side = 0; side < 2; ++side) {
               for(stage = 0; stage < filter.stageCounts[side]; ++stage) {
                  if((mask & 1 << side * 4 << stage) != 0) {
                     filter.startParams[side][1][stage] = buffer.readUnsignedShort((short)23745);
                     filter.endParams[side][1][stage] = buffer.readUnsignedShort((short)-11332);
                  } else {
                     filter.startParams[side][1][stage] = filter.startParams[side][0][stage];
                     filter.endParams[side][1][stage] = filter.endParams[side][0][stage];
                  }
               }
            }

            if(mask != 0 || filter.levels[1] != filter.levels[0]) {
               Modulator.decodeInto(modulator, buffer);
            }
         } else {
            filter.levels[1] = 0;
            filter.levels[0] = 0;
         }

      }
   }

   /**
    * Same steps as computeCoefficients.
    */
   int computeCoefficientsB(int side, float t, int sampleRate) {
      float value;
      if(side == 0) {
         value = (float)this.levels[0] + (float)(this.levels[1] - this.levels[0]) * t;
         value *= 0.0030517578F;
         gain = (float)Math.pow(0.1D, value / 20.0F);
         gainScale = (int)(65536.0F * gain);
      }

      if(this.stageCounts[side] == 0) {
         return 0;
      } else {
         value = this.attenuation(side, 0, t);
         coefficients[side][0] = -2.0F * value * (float)Math.cos((double)this.frequencyAt(side, 0, t, sampleRate));
         coefficients[side][1] = value * value;

         for(int stage = 1; stage < this.stageCounts[side]; ++stage) {
            float stageAttenuation = this.attenuation(side, stage, t);
            float b1 = -2.0F * stageAttenuation * (float)Math.cos((double)this.frequencyAt(side, stage, t, sampleRate));
            float b2 = stageAttenuation * stageAttenuation;
            coefficients[side][stage * 2 + 1] = coefficients[side][stage * 2 - 1] * b2;
            coefficients[side][stage * 2] = coefficients[side][stage * 2 - 1] * b1 + coefficients[side][stage * 2 - 2] * b2;

            for(int k = stage * 2 - 1; k >= 2; --k) {
               coefficients[side][k] += coefficients[side][k - 1] * b1 + coefficients[side][k - 2] * b2;
            }

            coefficients[side][1] += coefficients[side][0] * b1 + b2;
            coefficients[side][0] += b1;
         }

         if(side == 0) {
            for(int index = 0; index < this.stageCounts[0] * 2; ++index) {
               coefficients[0][index] *= gain;
            }
         }

         for(int index = 0; index < this.stageCounts[side] * 2; ++index) {
            fixedCoeffs[side][index] = (int)(65536.0F * coefficients[side][index]);
         }

         return this.stageCounts[side] * 2;
      }
   }

   IirFilter() {
      this.levels = new int[2];
   }

   /**
    * Same formula as frequencyOf.
    */
   static float frequencyOfC(float octave, int sampleRate) {
      return 32.703197F * (float)Math.pow(2.0F, octave) * 3.1415927F / (float)(sampleRate / 2);
   }

}
