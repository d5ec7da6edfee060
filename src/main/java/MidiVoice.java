/**
 * One sounding note of a MidiPlayer: an oscillator with an attack-decay-sustain-release envelope.
 * slot is the MIDI channel, stored times 1437970113 and read times -2029526719; flag is non-zero
 * while the key is held.
 */
public class MidiVoice extends Node {
   int slot;
   int flag;
   int note;
   /** Oscillator phase and step, 2^32 to a cycle. */
   int phase;
   int phaseStep;
   /** Peak gain (16.16) from velocity. */
   int gain;
   /** Envelope level (16.16) and the stage: 0 attack, 1 decay, 2 sustain, 3 release. */
   int level;
   int stage;
   /** Frames the voice has sounded. */
   int age;
   boolean percussion;
   int noiseSeed = 0x12345;

   MidiVoice(int channel, int note, int velocity, int phaseStep) {
      this.slot = channel * 1437970113;
      this.note = note;
      this.flag = 1;
      this.phaseStep = phaseStep;
      this.gain = velocity * 65536 / 127;
      this.percussion = channel == 9;
   }

   int channel() {
      return this.slot * -2029526719;
   }

   /** Starts the release; the voice ends once its level reaches zero. */
   void release() {
      if(this.stage < 3) {
         this.stage = 3;
      }
   }
}
