/**
 * The mixer of sound effects and area sounds: every sound added plays until it ends or is
 * removed.
 */
public class SoundMixer extends ScheduledRouter {
   /** Starts sound playing in this mixer. */
   void addSound(SoundInstance sound) {
      // Reset first so an instance removed earlier plays again when it is added back.
      sound.finished = false;
      this.addOutput(sound);
   }

   /** Stops sound at once and takes it out of the mixer. */
   synchronized void removeSound(SoundInstance sound) {
      if(sound != null) {
         // Set before unlinking, so isActive reports false from here on.
         sound.finished = true;
         sound.unlink();
      }
   }

   /** The same as removeSound. */
   void removeSoundAlt(SoundInstance sound) {
      this.removeSound(sound);
   }

   /** The same as removeSound. */
   void dropSound(SoundInstance sound) {
      this.removeSound(sound);
   }
}
