/**
 * A region whose map data covers an 8x8 block of chunks. Its identity is sizeY, sizeX, tileY_
 * and tileZ_; equals, hashCode and the match methods compare only these four.
 */
public class TileLocation extends RegionData {
	/**
	 * tileY_ and tileZ_ are each read from a single byte in readFields and give the chunk origin
	 * passed to readLocations.
	 */
	int tileY_;
	/**
	 * Set from one header byte after mapSize and returned through getExtent.
	 */
	int extent;
	static final int HEADER_SIZE = 124;
	/**
	 * getLastIndex, getIndexAlt and getIndex all read this through the same multiplier, so they
	 * return the same value.
	 */
	int lastIndex_;
	public static final int SIZE_MARKER = 74;
	int tileZ_;

	/**
	 * Packs sizeY, sizeX, tileY_ and tileZ_ into bytes at shifts 0, 8, 16 and 24; components 1, 2,
	 * 3 and 4 give 0x04030201. packKey, computeHash, hashCode and getPackedIndex compute the same
	 * value. No component is masked, so the key is distinct only while each fits in 0 to 255.
	 */
	public int getPackedKey() {
		return sizeY * -891259371 | sizeX * 1577320271 << 8 | tileY_ * 1508663597 << 16 | 1694325381 * tileZ_
				<< 24;
	}

	@Override
	void readData(ByteBuffer buffer, byte b) {
		try {
			// Caps the plane count at 4 and writes it back through the multiplier readFields uses
			// for mapPlane, so the arrays below hold at most four 64 by 64 layers.
			mapPlane = Math.min(mapPlane * -996334357, 4) * -74292285;
			// Underlays always get a single plane; the other arrays get one per plane, and objects
			// holds a per-tile array.
			underlays = new short[1][64][64];
			overlayIds = new short[mapPlane * -996334357][64][64];
			shapes = new byte[-996334357 * mapPlane][64][64];
			rotations = new byte[mapPlane * -996334357][64][64];
			objects = new MapObject[-996334357 * mapPlane][64][64][];
			// The first byte must equal the version held by CacheInitializer.holder; readFields
			// checks against BufferPool.holder instead.
			int version = buffer.readUnsignedByte(1590324886);
			if (-399617977 * CacheInitializer.holder.version_ != version) {
				// Any b other than 104 makes each guard in this method throw, so callers must pass
				// 104 to get the normal path.
				if (104 != b)
					throw new IllegalStateException();
				throw new IllegalStateException("");
			}
			// The next four bytes must repeat this region's identity in the order sizeY, sizeX,
			// tileY_, tileZ_; readFields must therefore have loaded the header before the body is
			// read.
			int readSizeY = buffer.readUnsignedByte(-843947951);
			int readSizeX = buffer.readUnsignedByte(1475187149);
			int readTileY = buffer.readUnsignedByte(1112130076);
			int readTileZ = buffer.readUnsignedByte(2028643061);
			if (readSizeY == sizeY * -891259371) {
				if (104 != b)
					throw new IllegalStateException();
				if (readSizeX == 1577320271 * sizeX) {
					if (104 != b)
						throw new IllegalStateException();
					if (tileY_ * 1508663597 == readTileY) {
						if (104 != b)
							throw new IllegalStateException();
						if (tileZ_ * 1694325381 == readTileZ) {
							// Reads 64 location blocks in x-major order, dx outer and dy inner,
							// each offset from the base derived from tileY_ and tileZ_; this order
							// must match the stream layout.
							for (int dx = 0; dx < 8; dx++) {
								if (104 != b)
									break;
								for (int dy = 0; dy < 8; dy++) {
									if (104 != b)
										throw new IllegalStateException();
									readLocations(dx + -815593112 * tileY_, tileZ_ * 669701160 + dy, buffer, 456710443);
								}
							}
							return;
						}
						if (104 != b)
							throw new IllegalStateException();
					}
				}
			}
			// Reached on any identity mismatch; the successful path returns before it.
			throw new IllegalStateException("");
		} catch (RuntimeException runtimeException) {
			// Wraps every runtime failure, including the checks above, with a tag naming this
			// method.
			throw NodeFactory.wrapError(runtimeException, "la.at(" + ')');
		}
	}

	@Override
	public boolean equals(Object object) {
		// Compares sizeY and sizeX first, then tileY_ and tileZ_; because hashCode packs the same
		// four values, equal objects get equal hashes.
		try {
			if (!(object instanceof TileLocation))
				return false;
			else {
				TileLocation tilelocation = (TileLocation) object;
				if (-891259371 * sizeY == tilelocation.sizeY * -891259371
						&& tilelocation.sizeX * 1577320271 == sizeX * 1577320271)
					return tileY_ * 1508663597 != tilelocation.tileY_ * 1508663597 ? false
							: tileZ_ * 1694325381 == tilelocation.tileZ_ * 1694325381;
				else
					return false;
			}
		} catch (RuntimeException runtimeException) {
			throw NodeFactory.wrapError(runtimeException, "la.equals(" + ')');
		}
	}

	/**
	 * Uses a multiplier different from getLevelZ and getTileZScaled, so it cannot stand in for
	 * them.
	 */
	int getTileZ() {
		return -790605082 * tileZ_;
	}

	/**
	 * Same test as equals, without the exception wrapping.
	 */
	public boolean matchesKey(Object object) {
		if (!(object instanceof TileLocation))
			return false;
		else {
			TileLocation tilelocation = (TileLocation) object;
			if (-891259371 * sizeY == tilelocation.sizeY * -891259371
					&& tilelocation.sizeX * 1577320271 == sizeX * 1577320271)
				return tileY_ * 1508663597 != tilelocation.tileY_ * 1508663597 ? false
						: tileZ_ * 1694325381 == tilelocation.tileZ_ * 1694325381;
			else
				return false;
		}
	}

	/**
	 * The byte argument is not used.
	 */
	int getLastIndex(byte b) {
		try {
			return lastIndex_ * 1896402149;
		} catch (RuntimeException runtimeException) {
			throw NodeFactory.wrapError(runtimeException, "la.aj(" + ')');
		}
	}

	/**
	 * The argument is not used; this returns the same tileY_ value that equals compares and
	 * getTileYRaw returns.
	 */
	int getTileY(int i) {
		try {
			return tileY_ * 1508663597;
		} catch (RuntimeException runtimeException) {
			throw NodeFactory.wrapError(runtimeException, "la.af(" + ')');
		}
	}

	/**
	 * Despite its name, this applies exactly the same four-field test as matchesExact and equals.
	 */
	public boolean matchesCoarse(Object object) {
		if (!(object instanceof TileLocation))
			return false;
		else {
			TileLocation tilelocation = (TileLocation) object;
			if (-891259371 * sizeY == tilelocation.sizeY * -891259371
					&& tilelocation.sizeX * 1577320271 == sizeX * 1577320271)
				return tileY_ * 1508663597 != tilelocation.tileY_ * 1508663597 ? false
						: tileZ_ * 1694325381 == tilelocation.tileZ_ * 1694325381;
			else
				return false;
		}
	}

	/**
	 * Leaves every field at zero; readFields or one of its static variants fills the header.
	 */
	TileLocation() {
	}

	public boolean matchesExact(Object object) {
		if (!(object instanceof TileLocation))
			return false;
		else {
			TileLocation tilelocation = (TileLocation) object;
			if (-891259371 * sizeY == tilelocation.sizeY * -891259371
					&& tilelocation.sizeX * 1577320271 == sizeX * 1577320271)
				return tileY_ * 1508663597 != tilelocation.tileY_ * 1508663597 ? false
						: tileZ_ * 1694325381 == tilelocation.tileZ_ * 1694325381;
			else
				return false;
		}
	}

	/**
	 * Static form of getPackedKey with the same byte layout.
	 */
	public static int packKey(TileLocation tilelocation) {
		return tilelocation.sizeY * -891259371 | tilelocation.sizeX * 1577320271 << 8
				| tilelocation.tileY_ * 1508663597 << 16 | 1694325381 * tilelocation.tileZ_ << 24;
	}

	@Override
	void decodeRegion(ByteBuffer buffer) {
		mapPlane = Math.min(mapPlane * -996334357, 4) * -74292285;
		underlays = new short[1][64][64];
		overlayIds = new short[mapPlane * -996334357][64][64];
		shapes = new byte[-996334357 * mapPlane][64][64];
		rotations = new byte[mapPlane * -996334357][64][64];
		objects = new MapObject[-996334357 * mapPlane][64][64][];
		int version = buffer.readUnsignedByte(-1058390648);
		if (-399617977 * CacheInitializer.holder.version_ != version)
			throw new IllegalStateException("");
		else {
			int readSizeY = buffer.readUnsignedByte(1802753698);
			int readSizeX = buffer.readUnsignedByte(-976538229);
			int readTileY = buffer.readUnsignedByte(1074219233);
			int readTileZ = buffer.readUnsignedByte(-703302762);
			// All four identity bytes are checked at once; any mismatch throws before a single
			// block is read.
			if (readSizeY == sizeY * -891259371 && readSizeX == 1577320271 * sizeX && tileY_ * 1508663597 == readTileY
					&& tileZ_ * 1694325381 == readTileZ) {
				for (int dx = 0; dx < 8; dx++) {
					for (int dy = 0; dy < 8; dy++) {
						readLocations(dx + -815593112 * tileY_, tileZ_ * 669701160 + dy, buffer, -1671633641);
					}
				}
			} else
				throw new IllegalStateException("");
		}
	}

	/**
	 * Gives the same packed key as hashCode.
	 */
	public int computeHash() {
		return sizeY * -891259371 | sizeX * 1577320271 << 8 | tileY_ * 1508663597 << 16 | 1694325381 * tileZ_ << 24;
	}

	@Override
	public int hashCode() {
		try {
			// Depends on the same four fields as equals, which keeps hashed lookups consistent.
			return sizeY * -891259371 | sizeX * 1577320271 << 8 | tileY_ * 1508663597 << 16 | 1694325381 * tileZ_ << 24;
		} catch (RuntimeException runtimeException) {
			throw NodeFactory.wrapError(runtimeException, "la.hashCode(" + ')');
		}
	}

	/**
	 * Header layout: a version byte checked against BufferPool.holder, then a flags byte, mapPlane
	 * byte, sizeZ short, mapSize short, extent byte, lastIndex_ byte, sizeY short, sizeX short,
	 * tileY_ byte, tileZ_ byte, and groupId and fileKey as smart values that may be -1. Each read
	 * consumes the next bytes, so the order must stay as it is.
	 */
	void readFields(ByteBuffer buffer) {
		int version = buffer.readUnsignedByte(663924045);
		// A mismatched version throws before any field changes, leaving the object as it was.
		if (992813529 * BufferPool.holder.version_ != version)
			throw new IllegalStateException("");
		else {
			flags = buffer.readUnsignedByte(618249116) * 1057486739;
			// mapPlane is stored uncapped here; readData and decodeRegion cap it at 4 when they
			// allocate.
			mapPlane = buffer.readUnsignedByte(-924538906) * -74292285;
			sizeZ = buffer.readUnsignedShort((short) 7693) * 823191255;
			mapSize = buffer.readUnsignedShort((short) 16646) * -1539821287;
			extent = buffer.readUnsignedByte(568191473) * 357534097;
			lastIndex_ = buffer.readUnsignedByte(742109051) * -2128867091;
			sizeY = buffer.readUnsignedShort((short) -4886) * 1146136893;
			sizeX = buffer.readUnsignedShort((short) -11391) * 1531819951;
			tileY_ = buffer.readUnsignedByte(-47090466) * -810969435;
			tileZ_ = buffer.readUnsignedByte(1336018879) * 1277070925;
			groupId = buffer.readSmartOrMinusOne((byte) 49) * 1810349433;
			fileKey = buffer.readSmartOrMinusOne((byte) -106) * 493389469;
		}
	}

	/**
	 * Returns the same value as getTileZScaled.
	 */
	int getLevelZ(byte b) {
		try {
			return 1694325381 * tileZ_;
		} catch (RuntimeException runtimeException) {
			throw NodeFactory.wrapError(runtimeException, "la.ae(" + ')');
		}
	}

	int getIndexAlt() {
		return lastIndex_ * 1896402149;
	}

	/**
	 * Applies the readFields layout to the given object; fields are written in the same order from
	 * the same kinds of reads.
	 */
	public static void readFieldsStatic(TileLocation tilelocation, ByteBuffer buffer) {
		if (tilelocation == null)
			tilelocation.getZNegated();
		// A version mismatch throws before any field is assigned.
		int version = buffer.readUnsignedByte(598585843);
		if (992813529 * BufferPool.holder.version_ != version)
			throw new IllegalStateException("");
		else {
			tilelocation.flags = buffer.readUnsignedByte(-1115461579) * 1057486739;
			tilelocation.mapPlane = buffer.readUnsignedByte(-1118450813) * -74292285;
			tilelocation.sizeZ = buffer.readUnsignedShort((short) 2654) * 823191255;
			tilelocation.mapSize = buffer.readUnsignedShort((short) 2998) * -1539821287;
			tilelocation.extent = buffer.readUnsignedByte(1641956250) * 357534097;
			tilelocation.lastIndex_ = buffer.readUnsignedByte(1430010850) * -2128867091;
			tilelocation.sizeY = buffer.readUnsignedShort((short) 13542) * 1146136893;
			tilelocation.sizeX = buffer.readUnsignedShort((short) 4272) * 1531819951;
			tilelocation.tileY_ = buffer.readUnsignedByte(508460151) * -810969435;
			tilelocation.tileZ_ = buffer.readUnsignedByte(851052193) * 1277070925;
			tilelocation.groupId = buffer.readSmartOrMinusOne((byte) -51) * 1810349433;
			tilelocation.fileKey = buffer.readSmartOrMinusOne((byte) -8) * 493389469;
		}
	}

	int getIndex() {
		return lastIndex_ * 1896402149;
	}

	int getTileYRaw() {
		return tileY_ * 1508663597;
	}

	/**
	 * The byte argument is not used; failures are wrapped with a tag naming this method.
	 */
	int getExtent(byte b) {
		try {
			return -605792399 * extent;
		} catch (RuntimeException runtimeException) {
			throw NodeFactory.wrapError(runtimeException, "la.ag(" + ')');
		}
	}

	/**
	 * Reads maxX from the given region and does not touch any TileLocation.
	 */
	public static int getTileXOf(WorldMapRegion2 worldmapregion2) {
		return worldmapregion2.maxX * 1378092379;
	}

	/**
	 * Same layout and version check as readFields, applied to the given object.
	 */
	public static void readFieldsFrom(TileLocation tilelocation, ByteBuffer buffer) {
		if (tilelocation == null)
			tilelocation.getTileYScaled();
		int version = buffer.readUnsignedByte(-1070910158);
		if (992813529 * BufferPool.holder.version_ != version)
			throw new IllegalStateException("");
		else {
			tilelocation.flags = buffer.readUnsignedByte(1882305777) * 1057486739;
			tilelocation.mapPlane = buffer.readUnsignedByte(1373324558) * -74292285;
			tilelocation.sizeZ = buffer.readUnsignedShort((short) -14994) * 823191255;
			tilelocation.mapSize = buffer.readUnsignedShort((short) 4382) * -1539821287;
			tilelocation.extent = buffer.readUnsignedByte(692736225) * 357534097;
			tilelocation.lastIndex_ = buffer.readUnsignedByte(198505544) * -2128867091;
			tilelocation.sizeY = buffer.readUnsignedShort((short) -10616) * 1146136893;
			tilelocation.sizeX = buffer.readUnsignedShort((short) 4964) * 1531819951;
			tilelocation.tileY_ = buffer.readUnsignedByte(2105764684) * -810969435;
			tilelocation.tileZ_ = buffer.readUnsignedByte(1328974707) * 1277070925;
			tilelocation.groupId = buffer.readSmartOrMinusOne((byte) -58) * 1810349433;
			tilelocation.fileKey = buffer.readSmartOrMinusOne((byte) -46) * 493389469;
		}
	}

	/**
	 * Uses a multiplier different from getTileY and getTileYRaw.
	 */
	int getTileYScaled() {
		return tileY_ * -1977001830;
	}

	/**
	 * Same layout as readFields; on a version mismatch, an i at or below -1613511747 throws an
	 * exception with no message before the one with an empty message.
	 */
	public static void readFieldsChecked(TileLocation tilelocation, ByteBuffer buffer, int i) {
		if (tilelocation == null)
			tilelocation.readStream(buffer, i);
		try {
			int version = buffer.readUnsignedByte(-993415715);
			if (992813529 * BufferPool.holder.version_ != version) {
				if (i <= -1613511747)
					throw new IllegalStateException();
				throw new IllegalStateException("");
			}
			tilelocation.flags = buffer.readUnsignedByte(720083925) * 1057486739;
			tilelocation.mapPlane = buffer.readUnsignedByte(1180065654) * -74292285;
			tilelocation.sizeZ = buffer.readUnsignedShort((short) -10317) * 823191255;
			tilelocation.mapSize = buffer.readUnsignedShort((short) -1206) * -1539821287;
			tilelocation.extent = buffer.readUnsignedByte(664457283) * 357534097;
			tilelocation.lastIndex_ = buffer.readUnsignedByte(1987742061) * -2128867091;
			tilelocation.sizeY = buffer.readUnsignedShort((short) -1317) * 1146136893;
			tilelocation.sizeX = buffer.readUnsignedShort((short) 9936) * 1531819951;
			tilelocation.tileY_ = buffer.readUnsignedByte(852848373) * -810969435;
			tilelocation.tileZ_ = buffer.readUnsignedByte(1597590702) * 1277070925;
			tilelocation.groupId = buffer.readSmartOrMinusOne((byte) -35) * 1810349433;
			tilelocation.fileKey = buffer.readSmartOrMinusOne((byte) -62) * 493389469;
		} catch (RuntimeException runtimeException) {
			// Shares its error tag with readStream, so a wrapped failure carries the same tag from
			// either method.
			throw NodeFactory.wrapError(runtimeException, "la.ab(" + ')');
		}
	}

	int getTileZScaled() {
		return 1694325381 * tileZ_;
	}

	/**
	 * Uses its own multiplier on tileZ_, separate from getTileZ and getLevelZ.
	 */
	int getZNegated() {
		return -181739116 * tileZ_;
	}

	public int getPackedIndex() {
		return sizeY * -891259371 | sizeX * 1577320271 << 8 | tileY_ * 1508663597 << 16 | 1694325381 * tileZ_ << 24;
	}

	/**
	 * Reads a sequence of types that differs from readFields and assigns some fields more than
	 * once: sizeY four times and extent twice, so only the last value of each remains. Every read
	 * still consumes bytes from the buffer.
	 */
	void readStream(ByteBuffer buffer, int i) {
		try {
			int version = buffer.readShortOffset(-993415715);
			// The version is taken from a short-offset read but checked against the same
			// BufferPool.holder version as readFields.
			if (992813529 * BufferPool.holder.version_ != version) {
				if (i <= -1613511747)
					throw new IllegalStateException();
				throw new IllegalStateException("");
			}
			sizeY = buffer.readShortOffset(720083925) * 1057486739;
			mapSize = buffer.readUnsignedByte(1180065654) * -74292285;
			fileKey = buffer.readInt((short) -10317) * 823191255;
			sizeY = buffer.readUnsignedShort((short) -1206) * -1539821287;
			tileZ_ = buffer.readShortBE(664457283) * 357534097;
			lastIndex_ = buffer.readVarIntRaw(1987742061) * -2128867091;
			groupId = buffer.readInt((short) -1317) * 1146136893;
			mapPlane = buffer.readUnsignedShort((short) 9936) * 1531819951;
			extent = buffer.readIntFromBuffer(852848373) * -810969435;
			extent = buffer.readIntFromBuffer(1597590702) * 1277070925;
			sizeY = buffer.readMediumAlt2((byte) -35) * 1810349433;
			sizeY = buffer.readShortOffsetChecked((byte) -62) * 493389469;
		} catch (RuntimeException runtimeException) {
			throw NodeFactory.wrapError(runtimeException, "la.ab(" + ')');
		}
	}
}
