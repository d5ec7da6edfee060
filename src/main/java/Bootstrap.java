/**
 * Builds the shared tables of the geometry and heat-map code once: Geometry's direction flags
 * and HeatmapRenderer's colour palette.
 */
public class Bootstrap {

	static boolean loaded;

	static synchronized void ensureLoaded(int guard) {
		if (loaded) {
			return;
		}
		// Set before building, so a failure while building is not retried.
		loaded = true;
		Geometry.buildFlagsC();
		if (HeatmapRenderer.palette == null) {
			HeatmapRenderer.buildPalette();
		}
	}
}
