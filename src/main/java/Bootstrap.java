/**
 * Builds the shared tables of the geometry and heat-map code once: Geometry's direction flags
 * and OsNameRaw's colour palette.
 */
public class Bootstrap {

	static boolean loaded;

	static synchronized void ensureLoaded(int guard) {
		if (loaded) {
			return;
		}
		loaded = true;
		Geometry.buildFlagsC();
		if (OsNameRaw.palette == null) {
			OsNameRaw.buildPalette();
		}
	}
}
