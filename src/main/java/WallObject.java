/**
 * The wall of a scene tile: the node that draws it, its position, and its tag (object id in bits 0 to
 * 19, see OrderComparator.extractBits20), stored times 4598822511169690255 and read times 3402815881984803951.
 * overlay and secondOverlay (for the second side of an L-shaped wall) hold the objects shown over it, the latest first.
 */
public class WallObject {

	ModelNode renderable;
	int x;
	int y;
	int height;
	long tag;
	ObjectOverlay overlay;
	ObjectOverlay secondOverlay;

	WallObject(ModelNode renderable, int x, int y, int height, long tag) {
		this.renderable = renderable;
		this.x = x;
		this.y = y;
		this.height = height;
		// Pass the plain tag, since an already stored tag would be scaled twice. The product wraps
		// in 64 bits.
		this.tag = tag * 4598822511169690255L;
	}
}
