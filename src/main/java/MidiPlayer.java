import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;

/**
 * Plays one song: a MIDI sequence rendered by a small oscillator synthesizer into the music mixer.
 * Per channel it keeps flags (bit 4: sustain pedal down, bit 2: portamento on), the 14-bit
 * controllers (MSB << 7 | LSB: volume, pan, expression, modulation, balance), pitch bend, bend
 * range, fine tuning and program; the sounding notes are in pending. Songs loop from the start
 * when they end.
 */
public class MidiPlayer extends AudioNode {
   /**
    * No more than this many notes sound at once; noteOn drops the first queued voice to make room.
    */
   static final int MAX_VOICES = 32;
   static final int SUSTAIN = 4;
   static final int PORTAMENTO = 2;
   /** Registered parameter number meaning none selected. */
   static final int NO_PARAMETER = 16383;
   final Object lock = new Object();
   /**
    * SUSTAIN and PORTAMENTO bits per channel; controllerFlags is this same array.
    */
   final int[] flagBits = new int[16];
   /** The name ScaledCounter uses for flagBits. */
   final int[] controllerFlags = this.flagBits;
   /** Channel volume (controllers 7/39), 0 to 16383. */
   final int[] volumes = new int[16];
   /** Pan (controllers 10/42), 8192 centred. */
   final int[] pans = new int[16];
   /** Expression (controllers 11/43), scaling the volume; 16383 is full. */
   final int[] expressions = new int[16];
   /** Modulation wheel (controllers 1/33); deepens the vibrato of the channel's notes. */
   final int[] modulations = new int[16];
   /** Balance (controllers 8/40), 8192 centred. */
   final int[] balances = new int[16];
   /**
    * Pitch bend per channel, 14 bits, 8192 centred.
    */
   final int[] pitchBends = new int[16];
   /** Pitch-bend range (registered parameter 0) in 1/128 semitone: 256 is two semitones. */
   final int[] bendRanges = new int[16];
   /** Fine tuning (registered parameter 1): 32767 is none, 0 and 65534 about a semitone down and up. */
   final int[] fineTunes = new int[16];
   final int[] programs = new int[16];
   /** The registered parameter that data entry (controllers 6/38) sets; NO_PARAMETER for none. */
   final int[] parameters = new int[16];
   final VoiceQueue pending = new VoiceQueue();
   /** Index of the next event. */
   int cursor;
   MidiEvent[] events;
   /** Song position in ticks and the ticks each output frame advances. */
   double tick;
   double ticksPerFrame;
   int resolution;
   /**
    * True when timing is in SMPTE frames; tempo events then leave the tick rate unchanged.
    */
   boolean smpte;
   float framesPerSecond;
   /** Overall volume 0 to 255. */
   int volume = 255;
   boolean playing;
   boolean looping = true;

   MidiPlayer() {
      // Every channel holds its defaults before any song is loaded.
      resetFlags(this, (byte)0);
   }

   /** Parses a standard MIDI file and starts playing it from the beginning. */
   void load(byte[] data) throws InvalidMidiDataException, java.io.IOException {
      Sequence sequence = MidiSystem.getSequence(new ByteArrayInputStream(data));
      ArrayList<MidiEvent> list = new ArrayList<>();

      // All tracks are merged and sorted by tick; the sort is stable, so events on one tick keep
      // their track order.
      for(javax.sound.midi.Track track : sequence.getTracks()) {
         for(int i = 0; i < track.size(); ++i) {
            list.add(track.get(i));
         }
      }

      MidiEvent[] sorted = list.toArray(new MidiEvent[0]);
      Arrays.sort(sorted, Comparator.comparingLong(MidiEvent::getTick));
      synchronized(this) {
         this.events = sorted;
         // At least 1, so the tick rate is never zero.
         this.resolution = Math.max(1, sequence.getResolution());
         this.smpte = sequence.getDivisionType() != Sequence.PPQ;
         // For SMPTE files the division type is the frame rate; for PPQ files it is 0 and is not
         // used.
         this.framesPerSecond = sequence.getDivisionType();
         // 500000 microseconds per quarter note, 120 beats a minute, holds until a tempo event
         // arrives.
         this.setTempo(500000);
         // Clears the voices and rewinds to tick 0 before playing is set.
         this.configure(0, (byte)0);
         this.cursor = 0;
         this.playing = true;
      }
   }

   void setTempo(int microsPerQuarter) {
      // At 480 ticks per quarter and 500000 microseconds per quarter, 960 ticks a second; at 44100
      // Hz that is about 0.0218 ticks per frame.
      double ticksPerSecond = this.smpte ? (double)(this.framesPerSecond * (float)this.resolution) : (double)this.resolution * 1000000.0D / (double)microsPerQuarter;
      this.ticksPerFrame = ticksPerSecond / (double)AudioStream.sampleRate;
   }

   /** True while player has a song playing. */
   static boolean isAvailable(MidiPlayer player, int guard) {
      return player != null && player.playing;
   }

   /** True when flag names a player whose song is playing. */
   static boolean matches(MidiPlayer flag, int guard) {
      return isAvailable(flag, guard);
   }

   /** Stops the song, drops its events and takes the player out of its mixer. */
   static void releaseData(MidiPlayer player, byte[] data, int offset, byte guard) {
      // The same lock advanceSong holds, so rendering never sees the song half cleared.
      synchronized(player) {
         player.playing = false;
         player.events = null;
         player.cursor = 0;
         player.pending.clear();
      }

      player.unlink();
   }

   /** Sets every channel back to its defaults (see resetChannelState). */
   static void resetFlags(MidiPlayer player, byte guard) {
      synchronized(player) {
         for(int channel = 0; channel < 16; ++channel) {
            player.resetChannelState(channel, 0);
         }
      }
   }

   /**
    * Sets channel back to its defaults: volume 100 (of 127), centred pan and balance, full
    * expression, no modulation, bend or tuning, a bend range of two semitones, program 0, pedals
    * up and no parameter selected.
    */
   synchronized void resetChannelState(int channel, int guard) {
      // Volume 100 in the upper 7 bits: 12800.
      this.volumes[channel] = 100 << 7;
      this.pans[channel] = 8192;
      this.expressions[channel] = 16383;
      this.pitchBends[channel] = 8192;
      this.modulations[channel] = 0;
      this.balances[channel] = 8192;
      // The pedal is let go while SUSTAIN is still set, so the notes it held are released before
      // flagBits is cleared.
      this.resetSustain(channel, guard);
      this.resetPortamento(channel, guard);
      this.flagBits[channel] = 0;
      this.fineTunes[channel] = 32767;
      this.bendRanges[channel] = 256;
      this.programs[channel] = 0;
      this.parameters[channel] = NO_PARAMETER;
      refreshChannel(this, channel, guard, guard);
   }

   /** Lets go of the sustain pedal of channel, releasing the notes it held. */
   synchronized void resetSustain(int channel, int guard) {
      if((this.flagBits[channel] & SUSTAIN) != 0) {
         this.flagBits[channel] &= ~SUSTAIN;
         this.releaseHeld(channel);
      }
   }

   /** Turns portamento off on channel. */
   synchronized void resetPortamento(int channel, int guard) {
      this.flagBits[channel] &= ~PORTAMENTO;
   }

   /** Releases (as a key let go, pedal or not) the notes of channels first to last. */
   synchronized void releaseNotes(int first, int last) {
      for(MidiVoice voice = (MidiVoice)this.pending.queue.first(); voice != null; voice = (MidiVoice)this.pending.queue.next()) {
         int channel = voice.channel();
         if(channel >= first && channel <= last) {
            voice.flag = 0;
            voice.release();
         }
      }
   }

   /** Retunes the sounding notes of channel after its bend, bend range or tuning changed. */
   static void refreshChannel(MidiPlayer player, int channel, int guard, int guard2) {
      synchronized(player) {
         for(MidiVoice voice = (MidiVoice)player.pending.queue.first(); voice != null; voice = (MidiVoice)player.pending.queue.next()) {
            if(voice.channel() == channel) {
               // Only the step changes; the phase is kept.
               voice.phaseStep = player.stepOf(channel, voice.note);
            }
         }
      }
   }

   /** Sets the volume (0 to 127) of channel under the player's lock. */
   static void update(MidiPlayer player, int channel, int value, int guard) {
      synchronized(player) {
         // channel & 15 keeps the index in 0..15; value is clamped to 0..127 and shifted, so 127
         // gives 16256.
         player.volumes[channel & 15] = Math.max(0, Math.min(127, value)) << 7;
      }
   }

   /** Clears the flags of channel; a held pedal is let go, releasing the notes it kept. */
   void clearFlag(int channel) {
      synchronized(this) {
         // The pedal state is read before the flags are cleared, so the held notes are still
         // released.
         boolean sustained = (this.flagBits[channel] & SUSTAIN) != 0;
         this.flagBits[channel] = 0;
         if(sustained) {
            this.releaseHeld(channel);
         }
      }
   }

   /** Silences every note at once. */
   synchronized void reset(int guard) {
      // Voices are dropped at once, without a release stage.
      this.pending.clear();
   }

   /** Sets the overall volume, 0 to 255. */
   synchronized void setVolume(int volume, byte guard) {
      this.volume = Math.max(0, Math.min(255, volume));
   }

   /** The same as setVolume. */
   void seek(int volume, byte guard) {
      this.setVolume(volume, guard);
   }

   /** Moves the song to tick, silencing what sounds; the next event is the first at or after it. */
   synchronized void configure(int tick, byte guard) {
      this.pending.clear();
      this.tick = (double)tick;
      this.cursor = 0;
      if(this.events != null) {
         // Skips events before tick; an event at tick itself is played by the next dispatch.
         while(this.cursor < this.events.length && this.events[this.cursor].getTick() < (long)tick) {
            ++this.cursor;
         }
      }
   }

   /** Silences the notes of channels first to last. */
   synchronized void applyRange(int first, int last, int guard) {
      for(MidiVoice voice = (MidiVoice)this.pending.queue.first(); voice != null; voice = (MidiVoice)this.pending.queue.next()) {
         int channel = voice.channel();
         if(channel >= first && channel <= last) {
            this.pending.remove(voice);
         }
      }
   }

   void releaseHeld(int channel) {
      for(MidiVoice voice = (MidiVoice)this.pending.queue.first(); voice != null; voice = (MidiVoice)this.pending.queue.next()) {
         // flag 0 marks a note whose key is up and which the pedal kept; notes whose key is still
         // down keep sounding.
         if(voice.channel() == channel && voice.flag == 0) {
            voice.release();
         }
      }
   }

   void handle(MidiMessage message) {
      if(message instanceof MetaMessage) {
         MetaMessage meta = (MetaMessage)message;
         byte[] data = meta.getData();
         // Tempo event: three bytes of microseconds per quarter, high byte first, 07 A1 20 giving
         // 500000. Shorter data is ignored.
         if(meta.getType() == 0x51 && data.length >= 3) {
            this.setTempo((data[0] & 255) << 16 | (data[1] & 255) << 8 | data[2] & 255);
         }

         return;
      }

      if(!(message instanceof ShortMessage)) {
         return;
      }

      ShortMessage shortMessage = (ShortMessage)message;
      int channel = shortMessage.getChannel();
      int first = shortMessage.getData1();
      int second = shortMessage.getData2();
      switch(shortMessage.getCommand()) {
         case ShortMessage.NOTE_ON:
            // A note-on with velocity 0 falls through to note-off, as MIDI treats it.
            if(second > 0) {
               this.noteOn(channel, first, second);
               break;
            }
         case ShortMessage.NOTE_OFF:
            this.noteOff(channel, first);
            break;
         case ShortMessage.CONTROL_CHANGE:
            this.control(channel, first, second);
            break;
         case ShortMessage.PROGRAM_CHANGE:
            this.programs[channel] = first;
            break;
         case ShortMessage.PITCH_BEND:
            // Data1 is the low 7 bits and data2 the high 7: 0 and 64 give 8192, centred.
            this.pitchBends[channel] = second << 7 | first;
            refreshChannel(this, channel, 0, 0);
            break;
         default:
            break;
      }
   }

   /** Applies controller number to channel: a coarse (MSB) or fine (LSB) part, a pedal or a mode. */
   void control(int channel, int number, int value) {
      // Controllers below 32 are coarse parts; 32 to 63 are the fine parts of the same controls.
      int[] target = number == 1 || number == 33 ? this.modulations : number == 7 || number == 39 ? this.volumes : number == 8 || number == 40 ? this.balances : number == 10 || number == 42 ? this.pans : number == 11 || number == 43 ? this.expressions : null;
      if(target != null) {
         // Coarse replaces the upper 7 bits, fine the lower 7: coarse 100 then fine 5 gives 12805.
         target[channel] = number < 32 ? value << 7 | target[channel] & 127 : target[channel] & ~127 | value;
      } else if(number == 64) {
         // Values from 64 up mean pedal down.
         if(value >= 64) {
            this.flagBits[channel] |= SUSTAIN;
         } else {
            this.resetSustain(channel, 0);
         }
      } else if(number == 65) {
         if(value >= 64) {
            this.flagBits[channel] |= PORTAMENTO;
         } else {
            this.resetPortamento(channel, 0);
         }
      } else if(number == 101) {
         // 101 and 100 set the upper and lower 7 bits of the parameter number; 0 and 0 select the
         // bend range.
         this.parameters[channel] = value << 7 | this.parameters[channel] & 127;
      } else if(number == 100) {
         this.parameters[channel] = this.parameters[channel] & ~127 | value;
      } else if(number == 6 || number == 38) {
         this.enterData(channel, number == 6, value);
      } else if(number == 121) {
         // Volume, pan, balance, bend range, tuning and program are left as they are.
         this.expressions[channel] = 16383;
         this.modulations[channel] = 0;
         this.pitchBends[channel] = 8192;
         this.resetSustain(channel, 0);
         this.resetPortamento(channel, 0);
         this.parameters[channel] = NO_PARAMETER;
         refreshChannel(this, channel, 0, 0);
      } else if(number == 120 || number == 123) {
         // Notes are cut at once, with no release stage.
         this.applyRange(channel, channel, 0);
      }
   }

   /**
    * Data entry for the selected registered parameter: 0 the bend range (coarse in semitones, fine
    * in cents), 1 the fine tuning (coarse only, 64 for none).
    */
   void enterData(int channel, boolean coarse, int value) {
      int parameter = this.parameters[channel];
      if(parameter == 0) {
         if(coarse) {
            // Semitones in the upper bits: 2 gives 256. A coarse write clears the cents.
            this.bendRanges[channel] = value << 7;
         } else {
            // Cents turned into 1/128 semitone and capped at 127: 50 cents gives 64.
            this.bendRanges[channel] = (this.bendRanges[channel] & ~127) + Math.min(127, value * 128 / 100);
         }
      } else if(parameter == 1 && coarse) {
         // Coarse 64 gives 32767, no tuning; 0 gives 0 and 127 gives 65022. The product stays
         // within int range.
         this.fineTunes[channel] = (value << 7) * 32767 / 8192;
      } else {
         // Other parameters, and fine entry for the tuning, change nothing and retune nothing.
         return;
      }

      refreshChannel(this, channel, 0, 0);
   }

   void noteOn(int channel, int note, int velocity) {
      if(this.pending.count >= MAX_VOICES) {
         this.pending.remove((MidiVoice)this.pending.queue.first());
      }

      this.pending.add(new MidiVoice(channel, note, velocity, this.stepOf(channel, note)));
   }

   void noteOff(int channel, int note) {
      boolean sustained = (this.flagBits[channel] & SUSTAIN) != 0;

      for(MidiVoice voice = (MidiVoice)this.pending.queue.first(); voice != null; voice = (MidiVoice)this.pending.queue.next()) {
         // Only voices whose key is still down match; each is marked key-up.
         if(voice.channel() == channel && voice.note == note && voice.flag != 0) {
            voice.flag = 0;
            // With the pedal down the note keeps sounding until resetSustain releases it.
            if(!sustained) {
               voice.release();
            }
         }
      }
   }

   /** Phase step of note on channel, with the channel's bend (over its bend range) and tuning. */
   int stepOf(int channel, int note) {
      // Note 69 is 440 Hz. Bend 16383 at range 256 adds almost 2 semitones; tuning 65534 adds
      // almost 1.
      double semitones = (double)(note - 69) + (double)(this.pitchBends[channel] - 8192) / 8192.0D * (double)this.bendRanges[channel] / 128.0D + (double)(this.fineTunes[channel] - 32767) / 32768.0D;
      double frequency = 440.0D * Math.pow(2.0D, semitones / 12.0D);
      // Step of a 32-bit phase per frame: 440 Hz at 44100 Hz gives 42852281. Going through long
      // makes steps of 2^31 and more wrap rather than stop at Integer.MAX_VALUE.
      return (int)(long)(frequency / (double)AudioStream.sampleRate * 4294967296.0D);
   }

   /** Plays the events due by the current tick; at the end the song starts over or stops. */
   void dispatchDue() {
      // Plays every event due by now, including several on the same tick.
      while(this.events != null && this.cursor < this.events.length && (double)this.events[this.cursor].getTick() <= this.tick) {
         this.handle(this.events[this.cursor++].getMessage());
      }

      // Loops or stops only once every note has died away, so release tails are not cut off.
      if(this.events != null && this.cursor >= this.events.length && this.pending.count == 0) {
         if(this.looping) {
            this.tick = 0.0D;
            this.cursor = 0;
         } else {
            this.playing = false;
         }
      }
   }

   /** Frames until the next event, at least one. */
   int framesToNext() {
      if(this.events == null || this.cursor >= this.events.length || this.ticksPerFrame <= 0.0D) {
         // With no event ahead, the rest of the request is rendered in one go.
         return Integer.MAX_VALUE;
      }

      double frames = ((double)this.events[this.cursor].getTick() - this.tick) / this.ticksPerFrame;
      // At least one frame, so advanceSong always moves forward.
      return frames < 1.0D ? 1 : (int)Math.min(frames, 2147483647.0D);
   }

   /** Renders the sounding notes into buffer from offset for count frames. */
   void render(int[] buffer, int offset, int count) {
      boolean stereo = AudioStream.stereo;
      // 0..255 becomes 0..65535: 255 gives 65535, close to full scale after the shift by 16.
      int master = this.volume * 257;

      for(MidiVoice voice = (MidiVoice)this.pending.queue.first(); voice != null; voice = (MidiVoice)this.pending.queue.next()) {
         int channel = voice.channel();
         // Worked in long: gain scaled by volume and by expression, each out of 16383, then by
         // master over 65536.
         long channelGain = (long)voice.gain * (long)this.volumes[channel] / 16383L * (long)this.expressions[channel] / 16383L * (long)master >> 16;
         int pan = this.pans[channel];
         int balance = this.balances[channel];
         // Each side is full from its own end to the centre and falls to 0 at the far end: pan 0
         // gives left 8192 and right 0.
         int left = (int)((channelGain * (long)Math.min(8192, 16383 - pan) >> 13) * (long)Math.min(8192, 16383 - balance) >> 13);
         int right = (int)((channelGain * (long)Math.min(8192, pan) >> 13) * (long)Math.min(8192, balance) >> 13);
         // Vibrato of up to half a semitone at about 5.5 Hz, as deep as the modulation wheel is up.
         int vibrato = (int)((long)voice.phaseStep * (long)this.modulations[channel] / 16383L * 3L / 100L);

         for(int i = 0; i < count; ++i) {
            if(!this.stepEnvelope(voice)) {
               this.pending.remove(voice);
               break;
            }

            int sample;
            if(voice.percussion) {
               // Multiplication is meant to wrap in int.
               voice.noiseSeed = voice.noiseSeed * 1103515245 + 12345;
               // The upper bits are used; % keeps the sample within -11999..11999.
               sample = (voice.noiseSeed >> 16) % 12000;
            } else {
               // phase >>> 17 gives 0..32767, so SINE needs at least 32768 entries.
               sample = Track.SINE[voice.phase >>> 17];
               voice.phase += voice.phaseStep;
               if(vibrato != 0) {
                  // The mask requires SINE.length to be a power of two.
                  voice.phase += (int)((long)vibrato * (long)Track.SINE[(int)((long)voice.age * 11L * (long)Track.SINE.length / 2L / (long)AudioStream.sampleRate) & Track.SINE.length - 1] >> 14);
               }
            }

            // Level 65536 is full scale, so at full level the sample passes unchanged.
            int value = (int)((long)sample * (long)voice.level >> 16);
            if(stereo) {
               // Stereo frames are interleaved: frame i fills 2i and 2i + 1.
               int index = (offset + i) * 2;
               buffer[index] += (int)((long)value * (long)left >> 17);
               buffer[index + 1] += (int)((long)value * (long)right >> 17);
            } else {
               // Mono takes the mean of the two sides.
               buffer[offset + i] += (int)((long)value * (long)(left + right >> 1) >> 17);
            }
         }
      }
   }

   /**
    * Moves the voice's envelope one frame: 5 ms attack, 200 ms decay to 60%, held while the key
    * is down, 150 ms release (percussion decays without sustain). False once the voice is silent.
    */
   boolean stepEnvelope(MidiVoice voice) {
      int rate = AudioStream.sampleRate;
      ++voice.age;
      switch(voice.stage) {
         case 0:
            // Attack over rate/200 frames, 5 ms: at 44100 Hz, 220 steps of 297. The max with 1
            // keeps low rates from dividing by zero.
            voice.level += 65536 / Math.max(1, rate / 200);
            if(voice.level >= 65536) {
               voice.level = 65536;
               voice.stage = 1;
            }
            break;
         case 1:
            // Falls 26214, 40 percent of full, over a fifth of a second toward the 39322 hold
            // level.
            voice.level -= 26214 / Math.max(1, rate / 5);
            if(voice.percussion) {
               // Percussion also falls a full scale per quarter second and ends at 0 without
               // holding.
               voice.level -= 65536 / Math.max(1, rate / 4);
               if(voice.level <= 0) {
                  return false;
               }
            } else if(voice.level <= 39322) {
               voice.level = 39322;
               voice.stage = 2;
            }
            break;
         case 2:
            // Stage 2 holds the level; stages above 2 are the release.
            break;
         default:
            // Full scale to silence over 3/20 s: 6615 frames at 44100 Hz.
            voice.level -= 65536 / Math.max(1, rate * 3 / 20);
            if(voice.level <= 0) {
               return false;
            }
      }

      voice.level = Math.min(voice.level, 65536);
      voice.level = Math.max(voice.level, 0);
      return true;
   }

   /** Advances the song by count frames, rendering into buffer when it is not null. */
   synchronized void advanceSong(int[] buffer, int offset, int count) {
      while(count > 0 && this.playing) {
         this.dispatchDue();
         // Renders only up to the next event, so each event takes effect on its own frame.
         int frames = Math.min(count, this.framesToNext());
         if(buffer != null) {
            this.render(buffer, offset, frames);
         } else {
            // Skipping still renders into a scratch buffer, so envelopes advance and finished
            // voices leave; frames * 2 is room for stereo.
            this.render(new int[frames * 2], 0, frames);
         }

         this.tick += this.ticksPerFrame * (double)frames;
         offset += frames;
         count -= frames;
      }
   }

   protected void writeSamples(int[] buffer, int offset, int count) {
      this.advanceSong(buffer, offset, count);
   }

   protected void skip(int count) {
      this.advanceSong(null, 0, count);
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

   /** A player renders its notes itself; it has no streams below it. */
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

   protected int getChannels() {
      return AudioStream.stereo ? 2 : 1;
   }

   /** Notes sounding now. */
   protected int getLatency() {
      return this.pending.count;
   }
}
