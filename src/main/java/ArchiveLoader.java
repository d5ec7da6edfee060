/**
 * Creates five ArchiveLoader instances numbered 0 to 4 when the class loads, and keeps shared
 * static state beside them, such as the page data and tile-flag arrays. It also has a helper that
 * walks every active area sound effect and runs its processing step. The constructor does not
 * store its number, so the five constants differ only by identity.
 */
public class ArchiveLoader {
   static UrlResource execStack;
   static final ArchiveLoader TYPE_ZERO = new ArchiveLoader(0);
   static final ArchiveLoader TYPE_ONE;
   static final ArchiveLoader TYPE_TWO;
   static final ArchiveLoader TYPE_THREE;
   static final ArchiveLoader TYPE_FOUR;
   static int sequence;
   public static final int maxLength = 74;
   static byte[][] pageData;

   ArchiveLoader(int type) {
   }

   public static String getName(LabelledItem item) {
      return item.label;
   }

   static void clearQueue(int check) {
      try {
         for(AreaSoundEffect effect = (AreaSoundEffect)AreaSoundEffect.activeAreas.first(); effect != null; effect = (AreaSoundEffect)AreaSoundEffect.activeAreas.next()) {
            effect.process(-1964553480);
         }

      } catch (RuntimeException e) {
         // A runtime failure from any effect ends the walk there and is rethrown wrapped with a
         // fixed tag, so the effects after it are not processed on that call.
         throw NodeFactory.wrapError(e, "hc.ab(" + ')');
      }
   }

   static {
      TYPE_ONE = new ArchiveLoader(1);
      TYPE_TWO = new ArchiveLoader(2);
      TYPE_THREE = new ArchiveLoader(3);
      TYPE_FOUR = new ArchiveLoader(4);
   }

	/** Second tile flag set of the regions (secondary set), swapped by ClientStateSwap. */
	static byte[][] secondaryTileFlagsB;
}
