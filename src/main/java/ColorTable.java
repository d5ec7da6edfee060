/**
 * Colours that overhead chat can give its characters, by the colour id sent with the message:
 * yellow, red, green, cyan, purple and white.
 */
public class ColorTable {
   /**
    * Indexed by colour id 0 to 5; each value is 0xRRGGBB with no alpha.
    */
   static final int[] colors = new int[] {0xffff00, 0xff0000, 0x00ff00, 0x00ffff, 0xff00ff, 0xffffff};
}
