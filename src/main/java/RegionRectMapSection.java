/**
 * A world-map section of a rectangle of whole regions, layer type 1. Layout: plane, plane count,
 * source region min x, min y, max x and max y, map region min x and min y.
 */
public class RegionRectMapSection extends MapSection {

	public void loadState(ByteBuffer in, byte b) {
		this.readPlanes(in);
		int srcMinX = in.readUnsignedShort(0) << 6;
		int srcMinY = in.readUnsignedShort(0) << 6;
		// The max edges are inclusive. Region 51 ends at tile 51 * 64 + 63 = 3327.
		int srcMaxX = (in.readUnsignedShort(0) << 6) + 63;
		int srcMaxY = (in.readUnsignedShort(0) << 6) + 63;
		int dstX = in.readUnsignedShort(0) << 6;
		int dstY = in.readUnsignedShort(0) << 6;
		this.place(srcMinX, srcMinY, srcMaxX, srcMaxY, dstX, dstY);
	}

	public void writeState(ByteBuffer out) {
		this.writePlanes(out);
		out.writeShort(this.srcMinX >> 6, 0);
		out.writeShort(this.srcMinY >> 6, 0);
		// Shifting the inclusive max back by 6 drops the added 63 again, which returns the region
		// index that loadState read.
		out.writeShort(this.srcMaxX >> 6, 0);
		out.writeShort(this.srcMaxY >> 6, 0);
		out.writeShort(this.dstMinX >> 6, 0);
		out.writeShort(this.dstMinY >> 6, 0);
	}

	/** Draws a label text with its left end at x and its baseline at y. */
	static void drawText(BitmapFont font, String text, int x, int y, int colour, int shadow) {
		font.draw(text, x, y, colour, shadow);
	}
}
