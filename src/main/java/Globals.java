/**
 * Shared session state.
 */
public class Globals {
   /**
    * A Config object, separate from the integer client.gameState that GameStateChanger sets.
    */
   static Config gameState = new Config();
}
