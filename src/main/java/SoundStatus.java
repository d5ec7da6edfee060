/**
 * Reads the state of playing sounds.
 */
public class SoundStatus {
   /** The sound's current volume, 0 when there is no sound. */
   static int volumeOf(SoundInstance sound, int guard) {
      // A null sound reads as 0 instead of throwing.
      return sound == null ? 0 : sound.currentVolume();
   }
}
