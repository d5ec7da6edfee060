/*
 * Holds a 4x4 float matrix in sixteen fields laid out so that transformPoint computes x' = x*m0 +
 * y*m4 + z*m8 + m12. In that layout m0..m3 is the first column and m12..m14 the translation. A
 * matrix is filled in one of three ways: from a stream (six shorts turned into rotation and
 * translation through TransformData, or sixteen raw floats), from a quaternion or Transform, or by
 * the identity, scale and zero setters. It is then combined by multiply, add and invert, and
 * applied to points. A static stack of spare instances, locked on POOL, hands matrices out through
 * the obtain methods and takes them back through recycle and release, keeping its count in scaled
 * form. Many operations exist in several copies that do the same arithmetic; the wrapped copies
 * rethrow runtime errors through NodeFactory.wrapError with a short tag.
 */
import java.util.Arrays;
import java.util.Objects;

public final class Mat4 {
	static final float EPSILON = 0.0001f;
	static final int POOL_LIMIT = 12;
	// The pool count is stored scaled: the real count is poolCount * 1335954685.
	public static int poolCount;
	/**
	 * Capacity is the int product 1919984381 * POOL_CAPACITY_KEY. The array length and every push
	 * test use that same product, so they agree with each other.
	 */
	static final int POOL_CAPACITY_KEY;
	/**
	 * Stack of spare matrices: slots 0..count-1 hold them, with the top at count-1. The array also
	 * serves as the lock for every pool operation. Pops do not clear the slot they read.
	 */
	public static final Mat4[] POOL;
	/**
	 * Created during class initialisation, before the static block below runs, because static
	 * initialisers execute in textual order; the constructor touches no pool state.
	 */
	public static final Mat4 SHARED = new Mat4();
	/**
	 * Layout used by transformPoint and multiply: m0..m3, m4..m7 and m8..m11 are the three axis
	 * columns, m12..m14 the translation, and m3, m7, m11, m15 the bottom row.
	 */
	public float m0, m1, m2, m3;
	public float m4, m5, m6, m7;
	public float m8, m9, m10, m11;
	public float m12, m13, m14, m15;
	/**
	 * Separate array that no method fills from m0..m15 or copies back into them. The constructors
	 * leave it null, and only the hashElements variants read it.
	 */
	public float[] elements;

	static {
		// A scaled count of zero decodes to zero, so the pool starts empty.
		poolCount = 0;
		POOL_CAPACITY_KEY = -557800112;
		POOL = new Mat4[1919984381 * POOL_CAPACITY_KEY];
	}

	/**
	 * Only the diagonal is set; Java zero-initialises the other twelve floats, so a new matrix is
	 * the identity and elements stays null.
	 */
	public Mat4() {
		this.m0 = 1;
		this.m5 = 1;
		this.m10 = 1;
		this.m15 = 1;

	}

	/**
	 * decode does not read its third argument; the flag alone selects the stored layout.
	 */
	public void readStream(final ByteBuffer buf, final boolean adjustRegions) {
		decode(buf, adjustRegions, -1952476165);
	}

	/**
	 * With adjustRegions set, the record is three rotation shorts, each mapped through EasingCurve,
	 * applied in X, Y, Z order, then three translation shorts. The result replaces all sixteen
	 * entries through applyTransform. Without it, sixteen floats are read straight into m0..m15 in
	 * that order. Both branches consume the stream, so a caller must pick the branch that matches
	 * the stored layout or every later read shifts.
	 */
	void decode(final ByteBuffer buf, final boolean adjustRegions, final int ignored) {

		if (adjustRegions) {
			try {
				if (adjustRegions) {
					// The TransformData is built fresh for each call and the current entries of
					// this matrix are not read, so the previous contents have no effect on the
					// result.
					TransformData td = new TransformData();
					// Each angle short goes through TrigLookup.toRadiansFloat before its rotation
					// call. The X, Y and Z calls each pull the next short, so reordering them
					// changes which stored value drives which axis.
					td.rotateXImpl(TrigLookup.toRadiansFloat(buf.readShort(442515000)), (short) -32198);
					TransformData.rotateYOf(td, TrigLookup.toRadiansFloat(buf.readShort(965331802)), -824192707);
					td.rotateZWithFlag(TrigLookup.toRadiansFloat(buf.readShort(1667813206)), (byte) 34);

					// Java evaluates arguments left to right, so the three translation shorts are
					// consumed as x, y, z in stream order.
					td.translateBy(buf.readShort(-1057956460), buf.readShort(-2088543058), buf.readShort(2079527768), -745100649);

					// applyTransform overwrites all sixteen fields, so nothing read earlier in
					// this branch survives apart from what went into td.
					applyTransform(td, 597249856);
				} else {
					for (int i = 0; i < 16; i++) {
						elements[i] = buf.readFloat(-2040181734);
					}
				}
			} catch(RuntimeException runtime) {
				// Any runtime failure in the reads or the TransformData calls is rethrown as
				// whatever NodeFactory.wrapError builds, tagged with a short label.
				throw NodeFactory.wrapError(runtime, "rz.ag(" + ')');
			}
		} else {
			// These reads fix the stream order as m0 to m15, column after column in the
			// transformPoint layout. This branch uses readFloatDefault, while readStreamInto and
			// its siblings use readFloat with an argument.
			m0 = buf.readFloatDefault();
			m1 = buf.readFloatDefault();
			m2 = buf.readFloatDefault();
			m3 = buf.readFloatDefault();
			m4 = buf.readFloatDefault();
			m5 = buf.readFloatDefault();
			m6 = buf.readFloatDefault();
			m7 = buf.readFloatDefault();
			m8 = buf.readFloatDefault();
			m9 = buf.readFloatDefault();
			m10 = buf.readFloatDefault();
			m11 = buf.readFloatDefault();
			m12 = buf.readFloatDefault();
			m13 = buf.readFloatDefault();
			m14 = buf.readFloatDefault();
			m15 = buf.readFloatDefault();
		}

	}
	/**
	 * Row i of td's 3x3 part lands in m(4i)..m(4i+2), and td.m03, td.m13, td.m23 become the
	 * translation m12..m14. m3, m7 and m11 are forced to 0 and m15 to 1, so every field is
	 * overwritten and the result is affine whatever the matrix held before.
	 */
	public void applyTransform(final TransformData td, final int ignored) {
		try {
			this.m0 = td.m00;
			this.m1 = td.m01;
			this.m2 = td.m02;
			this.m3 = 0F;
			this.m4 = td.m10;
			this.m5 = td.m11;
			this.m6 = td.m12;
			this.m7 = 0F;
			this.m8 = td.m20;
			this.m9 = td.m21;
			this.m10 = td.m22;
			this.m11 = 0F;
			this.m12 = td.m03;
			this.m13 = td.m13;
			this.m14 = td.m23;
			this.m15 = 1F;
		} catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.ar(" + ')');
		}
	}

	/**
	 * Same sixteen assignments as applyTransform, without the error wrapper.
	 */
	public void assignTransform(final TransformData td) {
		this.m0 = td.m00;
		this.m1 = td.m01;
		this.m2 = td.m02;
		this.m3 = 0F;
		this.m4 = td.m10;
		this.m5 = td.m11;
		this.m6 = td.m12;
		this.m7 = 0F;
		this.m8 = td.m20;
		this.m9 = td.m21;
		this.m10 = td.m22;
		this.m11 = 0F;
		this.m12 = td.m03;
		this.m13 = td.m13;
		this.m14 = td.m23;
		this.m15 = 1F;
	}

	/**
	 * Same sixteen assignments as applyTransform, without the error wrapper.
	 */
	public void copyTransform(final TransformData td) {
		this.m0 = td.m00;
		this.m1 = td.m01;
		this.m2 = td.m02;
		this.m3 = 0F;
		this.m4 = td.m10;
		this.m5 = td.m11;
		this.m6 = td.m12;
		this.m7 = 0F;
		this.m8 = td.m20;
		this.m9 = td.m21;
		this.m10 = td.m22;
		this.m11 = 0F;
		this.m12 = td.m03;
		this.m13 = td.m13;
		this.m14 = td.m23;
		this.m15 = 1F;
	}

	/**
	 * Same sixteen assignments as applyTransform, without the error wrapper.
	 */
	public void takeTransform(final TransformData td) {
		this.m0 = td.m00;
		this.m1 = td.m01;
		this.m2 = td.m02;
		this.m3 = 0F;
		this.m4 = td.m10;
		this.m5 = td.m11;
		this.m6 = td.m12;
		this.m7 = 0F;
		this.m8 = td.m20;
		this.m9 = td.m21;
		this.m10 = td.m22;
		this.m11 = 0F;
		this.m12 = td.m03;
		this.m13 = td.m13;
		this.m14 = td.m23;
		this.m15 = 1F;
	}

	public void applyTransformDefault(final TransformData td) {
		applyTransform(td, 597249856);
	}

	/**
	 * Reads only holder.name and touches no matrix state; holder must be non-null.
	 */
	public static String nameOf(final NameHolder holder) {
		return holder.name;
	}

	/**
	 * Returns x*m0 + y*m4 + z*m8 + m12 through transformXStatic, with no division by the w row.
	 */
	public float transformX(final float x, final float y, final float z) {
		return transformXStatic(this, x, y, z, (byte) 77);
	}

	/**
	 * Second output component of transformPoint, computed without the w division; the byte
	 * argument is not read.
	 */
	public float transformY(final float x, final float y, final float z, final byte ignored) {
		try {
			return (x * m1 + y * m5 + z * m9 + m13);
		} catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.aw(" + ')');
		}
	}

	/**
	 * Third output component of transformPoint, computed without the w division. For example, a
	 * translation of (0,0,5) maps z = 1 to 6.
	 */
	public float transformZ(final float x, final float y, final float z, final byte ignored) {
		try {
			return (z * m10 + (y * m6 + x * m2)) + m14;
		} catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.ai(" + ')');
		}
	}

	/**
	 * Delegates to transformZ; the byte value passed is not read there.
	 */
	public float evaluateZ(final float x, final float y, final float z) {
		return transformZ(x, y, z, (byte) 20);
	}

	// Returns the lengths of the first three columns.
	public float[] toEulerXyz() {
		// Columns are taken from m0..m2, m4..m6 and m8..m10. For a matrix built by setScale(2,3,4)
		// these are the vectors (2,0,0), (0,3,0) and (0,0,4), whose lengths come back in that
		// order.
		final float[] array = new float[3];
		Vector3 column1 = new Vector3(m0,m1,m2);
		Vector3 column2 = new Vector3(m4, m5, m6);
		Vector3 column3 = new Vector3(m8, m9, m10);
		array[0] = column1.length(-932570731);
		array[1] = column2.length(-699250381);
		array[2] = column3.length(2002607400);
		return array;
	}


	/**
	 * Same three column lengths, in the same order, as toEulerXyz; only the ints passed to length
	 * differ.
	 */
	public float[] toEulerZyx() {

		final float[] array = new float[3];
		Vector3 column1 = new Vector3(m0,m1,m2);
		Vector3 column2 = new Vector3(m4, m5, m6);
		Vector3 column3 = new Vector3(m8, m9, m10);

		array[0] = column1.length(1128540676);
		array[1] = column2.length(814810390);
		array[2] = column3.length(34260943);

		return array;
	}

	/**
	 * Static form of the column-length computation. m must be non-null, and key is not read on the
	 * non-null path.
	 */
	public static float[] toBasisAngles(final Mat4 m, final int key) {
		if (null == m) {
			m.extractEulerVariant(key);
		}
		try {
			final float[] array = new float[3];
			Vector3 column1 = new Vector3(m.m0, m.m1, m.m2);
			Vector3 column2 = new Vector3(m.m4, m.m5, m.m6);
			Vector3 column3 = new Vector3(m.m8, m.m9, m.m10);
			array[0] = column1.length(-1369353126);
			array[1] = column2.length(-566929133);
			array[2] = column3.length(497440583);
			return array;
		} catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.am(" + ')');
		}
	}

	/**
	 * Does not chain to the identity constructor, but both decode branches assign all sixteen
	 * entries, so no default zero survives.
	 */
	public Mat4(final ByteBuffer buf, final boolean adjustRegions) {
		readStream(buf, adjustRegions);
	}
	/**
	 * Copies the sixteen entries of src, which must be non-null; elements is not copied and stays
	 * null.
	 */
	public Mat4(Mat4 src) {
		copyFrom(src);
	}

	/**
	 * Same stream layout as decode, but the result goes into dest. The float branch uses readFloat
	 * and setEntry for indices 0..15 in stream order. dest must be non-null.
	 */
	public static void readStreamInto(Mat4 dest, final ByteBuffer buf, final boolean adjustRegions) {
		if (null == dest) {
			dest.computeEulerAngles();
		}

		if (adjustRegions) {
			TransformData td = new TransformData();
			td.rotateXImpl(TrigLookup.toRadiansFloat(buf.readShort(1701934602)), (short) -7280);
			TransformData.rotateYOf(td, TrigLookup.toRadiansFloat(buf.readShort(235468099)), -1634045917);
			td.rotateZWithFlag(TrigLookup.toRadiansFloat(buf.readShort(-155050154)), (byte) 52);

			td.translateBy(buf.readShort(-550559072), buf.readShort(-1033335622), buf.readShort(-52292345), -745100649);

			dest.applyTransform(td, 392287826);
		}else {
			for (int i = 0; i < 16; i++) {
				dest.setEntry(i, buf.readFloat(-2094130763));
			}
		}

	}

	/**
	 * Builds a new sixteen-element array on every call and indexes it. An i outside 0..15 throws
	 * ArrayIndexOutOfBoundsException, and loops that call it allocate once per element.
	 */
	private float entry(final int i) {
		return new float[] {m0, m1, m2, m3, m4, m5, m6, m7, m8, m9, m10, m11, m12, m13, m14, m15}[i];
	}

	/**
	 * An index outside 0..15 matches no case and is silently ignored, unlike entry, which throws.
	 */
	private void setEntry(final int i, final float value) {
		switch (i) {
			case 0: m0 = value; break;
			case 1: m1 = value; break;
			case 2: m2 = value; break;
			case 3: m3 = value; break;
			case 4: m4 = value; break;
			case 5: m5 = value; break;
			case 6: m6 = value; break;
			case 7: m7 = value; break;
			case 8: m8 = value; break;
			case 9: m9 = value; break;
			case 10: m10 = value; break;
			case 11: m11 = value; break;
			case 12: m12 = value; break;
			case 13: m13 = value; break;
			case 14: m14 = value; break;
			case 15: m15 = value; break;
		}
	}

	/**
	 * Same layout and read order as readStreamInto, applied to this matrix; floats fill indices
	 * 0..15 without reordering.
	 */
	void readColumns(final ByteBuffer buf, final boolean adjustRegions) {

		if (adjustRegions) {
			TransformData td = new TransformData();
			td.rotateXImpl(TrigLookup.toRadiansFloat(buf.readShort(-1175828686)), (short) -1197);
			TransformData.rotateYOf(td, TrigLookup.toRadiansFloat(buf.readShort(2062653990)), -1796857817);
			td.rotateZWithFlag(TrigLookup.toRadiansFloat(buf.readShort(1263940566)), (byte) 46);

			td.translateBy(buf.readShort(840928742), buf.readShort(-599086438), buf.readShort(1730532988), -745100649);

			applyTransform(td, 469813961);
		}else {
			for (int i = 0; i < 16; i++) {
				setEntry(i, buf.readFloat(-1943078602));
			}
		}

	}

	/**
	 * Same layout and read order as readStreamInto, applied to this matrix; floats fill indices
	 * 0..15 without reordering.
	 */
	void readBlock(final ByteBuffer buf, final boolean adjustRegions) {

		if (adjustRegions) {
			TransformData td = new TransformData();
			td.rotateXImpl(TrigLookup.toRadiansFloat(buf.readShort(-1510762843)), (short) -26984);
			TransformData.rotateYOf(td, TrigLookup.toRadiansFloat(buf.readShort(-855814577)), -2083700286);
			td.rotateZWithFlag(TrigLookup.toRadiansFloat(buf.readShort(-1642023096)), (byte) 91);

			td.translateBy(buf.readShort(-495271451), buf.readShort(1286410782), buf.readShort(-1976477590), -745100649);

			applyTransform(td, 1728465367);
		}else {
			for (int i = 0; i < 16; i++) {
				setEntry(i, buf.readFloat(-2145529435));
			}
		}

	}

	/**
	 * Full 4x4 determinant written out as signed four-factor products. For the identity only
	 * m0*m5*m10*m15 survives, giving 1, and for diagonal (2,3,4,1) it gives 24. Large entries can
	 * overflow the float to infinity. The byte is not read.
	 */
	float determinant(byte ignored) {
		try {
			return m14 * (m8 * (m5 * m3)) + (m13 * (m4 * m3 * m10) + (m1 * m6 * m8 * m15 + (m11 * (m1 * m4) * m14 + (m14
					* (m0 * m7 * m9)
					+ (m11 * (m0 * m6) * m13 + (m15 * (m10 * (m5 * m0)) - m14 * (m11 * (m0 * m5)) - m9 * (m6 * m0) * m15))
					- m13 * (m10 * (m7 * m0)) - m4 * m1 * m10 * m15)) - m12 * (m11 * (m1 * m6)) - m14 * (m8 * (m1 * m7))
					+ m7 * m1 * m10 * m12 + m15 * (m9 * (m2 * m4)) - m13 * (m11 * (m4 * m2)) - m15 * (m2 * m5 * m8)
					+ m12 * (m11 * (m5 * m2)) + m13 * (m7 * m2 * m8) - m12 * (m9 * (m7 * m2)) - m14 * (m4 * m3 * m9)))
					- m10 * (m5 * m3) * m12 - m8 * (m6 * m3) * m13 + m12 * (m3 * m6 * m9);

		} catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.az(" + ')');
		}
	}

	/**
	 * Same expansion as determinant(byte), without the wrapper.
	 */
	float computeDeterminant() {
		return m14 * (m8 * (m5 * m3)) + (m13 * (m4 * m3 * m10) + (m1 * m6 * m8 * m15 + (m11 * (m1 * m4) * m14 + (m14
				* (m0 * m7 * m9)
				+ (m11 * (m0 * m6) * m13 + (m15 * (m10 * (m5 * m0)) - m14 * (m11 * (m0 * m5)) - m9 * (m6 * m0) * m15))
				- m13 * (m10 * (m7 * m0)) - m4 * m1 * m10 * m15)) - m12 * (m11 * (m1 * m6)) - m14 * (m8 * (m1 * m7))
				+ m7 * m1 * m10 * m12 + m15 * (m9 * (m2 * m4)) - m13 * (m11 * (m4 * m2)) - m15 * (m2 * m5 * m8)
				+ m12 * (m11 * (m5 * m2)) + m13 * (m7 * m2 * m8) - m12 * (m9 * (m7 * m2)) - m14 * (m4 * m3 * m9)))
				- m10 * (m5 * m3) * m12 - m8 * (m6 * m3) * m13 + m12 * (m3 * m6 * m9);
	}

	/**
	 * Same expansion as determinant(byte), without the wrapper.
	 */
	float det() {
		return m14 * (m8 * (m5 * m3)) + (m13 * (m4 * m3 * m10) + (m1 * m6 * m8 * m15 + (m11 * (m1 * m4) * m14 + (m14
				* (m0 * m7 * m9)
				+ (m11 * (m0 * m6) * m13 + (m15 * (m10 * (m5 * m0)) - m14 * (m11 * (m0 * m5)) - m9 * (m6 * m0) * m15))
				- m13 * (m10 * (m7 * m0)) - m4 * m1 * m10 * m15)) - m12 * (m11 * (m1 * m6)) - m14 * (m8 * (m1 * m7))
				+ m7 * m1 * m10 * m12 + m15 * (m9 * (m2 * m4)) - m13 * (m11 * (m4 * m2)) - m15 * (m2 * m5 * m8)
				+ m12 * (m11 * (m5 * m2)) + m13 * (m7 * m2 * m8) - m12 * (m9 * (m7 * m2)) - m14 * (m4 * m3 * m9)))
				- m10 * (m5 * m3) * m12 - m8 * (m6 * m3) * m13 + m12 * (m3 * m6 * m9);
	}

	/**
	 * Same expansion as determinant(byte), without the wrapper.
	 */
	float determinantValue() {
		return m14 * (m8 * (m5 * m3)) + (m13 * (m4 * m3 * m10) + (m1 * m6 * m8 * m15 + (m11 * (m1 * m4) * m14 + (m14
				* (m0 * m7 * m9)
				+ (m11 * (m0 * m6) * m13 + (m15 * (m10 * (m5 * m0)) - m14 * (m11 * (m0 * m5)) - m9 * (m6 * m0) * m15))
				- m13 * (m10 * (m7 * m0)) - m4 * m1 * m10 * m15)) - m12 * (m11 * (m1 * m6)) - m14 * (m8 * (m1 * m7))
				+ m7 * m1 * m10 * m12 + m15 * (m9 * (m2 * m4)) - m13 * (m11 * (m4 * m2)) - m15 * (m2 * m5 * m8)
				+ m12 * (m11 * (m5 * m2)) + m13 * (m7 * m2 * m8) - m12 * (m9 * (m7 * m2)) - m14 * (m4 * m3 * m9)))
				- m10 * (m5 * m3) * m12 - m8 * (m6 * m3) * m13 + m12 * (m3 * m6 * m9);
	}

	/**
	 * Same expansion as determinant(byte), without the wrapper.
	 */
	float getDeterminant() {
		return m14 * (m8 * (m5 * m3)) + (m13 * (m4 * m3 * m10) + (m1 * m6 * m8 * m15 + (m11 * (m1 * m4) * m14 + (m14
				* (m0 * m7 * m9)
				+ (m11 * (m0 * m6) * m13 + (m15 * (m10 * (m5 * m0)) - m14 * (m11 * (m0 * m5)) - m9 * (m6 * m0) * m15))
				- m13 * (m10 * (m7 * m0)) - m4 * m1 * m10 * m15)) - m12 * (m11 * (m1 * m6)) - m14 * (m8 * (m1 * m7))
				+ m7 * m1 * m10 * m12 + m15 * (m9 * (m2 * m4)) - m13 * (m11 * (m4 * m2)) - m15 * (m2 * m5 * m8)
				+ m12 * (m11 * (m5 * m2)) + m13 * (m7 * m2 * m8) - m12 * (m9 * (m7 * m2)) - m14 * (m4 * m3 * m9)))
				- m10 * (m5 * m3) * m12 - m8 * (m6 * m3) * m13 + m12 * (m3 * m6 * m9);
	}

	/**
	 * Replaces this matrix with its inverse by cofactors. The determinant is taken first, and each
	 * inverse entry is a 3x3 cofactor of the old entries times invDet. The fields are overwritten
	 * only after all sixteen results exist, because every formula reads the old values.
	 */
	public void invert(final int ignored) {
		try {
			// A zero determinant does not throw: float division gives infinity, and the entries
			// become infinite or NaN. A cleared matrix, for example, inverts to non-finite values.
			final float invDet = 1F / this.determinant((byte) 20);
			// Example: for diagonal (2,4,8,1) the determinant is 64, and inv0 = m5*m10*m15/64 =
			// 32/64 = 0.5, the reciprocal of m0; the off-diagonal terms vanish.
			final float inv0 = invDet * (m9 * m7 * m14 + (m15 * (m10 * m5) - m5 * m11 * m14 - m6 * m9 * m15 + m13 * (m11 * m6)) - m7 * m10 * m13);
			final float inv1 = invDet * (m13 * (m3 * m10) + (m9 * m2 * m15 + (-m1 * m10 * m15 + m14 * (m11 * m1)) - m11 * m2 * m13 - m3 * m9 * m14));
			final float inv2 = (m6 * m1 * m15 - m1 * m7 * m14 - m5 * m2 * m15 + m13 * (m7 * m2) + m14 * (m3 * m5) - m13 * (m6 * m3)) * invDet;
			final float inv3 = invDet * (m10 * (m1 * m7) + m11 * (-m1 * m6) + m2 * m5 * m11 - m2 * m7 * m9 - m3 * m5 * m10 + m6 * m3 * m9);
			final float inv4 = invDet * (m12 * (m7 * m10) + (m14 * (m4 * m11) + m15 * (-m4 * m10) + m6 * m8 * m15 - m12 * (m6 * m11) - m7 * m8 * m14));
			final float inv5 = invDet * (m3 * m8 * m14 + (m12 * (m2 * m11) + (m15 * (m0 * m10) - m14 * (m0 * m11) - m15 * (m8 * m2))) - m3 * m10 * m12);
			final float inv6 = invDet * (m7 * m0 * m14 + m15 * (m6 * -m0) + m2 * m4 * m15 - m12 * (m2 * m7) - m4 * m3 * m14 + m3 * m6 * m12);
			final float inv7 = (m3 * m4 * m10 + (m8 * (m2 * m7) + (m0 * m6 * m11 - m0 * m7 * m10 - m2 * m4 * m11)) - m3 * m6 * m8) * invDet;
			final float inv8 = (m13 * (m8 * m7) + (m12 * (m11 * m5) + (m15 * (m9 * m4) - m13 * (m11 * m4) - m8 * m5 * m15)) - m7 * m9 * m12) * invDet;
			final float inv9 = invDet * (m15 * (m8 * m1) + (m9 * -m0 * m15 + m0 * m11 * m13) - m11 * m1 * m12 - m3 * m8 * m13 + m12 * (m9 * m3));
			final float inv10 = (m3 * m4 * m13 + (m12 * (m1 * m7) + (m15 * (m5 * m0) - m13 * (m0 * m7) - m15 * (m1 * m4))) - m12 * (m3 * m5)) * invDet;
			final float inv11 = invDet * (m8 * (m3 * m5) + (m11 * (-m0 * m5) + m9 * (m7 * m0) + m1 * m4 * m11 - m8 * (m1 * m7) - m4 * m3 * m9));
			final float inv12 = (m14 * (m9 * -m4) + m10 * m4 * m13 + m14 * (m8 * m5) - m5 * m10 * m12 - m6 * m8 * m13 + m9 * m6 * m12) * invDet;
			final float inv13 = invDet * (m2 * m8 * m13 + (m12 * (m1 * m10) + (m14 * (m9 * m0) - m13 * (m0 * m10) - m14 * (m1 * m8))) - m12 * (m9 * m2));
			final float inv14 = (-m0 * m5 * m14 + m13 * (m0 * m6) + m14 * (m4 * m1) - m12 * (m1 * m6) - m13 * (m4 * m2) + m12 * (m2 * m5)) * invDet;
			final float inv15 = (m2 * m4 * m9 + (m10 * (m0 * m5) - m9 * (m6 * m0) - m10 * (m1 * m4) + m1 * m6 * m8) - m8 * (m2 * m5)) * invDet;
			// The assignments start only after every inv value is known. Moving any of them above
			// the last inv line would feed a new value into a later formula.
			this.m0 = inv0;
			this.m1 = inv1;
			this.m2 = inv2;
			this.m3 = inv3;
			this.m4 = inv4;
			this.m5 = inv5;
			this.m6 = inv6;
			this.m7 = inv7;
			this.m8 = inv8;
			this.m9 = inv9;
			this.m10 = inv10;
			this.m11 = inv11;
			this.m12 = inv12;
			this.m13 = inv13;
			this.m14 = inv14;
			this.m15 = inv15;
		}catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.au(" + ')');
		}

	}

	/**
	 * Same inversion as invert without the wrapper; the same rules apply to a zero determinant.
	 */
	public void invertMatrix() {
		final float invDet = 1F / this.determinant((byte) 20);
		final float inv0 = invDet * (m9 * m7 * m14 + (m15 * (m10 * m5) - m5 * m11 * m14 - m6 * m9 * m15 + m13 * (m11 * m6)) - m7 * m10 * m13);
		final float inv1 = invDet * (m13 * (m3 * m10) + (m9 * m2 * m15 + (-m1 * m10 * m15 + m14 * (m11 * m1)) - m11 * m2 * m13 - m3 * m9 * m14));
		final float inv2 = (m6 * m1 * m15 - m1 * m7 * m14 - m5 * m2 * m15 + m13 * (m7 * m2) + m14 * (m3 * m5) - m13 * (m6 * m3)) * invDet;
		final float inv3 = invDet * (m10 * (m1 * m7) + m11 * (-m1 * m6) + m2 * m5 * m11 - m2 * m7 * m9 - m3 * m5 * m10 + m6 * m3 * m9);
		final float inv4 = invDet * (m12 * (m7 * m10) + (m14 * (m4 * m11) + m15 * (-m4 * m10) + m6 * m8 * m15 - m12 * (m6 * m11) - m7 * m8 * m14));
		final float inv5 = invDet * (m3 * m8 * m14 + (m12 * (m2 * m11) + (m15 * (m0 * m10) - m14 * (m0 * m11) - m15 * (m8 * m2))) - m3 * m10 * m12);
		final float inv6 = invDet * (m7 * m0 * m14 + m15 * (m6 * -m0) + m2 * m4 * m15 - m12 * (m2 * m7) - m4 * m3 * m14 + m3 * m6 * m12);
		final float inv7 = (m3 * m4 * m10 + (m8 * (m2 * m7) + (m0 * m6 * m11 - m0 * m7 * m10 - m2 * m4 * m11)) - m3 * m6 * m8) * invDet;
		final float inv8 = (m13 * (m8 * m7) + (m12 * (m11 * m5) + (m15 * (m9 * m4) - m13 * (m11 * m4) - m8 * m5 * m15)) - m7 * m9 * m12) * invDet;
		final float inv9 = invDet * (m15 * (m8 * m1) + (m9 * -m0 * m15 + m0 * m11 * m13) - m11 * m1 * m12 - m3 * m8 * m13 + m12 * (m9 * m3));
		final float inv10 = (m3 * m4 * m13 + (m12 * (m1 * m7) + (m15 * (m5 * m0) - m13 * (m0 * m7) - m15 * (m1 * m4))) - m12 * (m3 * m5)) * invDet;
		final float inv11 = invDet * (m8 * (m3 * m5) + (m11 * (-m0 * m5) + m9 * (m7 * m0) + m1 * m4 * m11 - m8 * (m1 * m7) - m4 * m3 * m9));
		final float inv12 = (m14 * (m9 * -m4) + m10 * m4 * m13 + m14 * (m8 * m5) - m5 * m10 * m12 - m6 * m8 * m13 + m9 * m6 * m12) * invDet;
		final float inv13 = invDet * (m2 * m8 * m13 + (m12 * (m1 * m10) + (m14 * (m9 * m0) - m13 * (m0 * m10) - m14 * (m1 * m8))) - m12 * (m9 * m2));
		final float inv14 = (-m0 * m5 * m14 + m13 * (m0 * m6) + m14 * (m4 * m1) - m12 * (m1 * m6) - m13 * (m4 * m2) + m12 * (m2 * m5)) * invDet;
		final float inv15 = (m2 * m4 * m9 + (m10 * (m0 * m5) - m9 * (m6 * m0) - m10 * (m1 * m4) + m1 * m6 * m8) - m8 * (m2 * m5)) * invDet;
		this.m0 = inv0;
		this.m1 = inv1;
		this.m2 = inv2;
		this.m3 = inv3;
		this.m4 = inv4;
		this.m5 = inv5;
		this.m6 = inv6;
		this.m7 = inv7;
		this.m8 = inv8;
		this.m9 = inv9;
		this.m10 = inv10;
		this.m11 = inv11;
		this.m12 = inv12;
		this.m13 = inv13;
		this.m14 = inv14;
		this.m15 = inv15;
	}

	/**
	 * Same inversion as invert without the wrapper; the same rules apply to a zero determinant.
	 */
	public void invertAll() {
		final float invDet = 1F / this.determinant((byte) 20);
		final float inv0 = invDet * (m9 * m7 * m14 + (m15 * (m10 * m5) - m5 * m11 * m14 - m6 * m9 * m15 + m13 * (m11 * m6)) - m7 * m10 * m13);
		final float inv1 = invDet * (m13 * (m3 * m10) + (m9 * m2 * m15 + (-m1 * m10 * m15 + m14 * (m11 * m1)) - m11 * m2 * m13 - m3 * m9 * m14));
		final float inv2 = (m6 * m1 * m15 - m1 * m7 * m14 - m5 * m2 * m15 + m13 * (m7 * m2) + m14 * (m3 * m5) - m13 * (m6 * m3)) * invDet;
		final float inv3 = invDet * (m10 * (m1 * m7) + m11 * (-m1 * m6) + m2 * m5 * m11 - m2 * m7 * m9 - m3 * m5 * m10 + m6 * m3 * m9);
		final float inv4 = invDet * (m12 * (m7 * m10) + (m14 * (m4 * m11) + m15 * (-m4 * m10) + m6 * m8 * m15 - m12 * (m6 * m11) - m7 * m8 * m14));
		final float inv5 = invDet * (m3 * m8 * m14 + (m12 * (m2 * m11) + (m15 * (m0 * m10) - m14 * (m0 * m11) - m15 * (m8 * m2))) - m3 * m10 * m12);
		final float inv6 = invDet * (m7 * m0 * m14 + m15 * (m6 * -m0) + m2 * m4 * m15 - m12 * (m2 * m7) - m4 * m3 * m14 + m3 * m6 * m12);
		final float inv7 = (m3 * m4 * m10 + (m8 * (m2 * m7) + (m0 * m6 * m11 - m0 * m7 * m10 - m2 * m4 * m11)) - m3 * m6 * m8) * invDet;
		final float inv8 = (m13 * (m8 * m7) + (m12 * (m11 * m5) + (m15 * (m9 * m4) - m13 * (m11 * m4) - m8 * m5 * m15)) - m7 * m9 * m12) * invDet;
		final float inv9 = invDet * (m15 * (m8 * m1) + (m9 * -m0 * m15 + m0 * m11 * m13) - m11 * m1 * m12 - m3 * m8 * m13 + m12 * (m9 * m3));
		final float inv10 = (m3 * m4 * m13 + (m12 * (m1 * m7) + (m15 * (m5 * m0) - m13 * (m0 * m7) - m15 * (m1 * m4))) - m12 * (m3 * m5)) * invDet;
		final float inv11 = invDet * (m8 * (m3 * m5) + (m11 * (-m0 * m5) + m9 * (m7 * m0) + m1 * m4 * m11 - m8 * (m1 * m7) - m4 * m3 * m9));
		final float inv12 = (m14 * (m9 * -m4) + m10 * m4 * m13 + m14 * (m8 * m5) - m5 * m10 * m12 - m6 * m8 * m13 + m9 * m6 * m12) * invDet;
		final float inv13 = invDet * (m2 * m8 * m13 + (m12 * (m1 * m10) + (m14 * (m9 * m0) - m13 * (m0 * m10) - m14 * (m1 * m8))) - m12 * (m9 * m2));
		final float inv14 = (-m0 * m5 * m14 + m13 * (m0 * m6) + m14 * (m4 * m1) - m12 * (m1 * m6) - m13 * (m4 * m2) + m12 * (m2 * m5)) * invDet;
		final float inv15 = (m2 * m4 * m9 + (m10 * (m0 * m5) - m9 * (m6 * m0) - m10 * (m1 * m4) + m1 * m6 * m8) - m8 * (m2 * m5)) * invDet;
		this.m0 = inv0;
		this.m1 = inv1;
		this.m2 = inv2;
		this.m3 = inv3;
		this.m4 = inv4;
		this.m5 = inv5;
		this.m6 = inv6;
		this.m7 = inv7;
		this.m8 = inv8;
		this.m9 = inv9;
		this.m10 = inv10;
		this.m11 = inv11;
		this.m12 = inv12;
		this.m13 = inv13;
		this.m14 = inv14;
		this.m15 = inv15;
	}

	/**
	 * Runs invert; the int is not read there.
	 */
	public void invertDefault() {
		invert(-1122683549);
	}

	/**
	 * Extracts three angles keyed on m2: output[1] is -asin(m2), output[0] comes from m6 and m10,
	 * and output[2] from m1 and m0.
	 */
	float[] toEulerAngles() {
		final float[] output = new float[3];

		// Inside (-0.999, 0.999) the cosine of the middle angle stays clear of zero, so dividing
		// by it is stable. At the edges the code switches to a fixed form.
		if (m2 < 0.999 && m2 > -0.999) {
			// -asin over that range lies strictly between -pi/2 and pi/2, so c is positive and
			// dividing both atan2 arguments by it keeps the quadrant.
			output[1] = (float) -Math.asin(m2);
			double c = Math.cos(output[1]);
			output[0] = (float) Math.atan2(m6 / c, m10 / c);
			// Example: for a pure rotation about Z with m0 = cos t and m1 = sin t, m2 = 0 gives
			// output[1] = 0 and c = 1, so output[0] = atan2(0,1) = 0 and output[2] = t.
			output[2] = (float) Math.atan2(m1 / c, m0 / c);
		} else {
			// Fallback: the first angle is fixed at 0. atan2(m2, 0) is pi/2 for positive m2 and
			// -pi/2 for negative m2, and the third angle comes from -m9 and m5.
			output[0] = 0.0f;
			output[1] = (float) Math.atan2(m2, 0.0);
			output[2] = (float) Math.atan2(-m9, m5);
		}

		return output;
	}

	/**
	 * Same extraction as toEulerAngles.
	 */
	float[] computeEulerAngles() {
		final float[] output = new float[3];

		if (m2 < 0.999 && m2 > -0.999) {
			output[1] = (float) -Math.asin(m2);
			double c = Math.cos(output[1]);
			output[0] = (float) Math.atan2(m6 / c, m10 / c);
			output[2] = (float) Math.atan2(m1 / c, m0 / c);
		} else {
			output[0] = 0.0f;
			output[1] = (float) Math.atan2(m2, 0.0);
			output[2] = (float) Math.atan2(-m9, m5);
		}

		return output;
	}

	/**
	 * Same extraction as toEulerAngles inside a wrapper. When check is 878120372 and m2 falls in
	 * the normal branch, it throws IllegalStateException, which the catch passes to
	 * NodeFactory.wrapError. Any other check value gives the plain result.
	 */
	float[] getEulerAngles(final int check) {
		try {
			final float[] output = new float[3];

			if (m2 < 0.999 && m2 > -0.999) {
				if (check == 878120372) {
					throw new IllegalStateException();
				}
				output[1] = (float) -Math.asin(m2);
				double c = Math.cos(output[1]);
				output[0] = (float) Math.atan2(m6 / c, m10 / c);
				output[2] = (float) Math.atan2(m1 / c, m0 / c);
			} else {
				output[0] = 0.0f;
				output[1] = (float) Math.atan2(m2, 0.0);
				output[2] = (float) Math.atan2(-m9, m5);
			}

			return output;
		} catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.aj(" + ')');
		}
	}

	/**
	 * Static form of toEulerAngles; m must be non-null.
	 */
	public static float[] eulerAnglesOf(final Mat4 m) {
		if (null == m) {
			m.det();
		}
		final float[] output = new float[3];

		if (m.m2 < 0.999 && m.m2 > -0.999) {
			output[1] = (float) -Math.asin(m.m2);
			double c = Math.cos(output[1]);
			output[0] = (float) Math.atan2(m.m6 / c, m.m10 / c);
			output[2] = (float) Math.atan2(m.m1 / c, m.m0 / c);
		} else {
			output[0] = 0.0f;
			output[1] = (float) Math.atan2(m.m2, 0.0);
			output[2] = (float) Math.atan2(-m.m9, m.m5);
		}

		return output;
	}

	/**
	 * Same behaviour as getEulerAngles, including the throw for check 878120372 in the normal
	 * branch.
	 */
	public float[] extractEulerVariant(final int check) {
		try {
			final float[] output = new float[3];

			if (m2 < 0.999 && m2 > -0.999) {
				if (check == 878120372) {
					throw new IllegalStateException();
				}
				output[1] = (float) -Math.asin(m2);
				double c = Math.cos(output[1]);
				output[0] = (float) Math.atan2(m6 / c, m10 / c);
				output[2] = (float) Math.atan2(m1 / c, m0 / c);
			} else {
				output[0] = 0.0f;
				output[1] = (float) Math.atan2(m2, 0.0);
				output[2] = (float) Math.atan2(-m9, m5);
			}

			return output;
		} catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.aj(" + ')');
		}
	}

	/**
	 * Second angle convention, keyed on m6: output[0] is -asin(m6), output[1] comes from m2 and
	 * m10, and output[2] from m4 and m5. For the identity all three are 0.
	 */
	public float[] extractAngles() {
		final float[] output = new float[3];
		output[0] = (float) -Math.asin(m6);
		// When |cos| of the first angle is at most 0.005 (m6 near plus or minus 1), those pairs
		// lose meaning. The second angle then comes from m1 and m0, its sign chosen by m6, and the
		// third is set to 0.
		if (Math.abs(Math.cos(output[0])) > 0.005) {
			output[1] = (float) Math.atan2(m2, m10);
			output[2] = (float) Math.atan2(m4, m5);
		} else {
			if (m6 < 0.0F) {
				output[1] = (float) Math.atan2(m1, m0);
			} else {
				output[1] = (float) -Math.atan2(m1, m0);
			}
			output[2] = 0.0F;
		}
		return output;
	}

	/**
	 * Same computation as extractAngles.
	 */
	public float[] computeAngles() {
		final float[] output = new float[3];
		output[0] = (float) -Math.asin(m6);
		if (Math.abs(Math.cos(output[0])) > 0.005) {
			output[1] = (float) Math.atan2(m2, m10);
			output[2] = (float) Math.atan2(m4, m5);
		} else {
			if (m6 < 0.0F) {
				output[1] = (float) Math.atan2(m1, m0);
			} else {
				output[1] = (float) -Math.atan2(m1, m0);
			}
			output[2] = 0.0F;
		}
		return output;
	}

	/**
	 * Same as extractAngles, but check 1810689705 throws IllegalStateException in the normal
	 * branch and in the fallback for negative m6. It does not throw in the fallback for
	 * non-negative m6. The catch wraps any throw.
	 */
	public float[] getAngles(final int check) {
		try {
			final float[] output = new float[3];
			output[0] = (float) -Math.asin(m6);
			if (Math.abs(Math.cos(output[0])) > 0.005) {
				if (check == 1810689705) {
					throw new IllegalStateException();
				}
				output[1] = (float) Math.atan2(m2, m10);
				output[2] = (float) Math.atan2(m4, m5);
			} else {
				if (m6 < 0.0F) {
					if (check == 1810689705) {
						throw new IllegalStateException();
					}
					output[1] = (float) Math.atan2(m1, m0);
				} else {
					output[1] = (float) -Math.atan2(m1, m0);
				}
				output[2] = 0.0F;
			}
			return output;
		} catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.ah(" + ')');
		}
	}

	/**
	 * Hashes only the elements array, not m0..m15. Arrays.hashCode(null) is 0, so with a null
	 * array the result is 31*1 + 0 = 31, whatever the entries are.
	 */
	public int hashElements() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(this.elements);
		return result;
	}
	/**
	 * Same layout and read order as readStreamInto, applied to this matrix; floats fill indices
	 * 0..15 without reordering.
	 */
	void readTranspose(final ByteBuffer buf,final boolean adjustRegions ) {

		if (adjustRegions) {
			TransformData td = new TransformData();
			td.rotateXImpl(TrigLookup.toRadiansFloat(buf.readShort(-351562383)), (short) -26571);
			TransformData.rotateYOf(td, TrigLookup.toRadiansFloat(buf.readShort(-1426171927)), -2062980670);
			td.rotateZWithFlag(TrigLookup.toRadiansFloat(buf.readShort(1393086535)), (byte) 68);

			td.translateBy(buf.readShort(-1120881872), buf.readShort(-1125950554), buf.readShort(2117523918), -745100649);

			applyTransform(td, 1857525358);
		}else {
			for (int i = 0; i < 16; i++) {
				setEntry(i, buf.readFloat(-2048456652));
			}
		}


	}
	/**
	 * Writes a pure diagonal (scaleX, scaleY, scaleZ, scaleW) and zeroes everything else, the
	 * translation m12..m14 included. For example, (2,2,2,1) followed by transformPoint(1,0,0)
	 * gives (2,0,0).
	 */
	public void setScaleTranslation(final float scaleX, final float scaleY, final float scaleZ, final float scaleW, int ignored) {
		try {
			m0 = scaleX;
			m1 = 0;
			m2 = 0;
			m3 = 0;
			m4 = 0;
			m5 = scaleY;
			m6 = 0;
			m7 = 0;
			m8 = 0;
			m9 = 0;
			m10 = scaleZ;
			m11 = 0;
			m12 = 0;
			m13 = 0;
			m14 = 0;
			m15 = scaleW;
		}
		catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.ak(" + ')');
		}
	}
	/**
	 * Runs setScaleTranslation; the int is not read there.
	 */
	public void setScaleTranslationAll(final float scaleX, final float scaleY, final float scaleZ, final float scaleW) {
		setScaleTranslation(scaleX, scaleY, scaleZ,scaleW,-1998001636);
	}

	/**
	 * Same diagonal as setScaleTranslation, without the wrapper.
	 */
	public void setDiagonal(final float scaleX, final float scaleY, final float scaleZ, final float scaleW) {
		m0 = scaleX;
		m1 = 0;
		m2 = 0;
		m3 = 0;
		m4 = 0;
		m5 = scaleY;
		m6 = 0;
		m7 = 0;
		m8 = 0;
		m9 = 0;
		m10 = scaleZ;
		m11 = 0;
		m12 = 0;
		m13 = 0;
		m14 = 0;
		m15 = scaleW;
	}

	/**
	 * Same diagonal as setScaleTranslation, without the wrapper.
	 */
	public void assignDiagonal(final float scaleX, final float scaleY, final float scaleZ, final float scaleW) {
		m0 = scaleX;
		m1 = 0;
		m2 = 0;
		m3 = 0;
		m4 = 0;
		m5 = scaleY;
		m6 = 0;
		m7 = 0;
		m8 = 0;
		m9 = 0;
		m10 = scaleZ;
		m11 = 0;
		m12 = 0;
		m13 = 0;
		m14 = 0;
		m15 = scaleW;
	}

	/**
	 * Same diagonal as setScaleTranslation, without the wrapper.
	 */
	public void resetDiagonal(final float scaleX, final float scaleY, final float scaleZ, final float scaleW) {
		m0 = scaleX;
		m1 = 0;
		m2 = 0;
		m3 = 0;
		m4 = 0;
		m5 = scaleY;
		m6 = 0;
		m7 = 0;
		m8 = 0;
		m9 = 0;
		m10 = scaleZ;
		m11 = 0;
		m12 = 0;
		m13 = 0;
		m14 = 0;
		m15 = scaleW;
	}

	/**
	 * Compares the sixteen entries with !=. NaN therefore never matches, so a matrix holding NaN
	 * is unequal to itself, and 0.0 equals -0.0. Both differ from equals, which uses
	 * Float.compare. The elements array is not compared.
	 */
	public boolean equalsElements(final Object obj) {

		if (!(obj instanceof Mat4)) {
			return false;
		}

		Mat4 other = ((Mat4) obj);
		for (int i = 0; i < 16; i++) {
			if (entry(i) != other.entry(i)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Static form of equalsElements; m must be non-null.
	 */
	public static boolean elementsEqual(final Mat4 m, final Object obj) {
		if (null == m) {
			m.toEulerAngles();
		}
		if (!(obj instanceof Mat4)) {
			return false;
		}

		Mat4 other = ((Mat4) obj);
		for (int i = 0; i < 16; i++) {
			if (m.entry(i) != other.entry(i)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Fills this matrix from the transform's rotation and translation through composeTransform.
	 */
	public void setFromTransform(final Transform transform) {
		composeTransform(this, transform, -1097472906);
	}

	/**
	 * Turns transform.rotation, read as a quaternion (w, x, y, z), into the 3x3 block and copies
	 * transform.translation into m12..m14. output and transform must be non-null.
	 */
	public static void composeTransform(final Mat4 output, final Transform transform, final int key) {
		if (null == output) {
			output.composeTransformVariant(transform, key);
		}

		// Pairwise products of the quaternion components. Multiplication of floats is commutative,
		// so the factor order in each product does not matter.
		final float ww = transform.rotation.w * transform.rotation.w;
		final float wx = transform.rotation.w * transform.rotation.x;
		final float wy = transform.rotation.y * transform.rotation.w;
		final float wz = transform.rotation.z * transform.rotation.w;

		final float xx = transform.rotation.x * transform.rotation.x;
		final float xy = transform.rotation.y * transform.rotation.x;
		final float xz = transform.rotation.z * transform.rotation.x;

		final float yy = transform.rotation.y * transform.rotation.y;
		final float yz = transform.rotation.z * transform.rotation.y;

		final float zz = transform.rotation.z * transform.rotation.z;

		// The w*w form matches 1 - 2(y*y + z*z) only for unit quaternions; a quaternion of squared
		// length s scales the block by s. Example: w = z = 0.7071 gives m0 = 0, m1 = 1, m4 = -1,
		// m5 = 0, m10 = 1, so the x axis maps to y.
		output.m0 = ww + xx - zz - yy;
		output.m1 = wz + xy + wz + xy;
		output.m2 = xz - wy - wy + xz;
		output.m4 = xy - wz - wz + xy;
		output.m5 = ww + yy - xx - zz;
		output.m6 = yz + yz + wx + wx;
		output.m8 = xz + xz + wy + wy;
		output.m9 = yz - wx - wx + yz;
		output.m10 = ww + zz - yy - xx;
		// The bottom row is forced to 0, 0, 0, 1, so the result is affine whatever output held
		// before.
		output.m11 = 0F;
		output.m7 = 0F;
		output.m3 = 0F;
		output.m12 = transform.translation.x;
		output.m13 = transform.translation.y;
		output.m14 = transform.translation.z;
		output.m15 = 1F;

	}

	/**
	 * Runs composeTransform on this matrix; the int passes through unread on the non-null path.
	 */
	public void composeTransformVariant(final Transform transform, final int ignored) {
		composeTransform(this, transform, ignored);
	}

	/**
	 * Pops the top of the pool under the POOL lock, or creates a new identity matrix when the pool
	 * is empty. A popped matrix is reset to identity by clearPooled, so both paths return the
	 * identity. Example: a count of 3 takes slot 2 and leaves the count at 2.
	 */
	public static Mat4 obtain() {
		synchronized (POOL) {
			if (poolCount * 1335954685 == 0) {
				return new Mat4();
			}
			Mat4[] pool = POOL;
			// index is the decoded count minus one, which is the top slot. Storing it scaled on
			// the next line makes it the new count.
			int index = poolCount * 1335954685 - 1;
			poolCount = index * 347631701;
			Mat4 mat = pool[index];
			mat.clearPooled();
			return mat;
		}
	}
	/**
	 * Copies all sixteen entries, but not elements. Passing this leaves the entries unchanged,
	 * since each field is copied onto itself.
	 */
	public void set(final Mat4 mat4, final int ignored) {
		this.m0 = mat4.m0;
		this.m1 = mat4.m1;
		this.m2 = mat4.m2;
		this.m3 = mat4.m3;
		this.m4 = mat4.m4;
		this.m5 = mat4.m5;
		this.m6 = mat4.m6;
		this.m7 = mat4.m7;
		this.m8 = mat4.m8;
		this.m9 = mat4.m9;
		this.m10 = mat4.m10;
		this.m11 = mat4.m11;
		this.m12 = mat4.m12;
		this.m13 = mat4.m13;
		this.m14 = mat4.m14;
		this.m15 = mat4.m15;
	}

	public void copyFrom(Mat4 source) {
		set(source,-154508597);
	}

	/**
	 * Element-wise sum that includes the bottom row, so adding two affine matrices gives m15 = 2
	 * rather than 1.
	 */
	public void add(final Mat4 mat4, final int ignored) {
		this.m0 += mat4.m0;
		this.m1 += mat4.m1;
		this.m2 += mat4.m2;
		this.m3 += mat4.m3;
		this.m4 += mat4.m4;
		this.m5 += mat4.m5;
		this.m6 += mat4.m6;
		this.m7 += mat4.m7;
		this.m8 += mat4.m8;
		this.m9 += mat4.m9;
		this.m10 += mat4.m10;
		this.m11 += mat4.m11;
		this.m12 += mat4.m12;
		this.m13 += mat4.m13;
		this.m14 += mat4.m14;
		this.m15 += mat4.m15;
	}

	/**
	 * Matrix product: entry 4i+j is the sum over k of this[4i+k] * other[4k+j]. In the
	 * transformPoint layout, the result applies this matrix first and then other.
	 */
	public void multiply(final Mat4 other, final short ignored) {
		try {
			// All sixteen results go into locals before any field changes. Passing this as other
			// therefore gives the product of the old matrix with itself.
			final float res0 = m1 * other.m4 + other.m0 * m0 + other.m8 * m2 + other.m12 * m3;
			final float res1 = other.m13 * m3 + (other.m1 * m0 + m1 * other.m5 + m2 * other.m9);
			final float res2 = m3 * other.m14 + (other.m6 * m1 + other.m2 * m0 + m2 * other.m10);
			final float res3 = m2 * other.m11 + (other.m7 * m1 + other.m3 * m0) + m3 * other.m15;
			final float res4 = other.m12 * m7 + (other.m8 * m6 + (m5 * other.m4 + m4 * other.m0));
			final float res5 = m7 * other.m13 + (m6 * other.m9 + (m4 * other.m1 + other.m5 * m5));
			final float res6 = other.m14 * m7 + (other.m2 * m4 + other.m6 * m5 + other.m10 * m6);
			final float res7 = other.m15 * m7 + (m4 * other.m3 + m5 * other.m7 + other.m11 * m6);
			final float res8 = other.m8 * m10 + (other.m4 * m9 + m8 * other.m0) + m11 * other.m12;
			final float res9 = m8 * other.m1 + m9 * other.m5 + m10 * other.m9 + other.m13 * m11;
			final float res10 = m11 * other.m14 + (m9 * other.m6 + m8 * other.m2 + other.m10 * m10);
			final float res11 = m10 * other.m11 + (m8 * other.m3 + m9 * other.m7) + m11 * other.m15;
			final float res12 = m15 * other.m12 + (other.m8 * m14 + (m12 * other.m0 + m13 * other.m4));
			final float res13 = m15 * other.m13 + (other.m9 * m14 + (m13 * other.m5 + m12 * other.m1));
			final float res14 = other.m14 * m15 + (other.m2 * m12 + other.m6 * m13 + other.m10 * m14);
			final float res15 = m15 * other.m15 + (m12 * other.m3 + m13 * other.m7 + m14 * other.m11);
			// Example: if this translates by (1,0,0) and other scales by 2, res12 = m12*other.m0 =
			// 2, so the point (0,0,0) ends at (2,0,0) — moved first, then scaled.
			this.m0 = res0;
			this.m1 = res1;
			this.m2 = res2;
			this.m3 = res3;
			this.m4 = res4;
			this.m5 = res5;
			this.m6 = res6;
			this.m7 = res7;
			this.m8 = res8;
			this.m9 = res9;
			this.m10 = res10;
			this.m11 = res11;
			this.m12 = res12;
			this.m13 = res13;
			this.m14 = res14;
			this.m15 = res15;
		} catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.ad(" + ')');
		}
	}

	/**
	 * Runs multiply; the short is not read there.
	 */
	public void multiplyBy(final Mat4 other) {
		multiply(other, (short) -17121);
	}

	/**
	 * Applies the full matrix to (x, y, z, 1). The fourth result is written only when outArray has
	 * more than three slots, and nothing is divided by it. An array shorter than three throws,
	 * which the catch wraps. Example: a translation of (5,0,0) maps (1,2,3) to (6,2,3).
	 */
	public void transformPoint(float inputX, float inputY, float inputZ, float[] outArray, int ignored) {
		try {
			outArray[0] = (inputX * m0+ inputY * m4 + inputZ * m8 + m12);
			outArray[1] = (inputX * m1 + inputY * m5 + inputZ * m9 + m13);
			outArray[2] = (inputX * m2 + inputY * m6 + inputZ * m10 + m14);
			if(outArray.length > 3)	{
				outArray[3] = (inputX * m3 + inputY * m7 + inputZ * m11 + m15);
			}
		}
		catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.ao(" + ')');
		}
	}

	/**
	 * Runs transformPoint; the int is not read there.
	 */
	public void transformPointInto(float inputX, float inputY, float inputZ, float[] out) {
		transformPoint(inputX, inputY, inputZ, out,-1654860945);
	}

	/**
	 * Same arithmetic as transformPoint, without the wrapper.
	 */
	public void applyToPoint(float inputX, float inputY, float inputZ, float[] outArray) {
		outArray[0] = (inputX * m0 + inputY * m4 + inputZ * m8 + m12);
		outArray[1] = (inputX * m1 + inputY * m5 + inputZ * m9 + m13);
		outArray[2] = (inputX * m2 + inputY * m6 + inputZ * m10 + m14);
		if(outArray.length > 3)	{
			outArray[3] = (inputX * m3 + inputY * m7 + inputZ * m11 + m15);
		}
	}

	/**
	 * Divides the transformed x, y, z by w = m3*x + m7*y + m11*z + m15. For an affine matrix w is
	 * 1, and w = 0 yields infinite or NaN components rather than an exception. The Vector3 comes
	 * from KeyboardState.obtainVec3.
	 */
	public Vector3 projectPoint(final float x, final float y, final float z, final byte ignored) {
		try {
			float divider = 1.0f / (m3 * x + m7 * y + m11 * z + m15);
			return KeyboardState.obtainVec3(divider * (m0 * x + m4 * y + m8 * z + m12),
					divider * (m1 * x + m5 * y + m9 * z + m13), divider * (m2 * x + m6 * y + m10 * z + m14),1519481429 );
		}
		catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.ax(" + ')');
		}

	}

	/**
	 * Same projection as projectPoint, without the wrapper.
	 */
	public Vector3 project(final float x, final float y, final float z) {
		float divider = 1.0f / (m3 * x + m7 * y + m11 * z + m15);
		return KeyboardState.obtainVec3(divider * (m0 * x + m4 * y + m8 * z + m12),
				divider * (m1 * x + m5 * y + m9 * z + m13), divider * (m2 * x + m6 * y + m10 * z + m14),1519481429 );
	}

	/**
	 * Uniform scale: resets this matrix to identity, then puts scale on the first three diagonal
	 * entries.
	 */
	public void scaleAll(final float scale) {
		setScaleXyz(this, scale,scale,scale, -1034240397);
	}

	/**
	 * Static uniform scale; output must be non-null.
	 */
	public static void scaleAllStatic(final Mat4 output , final float scale) {
		if(null == output)	{
			output.invertDefault();
			return;
		}
		setScaleXyz(output, scale,scale,scale, -357754147);
	}

	/**
	 * Resets to identity first, so any earlier rotation or translation is lost; then it sets the
	 * first three diagonal entries, and m15 stays 1. Example: (2,3,4) maps the point (1,1,1) to
	 * (2,3,4). output must be non-null.
	 */
	public static void setScaleXyz(final Mat4 output , final float scaleX, final float scaleY, final float scaleZ, final int key)	{
		if(null == output)	{
			output.setScaleYar(scaleX,scaleX,scaleX, key);
		}
		try {
			output.setIdentity(-305013850);
			output.m0 = scaleX;
			output.m5 = scaleY;
			output.m10 = scaleZ;
		}
		catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.aa(" + ')');
		}
	}

	/**
	 * Same result as setScaleXyz, without the wrapper; output must be non-null.
	 */
	public static void setScaleStatic(final Mat4 output, final float scaleX, final float scaleY, final float scaleZ) {
		if (null == output) {
			output.transformZD(scaleX, scaleX, scaleX);
		}
		output.setIdentity(-305013850);
		output.m0 = scaleX;
		output.m5 = scaleY;
		output.m10 = scaleZ;
	}

	/**
	 * Same identity-then-diagonal steps as setScaleXyz, applied to this matrix.
	 */
	public void setScale(final float scaleX, final float scaleY, final float scaleZ) {
		setIdentity(-305013850);
		this.m0 = scaleX;
		this.m5 = scaleY;
		this.m10 = scaleZ;
	}

	/**
	 * Runs setScaleXyz on this matrix with three independent factors.
	 */
	public void scaleXyz(final float scaleX, final float scaleY, final float scaleZ)	{
		setScaleXyz(this, scaleX,scaleY,scaleZ, 6978228);
	}

	/**
	 * Uniform version of setScaleXyz; the int is not read.
	 */
	public void setUniformScaleAlt(final float scale, int ignored) {
		try {
			setScaleXyz(this, scale,scale,scale, 6978228);
		}
		catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.ac(" + ')');
		}
	}

	/**
	 * Static uniform scale; output must be non-null, and key is not read on that path.
	 */
	public static void setUniformScaleStatic(final Mat4 output, final float scale, final int key) {
		if (null == output) {
			output.setUniformScaleAlt(scale, key);
		}
		try {
			setScaleXyz(output, scale, scale, scale, 6978228);
		}
		catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.ac(" + ')');
		}
	}

	/**
	 * Zeroes the nine entries of the 3x3 block. The translation m12..m14 and m3, m7, m11, m15 keep
	 * their values, and writing the same field more than once has no further effect.
	 */
	public void clearRotation() {
		this.m9 = 0F;
		this.m0 = 0F;
		this.m10 = 0F;
		this.m6 = 0F;
		this.m0 = 0F;
		this.m6 = 0F;
		this.m0 = 0F;
		this.m5 = 0F;
		this.m6 = 0F;
		this.m0 = 0F;
		this.m4 = 0F;
		this.m10 = 0F;
		this.m2 = 0F;
		this.m1 = 0F;
		this.m0 = 0F;
		this.m8 = 0F;
	}

	/**
	 * Same identity-then-diagonal steps as setScaleXyz on this matrix, with error wrapping.
	 */
	public void setScaleYar(final float scaleX, final float scaleY, final float scaleZ,int ignored) {
		try {
			this.setIdentity(-305013850);
			this.m0 = scaleX;
			this.m5 = scaleY;
			this.m10 = scaleZ;
		} catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.aa(" + ')');
		}
	}


	/**
	 * Produces the same matrix as composeTransform; only the grouping of the sums differs, which
	 * can change float rounding in the last bit.
	 */
	public void composeFromTransform(final Transform transform2) {

		final float ww = transform2.rotation.w * transform2.rotation.w;
		final float wx = transform2.rotation.x * transform2.rotation.w;
		final float wy = transform2.rotation.w * transform2.rotation.y;
		final float wz = transform2.rotation.z * transform2.rotation.w;

		final float xx = transform2.rotation.x * transform2.rotation.x;
		final float xy = transform2.rotation.x * transform2.rotation.y;
		final float xz = transform2.rotation.x * transform2.rotation.z;

		final float yy = transform2.rotation.y * transform2.rotation.y;
		final float yz = transform2.rotation.y * transform2.rotation.z;

		final float zz = transform2.rotation.z * transform2.rotation.z;

		m0 = ww + xx - zz - yy;
		m1 = xy + (wz + xy) + wz;
		m2 = xz - wy - wy + xz;
		m4 = xy - wz - wz + xy;
		m5 = ww + yy - xx - zz;
		m6 = yz + (yz + wx) + wx;
		m8 = wy + (xz + (xz + wy));
		m9 = yz + (yz - wx - wx);
		m10 = ww + zz - yy - xx;
		m11 = 0.0f;
		m7 = 0.0f;
		m3 = 0.0f;
		m12 = transform2.translation.x;
		m13 = transform2.translation.y;
		m14 = transform2.translation.z;
		m15 = 1.0f;

	}

	/**
	 * Identical to composeFromTransform.
	 */
	public void composeFromTransformAlt(final Transform transform2) {

		final float ww = transform2.rotation.w * transform2.rotation.w;
		final float wx = transform2.rotation.x * transform2.rotation.w;
		final float wy = transform2.rotation.w * transform2.rotation.y;
		final float wz = transform2.rotation.z * transform2.rotation.w;

		final float xx = transform2.rotation.x * transform2.rotation.x;
		final float xy = transform2.rotation.x * transform2.rotation.y;
		final float xz = transform2.rotation.x * transform2.rotation.z;

		final float yy = transform2.rotation.y * transform2.rotation.y;
		final float yz = transform2.rotation.y * transform2.rotation.z;

		final float zz = transform2.rotation.z * transform2.rotation.z;

		m0 = ww + xx - zz - yy;
		m1 = xy + (wz + xy) + wz;
		m2 = xz - wy - wy + xz;
		m4 = xy - wz - wz + xy;
		m5 = ww + yy - xx - zz;
		m6 = yz + (yz + wx) + wx;
		m8 = wy + (xz + (xz + wy));
		m9 = yz + (yz - wx - wx);
		m10 = ww + zz - yy - xx;
		m11 = 0.0f;
		m7 = 0.0f;
		m3 = 0.0f;
		m12 = transform2.translation.x;
		m13 = transform2.translation.y;
		m14 = transform2.translation.z;
		m15 = 1.0f;

	}

	/**
	 * Writes only the 3x3 block, so the translation in m12..m14 and the bottom row survive. A
	 * matrix holding translation (1,2,3) keeps it. The unit-quaternion rule of composeTransform
	 * applies.
	 */
	public void setFromQuaternion(final Quaternion abq) {

		float ww = abq.w * abq.w;
		float wx = abq.w * abq.x;
		float wy = abq.w * abq.y;
		float wz = abq.z * abq.w;

		float xx = abq.x * abq.x;
		float xy = abq.y * abq.x;
		float xz = abq.z * abq.x;

		float yy = abq.y * abq.y;
		float yz = abq.y * abq.z;

		float zz = abq.z * abq.z;


		m0 = ww + xx - zz - yy;
		m1 = xy + wz + xy + wz;
		m2 = xz - wy - wy + xz;
		m4 = xy + (xy - wz - wz);
		m5 = yy + ww - xx - zz;
		m6 = yz + wx + yz + wx;
		m8 = wy + xz + xz + wy;
		m9 = yz - wx - wx + yz;
		m10 = zz + ww - yy - xx;

	}

	/**
	 * Runs setFromQuaternionC; the int is not read there.
	 */
	public void setRotation(final Quaternion abq) {
		setFromQuaternionC(abq, -1614302548);
	}

	/**
	 * Same block-only update as setFromQuaternion, with error wrapping.
	 */
	public void setFromQuaternionC(final Quaternion abq, int ignored) {
		try {
			final float ww = abq.w * abq.w;
			final float wx = abq.w * abq.x;
			final float wy = abq.w * abq.y;
			final float wz = abq.z * abq.w;

			final float xx = abq.x * abq.x;
			final float xy = abq.y * abq.x;
			final float xz = abq.z * abq.x;

			final float yy = abq.y * abq.y;
			final float yz = abq.y * abq.z;

			final float zz = abq.z * abq.z;

			m0 = ww + xx - zz - yy;
			m1 = xy + wz + xy + wz;
			m2 = xz - wy - wy + xz;
			m4 = xy + (xy - wz - wz);
			m5 = yy + ww - xx - zz;
			m6 = yz + wx + yz + wx;
			m8 = wy + xz + xz + wy;
			m9 = yz - wx - wx + yz;
			m10 = zz + ww - yy - xx;
		}
		catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.as(" + ')');
		}
	}

	/**
	 * Same comparison as equalsElements, with the same NaN and signed-zero behaviour.
	 */
	public boolean equalsMatrix(final Object obj) {
		if (!(obj instanceof Mat4)) {
			return false;
		}

		Mat4 other = ((Mat4) obj);
		for (int i = 0; i < 16; i++) {
			if (!(entry(i) == other.entry(i))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Same hash as hashElements, based only on elements.
	 */
	public int hashElementsAlt() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(this.elements);
		return result;
	}

	/**
	 * Same hash as hashElements, based only on elements.
	 */
	public int elementsHash() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(this.elements);
		return result;
	}

	/**
	 * Static form of hashElements; m must be non-null.
	 */
	public static int hashElementsOf(final Mat4 m) {
		if (null == m) {
			m.clearAll();
		}
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(m.elements);
		return result;
	}

	/**
	 * Pushes this matrix onto the pool under the lock when the decoded count is below capacity;
	 * when the pool is full, the matrix is simply not stored. The compound assignment bumps the
	 * scaled count, then decodes it and subtracts one to get the new top slot. check 563068866
	 * throws before storing, and the catch wraps the throw. Pushing an instance that is already
	 * pooled stores it twice, and two later obtains would return the same object.
	 */
	public void recycle(final int check) {
		try {
			synchronized (POOL) {
				if (1335954685 * poolCount < 1919984381 * POOL_CAPACITY_KEY) {
					if (check == 563068866) {
						throw new IllegalStateException();
					}
					POOL[(poolCount += 347631701) * 1335954685 - 1] = this;
				}

			}
		}
		catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.at(" + ')');
		}
	}

	/**
	 * Static push with the same capacity test and check value as recycle; mat must be non-null.
	 */
	public static void returnToPool(final Mat4 mat, final int check) {
		if (null == mat) {
			mat.recycle(check);
		}
		try {
			synchronized (POOL) {
				if (1335954685 * poolCount < 1919984381 * POOL_CAPACITY_KEY) {
					if (check == 563068866) {
						throw new IllegalStateException();
					}
					POOL[(poolCount += 347631701) * 1335954685 - 1] = mat;
				}
			}
		}
		catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.at(" + ')');
		}
	}

	/**
	 * Pushes this matrix through returnToPool; the check passed is not the value that throws.
	 */
	public void recycleThis() {

		returnToPool(this, 2109536053);
	}
	/**
	 * Same push as recycle, without the check or the wrapper.
	 */
	public void release() {
		synchronized (POOL) {
			if (1335954685 * poolCount < 1919984381 * POOL_CAPACITY_KEY) {
				POOL[(poolCount += 347631701) * 1335954685 - 1] = this;
			}

		}
	}
	/**
	 * Same push as release.
	 */
	public void releaseAlt() {
		synchronized (POOL) {
			if (1335954685 * poolCount < 1919984381 * POOL_CAPACITY_KEY) {
				POOL[(poolCount += 347631701) * 1335954685 - 1] = this;
			}

		}
	}
	/**
	 * Decrements the scaled count first, so poolCount * 1335954685 then names the former top slot.
	 * That matrix is reset to identity and returned, which matches what obtain produces.
	 */
	public static Mat4 obtainIdentity() {
		synchronized (POOL) {
			if (0 == 1335954685 * poolCount) return  new Mat4();
			POOL[(poolCount -= 347631701) * 1335954685].setIdentity(-305013850);
			return POOL[poolCount * 1335954685];
		}
	}

	/**
	 * Pops like obtain but copies mat4 into the popped matrix instead of resetting it; an empty
	 * pool gives a new copy. mat4 must be non-null.
	 */
	public static Mat4 obtainCopy(final Mat4 mat4) {
		synchronized (POOL) {
			if (poolCount * 1335954685 == 0) {
				return new Mat4(mat4);
			}
			Mat4[] pool = POOL;
			int index = poolCount * 1335954685 - 1;
			poolCount = index * 347631701;
			Mat4 mat = pool[index];
			mat.copyFrom(mat4);
			return mat;
		}
	}
	/**
	 * Same pop-and-reset as obtainIdentity.
	 */
	public static Mat4 obtainCleared() {
		synchronized (POOL) {
			if (0 == 1335954685 * poolCount) return  new Mat4();
			POOL[(poolCount -= 347631701) * 1335954685].setIdentity(-305013850);
			return POOL[poolCount * 1335954685];
		}
	}
	/**
	 * Writes the identity into all sixteen fields; the int is not read.
	 */
	public void setIdentity(int ignored) {
		try {
			this.m0 = 1F;
			this.m1 = 0F;
			this.m2 = 0F;
			this.m3 = 0F;
			this.m4 = 0F;
			this.m5 = 1F;
			this.m6 = 0F;
			this.m7 = 0F;
			this.m8 = 0F;
			this.m9 = 0F;
			this.m10 = 1F;
			this.m11 = 0F;
			this.m12 = 0F;
			this.m13 = 0F;
			this.m14 = 0F;
			this.m15 = 1F;
		}

		catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.af(" + ')');
		}
	}
	/**
	 * Same identity write as setIdentity, without the wrapper.
	 */
	public void setIdentityAlt() {
			this.m0 = 1F;
			this.m1 = 0F;
			this.m2 = 0F;
			this.m3 = 0F;
			this.m4 = 0F;
			this.m5 = 1F;
			this.m6 = 0F;
			this.m7 = 0F;
			this.m8 = 0F;
			this.m9 = 0F;
			this.m10 = 1F;
			this.m11 = 0F;
			this.m12 = 0F;
			this.m13 = 0F;
			this.m14 = 0F;
			this.m15 = 1F;
	}

	/**
	 * Static identity write; mat4 must be non-null.
	 */
	public static void setIdentityStatic(final Mat4 mat4) {
			if(null == mat4)	{
				mat4.clearRotation();
				return;
			}
			mat4.m0 = 1F;
			mat4.m1 = 0F;
			mat4.m2 = 0F;
			mat4.m3 = 0F;
			mat4.m4 = 0F;
			mat4.m5 = 1F;
			mat4.m6 = 0F;
			mat4.m7 = 0F;
			mat4.m8 = 0F;
			mat4.m9 = 0F;
			mat4.m10 = 1F;
			mat4.m11 = 0F;
			mat4.m12 = 0F;
			mat4.m13 = 0F;
			mat4.m14 = 0F;
			mat4.m15 = 1F;
	}

	/**
	 * Reset step that obtain applies to a popped matrix so it comes out as the identity.
	 */
	public void clearPooled() {
		setIdentity(-305013850);
	}

	/**
	 * Zeroes every entry. The determinant of the result is 0, so inverting it gives non-finite
	 * values. m must be non-null.
	 */
	public static void clearFields(final Mat4 m, int key) {
		if(null == m)	{
			m.clearFieldsAlt(key);
		}
		try {
			m.m0 = m.m1 = m.m2 = m.m3 =
					m.m4 = m.m5 = m.m6 = m.m7 =
					m.m8 = m.m9 = m.m10 = m.m11 =
					m.m12 = m.m13 = m.m14 = m.m15 = 0.0F;
		} catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.ae(" + ')');
		}
	}
	/**
	 * Zeroes all sixteen fields; the order of the writes does not matter.
	 */
	public void clearFieldsAlt(final int ignored) {
		try {
			this.m9 = 0.0F;
			this.m14 = 0.0F;
			this.m0 = 0.0F;
			this.m5 = 0.0F;
			this.m1 = 0.0F;
			this.m2 = 0.0F;
			this.m10 = 0.0F;
			this.m13 = 0.0F;
			this.m12 = 0.0F;
			this.m11 = 0.0F;
			this.m3 = 0.0F;
			this.m6 = 0.0F;
			this.m7 = 0.0F;
			this.m8 = 0.0F;
			this.m15 = 0.0F;
			this.m4 = 0.0F;
		}
		catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.ae(" + ')');
		}
	}

	/**
	 * Zeroes all sixteen fields through one chained assignment.
	 */
	public void clear() {
		this.m0 = this.m1 = this.m2 = this.m3 =
				this.m4 = this.m5 = this.m6 = this.m7 =
				this.m8 = this.m9 = this.m10 = this.m11 =
				this.m12 = this.m13 = this.m14 = this.m15 = 0.0F;
	}

	/**
	 * Same as clear.
	 */
	public void zero() {
		this.m0 = this.m1 = this.m2 = this.m3 =
				this.m4 = this.m5 = this.m6 = this.m7 =
				this.m8 = this.m9 = this.m10 = this.m11 =
				this.m12 = this.m13 = this.m14 = this.m15 = 0.0F;
	}

	/**
	 * Same as clear.
	 */
	public void clearAll() {
		this.m0 = this.m1 = this.m2 = this.m3 =
				this.m4 = this.m5 = this.m6 = this.m7 =
				this.m8 = this.m9 = this.m10 = this.m11 =
				this.m12 = this.m13 = this.m14 = this.m15 = 0.0F;
	}

	/**
	 * Copies in index order 0..15, which is column by column in the transformPoint layout. out
	 * needs at least sixteen slots; a shorter array throws after its leading slots are written.
	 */
	public void writeTo(final float[] out) {
		out[0] = m0;
		out[1] = m1;
		out[2] = m2;
		out[3] = m3;
		out[4] = m4;
		out[5] = m5;
		out[6] = m6;
		out[7] = m7;
		out[8] = m8;
		out[9] = m9;
		out[10] = m10;
		out[11] = m11;
		out[12] = m12;
		out[13] = m13;
		out[14] = m14;
		out[15] = m15;
	}

	/**
	 * Copies other's sixteen entries through copyFrom.
	 */
	public void copyElements(final Mat4 other) {
		copyFrom(other);
	}

	/**
	 * Copies other's sixteen entries through copyFrom.
	 */
	public void copyElementsFrom(final Mat4 other) {
		copyFrom(other);
	}

	/**
	 * Copies other's sixteen entries through copyFrom.
	 */
	public void setElements(final Mat4 other) {
		copyFrom(other);
	}

	/**
	 * Copies other's sixteen entries through copyFrom.
	 */
	public void loadElements(final Mat4 other) {
		copyFrom(other);
	}

	/**
	 * Same element-wise sum as add, done through entry and setEntry. Each entry call builds an
	 * array, so one call allocates thirty-two arrays.
	 */
	public void addElements(final Mat4 other) {
		for (int i = 0; i < 16; i++) {
			setEntry(i, entry(i) + other.entry(i));
		}
	}

	/**
	 * Same as addElements.
	 */
	public void accumulateElements(final Mat4 other) {
		for (int i = 0; i < 16; i++) {
			setEntry(i, entry(i) + other.entry(i));
		}
	}

	/**
	 * Prints entries by index row*4 + col, with a tab between values and a newline after each
	 * group of four. Each printed line is therefore m0..m3, m4..m7 and so on, which is a column in
	 * the transformPoint layout.
	 */
	public String toMatrixString() {
		StringBuilder builder = new StringBuilder();
		getAngles(1208031548);
		getEulerAngles(1410457268);
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				if (col > 0) {
					builder.append("\t");
				}
				float value = entry(row * 4 + col);
				// sqrt(value*value) is the absolute value, so 0.00005 and -0.00005 both print as
				// 0.0 while 0.0002 prints unchanged. NaN fails the comparison and prints as NaN.
				if (Math.sqrt(value * value) < 9.999999747378752e-05) {
					value = 0.0F;
				}
				builder.append(value);
			}
			builder.append("\n");
		}
		return builder.toString();
	}

	/**
	 * Static form of toMatrixString; m must be non-null.
	 */
	public static String matrixStringOf(final Mat4 m) {
		if (null == m) {
			m.toEulerAngles();
		}
		StringBuilder builder = new StringBuilder();
		m.getAngles(-2061483922);
		m.getEulerAngles(1534119928);
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				if (col > 0) {
					builder.append("\t");
				}
				float value = m.entry(row * 4 + col);
				if (Math.sqrt(value * value) < 9.999999747378752e-05) {
					value = 0.0F;
				}
				builder.append(value);
			}
			builder.append("\n");
		}
		return builder.toString();
	}

	/**
	 * Lists the sixteen fields in index order; elements is not included.
	 */
	@Override
	public String toString() {
		return "Mat4{" +
				"m0=" + m0 +
				", m1=" + m1 +
				", m2=" + m2 +
				", m3=" + m3 +
				", m4=" + m4 +
				", m5=" + m5 +
				", m6=" + m6 +
				", m7=" + m7 +
				", m8=" + m8 +
				", m9=" + m9 +
				", m10=" + m10 +
				", m11=" + m11 +
				", m12=" + m12 +
				", m13=" + m13 +
				", m14=" + m14 +
				", m15=" + m15 +
				'}';
	}
	/**
	 * Boxes each entry as a Float, which keeps the hash consistent with equals. Float.hashCode and
	 * Float.compare both work from the float's bit pattern, so 0.0 and -0.0 differ in both, and
	 * all NaNs match.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(m0, m1, m2, m3, m4, m5, m6, m7, m8, m9, m10, m11, m12, m13, m14, m15);
	}

	/**
	 * Mat4 is final, so the getClass test accepts exactly what instanceof would. Float.compare
	 * treats NaN as equal to NaN and 0.0 as unequal to -0.0, the opposite of equalsElements on
	 * both counts.
	 */
	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		final Mat4 mat4 = (Mat4) o;
		return Float.compare(mat4.m0, m0) == 0 && Float.compare(mat4.m1, m1) == 0 && Float.compare(mat4.m2, m2) == 0 && Float.compare(mat4.m3, m3) == 0 && Float.compare(mat4.m4, m4) == 0 && Float.compare(mat4.m5, m5) == 0 && Float.compare(mat4.m6, m6) == 0 && Float.compare(mat4.m7, m7) == 0 && Float.compare(mat4.m8, m8) == 0 && Float.compare(mat4.m9, m9) == 0 && Float.compare(mat4.m10, m10) == 0 && Float.compare(mat4.m11, m11) == 0 && Float.compare(mat4.m12, m12) == 0 && Float.compare(mat4.m13, m13) == 0 && Float.compare(mat4.m14, m14) == 0 && Float.compare(mat4.m15, m15) == 0;
	}

	/**
	 * Static form of project; m must be non-null, and w = 0 yields non-finite components.
	 */
	public static Vector3 projectPointStatic(final Mat4 m, final float x, final float y, final float z) {
			float divider = 1.0f / (m.m3 * x + m.m7 * y + m.m11 * z + m.m15);
			return KeyboardState.obtainVec3(divider * (m.m0 * x + m.m4 * y + m.m8 * z + m.m12),
					divider * (m.m1 * x + m.m5 * y + m.m9 * z + m.m13), 
					divider * (m.m2 * x + m.m6 *  y + m.m10 * z + m.m14),1519481429 );
	}

	/**
	 * Returns x*m0 + y*m4 + z*m8 + m12, the first component of transformPoint without the w
	 * division. m must be non-null.
	 */
	public static float transformXStatic(final Mat4 m, final float x, final float y, final float z,final byte key) {
		if(null == m)	{
			return m.weightedSum(x,x,x, key);
		}
		try {

			return m.m12 + (m.m8 * z + (x * m.m0 + y * m.m4));
		} catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.an(" + ')');
		}
	}

	/**
	 * Returns x*m7 + y*m4 + z*m12 + m5, which is not a component of transformPoint. On the
	 * identity it returns 1 for any input.
	 */
	public float weightedSum(final float x, final float y, final float z, final byte ignored) {
		try {
			return m5 + (z * m12 + (x * m7 + y * m4));
		} catch(RuntimeException runtime) {
			throw NodeFactory.wrapError(runtime, "rz.an(" + ')');
		}
	}

	/**
	 * Runs transformY; the byte is not read there.
	 */
	public float transformYB(final float x, final float y, final float z) {
		return transformY(x, y, z, (byte) 7);
	}
	/**
	 * Same second component as transformY, without the wrapper.
	 */
	public float transformYD(final float x, final float y, final float z) {
		return (x * m1 + y * m5 + z * m9 + m13);
	}
	/**
	 * Same second component as transformY, without the wrapper.
	 */
	public float transformYE(final float x, final float y, final float z) {
		return (x * m1 + y * m5 + z * m9 + m13);
	}
	/**
	 * Same first component as transformXStatic, without the wrapper.
	 */
	public float transformXC(final float x, final float y, final float z) {
			return m12 + (m8 * z + (x * m0 + y * m4)) ;
	}

	/**
	 * Same third component as transformZ, without the wrapper.
	 */
	public float transformZC(final float x, final float y, final float z) {
		return m14 + (z * m10 + (y * m6 + x * m2)) ;
	}

	/**
	 * Same third component as transformZ, without the wrapper.
	 */
	public float transformZD(final float x, final float y, final float z) {
		return m14 + (z * m10 + (y * m6 + x * m2)) ;
	}

	/**
	 * Same third component as transformZ, without the wrapper.
	 */
	public float transformZE(final float x, final float y, final float z) {
		return m14 + (z * m10 + (y * m6 + x * m2)) ;
	}
}
