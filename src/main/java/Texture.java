import net.runelite.api.ColorTextureOverride;

/**
 * Colour and texture replacements for one equipment slot of a player's appearance, applied to the
 * item model worn in that slot.
 */
public class Texture implements ColorTextureOverride {
   /** Replacement face colours, in the order of the item's recolourable colours. */
   short[] primaryIds;

   /** Replacement textures, in the order of the item's retexturable textures. */
   short[] secondaryIds;

   Texture(short[] primaryIds, short[] secondaryIds) {
      // Both arrays are kept as passed, not copied, so later changes to them show here.
      this.primaryIds = primaryIds;
      this.secondaryIds = secondaryIds;
   }
}
