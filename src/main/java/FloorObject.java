/**
 * The floor decoration of a scene tile: the node that draws it, its position, and its tag (object id in bits 0 to
 * 19, see OrderComparator.extractBits20), stored times -4023642028905611417 and read times -1653388810263335849.
 * overlay holds the objects shown over it, the latest first.
 */
public class FloorObject {

	ModelNode renderable;
	int x;
	int y;
	int height;
	long tag;
	ObjectOverlay overlay;

	FloorObject(ModelNode renderable, int x, int y, int height, long tag) {
		this.renderable = renderable;
		this.x = x;
		this.y = y;
		this.height = height;
		// Stored scrambled; the tag is read back as tag * -1653388810263335849.
		this.tag = tag * -4023642028905611417L;
	}
}
