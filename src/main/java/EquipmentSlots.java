/**
 * Maps the seven body parts of a kit (hair, jaw, torso, arms, hands, legs, feet) to the slots of
 * a player's twelve equipment ids (see net.runelite.api.kit.KitType).
 */
public class EquipmentSlots {
   static final int[] SLOT_OF_PART = new int[] {8, 11, 4, 6, 9, 7, 10};

   static int slotIndex(int part, int unused) {
      // part must be 0 to 6; for example part 2 (torso) is slot 4.
      return SLOT_OF_PART[part];
   }
}
