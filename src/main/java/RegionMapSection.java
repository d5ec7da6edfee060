/**
 * A world-map section of one whole region (64 x 64 tiles), layer type 0. Layout: plane, plane
 * count, source region x and y, map region x and y.
 */
public class RegionMapSection extends MapSection {

	public void loadState(ByteBuffer in, byte b) {
		this.readPlanes(in);
		// Each short is a region index. Shifting by 6 gives its first tile, so region 50 starts at
		// tile 3200.
		int srcX = in.readUnsignedShort(0) << 6;
		int srcY = in.readUnsignedShort(0) << 6;
		int dstX = in.readUnsignedShort(0) << 6;
		int dstY = in.readUnsignedShort(0) << 6;
		this.place(srcX, srcY, srcX + 63, srcY + 63, dstX, dstY);
	}

	public void writeState(ByteBuffer out) {
		this.writePlanes(out);
		// Shifting back by 6 drops the low six bits, so only region-aligned edges survive a write
		// and read.
		out.writeShort(this.srcMinX >> 6, 0);
		out.writeShort(this.srcMinY >> 6, 0);
		out.writeShort(this.dstMinX >> 6, 0);
		out.writeShort(this.dstMinY >> 6, 0);
	}
}
