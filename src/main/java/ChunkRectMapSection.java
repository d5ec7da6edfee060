/**
 * A world-map section of a rectangle of chunks (8 x 8 tiles), layer type 3. Layout: plane, plane
 * count, then for the source min corner, the source max corner and the map min corner each: region
 * x, chunk x, region y, chunk y.
 */
public class ChunkRectMapSection extends MapSection {

	static int readChunk(ByteBuffer in) {
		int region = in.readUnsignedShort(0);
		int chunk = in.readUnsignedByte(0);
		// Tile = region * 64 + chunk * 8, so region 50 and chunk 3 give tile 3224.
		return (region << 6) + (chunk << 3);
	}

	static void writeChunk(ByteBuffer out, int tile) {
		out.writeShort(tile >> 6, 0);
		// Drops the low three bits, so a max corner stored with +7 writes back the chunk it was
		// read as.
		out.writeByte(tile >> 3 & 7, 0);
	}

	public void loadState(ByteBuffer in, byte b) {
		this.readPlanes(in);
		int srcMinX = readChunk(in);
		int srcMinY = readChunk(in);
		// The +7 makes the max corner cover the last tile of its chunk.
		int srcMaxX = readChunk(in) + 7;
		int srcMaxY = readChunk(in) + 7;
		int dstX = readChunk(in);
		int dstY = readChunk(in);
		this.place(srcMinX, srcMinY, srcMaxX, srcMaxY, dstX, dstY);
	}

	public void writeState(ByteBuffer out) {
		this.writePlanes(out);
		writeChunk(out, this.srcMinX);
		writeChunk(out, this.srcMinY);
		writeChunk(out, this.srcMaxX);
		writeChunk(out, this.srcMaxY);
		writeChunk(out, this.dstMinX);
		writeChunk(out, this.dstMinY);
	}
}
