import java.awt.Font;

/**
 * The world-map layer of icons, layer type 2 of WorldMapRegion2. Its members are the ones the
 * world-map code calls on it. It also holds the font of the loading progress bar, created on the
 * first draw and dropped by GameApplet.clearImages.
 */
public class WorldMapIconLayer extends MapSection {
	static Font progressFont;


	/**
	 * As a world-map section: one chunk (8 x 8 tiles). Layout: plane, plane count, then for the
	 * source chunk and the map chunk each: region x, chunk x, region y, chunk y (see
	 * ChunkRectMapSection.readChunk).
	 */
	public void loadState(ByteBuffer in, byte b) {
		this.readPlanes(in);
		int srcX = ChunkRectMapSection.readChunk(in);
		int srcY = ChunkRectMapSection.readChunk(in);
		int dstX = ChunkRectMapSection.readChunk(in);
		int dstY = ChunkRectMapSection.readChunk(in);
		// Bounds are inclusive, so adding 7 spans the chunk's 8 tiles: a source x of 16 covers 16
		// to 23.
		this.place(srcX, srcY, srcX + 7, srcY + 7, dstX, dstY);
	}

	public void writeState(ByteBuffer out) {
		// Must write in the order loadState reads: planes, source x, source y, map x, map y.
		this.writePlanes(out);
		ChunkRectMapSection.writeChunk(out, this.srcMinX);
		ChunkRectMapSection.writeChunk(out, this.srcMinY);
		ChunkRectMapSection.writeChunk(out, this.dstMinX);
		ChunkRectMapSection.writeChunk(out, this.dstMinY);
	}
}
