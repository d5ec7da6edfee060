import java.awt.Font;

/**
 * The world-map layer of icons, layer type 2 of WorldMapRegion2. Its members are the ones the
 * world-map code calls on it. It also holds the font of the loading progress bar, created on the
 * first draw and dropped by GameApplet.clearImages.
 */
public class WorldMapIconLayer {
	static Font progressFont;
}
