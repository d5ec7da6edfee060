/**
 * The x of the zone that the zone updates (ActionUtil.handleZonePacket) address, in tiles of the
 * current world view; stored * -1239991573, read * 75800003.
 */
public class SceneBase {
   /**
    * Write and read this only through the stored and read constants named above.
    */
   static int baseX;
}
