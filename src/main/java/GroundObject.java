/**
 * The object standing in the middle of a scene tile: the node that draws it, its position, and its tag (object id in bits 0 to
 * 19, see OrderComparator.extractBits20), stored times 8086213063851915793 and read times -2827712403474703.
 * overlay holds the objects shown over it, the latest first.
 */
public class GroundObject {

	ModelNode renderable;
	int x;
	int y;
	int height;
	long tag;
	ObjectOverlay overlay;

	GroundObject(ModelNode renderable, int x, int y, int height, long tag) {
		this.renderable = renderable;
		this.x = x;
		this.y = y;
		this.height = height;
		// Stored scaled; multiply by the read factor above before extracting the id bits.
		this.tag = tag * 8086213063851915793L;
	}
}
