/**
 * Holds an x, y, plane and rotation, each stored as the constructor argument multiplied by a
 * constant with 32-bit wraparound. Instance and static getters return them by multiplying the
 * stored field by another constant. Several getters are duplicates that differ only in signature
 * or in rethrowing RuntimeException through NodeFactory.wrapError. The class also exposes the
 * client's debug flag.
 */
public class Position {

	static final int BASE_SIZE = 66;

	int yPos;

	int xPos;

	int plane;

	static int instanceCount;

	int rotation;

	public static int getPlaneOf(Position position, byte guard) {
		if (position == null) {
			position.getYBase(guard);
		}

		try {
			return -828770687 * position.plane;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "du.aj(" + ')');
		}
	}

	int getPlaneA() {
		return -828770687 * this.plane;
	}

	int getYPos(byte guard) {
		try {
			return this.yPos * 1810274137;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "du.at(" + ')');
		}
	}

	public static int getXOf(Position position) {
		return 1406795957 * position.xPos;
	}

	public static int getRotationOf(Position position, int guard) {
		if (position == null) {
			position.getXBase(guard);
		}

		try {
			return position.rotation * 7506833;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "du.ag(" + ')');
		}
	}

	int getRotation() {
		return this.rotation * 7506833;
	}

	/**
	 * Reads client.debugEnabled and ignores the guard argument.
	 */
	static final boolean isDebugEnabled(int guard) {
		try {
			return client.debugEnabled;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "du.lq(" + ')');
		}
	}

	int getRotationScaled() {
		return this.rotation * 479841297;
	}

	int getRotationRaw() {
		return this.rotation * 7506833;
	}

	public static int getRotationStatic(Position position) {
		return position.rotation * 7506833;
	}

	int getXPos(int guard) {
		try {
			return 1406795957 * this.xPos;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "du.ab(" + ')');
		}
	}

	public static int getYOf(Position position) {
		if (position == null)
		{
			return position.getRotation();
		}
		return position.yPos * 1810274137;
	}

	int getPlaneB() {
		return -828770687 * this.plane;
	}

	int getPlaneC() {
		return -828770687 * this.plane;
	}

	/**
	 * Each field gets its own factor. Rotation has two kinds of reader: getRotationScaled uses a
	 * different factor from getRotation, getRotationRaw and getRotationStatic.
	 */
	Position(int x, int y, int rotation, int plane) {
		this.xPos = -741413475 * x;
		this.yPos = 1884963049 * y;
		this.rotation = rotation * -228223631;
		this.plane = plane * -1390392959;
	}

	int getXBase(int guard) {
		try {
			return this.xPos * 1406795957;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "du.ag(" + ')');
		}
	}

	int getYBase(byte guard) {
		try {
			return 1810274137 * this.yPos;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "du.aj(" + ')');
		}
	}
}
