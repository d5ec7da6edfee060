/**
 * The state of the game session the plug-in host reads positions against: the id of the world
 * view positions are given in (stored times -680126137, read times -466370441; -1 is the
 * top-level view).
 */
public class Config {
   /**
    * Starts at -1, the top-level view, held in its encoded form.
    */
   int worldViewId = -1 * -680126137;
}
