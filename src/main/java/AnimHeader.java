/**
 * An animation base: the transform groups that frames and skeletal animations move, and, when the
 * file carries one, the bone skeleton of skeletal animations. Layout: a byte group count, one byte
 * transform type per group, then per group a byte label count and that many label bytes. A
 * skeleton follows when bytes remain: an unsigned short bone count and the bones.
 */
public class AnimHeader {

	final int id;
	/** Number of transform groups, stored times -1016986575. */
	int trackCount;
	int[] transformTypes;
	int[][] labels;
	Skeleton skeleton;

	AnimHeader(int id, byte[] data) {
		this.id = id;
		ByteBuffer buffer = new ByteBuffer(data);
		int count = buffer.readUnsignedByte(-1217650873);
		// The arrays are sized with count, because trackCount holds the stored form.
		this.trackCount = count * -1016986575;
		this.transformTypes = new int[count];
		this.labels = new int[count][];
		for (int i = 0; i < count; ++i) {
			this.transformTypes[i] = buffer.readUnsignedByte(-1217650873);
		}
		// All label counts are read before any label bytes, so these three loops must keep this
		// order.
		for (int i = 0; i < count; ++i) {
			this.labels[i] = new int[buffer.readUnsignedByte(-1217650873)];
		}
		for (int i = 0; i < count; ++i) {
			for (int j = 0; j < this.labels[i].length; ++j) {
				this.labels[i][j] = buffer.readUnsignedByte(-1217650873);
			}
		}
		// position is read times 140499425. A file that ends after the labels leaves skeleton
		// null.
		if (buffer.position * 140499425 < data.length) {
			int boneCount = buffer.readUnsignedShort((short) 1270);
			if (boneCount > 0) {
				this.skeleton = new Skeleton(buffer, boneCount);
			}
		}
	}

	/**
	 * Null when the file has no skeleton or its bone count is 0.
	 */
	public Skeleton getSkeleton(byte guard) {
		return this.skeleton;
	}

	public static int getTrackCount(AnimHeader header, int guard) {
		return header.trackCount * 857920721;
	}
}
