/**
 * A marker on the world map: the map tile it stands on, the sprite drawn there, whether it is
 * shown, the key it can be hidden by, and where it was last drawn on screen (screenX and
 * screenY, stored encoded).
 */
public class MapMarker {

	final PackedCoord coordinate;
	final Sprite sprite;
	final int key;
	/**
	 * A new marker starts shown.
	 */
	boolean visible = true;
	int screenX;
	int screenY;

	MapMarker(PackedCoord coordinate, Sprite sprite, int key) {
		this.coordinate = coordinate;
		this.sprite = sprite;
		this.key = key;
	}

	/**
	 * Reads only the visible flag; guard takes no part.
	 */
	static boolean isVisible(MapMarker marker, int guard) {
		return marker.visible;
	}

	/** The key the hidden-marker set holds it under. */
	Integer getKey(int guard) {
		// The key is boxed to an Integer on each call, so callers compare it with equals rather
		// than ==.
		return this.key;
	}
}
