/**
 * The wall decoration of a scene tile: the node that draws it, its position, and its tag (object id in bits 0 to
 * 19, see OrderComparator.extractBits20), stored times -1305631478532873545 and read times 5377812239843171079.
 * overlay and secondOverlay (for the far side of a diagonal wall) hold the objects shown over it, the latest first.
 */
public class DecorationObject {

	ModelNode renderable;
	int x;
	int y;
	int height;
	long tag;
	ObjectOverlay overlay;
	ObjectOverlay secondOverlay;

	DecorationObject(ModelNode renderable, int x, int y, int height, long tag) {
		this.renderable = renderable;
		this.x = x;
		this.y = y;
		this.height = height;
		// The product wraps modulo 2^64, so readers get the tag back by multiplying by the read
		// factor, not by dividing.
		this.tag = tag * -1305631478532873545L;
	}
}
