/**
 * Vector products that hand back pooled Vector3 instances; callers release them when done.
 */
public class VectorMath {

	/** a x b, in a vector taken from the pool. */
	public static Vector3 cross(Vector3 a, Vector3 b, byte guard) {
		// a and b are only read. The result is always a separate vector taken from the pool.
		return KeyboardState.obtainVec3(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x, 1519481429);
	}
}
