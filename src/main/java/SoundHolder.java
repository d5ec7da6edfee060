import java.util.concurrent.locks.ReentrantLock;

/**
 * LockedSlot's state: the lazy source, the sound once resolved, and the lock that makes the
 * source decode only once.
 */
public class SoundHolder {
   final ReentrantLock lock = new ReentrantLock();
   SoundSource source;
   /**
    * Null until resolved, unless the constructor was given a sound.
    */
   Sound value;

   SoundHolder(SoundSource source, Sound value) {
      this.source = source;
      this.value = value;
   }
}
