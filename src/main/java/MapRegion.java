import java.util.ArrayList;

/**
 * A world-map area being shown: the map data it was made from (mapObject), its elements (the
 * icons loaded into entries by loadFrom), and the markers drawn within a screen rectangle
 * (setBounds).
 */
public class MapRegion {

	final ArrayList markers = new ArrayList();
	int left;
	int top;
	int right;
	int bottom;

	/** The screen rectangle markers are drawn in: left and top inclusive, right and bottom exclusive. */
	void setBounds(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/** Draws the marker's sprite centred on (x, y) when that point lies within the bounds. */
	void drawMarker(MapMarker marker, int x, int y, float scale, byte guard) {
		// A null sprite draws nothing. Right and bottom are exclusive, so a point with x equal to
		// right is skipped.
		if (marker.sprite == null || x < this.left || x >= this.right || y < this.top || y >= this.bottom) {
			return;
		}
		// Half the width and height are taken off to centre the sprite: a 9-pixel-wide sprite at x
		// 100 starts at 96.
		Sprite.draw(marker.sprite, x - marker.sprite.width / 2, y - marker.sprite.height / 2);
	}

	/** The world-map area the region shows, and the entries loaded for it (loadFrom). */
	WorldMapRegion2 mapObject;
	final ArrayList entries = new ArrayList();

	/** Appends the elements of list, in order, to the region's entries. */
	void loadFrom(java.util.List list, int guard) {
		// Elements are appended and none are removed, so loading the same list twice holds each
		// element twice.
		this.entries.addAll(list);
	}

	/** The elements (map icons) held. */
	java.util.List getMapIcons() {
		// The region's own list, so changes made through it show in the region.
		return this.entries;
	}


	/** The first element of the region that shows definition, or null. */
	MapElement getElement(MapElementDefinition definition, int guard) {
		for (Object entry : this.entries) {
			// Matches the definition by identity and skips entries that are not MapElement.
			if (entry instanceof MapElement && ((MapElement) entry).definition == definition) {
				return (MapElement) entry;
			}
		}
		return null;
	}
}
