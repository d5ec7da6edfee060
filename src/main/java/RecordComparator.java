/*
 * Orders ObjectRecord values by their id field for Comparator use. compare and compareObjects
 * route through compareById with a guard below -1309388575, so the guard checks inside never
 * throw. Any RuntimeException is rethrown through NodeFactory.wrapError with a short tag. A
 * separate static helper rotates every vertex of a Model2 by a Quaternion, reusing one pooled
 * Vector3 for all of them.
 */
import java.util.Comparator;

final class RecordComparator implements Comparator {

	public int compare(Object object1, Object object2) {
		try {
			// With the guard -1778231990, which is below -1309388575, the comparison returns -1, 0
			// or 1 without throwing.
			return RecordComparator.compareById(this, (ObjectRecord) object1, (ObjectRecord) object2, -1778231990);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "pl.compare(" + ')');
		}
	}

	/**
	 * When the guard is at or above -1309388575, the less-than and equal cases throw
	 * IllegalStateException, and only the greater-than case still returns 1. For example, a guard
	 * of 0 with equal ids throws.
	 */
	public static int compareById(RecordComparator comparator, ObjectRecord o1, ObjectRecord o2, int guard) {
		if (comparator == null)
			return comparator.compareWithFlag(o1, o1, guard);
		try {
			int result = 0;

			// Both ids are multiplied by the same long constant, and the comparison is made on
			// those products.
			if (o1.id * 7632065372937797571L < 7632065372937797571L * o2.id) {
				if (guard >= -1309388575)
					throw new IllegalStateException();
				result = -1;
			} else if (o1.id * 7632065372937797571L == 7632065372937797571L * o2.id) {
				if (guard >= -1309388575)
					throw new IllegalStateException();
				result = 0;
			} else {
				result = 1;
			}
			return result;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "pl.ab(" + ')');
		}
	}

	public boolean equals(Object object) {
		try {
			return super.equals(object);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "pl.equals(" + ')');
		}
	}

	/**
	 * The identityEquals branch is reached only when comparator is null. For a non-null
	 * comparator, this returns the result of equals, which defers to Object.equals.
	 */
	public static boolean equalsOrSuper(RecordComparator comparator, Object object) {
		if (comparator == null)
			return comparator.identityEquals(object);
		return comparator.equals(object);
	}

	public static final int SORT_A = 46;
	public static final int SORT_B = 3;

	public static final int SORT_C = 5;

	/**
	 * Gives the same -1, 0 or 1 ordering as compareById, but with no guard and no error wrapping.
	 */
	int compareValues(ObjectRecord o1, ObjectRecord o2) {
		return o1.id * 7632065372937797571L < 7632065372937797571L * o2.id ? -1
				: o1.id * 7632065372937797571L == 7632065372937797571L * o2.id ? 0 : 1;
	}

	public boolean identityEquals(Object object) {
		return super.equals(object);
	}

	public boolean sameAsObject(Object object) {
		return super.equals(object);
	}

	/**
	 * Rotates each vertex in place. The vertex arrays are overwritten, so the original positions
	 * are lost unless the caller kept a copy.
	 */
	public static void transformVertices(Model2 model, Quaternion rotation) {
		if (null == model)
			model.transform(rotation);

		// A single vector is obtained once and reused for every vertex, which avoids creating one
		// vector per vertex.
		Vector3 tempVec = KeyboardState.obtainVec3(0.0F, 0.0F, 0.0F, 1519481429);

		// Only indices below vertexCount are visited, so array slots beyond that count keep their
		// old values.
		for (int i = 0; i < model.vertexCount; i++) {
			Draw.assign(tempVec, model.verticesX[i], model.verticesY[i], model.verticesZ[i]);

			tempVec.rotate(rotation);
			model.verticesX[i] = tempVec.x;
			model.verticesY[i] = tempVec.y;
			model.verticesZ[i] = tempVec.z;
		}

		// The vector is released only after the loop, so it must not be used after this line.
		// invalidate runs once, after every vertex has been written.
		tempVec.release();
		model.invalidate();
	}

	public int compareObjects(Object object1, Object object2) {
		// Uses the guard -1614580922, which is also below -1309388575, so the comparison never
		// hits the throwing branches.
		return RecordComparator.compareById(this, (ObjectRecord) object1, (ObjectRecord) object2, -1614580922);
	}

	/**
	 * Has the same body as compareById, but as an instance method.
	 */
	int compareWithFlag(ObjectRecord o1, ObjectRecord o2, int guard) {
		try {
			int result = 0;

			if (o1.id * 7632065372937797571L < 7632065372937797571L * o2.id) {
				if (guard >= -1309388575)
					throw new IllegalStateException();
				result = -1;
			} else if (o1.id * 7632065372937797571L == 7632065372937797571L * o2.id) {
				if (guard >= -1309388575)
					throw new IllegalStateException();
				result = 0;
			} else {
				result = 1;
			}
			return result;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "pl.ab(" + ')');
		}
	}

}
