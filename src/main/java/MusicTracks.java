import java.util.ArrayList;

/**
 * Songs being faded out: those that were playing (primary) and those that were still waiting
 * (secondary).
 */
public class MusicTracks {
   /**
    * The lists are final; callers clear and refill the same lists.
    */
   static final ArrayList primary = new ArrayList();
   static final ArrayList secondary = new ArrayList();

   MusicTracks() {
   }
}
