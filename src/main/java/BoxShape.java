/**
 * A box fixed to an entity: its centre offset from the entity's position and its half width and
 * half height, before the entity's turn. Geometry turns it into screen-aligned bounds. The
 * fields are stored encoded: offsetX read times -2106869485, offsetY times -2038155671,
 * halfWidth times 183157863 and halfHeight times 1588128873.
 */
public class BoxShape {

	int offsetX;
	int offsetY;
	int halfWidth;
	int halfHeight;

	BoxShape(int offsetX, int offsetY, int halfWidth, int halfHeight) {
		// Each argument is stored encoded; reads multiply by the factors the class comment gives
		// to get it back.
		this.offsetX = offsetX * 1038154011;
		this.offsetY = offsetY * 2117908953;
		this.halfWidth = halfWidth * 1302206295;
		this.halfHeight = halfHeight * -1276419111;
	}
}
