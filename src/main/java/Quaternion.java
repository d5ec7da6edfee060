/**
 * Holds a mutable float quaternion, with x, y, z as the vector part and w as the scalar part, and
 * a static array pool of spare instances. The obtain methods lock the pool array, pop an instance
 * and reset it to identity or copy a source into it; when the pool is empty they allocate a new
 * one. The release methods push an instance while the pool is below capacity, so a caller must not
 * touch an instance after releasing it, since a later obtain can overwrite it. Rotations are built
 * from half-angle sine and cosine in setAxisAngleRaw and composed by multiply. The Euler setters
 * chain Y, X and Z rotations through a pooled temporary.
 */
public final class Quaternion {

	/**
	 * Vector part; identity sets x, y and z to 0.
	 */
	float x;
	float y;
	float z;
	/**
	 * Scalar part; identity sets it to 1, and negate leaves it unchanged.
	 */
	float w;

	/**
	 * Stored in scaled form: every read multiplies it by 543635739 to get the slot count, and
	 * every push or pop adds or subtracts 1637579027.
	 */
	static int poolSize;
	// released instances kept for reuse by the obtain methods
	final static Quaternion[] pool;

	/**
	 * Always used multiplied by -1406761839; that product is both the pool array length and the
	 * bound every push checks, so a push never writes past the array.
	 */
	final static int MAX_POOL_SIZE = -581187824;

	public int hashCode() {
		try {
			int seed = 31;
			// Float arithmetic truncated to int, so components differing only in small fractions
			// can collide. Identity (0,0,0,1): 31, then 961, then 29791, then 923521 + 1 = 923522.
			// Fields combined with == in equals give identical sums here, so equal objects hash
			// alike.
			return (int) ((31.0F * (31.0F * ((float) 31 * 1.0F + x) + y) + z) * 31.0F + w);
		} catch (RuntimeException e) {
			// Any runtime failure is rethrown through NodeFactory.wrapError with a tag naming the
			// method.
			throw NodeFactory.wrapError(e, "rt.hashCode(" + ')');
		}
	}

	/**
	 * Builds the instance directly; it is not taken from the pool.
	 */
	Quaternion(float x, float y, float z, float w) {
		this.setValues(x, y, z, w, (byte) -24);
	}

	/**
	 * Square root of the quaternion's dot product with itself; identity gives sqrt(1) = 1.
	 */
	final static float length(Quaternion q) {
		return (float) Math.sqrt(q.dot(q, (byte) 5));
	}

	public void recycle(int guard) {
		try {
			synchronized (pool) {
				// Pushes only while the scaled count is below the array length; a full pool simply
				// drops the instance.
				if (poolSize * 543635739 < Quaternion.MAX_POOL_SIZE * -1406761839) {
					// This guard value is rejected only when there is room to push; with a full
					// pool, no exception is thrown.
					if (guard == -1344104323) {
						throw new IllegalStateException();
					}

					// The counter is advanced first, and the new count minus one is the slot
					// written, so the top of the pool is always at count - 1.
					pool[(poolSize += 1637579027) * 543635739 - 1] = this;
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "rt.ah(" + ')');
		}
	}

	/**
	 * Copies the four components, so later changes to other do not affect this instance.
	 */
	Quaternion(Quaternion other) {
		this.copyFrom(other, (byte) 79);
	}

	public void setAxisAngleRaw(float axisX, float axisY, float axisZ, float angle, int dummy) {
		try {
			// Angle is in radians, as passed to Math.sin/Math.cos. The result is a unit quaternion
			// only when the axis is unit length; for angle pi about (0,1,0) it gives roughly (0,
			// 1, 0, 0).
			float sinHalf = (float) Math.sin((double) (0.5F * angle));
			float cosHalf = (float) Math.cos((double) (0.5F * angle));
			this.x = sinHalf * axisX;
			this.y = sinHalf * axisY;
			this.z = sinHalf * axisZ;
			this.w = cosHalf;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "rt.ac(" + ')');
		}
	}

	/**
	 * Same bounded push as recycle, without the guard check.
	 */
	public void releaseToPool() {
		synchronized (pool) {
			if (543635739 * poolSize < -1406761839 * Quaternion.MAX_POOL_SIZE) {
				pool[(poolSize += 1637579027) * 543635739 - 1] = this;
			}
		}
	}

	void setValues(float x, float y, float z, float w, byte dummy) {
		try {
			this.x = x;
			this.y = y;
			this.z = z;
			this.w = w;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "rt.af(" + ')');
		}
	}

	public void setEulerOf(float angleY, float angleX, float angleZ) {
		Quaternion.setEuler(this, angleY, angleX, angleZ, 1389879152);
	}

	/**
	 * Flips only the vector part, giving the conjugate, which for a unit quaternion is its inverse
	 * rotation.
	 */
	final void negate(int dummy) {
		try {
			this.x = -this.x;
			this.y = -this.y;
			this.z = -this.z;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "rt.av(" + ')');
		}
	}

	public final void normalize(int dummy) {
		try {
			// A zero-length quaternion gives an infinite scale and NaN components, since 0 times
			// infinity is NaN.
			float scale = 1.0F / Quaternion.length(this);
			this.x *= scale;
			this.y *= scale;
			this.z *= scale;
			this.w *= scale;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "rt.as(" + ')');
		}
	}

	public static void setIdentityOf(Quaternion q) {
		if (q == null) {
			q.recycleSelf();
			return;
		}
		q.x = 0.0F;
		q.y = 0.0F;
		q.z = 0.0F;
		q.w = 1.0F;
	}

	public final void multiply(Quaternion other, int dummy) {
		try {
			// All four products are computed before setValues assigns, so other may be this
			// itself. The formulas give other ⊗ this in Hamilton order: other is applied on the
			// left.
			this.setValues(other.y * this.z + (other.w * this.x + other.x * this.w) - other.z * this.y, other.z * this.x + (other.w * this.y - other.x * this.z + other.y * this.w), this.z * other.w + other.x * this.y - this.x * other.y + this.w * other.z, other.w * this.w - other.x * this.x - this.y * other.y - other.z * this.z, (byte) -107);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "rt.az(" + ')');
		}
	}

	public void setAxisAngle(float axisX, float axisY, float axisZ, float angle) {
		this.setAxisAngleRaw(axisX, axisY, axisZ, angle, 350347093);
	}

	public static void setEuler(Quaternion q, float angleY, float angleX, float angleZ, int dummy) {
		if (q == null) {
			q.setEulerXYZ(angleY, angleY, angleY, dummy);
			return;
		}
		try {
			// Starts from the Y rotation. Each later multiply places its factor on the left, so
			// the final value is Z ⊗ X ⊗ Y.
			q.setAxisAngleRaw(0.0F, 1.0F, 0.0F, angleY, 350347093);
			// Borrowed temporary; it is recycled only after the second multiply has read it.
			Quaternion temp = Quaternion.obtain();
			temp.setAxisAngleRaw(1.0F, 0.0F, 0.0F, angleX, -1979397930);
			q.multiply(temp, -1505183502);
			temp.setAxisAngleRaw(0.0F, 0.0F, 1.0F, angleZ, 1312053611);
			q.multiply(temp, -1629458255);
			// Returned to the pool, so temp must not be used after this call.
			temp.recycle(1177012732);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "rt.aa(" + ')');
		}
	}

	public boolean equals(Object obj) {
		try {
			if (obj instanceof Quaternion) {
				Quaternion other = (Quaternion) obj;
				// Exact float comparison: 0.0 and -0.0 compare equal, and a quaternion containing
				// NaN is never equal to itself.
				return this.x == other.x && other.y == this.y && other.z == this.z && other.w == this.w;
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "rt.equals(" + ')');
		}
	}

	public static Quaternion obtain() {
		synchronized (pool) {
			// An empty pool falls back to a fresh instance, which the no-argument constructor
			// already sets to identity.
			if (0 == poolSize * 543635739) {
				return new Quaternion();
			} else {
				// Decrements first, so the popped slot is the former top at count - 1, then clears
				// it to identity before returning it. The slot is not nulled, so the pool array
				// still references it.
				pool[(poolSize -= 1637579027) * 543635739].resetIdentity(659119611);
				return pool[poolSize * 543635739];
			}
		}
	}

	public String toString() {
		try {
			// Joins the components with commas and no spaces; identity prints as
			// "0.0,0.0,0.0,1.0".
			return new StringBuilder().append(this.x).append(",").append(this.y).append(",").append(this.z).append(",").append(this.w).toString();
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "rt.toString(" + ')');
		}
	}

	public static void setFields(Quaternion q, float x, float y, float z, float w) {
		if (q == null) {
			q.toText();
		}
		q.x = x;
		q.y = y;
		q.z = z;
		q.w = w;
	}

	/**
	 * New instances start as the identity rotation.
	 */
	Quaternion() {
		this.resetIdentity(659119611);
	}

	public boolean equalsExact(Object obj) {
		return !(obj instanceof Quaternion) ? false : ((Quaternion) obj).x == this.x && ((Quaternion) obj).y == this.y && ((Quaternion) obj).z == this.z && ((Quaternion) obj).w == this.w;
	}

	public boolean equalsAlt(Object obj) {
		return !(obj instanceof Quaternion) ? false : ((Quaternion) obj).x == this.x && ((Quaternion) obj).y == this.y && ((Quaternion) obj).z == this.z && ((Quaternion) obj).w == this.w;
	}

	final static Quaternion obtainCopy(Quaternion source) {
		synchronized (pool) {
			if (0 == poolSize * 543635739) {
				return new Quaternion(source);
			} else {
				// Like obtain, but overwrites the popped instance with source instead of resetting
				// it.
				pool[(poolSize -= 1637579027) * 543635739].copyFrom(source, (byte) 70);
				return pool[poolSize * 543635739];
			}
		}
	}

	public String toText() {
		return new StringBuilder().append(this.x).append(",").append(this.y).append(",").append(this.z).append(",").append(this.w).toString();
	}

	public String toDisplayString() {
		return new StringBuilder().append(this.x).append(",").append(this.y).append(",").append(this.z).append(",").append(this.w).toString();
	}

	/**
	 * Same formula and result as hashCode, without the exception wrapping.
	 */
	public int computeHash() {
		int seed = 31;
		return (int) ((31.0F * (31.0F * ((float) 31 * 1.0F + this.x) + this.y) + this.z) * 31.0F + this.w);
	}

	/**
	 * Gives the same value as hashCode; the local seed is not part of the result.
	 */
	public int computeHashAlt() {
		int seed = -1574386794;
		return (int) ((31.0F * (31.0F * (31.0F * 1.0F + this.x) + this.y) + this.z) * 31.0F + this.w);
	}

	public static void setFromAxisVector(Quaternion q, Vector3 axis, float angle, int dummy) {
		if (q == null) {
			q.setAxisVector(axis, angle, dummy);
		}
		try {
			// Reads the axis components and passes them on as they are, without normalising them.
			q.setAxisAngleRaw(axis.x, axis.y, axis.z, angle, -1627234418);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "rt.aq(" + ')');
		}
	}

	public int hashValue() {
		int seed = 31;
		return (int) ((31.0F * (31.0F * (31.0F * 1.0F + this.x) + this.y) + this.z) * 31.0F + this.w);
	}

	public static void releaseOf(Quaternion q) {
		if (q == null) {
			q.returnToPool();
		}
		synchronized (pool) {
			if (543635739 * poolSize < MAX_POOL_SIZE * -1406761839) {
				// Pushes q under the same capacity bound as the instance release methods.
				pool[(poolSize += 1637579027) * 543635739 - 1] = q;
			}
		}
	}

	/**
	 * Returns a pooled copy of source with its vector part negated; source itself is left
	 * unchanged.
	 */
	final static Quaternion acquireNode(Quaternion source) {
		Quaternion result = Quaternion.obtainCopy(source);
		result.negate(-103130085);
		return result;

	}

	/**
	 * Conjugates q in place; w is left as it is.
	 */
	public static void negateInPlace(Quaternion q) {
		q.x = -q.x;
		q.y = -q.y;
		q.z = -q.z;
	}

	public static int hashOf(Quaternion q) {
		if (q == null) {
			return q.computeHash();
		}
		// Same value as hashCode, computed from q's fields.
		int seed = 31;
		return (int) ((31.0F * (31.0F * (31.0F * 1.0F + q.x) + q.y) + q.z) * 31.0F + q.w);
	}

	public void reset() {
		this.resetIdentity(659119611);
	}

	/**
	 * Behaves exactly like obtain.
	 */
	public static Quaternion obtainIdentity() {
		synchronized (pool) {
			if (0 == poolSize * 543635739) {
				return new Quaternion();
			} else {
				pool[(poolSize -= 1637579027) * 543635739].resetIdentity(659119611);
				return pool[poolSize * 543635739];
			}
		}
	}

	/**
	 * Passes a guard value that recycle does not reject.
	 */
	public void recycleSelf() {
		this.recycle(1177012732);
	}

	/**
	 * Behaves exactly like obtain.
	 */
	public static Quaternion obtainPooled() {
		synchronized (pool) {
			if (0 == poolSize * 543635739) {
				return new Quaternion();
			} else {
				pool[(poolSize -= 1637579027) * 543635739].resetIdentity(659119611);
				return pool[poolSize * 543635739];
			}
		}
	}

	/**
	 * Same bounded push as releaseToPool.
	 */
	public void returnToPool() {
		synchronized (pool) {
			if (543635739 * poolSize < -1406761839 * Quaternion.MAX_POOL_SIZE) {
				pool[(poolSize += 1637579027) * 543635739 - 1] = this;
			}
		}
	}

	/**
	 * Sets the identity rotation: vector part zero, scalar one.
	 */
	final void resetIdentity(int dummy) {
		try {
			this.z = 0.0F;
			this.y = 0.0F;
			this.x = 0.0F;
			this.w = 1.0F;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "rt.ad(" + ')');
		}
	}

	/**
	 * Copies field by field; copying from this leaves the values unchanged.
	 */
	void copyFrom(Quaternion other, byte dummy) {
		try {
			this.x = other.x;
			this.y = other.y;
			this.z = other.z;
			this.w = other.w;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "rt.ae(" + ')');
		}
	}

	/**
	 * Same Z ⊗ X ⊗ Y composition as setEuler, using a pooled temporary that is recycled at the
	 * end.
	 */
	public static void setEulerOf(Quaternion q, float angleY, float angleX, float angleZ) {
		if (q == null) {
			q.hashCode();
		}
		q.setAxisAngleRaw(0.0F, 1.0F, 0.0F, angleY, 1905107327);
		Quaternion temp = Quaternion.obtain();
		temp.setAxisAngleRaw(1.0F, 0.0F, 0.0F, angleX, -1134470297);
		q.multiply(temp, -1993494332);
		temp.setAxisAngleRaw(0.0F, 0.0F, 1.0F, angleZ, -877674591);
		q.multiply(temp, -1829396837);
		temp.recycle(294240311);
	}

	/**
	 * Same as acquireNode: a pooled copy of source with its vector part negated.
	 */
	final static Quaternion negatedCopy(Quaternion source) {
		Quaternion result = Quaternion.obtainCopy(source);
		result.negate(1433570005);
		return result;

	}

	/**
	 * Same bounded push as releaseToPool.
	 */
	public void releaseSelf() {
		synchronized (pool) {
			if (543635739 * poolSize < -1406761839 * Quaternion.MAX_POOL_SIZE) {
				pool[(poolSize += 1637579027) * 543635739 - 1] = this;
			}
		}
	}

	/**
	 * Same bounded push as releaseToPool.
	 */
	public void releaseAlt() {
		synchronized (pool) {
			if (poolSize * 543635739 < MAX_POOL_SIZE * -1406761839) {
				pool[(poolSize += 1637579027) * 543635739 - 1] = this;
			}
		}
	}

	/**
	 * Delegates to obtain, so the result is identity, either pooled or new.
	 */
	public static Quaternion obtainNew() {
		return Quaternion.obtain();
	}

	final float dot(Quaternion other, byte dummy) {
		try {
			// Sums the four component-wise products; a unit quaternion dotted with itself gives 1.
			return this.y * other.y + this.x * other.x + other.z * this.z + other.w * this.w;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "rt.ar(" + ')');
		}
	}

	public static void setIdentityStatic(Quaternion q) {
		if (q == null) {
			q.releaseSelf();
		}
		q.x = 0.0F;
		q.y = 0.0F;
		q.z = 0.0F;
		q.w = 1.0F;
	}

	public static void resetStatic(Quaternion q) {
		if (q == null) {
			q.releaseAlt();
			return;
		}
		q.x = 0.0F;
		q.y = 0.0F;
		q.z = 0.0F;
		q.w = 1.0F;
	}

	public void setFromVectors(Vector3 from, Vector3 to, int dummy) {
		try {
			// The cross product gives an axis perpendicular to both vectors.
			Vector3 axis = VectorMath.cross(from, to, (byte) -90);
			// acos of the dot product is the angle between the vectors only when both are unit
			// length; a dot product outside [-1, 1] makes the angle NaN.
			float angle = (float) Math.acos((double) from.dot(to, -1525787987));
			axis.normalize((byte) 59);
			// Normalising the axis first makes the resulting quaternion unit length.
			Quaternion.setFromAxisVector(this, axis, angle, 1576887687);
			// Released only after setFromAxisVector has copied its components into this
			// quaternion.
			axis.release(-1381017666);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "rt.ap(" + ')');
		}
	}

	/**
	 * Same as negateInPlace.
	 */
	public static void negateStatic(Quaternion q) {
		q.x = -q.x;
		q.y = -q.y;
		q.z = -q.z;
	}

	/**
	 * Same component copy as copyFrom, without the exception wrapping.
	 */
	void copyFromOther(Quaternion other) {
		this.x = other.x;
		this.y = other.y;
		this.z = other.z;
		this.w = other.w;
	}

	void copyFromAlt(Quaternion other) {
		this.x = other.x;
		this.y = other.y;
		this.z = other.z;
		this.w = other.w;
	}

	/**
	 * Same half-angle construction as setAxisAngleRaw, without the exception wrapping.
	 */
	public void setAxisAngleFloats(float axisX, float axisY, float axisZ, float angle) {
		float sinHalf = (float) Math.sin((double) (0.5F * angle));
		float cosHalf = (float) Math.cos((double) (0.5F * angle));
		this.x = sinHalf * axisX;
		this.y = sinHalf * axisY;
		this.z = sinHalf * axisZ;
		this.w = cosHalf;
	}

	public void setAxisAngleValues(float axisX, float axisY, float axisZ, float angle) {
		float sinHalf = (float) Math.sin((double) (0.5F * angle));
		float cosHalf = (float) Math.cos((double) (0.5F * angle));
		this.x = sinHalf * axisX;
		this.y = sinHalf * axisY;
		this.z = sinHalf * axisZ;
		this.w = cosHalf;
	}

	/**
	 * Passes the angles straight to setAxisAngleRaw, which treats them as radians; the result is
	 * the same Z ⊗ X ⊗ Y composition as setEuler.
	 */
	public void setEulerDegrees(float angleY, float angleX, float angleZ) {
		this.setAxisAngleRaw(0.0F, 1.0F, 0.0F, angleY, 1449269781);
		Quaternion temp = Quaternion.obtain();
		temp.setAxisAngleRaw(1.0F, 0.0F, 0.0F, angleX, -1842285794);
		this.multiply(temp, -1646406399);
		temp.setAxisAngleRaw(0.0F, 0.0F, 1.0F, angleZ, -1646074352);
		this.multiply(temp, -2071024242);
		temp.recycle(-870623699);
	}

	/**
	 * Same as setValues, without the exception wrapping.
	 */
	void setComponents(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	/**
	 * Exact field-by-field comparison, the same as equals.
	 */
	public boolean equalsStrict(Object obj) {
		return !(obj instanceof Quaternion) ? false : this.x == ((Quaternion) obj).x && ((Quaternion) obj).y == this.y && ((Quaternion) obj).z == this.z && ((Quaternion) obj).w == this.w;
	}

	/**
	 * Sets the identity rotation, the same as resetIdentity.
	 */
	final void clearToIdentity() {
		this.z = 0.0F;
		this.y = 0.0F;
		this.x = 0.0F;
		this.w = 1.0F;
	}

	/**
	 * Same as normalize; a zero length also yields NaN components here.
	 */
	public final void normalizeInPlace() {
		float scale = 1.0F / Quaternion.length(this);
		this.x *= scale;
		this.y *= scale;
		this.z *= scale;
		this.w *= scale;
	}

	/**
	 * Same sum as dot.
	 */
	final float dotProduct(Quaternion other) {
		return this.y * other.y + this.x * other.x + other.z * this.z + other.w * this.w;
	}

	final float dotAlt(Quaternion other) {
		return this.y * other.y + this.x * other.x + other.z * this.z + other.w * this.w;
	}

	/**
	 * Instance form of setEuler: Y first, then X and Z each applied on the left.
	 */
	public void setEulerXYZ(float angleY, float angleX, float angleZ, int dummy) {
		try {
			this.setAxisAngleRaw(0.0F, 1.0F, 0.0F, angleY, 350347093);
			Quaternion temp = Quaternion.obtain();
			temp.setAxisAngleRaw(1.0F, 0.0F, 0.0F, angleX, -1979397930);
			this.multiply(temp, -1505183502);
			temp.setAxisAngleRaw(0.0F, 0.0F, 1.0F, angleZ, 1312053611);
			this.multiply(temp, -1629458255);
			temp.recycle(1177012732);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "rt.aa(" + ')');
		}
	}

	/**
	 * Copies the axis components without normalising them.
	 */
	void setAxisVector(Vector3 axis, float angle, int dummy) {
		try {
			this.setAxisAngleRaw(axis.x, axis.y, axis.z, angle, -1627234418);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "rt.aq(" + ')');
		}
	}

	static {
		// Creating this instance touches only its own fields, so it does not depend on pool being
		// assigned yet.
		new Quaternion();
		poolSize = 0;
		// The pool starts empty with poolSize zero, so the first obtain always allocates a new
		// instance.
		pool = new Quaternion[-1406761839 * MAX_POOL_SIZE];
	}
}
