/**
 * A sound playing in the effects mixer on behalf of an area or event, with the bookkeeping of the
 * fade it is following: the volume it started from, the volume it heads for, when the fade began,
 * its length in milliseconds and its curve. Volumes are on the 0-127 scale of the sound settings.
 */
public class SoundInstance extends SampleStream {
   /** Largest volume of the settings scale. */
   static final int MAX_VOLUME = 127;
   int fromVolume;
   int toVolume;
   long startTime;
   EasingCurve fadeCurve;
   int fadeDuration;
   /** The volume last set, as currentVolume reports it. */
   int level;

   SoundInstance(Sound sound, int ratePercent, int volume) {
      super(sound, ratePercent, toStreamVolume(volume), 8192);
      // level keeps the unclamped setting, so currentVolume can report values outside 0..127.
      this.level = volume;
      this.fromVolume = volume;
      this.toVolume = volume;
   }

   /** An instance of sound at ratePercent of its pitch and the given volume; null without samples. */
   static SoundInstance create(Sound sound, int ratePercent, int volume) {
      // Callers get null for a sound with no samples and must check for it.
      if(sound == null || sound.shortData == null || sound.shortData.length == 0) {
         return null;
      }

      return new SoundInstance(sound, ratePercent, volume);
   }

   static int toStreamVolume(int volume) {
      // Clamps to 0..127, then scales to 0..256 with integer division: 127 gives 256, 64 gives
      // 129, and -5 or 300 clamp to 0 and 256.
      return Math.max(0, Math.min(volume, MAX_VOLUME)) * 256 / MAX_VOLUME;
   }

   /** How often the sound plays: -1 repeats it for ever, 0 plays it once, n plays it n more times. */
   void setPriority(int loops) {
      this.loops = loops;
   }

   /** Starts the sound from its beginning. */
   synchronized void start() {
      this.position = 0;
      this.finished = false;
   }

   /** True until the sound has played out or was removed. */
   boolean isActive() {
      return !this.finished;
   }

   int currentVolume() {
      return this.level;
   }

   /** Moves to volume over a fiftieth of a second, so steps do not click. */
   void setVolume(int volume) {
      this.level = volume;
      // sampleRate / 50 samples lasts 20 ms at any rate.
      this.rampVolume(toStreamVolume(volume), AudioStream.sampleRate / 50);
   }

   /** The same as currentVolume. */
   int getVolumeLevel() {
      return this.currentVolume();
   }

   /** The same as currentVolume. */
   int fetchVolume() {
      return this.currentVolume();
   }

   /** The same as setVolume. */
   void updateVolume(int volume) {
      this.setVolume(volume);
   }
}
