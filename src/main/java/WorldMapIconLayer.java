/**
 * The world-map layer of icons, layer type 2 of WorldMapRegion2. Its members are the ones the
 * world-map code calls on it.
 */
public class WorldMapIconLayer {
}
