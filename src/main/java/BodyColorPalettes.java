/**
 * The colours a player's appearance can pick for its five colour parts: for each part the face
 * colour of the models that is replaced (DrawRequest.RECOLOR_FROM and keys) and the palette of
 * colours that can replace it, indexed by the appearance's colour choice.
 */
public class BodyColorPalettes {
   /** Replacement colours for the first recolour of each part. */
   static short[][] palettes;

   /** Face colours replaced by the second recolour of each part (RegionUtil.collisionGrid holds its palettes). */
   static short[] keys;
}
