/**
 * Game settings set by scripts: level is read * 2100522689 (stored * -1456856767).
 */
public class GameSettings {
   static int level;
}
