/**
 * A rotation followed by a translation: a point p maps to rotation * p + translation; scale is
 * carried along per axis (1 = unscaled) and multiplied when transforms are chained. Spare
 * instances wait in the static pool (Mode2.obtainPooled pops one); poolSize is stored times
 * 829170489 per entry and read times 1419369225.
 */
public class Transform {

	static final int POOL_CAPACITY = 16;
	public static Transform[] pool = new Transform[POOL_CAPACITY];
	public static int poolSize;

	public final Quaternion rotation = new Quaternion();
	public final Vector3 translation = new Vector3();
	public final Vector3 scale = new Vector3();

	public Transform() {
		// A new transform starts at identity with scale 1.
		this.reset(0);
	}

	/** Back to identity: no rotation and no translation. */
	public void reset(int guard) {
		this.rotation.resetIdentity(659119611);
		this.translation.set(0.0F, 0.0F, 0.0F, guard);
		this.scale.set(1.0F, 1.0F, 1.0F, guard);
	}

	public void copyFrom(Transform other, byte guard) {
		this.rotation.copyFrom(other.rotation, (byte) 70);
		this.translation.set(other.translation.x, other.translation.y, other.translation.z, guard);
		this.scale.set(other.scale.x, other.scale.y, other.scale.z, guard);
	}

	/** This transform followed by other: the rotation becomes other * this and the translation
	 * is this one turned by other's rotation plus other's translation. */
	public void multiply(Transform other, int guard) {
		this.rotation.multiply(other.rotation, guard);
		// The translation is turned before other's translation is added. In the other order,
		// other's translation would be rotated as well.
		this.translation.rotate(other.rotation);
		this.translation.set(this.translation.x + other.translation.x, this.translation.y + other.translation.y, this.translation.z + other.translation.z, guard);
		this.scale.set(this.scale.x * other.scale.x, this.scale.y * other.scale.y, this.scale.z * other.scale.z, guard);
	}

	public int computeHash() {
		// Scale is not hashed, so transforms that differ only in scale hash alike.
		int hash = 31 + Float.floatToIntBits(this.translation.x);
		hash = hash * 31 + Float.floatToIntBits(this.translation.y);
		hash = hash * 31 + Float.floatToIntBits(this.translation.z);
		return hash * 31 + this.rotation.hashCode();
	}

}
