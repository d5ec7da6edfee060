/**
 * The kinds of world map layer: a layer's type byte picks one, and its layerType chooses the
 * layer class that reads the rest. Also holds the tile y (fine units) the camera follows when no
 * script has placed it, stored times 807052091 and read times -128565773; its x is
 * CameraTarget.tileX.
 */
public class Loader extends KeyedCode {
	/**
	 * For these four constants the id and the layer type are equal.
	 */
	static final Loader CHAT = new Loader(0, 0);
	static final Loader LABEL = new Loader(1, 1);
	static final Loader ICON = new Loader(2, 2);
	static final Loader OVERLAY = new Loader(3, 3);

	static int cameraTargetY;

	// Stored * -1911179643, read * 2121519693.
	final int layerType;

	Loader(int id, int layerType) {
		super(id);
		this.layerType = layerType * -1911179643;
	}

	/** Puts the camera target back at the origin, as done on a session reset. */
	static void reset(byte guard) {
		CameraTarget.tileX = 0;
		// The field is stored scaled, and 0 stays 0 under any factor.
		cameraTargetY = 0;
	}
}
