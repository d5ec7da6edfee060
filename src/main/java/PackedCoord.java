/**
 * Holds one position as a plane plus local x and y, with each field stored multiplied by a
 * constant and read back with a paired constant. Converts between that form and a single packed
 * int, a text form with x and y split into high and low parts, and an 8192-unit chunk form.
 * Equality and hashing both go through the decoded values, so two instances with the same plane, x
 * and y compare equal and hash to the same packed int. A packed value of -1 marks an unset
 * position, and many methods come as near-identical pairs, some wrapping failures through
 * NodeFactory.wrapError.
 */
public class PackedCoord {
	// Fields hold scrambled values; they are read back through their matching multipliers.
	public int localX;

	public int localY;
	
	public int plane;

	public PackedCoord() {
		// Writes only the plane field, using the same constant that a packed value of -1 writes,
		// and leaves localX and localY at zero.
		this.plane = 1522967891;
	}

	public PackedCoord(int plane, int x, int y) {
		// Each argument is multiplied by its field's write constant; reads use the paired
		// constants seen in sameCoord and joinWith.
		this.plane = plane * -1522967891;
		this.localX = -1207516099 * x;
		this.localY = -18262693 * y;
	}

	public PackedCoord(int packed) {
		// -1 is the unset marker and is not unpacked; otherwise plane comes from bits 28-29 only,
		// since the mask 3 keeps two bits.
		if (-1 == packed) {
			this.plane = 1522967891;
		} else {
			this.plane = (packed >> 28 & 3) * -1522967891;
			// Fourteen-bit fields: a packed value of (1<<28)|(3<<14)|5 gives plane 1, x 3, y 5.
			this.localX = (packed >> 14 & 16383) * -1207516099;
			this.localY = (packed & 16383) * -18262693;
		}

	}

	// Plane in bits 28 and up, x in bits 14-27, y in bits 0-13.
	public static int pack(int plane, int x, int y, int check) {
		try {
			// No masking is applied, so an x or y of 16384 or more spills into the neighbouring
			// field; pack(1, 3, 5, c) returns 268435456 + 49152 + 5 = 268484613.
			return plane << 28 | x << 14 | y;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ny.ab(" +')');
		}
	}

	public static int unpackX(int packed) {
		// For 268484613, shifting right by 14 gives 16387 and the mask keeps 3.
		return packed >> 14 & 16383;
	}

	public static int unpackXChecked(int packed, int check) {
		try {
			return packed >> 14 & 16383;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ny.ag(" + ')');
		}
	}

	boolean sameCoord(PackedCoord other, int check) {
		try {
			// Callers pass 309318297; any other check makes a plane or x mismatch throw
			// IllegalStateException instead of returning false.
			if (-1767433947 * other.plane != -1767433947 * this.plane) {
				if (check != 309318297) {
					throw new IllegalStateException();
				} else {
					return false;
				}
			} else if (this.localX * -560139499 != -560139499 * other.localX) {
				if (check != 309318297) {
					throw new IllegalStateException();
				} else {
					return false;
				}
			} else if (119460563 * this.localY != 119460563 * other.localY) {
				// A y mismatch returns false whatever the check value.
				return false;
			} else {
				return true;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ny.av(" + ')');
		}
	}

	public static int scaleUp3(int value, int check) {
		try {
			// Multiplies by 8 by shifting, and overflows once the magnitude reaches 2^28.
			return value << 3;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ny.ah(" + ')');
		}
	}

	public static int tileCenter(int value) {
		// Scales by 128 and adds half of that, so 3 becomes 448.
		return value * 128 + 64;
	}

	public static int toWorldCoordChecked(int value, int check) {
		try {
			return value * 128 + 64;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ny.ae(" + ')');
		}
	}

	public void setPacked(int packed, byte check) {
		try {
			// Same decoding as the packed-int constructor, applied to an existing instance.
			if (packed == -1) {
				this.plane = 1522967891;
			} else {
				this.plane = (packed >> 28 & 3) * -1522967891;
				this.localX = (packed >> 14 & 16383) * -1207516099;
				this.localY = (packed & 16383) * -18262693;
			}

		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ny.aq(" + ')');
		}
	}

	public static int packTile(int plane, int x, int y) {
		return plane << 28 | x << 14 | y;
	}

	boolean isValid(byte check) {
		try {
			boolean valid;
			// Callers pass 0; any other check makes a set position throw IllegalStateException
			// instead of returning true.
			if (-1767433947 * this.plane != -1) {
				if (check != 0) {
					throw new IllegalStateException();
				}

				valid = true;
			} else {
				valid = false;
			}

			return valid;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ny.ad(" + ')');
		}
	}

	public PackedCoord(PackedCoord other) {
		// Raw stored values are copied as they are, so no decode or re-encode is needed and both
		// instances read back the same plane, x and y.
		this.plane = 1 * other.plane;
		this.localX = 1 * other.localX;
		this.localY = 1 * other.localY;
	}

	public void setFromChunk(int chunk, int offsetX, int offsetY, int check) {
		try {
			// Chunk x is 8 bits at bit 14 and chunk y is 8 bits at bit 0; plane takes every bit
			// from 28 up, with sign extension because there is no mask.
			int chunkX = chunk >> 14 & 255;
			int chunkY = chunk & 255;
			this.plane = (chunk >> 28) * -1522967891;
			// Each chunk unit is 8192 local units, so chunk x 2 with offset 100 gives local x
			// 16484.
			this.localX = (chunkX * 8192 + offsetX) * -1207516099;
			this.localY = (chunkY * 8192 + offsetY) * -18262693;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ny.ap(" + ')');
		}
	}

	@Override
	public int hashCode() {
		try {
			// Hash is the packed int, so equal coordinates hash alike; this check value is not the
			// throwing one, so an unset position hashes to -1.
			return packedOf(this, 972055690);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ny.hashCode(" + ')');
		}
	}

	@Override
	public String toString() {
		try {
			return this.joinWith(",", (byte) 50);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ny.toString(" + ')');
		}
	}

	String joinWith(String separator, byte check) {
		try {
			// Order is plane, x>>6, y>>6, x&63, y&63: x 3205 and y 3210 on plane 0 give
			// "0,50,50,5,10".
			return String.valueOf(-1767433947 * this.plane) + separator + (-560139499 * this.localX >> 6) + separator + (119460563 * this.localY >> 6) + separator + (-560139499 * this.localX & 63) + separator + (119460563 * this.localY & 63);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ny.as(" + ')');
		}
	}

	public boolean sameValue(Object other) {
		// Identity short-circuits before the type check, and a null argument fails instanceof and
		// returns false.
		if (other == this) {
			return true;
		} else if (!(other instanceof PackedCoord)) {
			return false;
		} else {
			return this.sameCoord((PackedCoord) other, 309318297);
		}
	}

	public static int packedOf(PackedCoord coord, int check) {
		if (coord == null) {
			coord.packedCode(check);
		}

		try {
			// Only check -804971566 turns an unset position into IllegalStateException; every
			// other value returns -1.
			if (!coord.isValid((byte) 0)) {
				if (check == -804971566) {
					throw new IllegalStateException();
				} else {
					return -1;
				}
			} else {
				// Each field is decoded before packing, so the result matches pack applied to the
				// plain values.
				return pack(-1767433947 * coord.plane, coord.localX * -560139499, coord.localY * 119460563, 1731925);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ny.ac(" + ')');
		}
	}

	public boolean sameValueAlt(Object other) {
		if (other == this) {
			return true;
		} else {
			return !(other instanceof PackedCoord) ? false : this.sameCoord((PackedCoord) other, 309318297);
		}
	}

	String joinWithSeparator(String separator) {
		// Same text layout as joinWith, without the error wrapping.
		return String.valueOf(-1767433947 * this.plane) + separator + (-560139499 * this.localX >> 6) + separator + (119460563 * this.localY >> 6) + separator + (-560139499 * this.localX & 63) + separator + (119460563 * this.localY & 63);
	}

	public static int shiftLeft7(int value) {
		return value << 7;
	}

	public int computeHash() {
		// Uses a non-throwing check value, so an unset position yields -1.
		return packedOf(this, 1978597626);
	}

	public static int shiftLeft7Checked(int value, byte check) {
		try {
			return value << 7;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ny.af(" + ')');
		}
	}

	public int hashValue() {
		return packedOf(this, -809280031);
	}

	public static int packCoords(int plane, int x, int y) {
		return plane << 28 | x << 14 | y;
	}

	public static int packPosition(int plane, int x, int y) {
		return plane << 28 | x << 14 | y;
	}

	public static int packLocation(int plane, int x, int y) {
		return plane << 28 | x << 14 | y;
	}

	public static boolean matches(PackedCoord coord, Object other) {
		if (coord == null) {
			coord.packedValue();
		}

		if (other == coord) {
			return true;
		} else {
			return !(other instanceof PackedCoord) ? false : coord.sameCoord((PackedCoord) other, 309318297);
		}
	}

	public static int unpackPlane(int packed) {
		// Arithmetic shift keeps the sign bit, so a packed -1 gives plane -1, unlike the masked
		// read in the constructor.
		return packed >> 28;
	}

	public static int unpackLevel(int packed) {
		return packed >> 28;
	}

	public static int unpackLocalX(int packed) {
		return packed >> 14 & 16383;
	}

	public static int extractX(int packed) {
		return packed >> 14 & 16383;
	}

	public static int toOffsetCoord(int value) {
		return 1947921541 + value * 128;
	}

	public static int readX(int packed) {
		return packed >> 14 & 16383;
	}

	public static int maskedX(int packed) {
		return packed >> 14 & 0x701e10cb;
	}

	public static int maskedY(int packed) {
		return packed & 0x74ec9cd4;
	}

	public static int maskedYAlt(int packed) {
		return packed & 0x6d7d998b;
	}

	public static int extractY(int packed) {
		// Low 14 bits, so 268484613 gives 5.
		return packed & 16383;
	}

	public static int shiftLeft3Alt(int value) {
		return value << 3;
	}

	public static int toTileCoord(int value) {
		return value << 3;
	}

	public static int toTileCoordAlt(int value) {
		return value << 3;
	}

	public static int toChunkCoordAlt(int value) {
		return value << 7;
	}

	@Override
	public boolean equals(Object other) {
		try {
			// Identity check, then type check, then a field comparison through sameCoord with its
			// non-throwing check value, which keeps equals consistent with hashCode.
			if (other == this) {
				return true;
			} else {
				return !(other instanceof PackedCoord) ? false : this.sameCoord((PackedCoord) other, 309318297);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ny.equals(" + ')');
		}
	}

	public static int planeOf(int packed, int check) {
		try {
			return packed >> 28;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ny.at(" + ')');
		}
	}

	public void setFromPacked(int chunk, int offsetX, int offsetY) {
		int chunkX = chunk >> 14 & 255;
		int chunkY = chunk & 0x7590885c;
		this.plane = (chunk >> 28) * 459192871;
		this.localX = (chunkX * 8192 + offsetX) * 1663805640;
		this.localY = (chunkY * 8192 + offsetY) * -71877603;
	}

	public String toCsv() {
		return this.joinWith(",", (byte) 121);
	}

	String joinParts(String separator) {
		return String.valueOf(-1767433947 * this.plane) + separator + (-560139499 * this.localX >> 6) + separator + (119460563 * this.localY >> 6) + separator + (-560139499 * this.localX & 63) + separator + (119460563 * this.localY & 63);
	}

	public void setPackedAlt(int packed) {
		if (packed == -1) {
			this.plane = 514122560;
		} else {
			this.plane = (packed >> 28 & 3) * -1522967891;
			this.localX = (packed >> 14 & 0x43b90a1) * -1207516099;
			this.localY = (packed & 16383) * 1058369283;
		}

	}

	public int packedValue() {
		// An unset position gives -1 directly, without the check-driven throw path of packedCode.
		if (!this.isValid((byte) 0)) {
			return -1;
		} else {
			return pack(-1767433947 * this.plane, -560139499 * this.localX, 119460563 * this.localY, 795178430);
		}
	}

	public int packedValueAlt() {
		if (!this.isValid((byte) 0)) {
			return -1;
		} else {
			return pack(-1767433947 * this.plane, -560139499 * this.localX, 119460563 * this.localY, 460706912);
		}
	}

	public int packedChunk() {
		// Packs x and y shifted right by 13 (divided by 8192), the reverse of the scaling in
		// setFromChunk, dropping the offsets; local x 16484 gives chunk x 2.
		return pack(-1767433947 * this.plane, this.localX * -560139499 >> 13, this.localY * 119460563 >> 13, -1506398807);
	}

	public int packedChunkAlt() {
		return pack(-1767433947 * this.plane, this.localX * -560139499 >> 13, this.localY * 119460563 >> 13, 1921202324);
	}

	public static int yOf(int packed, byte check) {
		try {
			return packed & 16383;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ny.aj(" + ')');
		}
	}

	boolean sameAs(PackedCoord other) {
		// Unwrapped counterpart of sameCoord with no check argument: any mismatch returns false.
		if (-1767433947 * other.plane != -1767433947 * this.plane) {
			return false;
		} else if (-560139499 * this.localX != -560139499 * other.localX) {
			return false;
		} else if (119460563 * this.localY != 119460563 * other.localY) {
			return false;
		} else {
			return true;
		}
	}

	boolean hasPlane() {
		// Reads the plane through its decode constant; unset means it decodes to -1.
		return -1767433947 * this.plane != -1;
	}

	boolean isSet() {
		return -1767433947 * this.plane != -1;
	}

	boolean matchesCoord(PackedCoord other) {
		if (-1767433947 * other.plane != -1767433947 * this.plane) {
			return false;
		} else if (-560139499 * this.localX != -560139499 * other.localX) {
			return false;
		} else if (119460563 * this.localY != 119460563 * other.localY) {
			return false;
		} else {
			return true;
		}
	}

	public static int shiftLeft7Alt(int value) {
		return value << 7;
	}

	public static int toOffsetCoordAlt(int value) {
		return -1770825688 + value * 128;
	}

	String joinFields(String separator) {
		return String.valueOf(-1767433947 * this.plane) + separator + (-560139499 * this.localX >> 6) + separator + (119460563 * this.localY >> 6) + separator + (-560139499 * this.localX & 63) + separator + (119460563 * this.localY & 63);
	}

	boolean isDefined() {
		return 413280584 * this.plane != -1;
	}

	public static int chunkOf(PackedCoord coord, int check) {
		if (coord == null) {
			coord.packedCodeAlt(check);
		}

		try {
			// Same chunk packing as packedChunk, reached through a static call.
			return pack(coord.plane * -1767433947, coord.localX * -560139499 >> 13, coord.localY * 119460563 >> 13, -1021779498);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ny.aa(" + ')');
		}
	}

	public int packedCode(int check) {
		try {
			// Instance form of packedOf, with the same rule for the check value.
			if (!this.isValid((byte) 0)) {
				if (check == -804971566) {
					throw new IllegalStateException();
				} else {
					return -1;
				}
			} else {
				return pack(-1767433947 * this.plane, -560139499 * this.localX, 119460563 * this.localY, 1731925);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ny.ac(" + ')');
		}
	}

	public int packedCodeAlt(int check) {
		try {
			return pack(-1767433947 * this.localY, this.localY * -560139499 >> 13, this.localY * 119460563 >> 13, -1021779498);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ny.aa(" + ')');
		}
	}

	public static void clearModelCache(Model2 model) {
		if (model == null) {
			model.getFaceTransparencies();
		}

		// Resets the cached count and drops the cached data reference, so the model keeps no
		// cached entries.
		model.cachedCount = 0;
		model.cachedData = null;
	}

	public static int hashOf(PackedCoord coord) {
		return coord == null ? coord.computeHash() : packedOf(coord, -984192275);
	}

	public int hashValueAlt2() {
		return packedOf(this, -1526188922);
	}
}
