/**
 * A colour override blended over a model: hue, saturation and lightness to blend towards and the
 * amount of blending (0 for none).
 */
public class Recolor {
   byte hue;
   byte saturation;
   byte lightness;
   byte amount;

   /**
    * Stores the values exactly as given; no range is checked.
    */
   void set(byte hue, byte saturation, byte lightness, byte amount) {
      this.hue = hue;
      this.saturation = saturation;
      this.lightness = lightness;
      this.amount = amount;
   }
}
