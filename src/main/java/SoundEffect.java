/**
 * Produces a playable Sound from one of two sources chosen by fileId. With 0 it parses up to ten
 * synthesized Tracks and mixes them; with 1 it hands the data to a VorbisDecoder. The static
 * loaders fetch the bytes from an archive, prepare the buffer and call the constructor, which
 * reads either the track header or the decoder data. For synthesized effects, offsets, durations
 * and loop points are in milliseconds and are converted to sample positions at the 22050 rate set
 * by readHeader. trimLeadingSilence can run before building to move everything earlier in whole 20
 * ms steps.
 */
public class SoundEffect {

   /**
    * Loop end in milliseconds; for synthesized effects it is converted to a sample index when a
    * Sound is built.
    */
   int loopEnd;
   int sampleRate;
   VorbisDecoder decoder;
   int loopStart;
   /**
    * Slots for synthesized tracks; mixing and trimming skip null slots.
    */
   final Track[] tracks = new Track[10];
   /**
    * 0 for synthesized effects and 1 for decoder data; the constructor rejects any other value.
    */
   int fileId;
   /**
    * One BitReader is handed to every decoder the loaders create, so all of those decoders share
    * it.
    */
   static BitReader sharedStore = new BitReader();
   static final int DEFAULT_PAD = 4;

   /**
    * Gives 16-bit output for synthesized effects; decoder effects do not receive a bit depth here.
    */
   public Sound getSound() {
      return fileId == 0?this.buildSound(false):this.decoder.decodeSound(1009522985);
   }

   /**
    * Returns null when the archive has no data, when file 1 has fewer than 4 bytes, or when file
    * is neither 0 nor 1. The file number also becomes the fileId, so file 1 selects decoder data.
    */
   public static SoundEffect loadSample(AbstractArchive store, int group, int file) {
      VorbisDecoder decoder = new VorbisDecoder(sharedStore);
      byte[] data = store.getFile(group, file, 1505823593);
      if(data == null) {
         return null;
      } else {
         ByteBuffer buffer = new ByteBuffer(data);
         if(file == 1) {
            if(data.length < 4) {
               return null;
            }

            // File 1 begins with a 4-byte header length. The decoder is loaded from offset 4, and
            // the buffer position is then set from that length plus the four length bytes, so the
            // constructor's decoder.read starts after the header.
            int headerLength = buffer.readInt((short)256);
            VorbisDecoder.load(decoder, data, 4, (byte)89);
            buffer.position = (headerLength + 4) * 715532833;
         } else {
            if(file != 0) {
               return null;
            }

            buffer = new ByteBuffer(data);
         }

         return new SoundEffect(buffer, file, decoder);
      }
   }

   /**
    * Same steps as loadSample.
    */
   public static SoundEffect loadSampleAlt(AbstractArchive store, int group, int file) {
      VorbisDecoder decoder = new VorbisDecoder(sharedStore);
      byte[] data = store.getFile(group, file, 1940845026);
      if(data == null) {
         return null;
      } else {
         ByteBuffer buffer = new ByteBuffer(data);
         if(file == 1) {
            if(data.length < 4) {
               return null;
            }

            int headerLength = buffer.readInt((short)256);
            VorbisDecoder.load(decoder, data, 4, (byte)23);
            buffer.position = (headerLength + 4) * 715532833;
         } else {
            if(file != 0) {
               return null;
            }

            buffer = new ByteBuffer(data);
         }

         return new SoundEffect(buffer, file, decoder);
      }
   }

   /**
    * Same mixing as mixSamples, for an explicitly passed effect.
    */
   public static short[] mixSamplesStatic(SoundEffect effect, boolean eightBit) {
      if(effect == null) {
         effect.trimLeadingSilenceB();
      }

      int length = 0;

      int index;
      for(index = 0; index < 10; ++index) {
         if(effect.tracks[index] != null && effect.tracks[index].duration + effect.tracks[index].offset > length) {
            length = effect.tracks[index].duration + effect.tracks[index].offset;
         }
      }

      if(length == 0) {
         return new short[0];
      } else {
         short[] samples = new short[length * effect.sampleRate / 1000];

         for(index = 0; index < 10; ++index) {
            if(effect.tracks[index] != null) {
               int sampleCount = effect.tracks[index].duration * effect.sampleRate / 1000;
               int start = effect.tracks[index].offset * effect.sampleRate / 1000;
               int[] generated = effect.tracks[index].synthesize(sampleCount, effect.tracks[index].duration, effect.sampleRate);
               int j;
               if(eightBit) {
                  for(j = 0; j < sampleCount; ++j) {
                     samples[j + start] = (short)((byte)MathUtil.clamp(-128, 127, samples[j + start] + (generated[j] >> 8), -1911043445));
                  }
               } else {
                  for(j = 0; j < sampleCount; ++j) {
                     samples[j + start] = (short)MathUtil.clamp(-32768, 32767, samples[j + start] + generated[j], -2107242206);
                  }
               }
            }
         }

         return samples;
      }
   }

   /**
    * Mixes the tracks and converts loop points from milliseconds to sample indices; at 22050 Hz, a
    * loopStart of 1000 becomes 22050.
    */
   public Sound buildSound(boolean eightBit) {
      short[] samples = this.mixSamples(eightBit);
      return new Sound(this.sampleRate, samples, this.sampleRate * this.loopStart / 1000, this.sampleRate * this.loopEnd / 1000, false, eightBit);
   }

   /**
    * Like getSound, but passes the requested bit depth to synthesized effects.
    */
   public Sound getSoundWith(boolean eightBit) {
      return this.fileId == 0?this.buildSound(eightBit):this.decoder.decodeSound(1009522985);
   }

   /**
    * Moves every track, and the loop if it is valid, earlier by the smallest start divided by 20
    * (rounded down) in 20 ms steps, and returns that step count. Example: offsets 45 and 130 with
    * no loop give min(2, 6) = 2, so both drop by 40, to 5 and 90, and 2 is returned.
    */
   public final int trimLeadingSilence() {
      int shift = 9999999;

      int index;
      for(index = 0; index < 10; ++index) {
         if(this.tracks[index] != null && this.tracks[index].offset / 20 < shift) {
            shift = this.tracks[index].offset / 20;
         }
      }

      // An empty or inverted loop (loopStart >= loopEnd) neither limits the shift nor gets
      // shifted.
      if(this.loopStart < this.loopEnd && this.loopStart / 20 < shift) {
         shift = this.loopStart / 20;
      }

      // No tracks and no valid loop leave the sentinel, and any start below 20 ms gives 0; both
      // cases return 0 with nothing changed.
      if(shift != 9999999 && shift != 0) {
         for(index = 0; index < 10; ++index) {
            if(this.tracks[index] != null) {
               this.tracks[index].offset -= shift * 20;
            }
         }

         if(this.loopStart < this.loopEnd) {
            this.loopStart -= shift * 20;
            this.loopEnd -= shift * 20;
         }

         return shift;
      } else {
         return 0;
      }
   }

   /**
    * The buffer spans the latest track end, max(offset + duration) in ms, times sampleRate / 1000.
    * An effect with no tracks, or whose ends are all 0 or less, yields an empty array.
    */
   final short[] mixSamples(boolean eightBit) {
      int length = 0;

      int index;
      for(index = 0; index < 10; ++index) {
         if(this.tracks[index] != null && this.tracks[index].duration + this.tracks[index].offset > length) {
            length = this.tracks[index].duration + this.tracks[index].offset;
         }
      }

      if(length == 0) {
         return new short[0];
      } else {
         short[] samples = new short[length * this.sampleRate / 1000];

         for(index = 0; index < 10; ++index) {
            if(this.tracks[index] != null) {
               // Flooring start and count separately never exceeds the floored total, so start +
               // sampleCount stays within the array. Example at 22050: offset 100 and duration 500
               // give start 2205 and count 11025 in an array of 13230.
               int sampleCount = this.tracks[index].duration * this.sampleRate / 1000;
               int start = this.tracks[index].offset * this.sampleRate / 1000;
               int[] generated = this.tracks[index].synthesize(sampleCount, this.tracks[index].duration, this.sampleRate);
               int j;
               if(eightBit) {
                  // 8-bit mode drops the low 8 bits of each generated value and clamps the running
                  // sum to -128..127 before storing it in the short array.
                  for(j = 0; j < sampleCount; ++j) {
                     samples[j + start] = (short)((byte)MathUtil.clamp(-128, 127, samples[j + start] + (generated[j] >> 8), -1864367856));
                  }
               } else {
                  // Tracks are summed in slot order and each addition is clamped to the 16-bit
                  // range, so once a sum saturates, later tracks add to the clamped value.
                  for(j = 0; j < sampleCount; ++j) {
                     samples[j + start] = (short)MathUtil.clamp(-32768, 32767, samples[j + start] + generated[j], -1571755304);
                  }
               }
            }
         }

         return samples;
      }
   }

   /**
    * Same steps as trimLeadingSilence.
    */
   public final int trimLeadingSilenceAlt() {
      int shift = 9999999;

      int index;
      for(index = 0; index < 10; ++index) {
         if(this.tracks[index] != null && this.tracks[index].offset / 20 < shift) {
            shift = this.tracks[index].offset / 20;
         }
      }

      if(this.loopStart < this.loopEnd && this.loopStart / 20 < shift) {
         shift = this.loopStart / 20;
      }

      if(shift != 9999999 && shift != 0) {
         for(index = 0; index < 10; ++index) {
            if(this.tracks[index] != null) {
               this.tracks[index].offset -= shift * 20;
            }
         }

         if(this.loopStart < this.loopEnd) {
            this.loopStart -= shift * 20;
            this.loopEnd -= shift * 20;
         }

         return shift;
      } else {
         return 0;
      }
   }

   /**
    * Delegates to getSound.
    */
   public Sound getSoundCopy() {
      return this.getSound();
   }

   /**
    * fileId 0 parses the track header from the buffer; fileId 1 reads decoder data and takes the
    * sample rate and loop points from the decoder.
    */
   SoundEffect(ByteBuffer buffer, int fileId, VorbisDecoder decoder) {
      this.fileId = fileId;
      this.decoder = decoder;
      if(fileId == 0) {
         this.readHeader(buffer);
      } else {
         if(fileId != 1) {
            throw new RuntimeException("Invalid fileId for SFX");
         }

         decoder.read(buffer, 502822611);
         this.sampleRate = decoder.getSampleRate((byte) 16);
         this.loopStart = decoder.getLoopStart(-2016304552);
         this.loopEnd = decoder.getLoopEnd((byte) -10);
      }

   }

   public static SoundEffect loadSampleVariant(AbstractArchive store, int group, int file) {
      VorbisDecoder decoder = new VorbisDecoder(sharedStore);
      byte[] data = store.getFile(group, file, -67957430);
      if(data == null) {
         return null;
      } else {
         ByteBuffer buffer = new ByteBuffer(data);
         if(file == 1) {
            if(data.length < 4) {
               return null;
            }

            int headerLength = buffer.readInt((short)256);
            VorbisDecoder.load(decoder, data, 4, (byte)-47);
            buffer.position = (headerLength + 4) * 715532833;
         } else {
            if(file != 0) {
               return null;
            }

            buffer = new ByteBuffer(data);
         }

         return new SoundEffect(buffer, file, decoder);
      }
   }

   public static SoundEffect loadSampleBackup(AbstractArchive store, int group, int file) {
      VorbisDecoder decoder = new VorbisDecoder(sharedStore);
      byte[] data = store.getFile(group, file, -1270415770);
      if(data == null) {
         return null;
      } else {
         ByteBuffer buffer = new ByteBuffer(data);
         if(file == 1) {
            if(data.length < 4) {
               return null;
            }

            int headerLength = buffer.readInt((short)256);
            VorbisDecoder.load(decoder, data, 4, (byte)-32);
            buffer.position = (headerLength + 4) * 715532833;
         } else {
            if(file != 0) {
               return null;
            }

            buffer = new ByteBuffer(data);
         }

         return new SoundEffect(buffer, file, decoder);
      }
   }

   /**
    * Same as buildSound.
    */
   public Sound buildSoundAlt(boolean eightBit) {
      short[] samples = this.mixSamples(eightBit);
      return new Sound(this.sampleRate, samples, this.sampleRate * this.loopStart / 1000, this.sampleRate * this.loopEnd / 1000, false, eightBit);
   }

   /**
    * Same as buildSound.
    */
   public Sound buildSoundB(boolean eightBit) {
      short[] samples = this.mixSamples(eightBit);
      return new Sound(this.sampleRate, samples, this.sampleRate * this.loopStart / 1000, this.sampleRate * this.loopEnd / 1000, false, eightBit);
   }

   /**
    * Same as getSound.
    */
   public Sound getSoundDefault() {
      return this.fileId == 0?this.buildSound(false):this.decoder.decodeSound(1009522985);
   }

   /**
    * Static form of buildSound for an explicitly passed effect.
    */
   public static Sound toSound(SoundEffect effect, boolean eightBit) {
      if(effect == null) {
         return effect.buildSoundB(eightBit);
      } else {
         short[] samples = effect.mixSamples(eightBit);
         return new Sound(effect.sampleRate, samples, effect.sampleRate * effect.loopStart / 1000, effect.sampleRate * effect.loopEnd / 1000, false, eightBit);
      }
   }

   /**
    * Reads ten slot entries in order, then loopStart and loopEnd as unsigned 16-bit millisecond
    * values. A zero first byte leaves that slot null and consumes only that byte.
    */
   void readHeader(ByteBuffer buffer) {
      // Synthesized effects always use 22050 Hz, and mixing and loop conversion depend on it.
      this.sampleRate = 22050;

      for(int index = 0; index < 10; ++index) {
         // a non-zero byte marks a track; step back so the track reads it itself
         if(buffer.readUnsignedByte(-549357914) != 0) {
            buffer.position -= 715532833;
            this.tracks[index] = new Track();
            this.tracks[index].decode(buffer);
         }
      }

      this.loopStart = buffer.readUnsignedShort((short)12309);
      this.loopEnd = buffer.readUnsignedShort((short)-8456);
   }

   /**
    * Same steps as trimLeadingSilence.
    */
   public final int trimLeadingSilenceB() {
      int shift = 9999999;

      int index;
      for(index = 0; index < 10; ++index) {
         if(this.tracks[index] != null && this.tracks[index].offset / 20 < shift) {
            shift = this.tracks[index].offset / 20;
         }
      }

      if(this.loopStart < this.loopEnd && this.loopStart / 20 < shift) {
         shift = this.loopStart / 20;
      }

      if(shift != 9999999 && shift != 0) {
         for(index = 0; index < 10; ++index) {
            if(this.tracks[index] != null) {
               this.tracks[index].offset -= shift * 20;
            }
         }

         if(this.loopStart < this.loopEnd) {
            this.loopStart -= shift * 20;
            this.loopEnd -= shift * 20;
         }

         return shift;
      } else {
         return 0;
      }
   }

   /**
    * Same mixing as mixSamples.
    */
   final short[] mixSamplesAlt(boolean eightBit) {
      int length = 0;

      int index;
      for(index = 0; index < 10; ++index) {
         if(this.tracks[index] != null && this.tracks[index].duration + this.tracks[index].offset > length) {
            length = this.tracks[index].duration + this.tracks[index].offset;
         }
      }

      if(length == 0) {
         return new short[0];
      } else {
         short[] samples = new short[length * this.sampleRate / 1000];

         for(index = 0; index < 10; ++index) {
            if(this.tracks[index] != null) {
               int sampleCount = this.tracks[index].duration * this.sampleRate / 1000;
               int start = this.tracks[index].offset * this.sampleRate / 1000;
               int[] generated = this.tracks[index].synthesize(sampleCount, this.tracks[index].duration, this.sampleRate);
               int j;
               if(eightBit) {
                  for(j = 0; j < sampleCount; ++j) {
                     samples[j + start] = (short)((byte)MathUtil.clamp(-128, 127, samples[j + start] + (generated[j] >> 8), -1827868007));
                  }
               } else {
                  for(j = 0; j < sampleCount; ++j) {
                     samples[j + start] = (short)MathUtil.clamp(-32768, 32767, samples[j + start] + generated[j], -1997494565);
                  }
               }
            }
         }

         return samples;
      }
   }
}
