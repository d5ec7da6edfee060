/**
 * Keeps a scene origin and a pair of corners from setBounds, and uses them for picking. setOrigin*
 * fixes the origin, sets active and restarts the frame record. drawRay and drawModel turn a screen
 * point into near and far points for Draw.setPickRay. isPointVisible* tests a model tile's box
 * against the corners. The active flag gates the tryDraw* projection checks, and the clipped flag
 * set by setBounds* makes the ray and model methods return at once. Marker fields are packed into
 * and read out of a long, and toScenePoint carries points of nested world views up to the
 * top-level scene.
 */
public class SceneMath {

	/**
	 * This array runs parallel to frameIds. recordFrame keeps each run's id here and the run's
	 * smallest value in frameIds. The static block sizes both arrays to 1000.
	 */
	public static long[] frameTimes;

	public static final int MODE_PLAIN = 1;

	public static final int MODE_BORDER = 4;

	public static final int MODE_NONE = 0;

	static FireSprite[] tileGrid;

	static final int GRID_SIZE = 12;

	public static final int FLAG_SHIFT = 7;

	/**
	 * This field is written only by setOrigin*. Every reader multiplies it by a fixed constant
	 * before use, so assign it only through those methods.
	 */
	static int originX = 0;

	static int originY = 0;

	/**
	 * Set by setBounds* and cleared by setOrigin* and clearClipped*. While it is true, drawRay and
	 * drawModel return without setting the pick ray.
	 */
	static boolean clipped = false;

	static final int CELL_BITS = 14;

	public static final int DEPTH_LEVEL = 5;

	public static final int MAX_DEPTH = 6;

	static final int MIN_DEPTH = 6;

	static final int CHUNK_SIZE = 32;

	public static final int DEFAULT_COLOR = 57;

	static DiskArchive cacheRef;

	/**
	 * Returns false until setOrigin* has set active. Otherwise it configures Projection with the
	 * view values and asks Effect.isVisible about the model at the given point. tryDrawOutside,
	 * tryDrawEdge and tryDrawCorner follow the same gate.
	 */
	static final boolean tryDrawInside(Model2 model, int modelIndex, int x, int y, int clipDepth, float aspect,
			float fovScale, float nearPlane, float farPlane, int screenHalfW, int screenHalfH, int maxSize) {
		if (!active) {
			return false;
		}
		Projection.configure(aspect, fovScale, nearPlane, farPlane, screenHalfW, screenHalfH, maxSize, 732833649);
		return Effect.isVisible(model, modelIndex, x, y, clipDepth, 2002549707);
	}

	// bits 0-6 x, 7-13 y, 14-15 type, 16-18 level, 19 flag, 20-51 chunk, 52-63 id
	public static long packMarker(int type, int localX, int localY, int level, boolean fading, int chunk, int id) {
		// Example: type 1, x 5, y 3, level 2, fading, chunk 0 and id 0 pack to 5 + 384 + 16384 +
		// 131072 + 524288 = 672133. Each field is masked first, so out-of-range input wraps within
		// its own bits rather than spilling into its neighbours.
		long packed = (localX & 0x7F) << 0 | (localY & 0x7F) << 7 | (type & 0x3) << 14 | (level & 0x7) << 16
				| (chunk & 0xFFFFFFFFL) << 20 | (id & 0xFFFL) << 52;
		if (fading) {
			packed |= 1L << 19;
		}
		return packed;
	}

	/**
	 * Builds a near point at depth 50 and a far point at the depth from FaceRasterizer.getSeed().
	 * Both come from the offset of (x2, y2) to the origin divided by z. Each point is turned by
	 * the (somePitch, someYaw) pair and then by the (x1, y1) pair before both go to
	 * Draw.setPickRay. Because the division is in float, z of 0 yields infinite or NaN values
	 * instead of an exception.
	 */
	public static final void drawRay(float somePitch, float someYaw, float x1, float y1, int x2, int y2, int z) {
		if (clipped) {
			return;
		}
		float yaw = someYaw;
		float phi = 50.0F;
		float z2 = FaceRasterizer.getSeed();
		float nearX = (originX * -1995247465 - x2) * phi / z;
		float nearY = phi * (originY * 1034591313 - y2) / z;
		float farX = (originX * -1995247465 - x2) * z2 / z;
		float farY = z2 * (originY * 1034591313 - y2) / z;
		float x_ = VorbisDecoder.mix(nearY, phi, yaw, somePitch, 722253686);
		float y_ = yaw * phi - nearY * somePitch;
		float x1_ = VorbisDecoder.mix(farY, z2, yaw, somePitch, 1500725563);
		float y1_ = z2 * yaw - somePitch * farY;
		Draw.setPickRay((int) (y1 * nearX - y_ * x1), (int) x_, (int) (y1 * y_ + x1 * nearX), (int) (y1 * farX - y1_ * x1),
				(int) x1_, (int) (x1 * farX + y1 * y1_), (byte) 3);
	}

	/**
	 * Tests whether the three-bit field at bits 16-18 equals 2. That field holds the level in
	 * packMarker's layout.
	 */
	static boolean isTypeTwo(long bits) {
		int typeValue = (int) (bits >>> 16 & 0x7L);
		return 2 == typeValue;
	}

	static boolean isTypeTwoAlt(long bits) {
		int typeValue = (int) (bits >>> 16 & 0x7L);
		return 2 == typeValue;
	}

	/**
	 * Uses the same layout and masking as packMarker, so both return the same long for the same
	 * arguments.
	 */
	public static long packFlags(int type, int localX, int localY, int level, boolean fading, int chunk, int id) {
		long packed = (localX & 0x7F) << 0 | (localY & 0x7F) << 7 | (type & 0x3) << 14 | (level & 0x7) << 16
				| (chunk & 0xFFFFFFFFL) << 20 | (id & 0xFFFL) << 52;
		if (fading) {
			packed |= 1L << 19;
		}
		return packed;
	}

	/**
	 * Returns the 32-bit chunk field at bits 20-51. A chunk with its top bit set comes back
	 * negative through the int cast, yet it still packs back the same under the 0xFFFFFFFFL mask.
	 */
	public static int unpackSerial(long bits) {
		int serial = (int) (bits >>> 20 & 0xFFFFFFFFL);
		return serial;
	}

	/**
	 * Always throws, so the class is used only through its statics.
	 */
	SceneMath() throws Throwable {
		throw new Error();
	}

	/**
	 * Clears active so the tryDraw* checks return false, and zeroes frameIndex. The frame arrays
	 * keep their contents until setOrigin* rewrites slot 0.
	 */
	public static final void resetActive() {
		active = false;
		frameIndex = 0;
	}

	/**
	 * Returns the seven bits at 7-13, the localY field of packMarker, as a value in 0..127.
	 */
	public static int unpackSlot(long bits) {
		int slot = (int) (bits >>> 7 & 0x7FL);
		return slot;
	}

	public static int unpackSlotAlt(long bits) {
		int slot = (int) (bits >>> 7 & 0x7FL);
		return slot;
	}

	public static int unpackSlotOther(long bits) {
		int slot = (int) (bits >>> 7 & 0x7FL);
		return slot;
	}

	/**
	 * Returns true only for a non-zero value whose bit 19, the fading flag, is clear; 0 gives
	 * false. Example: 672133 has bit 19 set and gives false, while 147845 gives true.
	 */
	public static boolean isEmptyFlagged(long bits) {
		boolean nonZero = 0L != bits;
		if (nonZero) {
			nonZero = ((int) (bits >>> 19 & 0x1L) == 1 ? 1 : 0) == 0;
		}
		return nonZero;
	}

	// box overlap test against the bounds set by setBounds
	static boolean isPointVisible(Model2 model, int modelIndex, int px, int py, int pz) {
		// The tile's box comes from its offset and extents, and the point (px, py, pz) is added to
		// the offset to place the box.
		Tile tile = model.getTile(modelIndex);
		int tileOffsetX = tile.offsetX * 601625695;
		int tileOffsetY = tile.offsetY * -1697834177;
		int tileOffsetZ = tile.offsetZ * 753550289;
		int halfW = -331204281 * tile.extentX;
		int halfH = -843151579 * tile.extentY;
		int halfD = 257748505 * tile.extentZ;
		int absX = px + tileOffsetX;
		int absY = py + tileOffsetY;
		int absZ = pz + tileOffsetZ;
		// d runs from the box centre to the midpoint that setBounds stored.
		int dx = 1334356391 * HealthBarDefinition.boundsCenterX - absX;
		int dy = StructComposition.boundsCenterY * -1710364831 - absY;
		int dz = 1289571099 * BitReader.boundsCenterZ - absZ;
		// The first three checks require that the gap on each axis stays within the box
		// half-extent plus the absolute half-difference of the bounds. Example: bounds centre x
		// 100, absolute half 10, halfW 5 and absX 120 give |dx| = 20 > 15, so the method returns
		// false.
		if (Math.abs(dx) > Interpolation.boundsAbsHalfX * 1894400737 + halfW) {
			return false;
		}
		if (Math.abs(dy) > halfH + Pitch.boundsAbsHalfY * 1599639353) {
			return false;
		}
		if (Math.abs(dz) > halfD + LockedSlot.counter * -1964791523) {
			return false;
		}
		// The last three checks use cross products of d with the signed half-difference vector.
		// The two corners given to setBounds therefore act as the ends of a segment, and the box
		// must meet that segment rather than just the segment's bounding box.
		if (Math.abs(dz * (1754177635 * Position.instanceCount) - dy * (OffsetX.boundsHalfZ * -1993568005)) > LockedSlot.counter
				* -1964791523 * halfH + halfD * (1599639353 * Pitch.boundsAbsHalfY)) {
			return false;
		}
		if (Math.abs(OffsetX.boundsHalfZ * -1993568005 * dx
				- -76890969 * TreeSource.boundsHalfX * dz) > halfD * (1894400737 * Interpolation.boundsAbsHalfX)
						+ LockedSlot.counter * -1964791523 * halfW) {
			return false;
		}
		if (Math.abs(-76890969 * TreeSource.boundsHalfX * dy
				- 1754177635 * Position.instanceCount * dx) > halfW * (Pitch.boundsAbsHalfY * 1599639353)
						+ Interpolation.boundsAbsHalfX * 1894400737 * halfH) {
			return false;
		}
		return true;
	}

	public static int unpackKey(long bits) {
		int serial = (int) (bits >>> 20 & 0xFFFFFFFFL);
		return serial;
	}

	/**
	 * Stores the origin and sets active for the tryDraw* checks. It restarts the frame record at
	 * slot 0 with id -1 and value Integer.MAX_VALUE, so the next recordFrame fills that slot in
	 * place. It also clears clipped so drawRay and drawModel run again.
	 */
	public static final void setOrigin(int x, int y) {
		originX = x * 1378848551;
		originY = -1737741135 * y;
		active = true;
		frameIndex = 0;
		frameTimes[0] = -1L;
		frameIds[0] = Integer.MAX_VALUE;
		clipped = false;
	}

	public static int unpackKeyAlt(long bits) {
		int serial = (int) (bits >>> 20 & 0xFFFFFFFFL);
		return serial;
	}

	/**
	 * Clears only bit 19, the fading flag, and leaves every other field as packed.
	 */
	static long clearFlagBit(long bits) {
		return bits & ~(1L << 19);
	}

	static long clearFlagBitAlt(long bits) {
		return bits & ~(1L << 19);
	}

	public static final void resetActiveAlt() {
		active = false;
		frameIndex = 0;
	}

	public static boolean isFlaggedAlt(long bits) {
		return isEmptyFlagged(bits);
	}

	public static boolean isFlaggedOther(long bits) {
		return isEmptyFlagged(bits);
	}

	public static final void setOriginScaled(int x, int y) {
		originX = x * 1378848551;
		originY = -1737741135 * y;
		active = true;
		frameIndex = 0;
		frameTimes[0] = -1L;
		frameIds[0] = Integer.MAX_VALUE;
		clipped = false;
	}

	public static final void setOriginPlain(int x, int y) {
		originX = x * 1378848551;
		originY = -1737741135 * y;
		active = true;
		frameIndex = 0;
		frameTimes[0] = -1L;
		frameIds[0] = Integer.MAX_VALUE;
		clipped = false;
	}

	static long clearFlagBitThird(long bits) {
		return bits & ~(1L << 19);
	}

	/**
	 * Lets drawRay and drawModel run again without touching the origin or the frame record.
	 */
	public static void clearClipped() {
		clipped = false;
	}

	public static void clearClippedAlt() {
		clipped = false;
	}

	public static void clearClippedOther() {
		clipped = false;
	}

	public static void clearClippedThird() {
		clipped = false;
	}

	/**
	 * Stores the midpoint and the signed half-differences of the two corners, then their absolute
	 * values, for isPointVisible*. Integer division truncates, so corners 3 and 8 give centre 5
	 * and half 2. It then sizes the viewport and sets clipped.
	 */
	static void setBounds(int xMin, int yMin, int zMin, int xMax, int yMax, int zMax) {
		HealthBarDefinition.boundsCenterX = (xMin + xMax) / 2 * -1275761129;
		StructComposition.boundsCenterY = -465634143 * ((yMax + yMin) / 2);
		BitReader.boundsCenterZ = -423880941 * ((zMin + zMax) / 2);
		TreeSource.boundsHalfX = 815737623 * ((xMax - xMin) / 2);
		Position.instanceCount = (yMax - yMin) / 2 * 868278603;
		OffsetX.boundsHalfZ = (zMax - zMin) / 2 * 1904146995;
		// The absolute halves read the fields just written above. Moving these lines earlier would
		// use the values from the previous call.
		Interpolation.boundsAbsHalfX = Math.abs(-76890969 * TreeSource.boundsHalfX) * 1130004769;
		Pitch.boundsAbsHalfY = Math.abs(Position.instanceCount * 1754177635) * -1865175287;
		LockedSlot.counter = Math.abs(OffsetX.boundsHalfZ * -1993568005) * -1429053131;
		viewport.set(xMax - xMin, yMax - yMin, zMax - zMin, 608656349);
		viewport.update((byte) 88);
		clipped = true;
	}

	static boolean isTypeTwoThird(long bits) {
		int typeValue = (int) (bits >>> 16 & 0x7L);
		return 2 == typeValue;
	}

	public static final void resetActiveThird() {
		active = false;
		frameIndex = 0;
	}

	/**
	 * Groups consecutive calls by id. While id matches the current slot's id, the slot keeps the
	 * smallest value seen. A different id, once the slot holds a value, steps frameIndex and
	 * starts a fresh slot at Integer.MAX_VALUE. Example after setOrigin: (7, 30) fills slot 0, (7,
	 * 20) lowers it to 20, and (9, 50) opens another slot holding 50.
	 */
	static final void recordFrame(long id, int value) {
		if (Integer.MAX_VALUE != frameIds[frameIndex * 851039837] && frameTimes[851039837
				* frameIndex] != id) {
			frameIndex += 282963445;
			frameIds[851039837 * frameIndex] = Integer.MAX_VALUE;
		}
		// This write comes after the step, so the id and its minimum always land in the same slot.
		frameTimes[frameIndex * 851039837] = id;
		frameIds[frameIndex * 851039837] = Math.min(frameIds[851039837 * frameIndex],
				value);
	}

	/**
	 * Same computation as drawRay; only the trailing constants passed to VorbisDecoder.mix and
	 * Draw.setPickRay differ.
	 */
	public static final void drawRayAlt(float somePitch, float someYaw, float x1, float y1, int x2, int y2, int z) {
		if (clipped) {
			return;
		}
		float yaw = someYaw;
		float phi = 50.0F;
		float z2 = FaceRasterizer.getSeed();
		float nearX = (originX * -1995247465 - x2) * phi / z;
		float nearY = phi * (originY * 1034591313 - y2) / z;
		float farX = (originX * -1995247465 - x2) * z2 / z;
		float farY = z2 * (originY * 1034591313 - y2) / z;
		float x_ = VorbisDecoder.mix(nearY, phi, yaw, somePitch, 749717572);
		float y_ = yaw * phi - nearY * somePitch;
		float x1_ = VorbisDecoder.mix(farY, z2, yaw, somePitch, -1223197258);
		float y1_ = z2 * yaw - somePitch * farY;
		Draw.setPickRay((int) (y1 * nearX - y_ * x1), (int) x_, (int) (y1 * y_ + x1 * nearX), (int) (y1 * farX - y1_ * x1),
				(int) x1_, (int) (x1 * farX + y1 * y1_), (byte) 65);
	}

	public static int unpackKeyThird(long bits) {
		int serial = (int) (bits >>> 20 & 0xFFFFFFFFL);
		return serial;
	}

	/**
	 * Integer form of drawRay for a model. It takes a near point at depth 50 and a far point at
	 * the FaceRasterizer.getSeed() depth, both from the origin offset over tz. It moves them into
	 * world space through the inverse of worldMatrix and passes them to Draw.setPickRay. Because
	 * the division is integer, tz of 0 throws ArithmeticException.
	 */
	static void drawModel(Mat4 worldMatrix, int tx, int ty, int tz) {
		if (clipped) {
			return;
		}
		int maxHorizon = 50;
		int maxFov = FaceRasterizer.getSeed();
		int minTx = maxHorizon * (originX * -1995247465 - tx) / tz;
		int minTy = maxHorizon * (originY * 1034591313 - ty) / tz;
		int maxTxExclusive = maxFov * (originX * -1995247465 - tx) / tz;
		int maxTyExclusive = (originY * 1034591313 - ty) * maxFov / tz;
		Mat4 matrix;
		// The pool is shared, so taking a matrix and moving poolCount both happen under its lock.
		// An empty pool builds a new Mat4 instead.
		synchronized (Mat4.POOL) {
			if (1335954685 * Mat4.poolCount == 0) {
				matrix = new Mat4(worldMatrix);
			} else {
				Mat4.POOL[(Mat4.poolCount -= 347631701) * 1335954685].set(worldMatrix, -154508597);
				matrix = Mat4.POOL[Mat4.poolCount * 1335954685];
			}
		}
		// invert is applied to the pooled or new matrix, not to worldMatrix itself.
		matrix.invert(119151512);
		float[] buf = new float[3];
		matrix.transformPoint(minTx, minTy, maxHorizon, buf, -901094981);
		int minWx = (int) buf[0];
		int minWy = (int) buf[1];
		// buf is reused, so the near point is read out before the second transform overwrites it.
		int maxWz = (int) buf[2];
		matrix.transformPoint(maxTxExclusive, maxTyExclusive, maxFov, buf, -2011827075);
		int maxWx = (int) buf[0];
		int maxWy = (int) buf[1];
		int minWz = (int) buf[2];
		// The matrix goes back to the pool here and must not be used afterwards.
		Mat4.returnToPool(matrix, 1748916412);
		Draw.setPickRay(minWx, minWy, maxWz, maxWx, maxWy, minWz, (byte) -34);
	}

	static void drawModelAlt(Mat4 worldMatrix, int tx, int ty, int tz) {
		if (clipped) {
			return;
		}
		int maxHorizon = 50;
		int maxFov = FaceRasterizer.getSeed();
		int minTx = maxHorizon * (originX * -1995247465 - tx) / tz;
		int minTy = maxHorizon * (originY * 1034591313 - ty) / tz;
		int maxTxExclusive = maxFov * (originX * -1995247465 - tx) / tz;
		int maxTyExclusive = (originY * 1034591313 - ty) * maxFov / tz;
		Mat4 matrix;
		synchronized (Mat4.POOL) {
			if (1335954685 * Mat4.poolCount == 0) {
				matrix = new Mat4(worldMatrix);
			} else {
				Mat4.POOL[(Mat4.poolCount -= 347631701) * 1335954685].set(worldMatrix, -154508597);
				matrix = Mat4.POOL[Mat4.poolCount * 1335954685];
			}
		}
		matrix.invert(-1290281713);
		float[] buf = new float[3];
		matrix.transformPoint(minTx, minTy, maxHorizon, buf, -124317447);
		int minWx = (int) buf[0];
		int minWy = (int) buf[1];
		int maxWz = (int) buf[2];
		matrix.transformPoint(maxTxExclusive, maxTyExclusive, maxFov, buf, -387430156);
		int maxWx = (int) buf[0];
		int maxWy = (int) buf[1];
		int minWz = (int) buf[2];
		Mat4.returnToPool(matrix, -1856811036);
		Draw.setPickRay(minWx, minWy, maxWz, maxWx, maxWy, minWz, (byte) 80);
	}

	static boolean isTypeTwoFourth(long bits) {
		int typeValue = (int) (bits >>> 16 & 0x7L);
		return 2 == typeValue;
	}

	static void setBoundsAlt(int xMin, int yMin, int zMin, int xMax, int yMax, int zMax) {
		HealthBarDefinition.boundsCenterX = (xMin + xMax) / 2 * -1275761129;
		StructComposition.boundsCenterY = -465634143 * ((yMax + yMin) / 2);
		BitReader.boundsCenterZ = -423880941 * ((zMin + zMax) / 2);
		TreeSource.boundsHalfX = 815737623 * ((xMax - xMin) / 2);
		Position.instanceCount = (yMax - yMin) / 2 * 868278603;
		OffsetX.boundsHalfZ = (zMax - zMin) / 2 * 1904146995;
		Interpolation.boundsAbsHalfX = Math.abs(-76890969 * TreeSource.boundsHalfX) * 1130004769;
		Pitch.boundsAbsHalfY = Math.abs(Position.instanceCount * 1754177635) * -1865175287;
		LockedSlot.counter = Math.abs(OffsetX.boundsHalfZ * -1993568005) * -1429053131;
		viewport.set(xMax - xMin, yMax - yMin, zMax - zMin, -907638705);
		viewport.update((byte) 52);
		clipped = true;
	}

	static void setBoundsThird(int xMin, int yMin, int zMin, int xMax, int yMax, int zMax) {
		HealthBarDefinition.boundsCenterX = (xMin + xMax) / 2 * -1275761129;
		StructComposition.boundsCenterY = -465634143 * ((yMax + yMin) / 2);
		BitReader.boundsCenterZ = -423880941 * ((zMin + zMax) / 2);
		TreeSource.boundsHalfX = 815737623 * ((xMax - xMin) / 2);
		Position.instanceCount = (yMax - yMin) / 2 * 868278603;
		OffsetX.boundsHalfZ = (zMax - zMin) / 2 * 1904146995;
		Interpolation.boundsAbsHalfX = Math.abs(-76890969 * TreeSource.boundsHalfX) * 1130004769;
		Pitch.boundsAbsHalfY = Math.abs(Position.instanceCount * 1754177635) * -1865175287;
		LockedSlot.counter = Math.abs(OffsetX.boundsHalfZ * -1993568005) * -1429053131;
		viewport.set(xMax - xMin, yMax - yMin, zMax - zMin, -248762410);
		viewport.update((byte) 127);
		clipped = true;
	}

	static final boolean tryDrawOutside(Model2 model, int modelIndex, int x, int z, int y, float fovX, float fovY,
			float aspect, float scale, int screenHalfW, int screenHalfH, int maxSize) {
		if (!active) {
			return false;
		}
		Projection.configure(fovX, fovY, aspect, scale, screenHalfW, screenHalfH, maxSize, -334279406);
		return Effect.isVisible(model, modelIndex, x, z, y, 1593769507);
	}

	public static int unpackKeyFourth(long bits) {
		int serial = (int) (bits >>> 20 & 0xFFFFFFFFL);
		return serial;
	}

	static final boolean tryDrawEdge(Model2 model, int modelIndex, int x, int y, int x2, float fovX, float fovY,
			float aspect, float scale, int screenHalfW, int screenHalfH, int maxSize) {
		if (!active) {
			return false;
		}
		Projection.configure(fovX, fovY, aspect, scale, screenHalfW, screenHalfH, maxSize, -648998424);
		return Effect.isVisible(model, modelIndex, x, y, x2, 286892751);
	}

	static final boolean tryDrawCorner(Model2 model, int index, int x, int y, int x2, float fovX, float fovY,
			float aspect, float scale, int screenHalfW, int screenHalfH, int maxSize) {
		if (!active) {
			return false;
		}
		Projection.configure(fovX, fovY, aspect, scale, screenHalfW, screenHalfH, maxSize, -760080081);
		return Effect.isVisible(model, index, x, y, x2, -1031584623);
	}

	static boolean isPointVisibleAlt(Model2 model, int modelIndex, int px, int py, int pz) {
		Tile tile = model.getTile(modelIndex);
		int tileOffsetX = tile.offsetX * 601625695;
		int tileOffsetY = tile.offsetY * -1697834177;
		int tileOffsetZ = tile.offsetZ * 753550289;
		int halfW = -331204281 * tile.extentX;
		int halfH = -843151579 * tile.extentY;
		int halfD = 257748505 * tile.extentZ;
		int absX = px + tileOffsetX;
		int absY = py + tileOffsetY;
		int absZ = pz + tileOffsetZ;
		int dx = 1334356391 * HealthBarDefinition.boundsCenterX - absX;
		int dy = StructComposition.boundsCenterY * -1710364831 - absY;
		int dz = 1289571099 * BitReader.boundsCenterZ - absZ;
		if (Math.abs(dx) > Interpolation.boundsAbsHalfX * 1894400737 + halfW) {
			return false;
		}
		if (Math.abs(dy) > halfH + Pitch.boundsAbsHalfY * 1599639353) {
			return false;
		}
		if (Math.abs(dz) > halfD + LockedSlot.counter * -1964791523) {
			return false;
		}
		if (Math.abs(dz * (1754177635 * Position.instanceCount) - dy * (OffsetX.boundsHalfZ * -1993568005)) > LockedSlot.counter
				* -1964791523 * halfH + halfD * (1599639353 * Pitch.boundsAbsHalfY)) {
			return false;
		}
		if (Math.abs(OffsetX.boundsHalfZ * -1993568005 * dx
				- -76890969 * TreeSource.boundsHalfX * dz) > halfD * (1894400737 * Interpolation.boundsAbsHalfX)
						+ LockedSlot.counter * -1964791523 * halfW) {
			return false;
		}
		if (Math.abs(-76890969 * TreeSource.boundsHalfX * dy
				- 1754177635 * Position.instanceCount * dx) > halfW * (Pitch.boundsAbsHalfY * 1599639353)
						+ Interpolation.boundsAbsHalfX * 1894400737 * halfH) {
			return false;
		}
		return true;
	}

	static boolean isPointVisibleOther(Model2 model, int modelIndex, int px, int py, int pz) {
		Tile tile = model.getTile(modelIndex);
		int tileOffsetX = tile.offsetX * 601625695;
		int tileOffsetY = tile.offsetY * -1697834177;
		int tileOffsetZ = tile.offsetZ * 753550289;
		int halfW = -331204281 * tile.extentX;
		int halfH = -843151579 * tile.extentY;
		int halfD = 257748505 * tile.extentZ;
		int absX = px + tileOffsetX;
		int absY = py + tileOffsetY;
		int absZ = pz + tileOffsetZ;
		int dx = 1334356391 * HealthBarDefinition.boundsCenterX - absX;
		int dy = StructComposition.boundsCenterY * -1710364831 - absY;
		int dz = 1289571099 * BitReader.boundsCenterZ - absZ;
		if (Math.abs(dx) > Interpolation.boundsAbsHalfX * 1894400737 + halfW) {
			return false;
		}
		if (Math.abs(dy) > halfH + Pitch.boundsAbsHalfY * 1599639353) {
			return false;
		}
		if (Math.abs(dz) > halfD + LockedSlot.counter * -1964791523) {
			return false;
		}
		if (Math.abs(dz * (1754177635 * Position.instanceCount) - dy * (OffsetX.boundsHalfZ * -1993568005)) > LockedSlot.counter
				* -1964791523 * halfH + halfD * (1599639353 * Pitch.boundsAbsHalfY)) {
			return false;
		}
		if (Math.abs(OffsetX.boundsHalfZ * -1993568005 * dx
				- -76890969 * TreeSource.boundsHalfX * dz) > halfD * (1894400737 * Interpolation.boundsAbsHalfX)
						+ LockedSlot.counter * -1964791523 * halfW) {
			return false;
		}
		if (Math.abs(-76890969 * TreeSource.boundsHalfX * dy
				- 1754177635 * Position.instanceCount * dx) > halfW * (Pitch.boundsAbsHalfY * 1599639353)
						+ Interpolation.boundsAbsHalfX * 1894400737 * halfH) {
			return false;
		}
		return true;
	}

	public static int unpackKeyFifth(long bits) {
		return (int) (bits >>> 20 & 0xFFFFFFFFL);
	}

	// false when all three values lie beyond the origin window on one side
	static final boolean isRegionClear(int aMin, int aMax, int aMid, int bMin, int bMax, int bMid, int mod) {
		// The window is the origin plus or minus mod: a-values are checked against the origin's y
		// and b-values against its x. Example: with origin y 100 and mod 10, a-values 120, 130 and
		// 115 all exceed 110, so the method returns false. A single a-value at 110 or below lets
		// that check pass.
		int topWindow = originY * 1034591313 + mod;
		if (topWindow < aMin && topWindow < aMax && topWindow < aMid) {
			return false;
		}
		int bottomWindow = originY * 1034591313 - mod;
		if (bottomWindow > aMin && bottomWindow > aMax && bottomWindow > aMid) {
			return false;
		}
		int rightWindow = originX * -1995247465 + mod;
		if (rightWindow < bMin && rightWindow < bMax && rightWindow < bMid) {
			return false;
		}
		int leftWindow = originX * -1995247465 - mod;
		if (leftWindow > bMin && leftWindow > bMax && leftWindow > bMid) {
			return false;
		}
		return true;
	}

	static {
		// frameIds and frameIndex are declared further down without initializers, so the values
		// set here stay. An initializer added to those declarations would run after this block and
		// replace these values.
		originX = 0;
		originY = 0;
		clipped = false;
		frameIndex = 0;
		frameTimes = new long[1000];
		frameIds = new int[1000];
	}

	public static final Vector3 viewport = new Vector3();

	/**
	 * Set by setOrigin* and cleared by resetActive*. The tryDraw* methods return false while it is
	 * false.
	 */
	static boolean active = false;

	/**
	 * Holds the smallest value for each id run. Integer.MAX_VALUE marks a slot that has no value
	 * yet.
	 */
	public static int[] frameIds;

	/**
	 * recordFrame multiplies this by a constant before indexing, so assign it only 0 or step it
	 * through recordFrame.
	 */
	public static int frameIndex;

	/**
	 * Maps a fine point (128 units per tile) of a view into the top-level scene. A world entity's
	 * view turns with the entity about its centre and stands centred on the entity's position in
	 * the view that holds it, so the point is turned by the entity's orientation and moved there,
	 * up to the top-level view. A point of the top-level view, or of a view whose entity is gone,
	 * is kept. The vector comes from the pool with z 0; the caller releases it.
	 */
	static Vector3 toScenePoint(WorldView2 view, int x, int y, int guard) {
		while (view != null && view.id * 342219453 != -1) {
			WorldEntity entity = entityOf(view);
			if (entity == null) {
				break;
			}
			// Masks the entity's tag to 0..2047 before indexing the sine and cosine tables.
			int angle = entity.position.getTag() & 2047;
			long sin = TrigTable.sinTable[angle];
			long cos = TrigTable.cosTable[angle];
			// Subtracting the view size shifted left by 6 makes the point relative to the view's
			// centre. The long type keeps the table products in 64 bits until the >> 16.
			long dx = x - (view.sizeX * 1095188513 << 6);
			long dy = y - (view.sizeY * -1077011335 << 6);
			// Applies a 2D rotation, x' = dx cos - dy sin and y' = dy cos + dx sin, then adds the
			// entity's position in the view that holds it.
			x = entity.getX(0) + (int) (dx * cos - dy * sin >> 16);
			y = entity.getY(0) + (int) (dy * cos + dx * sin >> 16);
			// Climbs to the view holding the entity. The loop ends at a null view, an id reading
			// -1, or a view that no entity carries.
			view = WorldViewManager.findWorldViewById(client.worldViews, entity.worldViewId * 251123639);
		}
		return KeyboardState.obtainVec3((float) x, (float) y, 0.0F, 1519481429);
	}

	/**
	 * toScenePoint under the name the minimap uses for an entity's position; the caller sets z.
	 */
	static Vector3 toVector(WorldView2 view, int x, int y, int guard) {
		return toScenePoint(view, x, y, guard);
	}

	/**
	 * The world entity that carries the view: a view is linked under the id of its entity, and the
	 * entity is kept under that id in the view it stands in.
	 */
	static WorldEntity entityOf(WorldView2 view) {
		int id = view.id * 342219453;
		// Returns the first match in client.worldViews iteration order, or null when no view holds
		// an entity under this id.
		for (java.util.Iterator iterator = client.worldViews.iterator(); iterator.hasNext();) {
			WorldEntity entity = ((WorldView2) iterator.next()).getEntity(id, 0);
			if (entity != null) {
				return entity;
			}
		}
		return null;
	}
}
