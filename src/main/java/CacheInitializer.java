/**
 * The format version of world-map tile data (TileLocation.readData), read as
 * holder.version_ * -399617977. Stand-in value: 1.
 */
public class CacheInitializer {

	/**
	 * Read through the multiplier in the class comment, never as the raw field.
	 */
	static final MapDataVersion holder = new MapDataVersion(1, -1695524489);
}
