/**
 * The y of the zone that the zone updates (ActionUtil.handleZonePacket) address, in tiles of the
 * current world view; stored * 1171850983, read * -1104630569.
 */
public class SceneLoader {
   /**
    * Write and read this only through the stored and read constants named above.
    */
   static int loadCount;
}
