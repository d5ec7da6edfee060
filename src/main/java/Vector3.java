/**
 * Three floats used as a point or a direction. Spare instances wait in the static pool:
 * KeyboardState.obtainVec3 pops one and release pushes one back, both under the pool's monitor.
 * poolSize is stored times -1951144861 per entry and read times -1136280245.
 */
public class Vector3 {

	static final int POOL_CAPACITY = 16;
	public static Vector3[] pool = new Vector3[POOL_CAPACITY];
	public static int poolSize;

	public float x;
	public float y;
	public float z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		this.set(x, y, z, 0);
	}

	public void set(float x, float y, float z, int guard) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public float length(int guard) {
		return (float) Math.sqrt((double) (this.x * this.x + this.y * this.y + this.z * this.z));
	}

	public float dot(Vector3 other, int guard) {
		return this.x * other.x + this.y * other.y + this.z * other.z;
	}

	/** Scales to length 1; a zero vector becomes NaN in every component. */
	public void normalize(int guard) {
		float scale = 1.0F / this.length(guard);
		this.x *= scale;
		this.y *= scale;
		this.z *= scale;
	}

	/** Rotates in place by the unit quaternion q, as q * v * conjugate(q). */
	public void rotate(Quaternion q) {
		// t = 2 * (q.xyz x v); v' = v + w * t + q.xyz x t
		float tx = 2.0F * (q.y * this.z - q.z * this.y);
		float ty = 2.0F * (q.z * this.x - q.x * this.z);
		float tz = 2.0F * (q.x * this.y - q.y * this.x);
		float rx = this.x + q.w * tx + (q.y * tz - q.z * ty);
		float ry = this.y + q.w * ty + (q.z * tx - q.x * tz);
		float rz = this.z + q.w * tz + (q.x * ty - q.y * tx);
		// All three results are computed before any component is written, because each formula
		// uses the old x, y and z.
		this.x = rx;
		this.y = ry;
		this.z = rz;
	}

	public void update(int guard) {
		this.normalize(guard);
	}

	public void release() {
		this.release(0);
	}

	/** Returns this vector to the pool unless the pool is full; the caller must drop it. */
	public void release(int guard) {
		synchronized (pool) {
			if (poolSize * -1136280245 < pool.length) {
				// The scaled size is raised first, and the vector goes to the new size minus 1,
				// which is the old top. With 3 pooled, it lands in slot 3 and the size becomes 4.
				pool[(poolSize += -1951144861) * -1136280245 - 1] = this;
			}
		}
	}
}
