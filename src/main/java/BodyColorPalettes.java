/**
 * The colours a player's appearance can pick for its five colour parts: for each part the face
 * colour of the models that is replaced (PlayerAppearance.RECOLOR_FROM and keys) and the palette of
 * colours that can replace it, indexed by the appearance's colour choice.
 */
public class BodyColorPalettes {
   /** Replacement colours for the first recolour of each part (hair, torso, legs, feet, skin); the first is the model's own. */
   static short[][] palettes = {{8606, 4781, 100}, {(short) 42674, 818, 22317}, {31016, 25, (short) 37416}, {4372, 15}, {6613, 5559}};

   /** Face colours replaced by the second recolour of each part (RegionUtil.collisionGrid holds its palettes, none here). */
   static short[] keys = new short[5];
}
