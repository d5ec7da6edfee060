/**
 * Holds a three-row, four-column affine transform as twelve float fields and edits it in place.
 * The constructor and the reset helpers write the identity. The X, Y and Z rotations each combine
 * two rows with the angle's cosine and sine, and the translate methods add to the last column.
 * Because rotations also act on that last column, call order matters: a translation made before a
 * rotation is turned by it. Several public entry points delegate to overloads that pass runtime
 * errors to NodeFactory.wrapError with a label and throw what it returns.
 */
public class TransformData {

	/**
	 * Row 0, column 2. Every field follows this row-then-column naming, and column 3 (m03, m13,
	 * m23) holds the translation.
	 */
	float m02;

	float m20;

	float m10;

	float m00;

	float m13;

	float m03;

	float m01;

	float m12;

	float m11;

	float m22;

	float m21;

	float m23;

	/**
	 * Twelve is three rows times four columns, one per float field.
	 */
	public static final int ELEMENT_COUNT = 12;

	public static TransformData IDENTITY;

	static {
		new TransformData();
		// Identity matrix, built by the no-argument constructor.
		IDENTITY = new TransformData();
	}

	/**
	 * Overwrites the given matrix with the identity: the three diagonal entries become 1 and the
	 * other nine, translation included, become 0.
	 */
	public static void resetMatrix(TransformData matrix) {
		if (matrix == null) {
			matrix.zeroValues();
		}
		matrix.m23 = 0.0F;
		matrix.m13 = 0.0F;
		matrix.m03 = 0.0F;
		matrix.m12 = 0.0F;
		matrix.m02 = 0.0F;
		matrix.m21 = 0.0F;
		matrix.m01 = 0.0F;
		matrix.m20 = 0.0F;
		matrix.m10 = 0.0F;
		matrix.m22 = 1.0F;
		matrix.m11 = 1.0F;
		matrix.m00 = 1.0F;
	}

	/**
	 * Despite its name, writes the identity, the same values as resetValues and setIdentity, not
	 * all zeros.
	 */
	void zeroValues() {
		m23 = 0.0F;
		m13 = 0.0F;
		m03 = 0.0F;
		m12 = 0.0F;
		m02 = 0.0F;
		m21 = 0.0F;
		m01 = 0.0F;
		m20 = 0.0F;
		m10 = 0.0F;
		m22 = 1.0F;
		m11 = 1.0F;
		m00 = 1.0F;
	}

	void resetValues() {
		m23 = 0.0F;
		m13 = 0.0F;
		m03 = 0.0F;
		m12 = 0.0F;
		m02 = 0.0F;
		m21 = 0.0F;
		m01 = 0.0F;
		m20 = 0.0F;
		m10 = 0.0F;
		m22 = 1.0F;
		m11 = 1.0F;
		m00 = 1.0F;
	}

	/**
	 * Writes the identity into the given matrix, with the same result as resetMatrix.
	 */
	public static void clearMatrix(TransformData matrix) {
		if (matrix == null) {
			matrix.describeMatrix();
		}
		matrix.m23 = 0.0F;
		matrix.m13 = 0.0F;
		matrix.m03 = 0.0F;
		matrix.m12 = 0.0F;
		matrix.m02 = 0.0F;
		matrix.m21 = 0.0F;
		matrix.m01 = 0.0F;
		matrix.m20 = 0.0F;
		matrix.m10 = 0.0F;
		matrix.m22 = 1.0F;
		matrix.m11 = 1.0F;
		matrix.m00 = 1.0F;
	}

	/**
	 * Pre-multiplies by a rotation about X in radians. Row 1 becomes cos·row1 − sin·row2 and row 2
	 * becomes sin·row1 + cos·row2 across all four columns, so the translation turns too, while row
	 * 0 is untouched. Example on the identity with angle π/2 (cos about 0, sin 1): row 1 becomes
	 * (0,0,−1,0) and row 2 becomes (0,1,0,0).
	 */
	public void rotateXImpl(float angle, short unused) {
		try {
			float cos_theta = (float) Math.cos(angle);
			float sin_theta = (float) Math.sin(angle);
			// Row 1 is cached because it is overwritten first and the new row 2 still needs its
			// old values. Each row 2 entry is read before its own line writes it.
			float b01 = m10;
			float b11 = m11;
			float b21 = m12;
			float b31 = m13;
			m10 = cos_theta * b01 - sin_theta * m20;
			m20 = b01 * sin_theta + cos_theta * m20;
			m11 = b11 * cos_theta - m21 * sin_theta;
			m21 = m21 * cos_theta + b11 * sin_theta;
			m12 = cos_theta * b21 - m22 * sin_theta;
			m22 = m22 * cos_theta + b21 * sin_theta;
			m13 = cos_theta * b31 - m23 * sin_theta;
			m23 = sin_theta * b31 + cos_theta * m23;
		} catch (RuntimeException ex) {
			// Hands the runtime error to NodeFactory.wrapError with a method label and throws
			// whatever it returns, so callers see that value rather than the raw exception.
			throw NodeFactory.wrapError(ex, "rr.at" + "(" + ')');
		}
	}

	/**
	 * Same Z rotation as rotateZWithFlag, without error wrapping. applyZRotation and
	 * applyRotationZ compute it identically.
	 */
	void rotateZInPlace(float angle) {
		float cos_theta = (float) Math.cos(angle);
		float sin_theta = (float) Math.sin(angle);
		float b0 = m00;
		float b1 = m01;
		float b2 = m02;
		float b3 = m03;
		m00 = cos_theta * b0 - m10 * sin_theta;
		m10 = sin_theta * b0 + cos_theta * m10;
		m01 = cos_theta * b1 - m11 * sin_theta;
		m11 = sin_theta * b1 + cos_theta * m11;
		m02 = cos_theta * b2 - m12 * sin_theta;
		m12 = sin_theta * b2 + cos_theta * m12;
		m03 = cos_theta * b3 - m13 * sin_theta;
		m13 = sin_theta * b3 + cos_theta * m13;
	}

	void applyZRotation(float angle) {
		float cos_theta = (float) Math.cos(angle);
		float sin_theta = (float) Math.sin(angle);
		float b0 = m00;
		float b1 = m01;
		float b2 = m02;
		float b3 = m03;
		m00 = cos_theta * b0 - m10 * sin_theta;
		m10 = sin_theta * b0 + cos_theta * m10;
		m01 = cos_theta * b1 - m11 * sin_theta;
		m11 = sin_theta * b1 + cos_theta * m11;
		m02 = cos_theta * b2 - m12 * sin_theta;
		m12 = sin_theta * b2 + cos_theta * m12;
		m03 = cos_theta * b3 - m13 * sin_theta;
		m13 = sin_theta * b3 + cos_theta * m13;
	}

	void applyRotationZ(float angle) {
		float cos_theta = (float) Math.cos(angle);
		float sin_theta = (float) Math.sin(angle);
		float b0 = m00;
		float b1 = m01;
		float b2 = m02;
		float b3 = m03;
		m00 = cos_theta * b0 - m10 * sin_theta;
		m10 = sin_theta * b0 + cos_theta * m10;
		m01 = cos_theta * b1 - m11 * sin_theta;
		m11 = sin_theta * b1 + cos_theta * m11;
		m02 = cos_theta * b2 - m12 * sin_theta;
		m12 = sin_theta * b2 + cos_theta * m12;
		m03 = cos_theta * b3 - m13 * sin_theta;
		m13 = sin_theta * b3 + cos_theta * m13;
	}

	/**
	 * Renders three lines, one per row, each with four comma-separated values in Java's float text
	 * form. The identity's first line is "1.0,0.0,0.0,0.0". describeMatrix and toString build the
	 * same text.
	 */
	public String formatMatrix() {
		return m00 + "," + m01 + "," + m02 + "," + m03
		  + "\n"
		  + m10 + "," + m11 + "," + m12 + "," + m13
		  + "\n"
		  + m20 + "," + m21 + "," + m22 + "," + m23;
	}

	public String describeMatrix() {
		return m00 + "," + m01 + "," + m02 + "," + m03
		  + "\n"
		  + m10 + "," + m11 + "," + m12 + "," + m13
		  + "\n"
		  + m20 + "," + m21 + "," + m22 + "," + m23;
	}

	/**
	 * New instances start as the identity.
	 */
	public TransformData()

	{
		setIdentity(996867666);
	}

	/**
	 * Identity writer used by both the constructor and reset. The int argument is not read.
	 */
	void setIdentity(int unused)

	{
		try {
			m23 = 0.0F;
			m13 = 0.0F;
			m03 = 0.0F;
			m12 = 0.0F;
			m02 = 0.0F;
			m21 = 0.0F;
			m01 = 0.0F;
			m20 = 0.0F;
			m10 = 0.0F;
			m22 = 1.0F;
			m11 = 1.0F;
			m00 = 1.0F;

		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "rr.ab" + "(" + ')');
		}
	}

	/**
	 * Discards all rotation and translation by returning this matrix to the identity.
	 */
	public void reset()

	{
		setIdentity(996867666);
	}

	/**
	 * Pre-multiplies by a Z rotation: row 0 becomes cos·row0 − sin·row1 and row 1 becomes sin·row0
	 * + cos·row1, while row 2 is unchanged. Because column 3 is included, an earlier translation
	 * turns too: the identity, then translate(1,0,0), then rotateZ(π/2) leaves m03 about 0 and m13
	 * equal to 1.
	 */
	void rotateZWithFlag(float angle, byte unused) {
		try {
			float cos_theta = (float) Math.cos(angle);
			float sin_theta = (float) Math.sin(angle);
			float b0 = m00;
			float b1 = m01;
			float b2 = m02;
			float b3 = m03;
			m00 = cos_theta * b0 - m10 * sin_theta;
			m10 = sin_theta * b0 + cos_theta * m10;
			m01 = cos_theta * b1 - m11 * sin_theta;
			m11 = sin_theta * b1 + cos_theta * m11;
			m02 = cos_theta * b2 - m12 * sin_theta;
			m12 = sin_theta * b2 + cos_theta * m12;
			m03 = cos_theta * b3 - m13 * sin_theta;
			m13 = sin_theta * b3 + cos_theta * m13;
		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "rr.aj" + "(" + ')');
		}
	}

	// Mixes entries of the matrix with the angle's cosine and sine; not a clean rotation about one axis.
	public void rotateMixed(float angle, int ignored) {
		try {
			float cos_theta = (float) Math.cos(angle);
			float sin_theta = (float) Math.sin(angle);
			float b11 = m11;
			float b01 = m01;
			float b12 = m01;
			float b21 = m13;
			m12 = m01 * sin_theta + b11 * cos_theta;
			m12 = cos_theta * m11 - sin_theta * b11;
			m21 = b01 * cos_theta + sin_theta * m22;
			m03 = cos_theta * m20 - sin_theta * b01;
			m22 = b12 * cos_theta + sin_theta * m13;
			m11 = cos_theta * m03 - sin_theta * b12;
			m21 = m03 * sin_theta + cos_theta * b21;
			m12 = cos_theta * m00 - sin_theta * b21;
		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "rr.ag" + "(" + ')');
		}
	}

	/**
	 * Same X rotation as rotateXImpl, without error wrapping. rotateAroundX and rotateXOf repeat
	 * it.
	 */
	public void rotateXInPlace(float angle) {
		float cos_theta = (float) Math.cos(angle);
		float sin_theta = (float) Math.sin(angle);
		float b01 = m10;
		float b11 = m11;
		float b21 = m12;
		float b31 = m13;
		m10 = cos_theta * b01 - sin_theta * m20;
		m20 = b01 * sin_theta + cos_theta * m20;
		m11 = b11 * cos_theta - m21 * sin_theta;
		m21 = m21 * cos_theta + b11 * sin_theta;
		m12 = cos_theta * b21 - m22 * sin_theta;
		m22 = m22 * cos_theta + b21 * sin_theta;
		m13 = cos_theta * b31 - m23 * sin_theta;
		m23 = sin_theta * b31 + cos_theta * m23;
	}

	/**
	 * Public Z rotation in radians, routed through the error-wrapping overload.
	 */
	public void rotateZ(float angle)

	{
		rotateZWithFlag(angle, (byte) 34);
	}

	/**
	 * Public X rotation in radians, routed through the error-wrapping overload.
	 */
	public void rotateX(float angle)

	{
		rotateXImpl(angle, (short) -32198);
	}

	/**
	 * Pre-multiplies the matrix by a rotation about Y that mixes rows 0 and 2. Row 0 becomes
	 * cos·row0 + sin·row2 and row 2 becomes cos·row2 − sin·row0, while row 1 is unchanged. Example
	 * on the identity with angle π/2: row 0 becomes (0,0,1,0) and row 2 becomes (−1,0,0,0).
	 */
	public static void rotateYOf(TransformData matrix, float angle, int flag) {
		if (matrix == null) {
			matrix.rotateMixed(angle, flag);
			return;
		}
		try {
			float cos_theta = (float) Math.cos(angle);
			float sin_theta = (float) Math.sin(angle);
			// Only row 0 is cached. Each row 2 entry is read on the line that overwrites row 0,
			// before the next line replaces it.
			float b0 = matrix.m00;
			float b1 = matrix.m01;
			float b2 = matrix.m02;
			float b3 = matrix.m03;
			matrix.m00 = matrix.m20 * sin_theta + b0 * cos_theta;
			matrix.m20 = cos_theta * matrix.m20 - sin_theta * b0;
			matrix.m01 = b1 * cos_theta + sin_theta * matrix.m21;
			matrix.m21 = cos_theta * matrix.m21 - sin_theta * b1;
			matrix.m02 = b2 * cos_theta + sin_theta * matrix.m22;
			matrix.m22 = cos_theta * matrix.m22 - b2 * sin_theta;
			matrix.m03 = matrix.m23 * sin_theta + cos_theta * b3;
			matrix.m23 = matrix.m23 * cos_theta - sin_theta * b3;
		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "rr.ag" + "(" + ')');
		}
	}

	/**
	 * Applies the Y rotation to this matrix through rotateYOf.
	 */
	public void rotateY(float angle)

	{
		rotateYOf(this, angle, -824192707);
	}

	public void rotateAroundX(float angle) {
		float cos_theta = (float) Math.cos(angle);
		float sin_theta = (float) Math.sin(angle);
		float b01 = m10;
		float b11 = m11;
		float b21 = m12;
		float b31 = m13;
		m10 = cos_theta * b01 - sin_theta * m20;
		m20 = b01 * sin_theta + cos_theta * m20;
		m11 = b11 * cos_theta - m21 * sin_theta;
		m21 = m21 * cos_theta + b11 * sin_theta;
		m12 = cos_theta * b21 - m22 * sin_theta;
		m22 = m22 * cos_theta + b21 * sin_theta;
		m13 = cos_theta * b31 - m23 * sin_theta;
		m23 = sin_theta * b31 + cos_theta * m23;
	}

	/**
	 * Static form of the X rotation, with the same row updates and caching as rotateXInPlace.
	 */
	public static void rotateXOf(TransformData matrix, float angle) {
		if (matrix == null) {
			matrix.rotateX(angle);
			return;
		}
		float cos_theta = (float) Math.cos(angle);
		float sin_theta = (float) Math.sin(angle);
		float b01 = matrix.m10;
		float b11 = matrix.m11;
		float b21 = matrix.m12;
		float b31 = matrix.m13;
		matrix.m10 = cos_theta * b01 - sin_theta * matrix.m20;
		matrix.m20 = b01 * sin_theta + cos_theta * matrix.m20;
		matrix.m11 = b11 * cos_theta - matrix.m21 * sin_theta;
		matrix.m21 = matrix.m21 * cos_theta + b11 * sin_theta;
		matrix.m12 = cos_theta * b21 - matrix.m22 * sin_theta;
		matrix.m22 = matrix.m22 * cos_theta + b21 * sin_theta;
		matrix.m13 = cos_theta * b31 - matrix.m23 * sin_theta;
		matrix.m23 = sin_theta * b31 + cos_theta * matrix.m23;
	}

	/**
	 * Lowercases the name before hashing with StringHasher, so names that differ only in letter
	 * case, such as "Reverb" and "reverb", give the same key. A null name throws
	 * NullPointerException.
	 */
	public static int keyOf(ClientPreferences holder, String name) {
		if (holder == null) {
			holder.getReverbValue();
		}
		return StringHasher.hash(name.toLowerCase(), 642886330);
	}

	/**
	 * Adds the offset to the translation column only, so the linear part is unchanged and earlier
	 * rotations do not turn the offset. Example: the identity followed by translate(1,2,3) gives
	 * m03=1, m13=2 and m23=3.
	 */
	public void translateBy(float x, float y, float z, int unused)

	{
		try {
			m03 += x;
			m13 += y;
			m23 += z;
		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "rr.ah" + "(" + ')');
		}
	}

	public void translate(float x, float y, float z)

	{
		translateBy(x, y, z, -745100649);
	}

	/**
	 * Same addition as translateBy, without error wrapping. offset is identical.
	 */
	public void shiftBy(float x, float y, float z) {
		m03 += x;
		m13 += y;
		m23 += z;
	}

	public void offset(float x, float y, float z) {
		m03 += x;
		m13 += y;
		m23 += z;
	}

	/**
	 * Same text as formatMatrix, with runtime errors wrapped.
	 */
	@Override
	public String toString()

	{
		try {
			return m00 + "," + m01 + "," + m02 + "," + m03
			  + "\n"
			  + m10 + "," + m11 + "," + m12 + "," + m13
			  + "\n"
			  + m20 + "," + m21 + "," + m22 + "," + m23;
		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "rr.toString" + "(" + ')');
		}
	}

	/**
	 * Instance form of the Y rotation in rotateYOf, with identical row updates and no error
	 * wrapping.
	 */
	public void rotateYBy(float angle) {
		float cos_theta = (float) Math.cos(angle);
		float sin_theta = (float) Math.sin(angle);
		float b0 = m00;
		float b1 = m01;
		float b2 = m02;
		float b3 = m03;
		m00 = m20 * sin_theta + b0 * cos_theta;
		m20 = cos_theta * m20 - sin_theta * b0;
		m01 = b1 * cos_theta + sin_theta * m21;
		m21 = cos_theta * m21 - sin_theta * b1;
		m02 = b2 * cos_theta + sin_theta * m22;
		m22 = cos_theta * m22 - b2 * sin_theta;
		m03 = m23 * sin_theta + cos_theta * b3;
		m23 = m23 * cos_theta - sin_theta * b3;
	}
}
