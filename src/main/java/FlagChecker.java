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
 * Per channel it keeps flags (bit 4: sustain pedal down), volume, pan and pitch bend; the sounding
 * notes are in pending. Songs loop from the start when they end.
 */
public class FlagChecker extends AudioNode {
   static final int MAX_VOICES = 32;
   static final int SUSTAIN = 4;
   final Object lock = new Object();
   final int[] flagBits = new int[16];
   final int[] channelVolumes = new int[16];
   final int[] channelPans = new int[16];
   final int[] pitchBends = new int[16];
   final VoiceQueue pending = new VoiceQueue();
   /** Index of the next event. */
   int cursor;
   MidiEvent[] events;
   /** Song position in ticks and the ticks each output frame advances. */
   double tick;
   double ticksPerFrame;
   int resolution;
   boolean smpte;
   float framesPerSecond;
   /** Overall volume 0 to 255. */
   int volume = 255;
   boolean playing;
   boolean looping = true;

   FlagChecker() {
      resetFlags(this, (byte)0);
   }

   /** Parses a standard MIDI file and starts playing it from the beginning. */
   void load(byte[] data) throws InvalidMidiDataException, java.io.IOException {
      Sequence sequence = MidiSystem.getSequence(new ByteArrayInputStream(data));
      ArrayList<MidiEvent> list = new ArrayList<>();

      for(javax.sound.midi.Track track : sequence.getTracks()) {
         for(int i = 0; i < track.size(); ++i) {
            list.add(track.get(i));
         }
      }

      MidiEvent[] sorted = list.toArray(new MidiEvent[0]);
      Arrays.sort(sorted, Comparator.comparingLong(MidiEvent::getTick));
      synchronized(this) {
         this.events = sorted;
         this.resolution = Math.max(1, sequence.getResolution());
         this.smpte = sequence.getDivisionType() != Sequence.PPQ;
         this.framesPerSecond = sequence.getDivisionType();
         this.setTempo(500000);
         this.configure(0, (byte)0);
         this.cursor = 0;
         this.playing = true;
      }
   }

   void setTempo(int microsPerQuarter) {
      double ticksPerSecond = this.smpte ? (double)(this.framesPerSecond * (float)this.resolution) : (double)this.resolution * 1000000.0D / (double)microsPerQuarter;
      this.ticksPerFrame = ticksPerSecond / (double)AudioStream.sampleRate;
   }

   /** True while player has a song playing. */
   static boolean isAvailable(FlagChecker player, int guard) {
      return player != null && player.playing;
   }

   /** True when flag names a player whose song is playing. */
   static boolean matches(FlagChecker flag, int guard) {
      return isAvailable(flag, guard);
   }

   /** Stops the song, drops its events and takes the player out of its mixer. */
   static void releaseData(FlagChecker player, byte[] data, int offset, byte guard) {
      synchronized(player) {
         player.playing = false;
         player.events = null;
         player.cursor = 0;
         player.pending.clear();
      }

      player.unlink();
   }

   /** Sets every channel back to its defaults: no flags, volume 100, centred, no bend. */
   static void resetFlags(FlagChecker player, byte guard) {
      synchronized(player) {
         for(int channel = 0; channel < 16; ++channel) {
            player.flagBits[channel] = 0;
            player.channelVolumes[channel] = 100;
            player.channelPans[channel] = 64;
            player.pitchBends[channel] = 8192;
         }
      }
   }

   /** Sets the volume (0 to 127) of channel under the player's lock. */
   static void update(FlagChecker player, int channel, int value, int guard) {
      synchronized(player) {
         player.channelVolumes[channel & 15] = Math.max(0, Math.min(127, value));
      }
   }

   /** Clears the flags of channel; a held pedal is let go, releasing the notes it kept. */
   void clearFlag(int channel) {
      synchronized(this) {
         boolean sustained = (this.flagBits[channel] & SUSTAIN) != 0;
         this.flagBits[channel] = 0;
         if(sustained) {
            this.releaseHeld(channel);
         }
      }
   }

   /** Silences every note at once. */
   synchronized void reset(int guard) {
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
         if(voice.channel() == channel && voice.flag == 0) {
            voice.release();
         }
      }
   }

   void handle(MidiMessage message) {
      if(message instanceof MetaMessage) {
         MetaMessage meta = (MetaMessage)message;
         byte[] data = meta.getData();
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
            if(second > 0) {
               this.noteOn(channel, first, second);
               break;
            }
         case ShortMessage.NOTE_OFF:
            this.noteOff(channel, first);
            break;
         case ShortMessage.CONTROL_CHANGE:
            if(first == 7) {
               this.channelVolumes[channel] = second;
            } else if(first == 10) {
               this.channelPans[channel] = second;
            } else if(first == 64) {
               if(second >= 64) {
                  this.flagBits[channel] |= SUSTAIN;
               } else {
                  this.flagBits[channel] &= ~SUSTAIN;
                  this.releaseHeld(channel);
               }
            } else if(first == 120 || first == 123) {
               this.applyRange(channel, channel, 0);
            }
            break;
         case ShortMessage.PITCH_BEND:
            this.pitchBends[channel] = second << 7 | first;
            break;
         default:
            break;
      }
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
         if(voice.channel() == channel && voice.note == note && voice.flag != 0) {
            voice.flag = 0;
            if(!sustained) {
               voice.release();
            }
         }
      }
   }

   /** Phase step of note on channel, with the channel's bend of up to two semitones. */
   int stepOf(int channel, int note) {
      double semitones = (double)(note - 69) + (double)(this.pitchBends[channel] - 8192) / 4096.0D;
      double frequency = 440.0D * Math.pow(2.0D, semitones / 12.0D);
      return (int)(long)(frequency / (double)AudioStream.sampleRate * 4294967296.0D);
   }

   /** Plays the events due by the current tick; at the end the song starts over or stops. */
   void dispatchDue() {
      while(this.events != null && this.cursor < this.events.length && (double)this.events[this.cursor].getTick() <= this.tick) {
         this.handle(this.events[this.cursor++].getMessage());
      }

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
         return Integer.MAX_VALUE;
      }

      double frames = ((double)this.events[this.cursor].getTick() - this.tick) / this.ticksPerFrame;
      return frames < 1.0D ? 1 : (int)Math.min(frames, 2147483647.0D);
   }

   /** Renders the sounding notes into buffer from offset for count frames. */
   void render(int[] buffer, int offset, int count) {
      boolean stereo = AudioStream.stereo;
      int master = this.volume * 257;

      for(MidiVoice voice = (MidiVoice)this.pending.queue.first(); voice != null; voice = (MidiVoice)this.pending.queue.next()) {
         int channel = voice.channel();
         long channelGain = (long)voice.gain * (long)this.channelVolumes[channel] / 127L * (long)master >> 16;
         int pan = this.channelPans[channel];
         int left = (int)(channelGain * (long)Math.min(64, 127 - pan) >> 6);
         int right = (int)(channelGain * (long)Math.min(64, pan) >> 6);

         for(int i = 0; i < count; ++i) {
            if(!this.stepEnvelope(voice)) {
               this.pending.remove(voice);
               break;
            }

            int sample;
            if(voice.percussion) {
               voice.noiseSeed = voice.noiseSeed * 1103515245 + 12345;
               sample = (voice.noiseSeed >> 16) % 12000;
            } else {
               sample = Track.SINE[voice.phase >>> 17];
               voice.phase += voice.phaseStep;
            }

            int value = (int)((long)sample * (long)voice.level >> 16);
            if(stereo) {
               int index = (offset + i) * 2;
               buffer[index] += (int)((long)value * (long)left >> 17);
               buffer[index + 1] += (int)((long)value * (long)right >> 17);
            } else {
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
            voice.level += 65536 / Math.max(1, rate / 200);
            if(voice.level >= 65536) {
               voice.level = 65536;
               voice.stage = 1;
            }
            break;
         case 1:
            voice.level -= 26214 / Math.max(1, rate / 5);
            if(voice.percussion) {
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
            break;
         default:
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
         int frames = Math.min(count, this.framesToNext());
         if(buffer != null) {
            this.render(buffer, offset, frames);
         } else {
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
