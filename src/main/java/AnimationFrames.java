/**
 * The frames of one frame set (a group of the frames archive), decoded against their base.
 */
public class AnimationFrames {

	/** The frames of the set, by file id within its group (added for SequenceDef and Model2). */
	AnimationFrame[] frames;

	/**
	 * Decodes every frame file of group id of the frames archive against the base that the first
	 * file names (its first two bytes), read as file 0 of that group of the bases archive.
	 */
	AnimationFrames(AbstractArchive frameArchive, AbstractArchive baseArchive, int id) {
		int[] fileIds = AbstractArchive.getFileIds(frameArchive, id, 0);
		int size = 0;
		for (int fileId : fileIds) {
			// The array is sized to the highest file id plus one; ids absent from the group leave
			// null slots.
			size = Math.max(size, fileId + 1);
		}
		this.frames = new AnimationFrame[size];
		AnimHeader base = null;
		for (int fileId : fileIds) {
			byte[] data = frameArchive.getFile(id, fileId, 0);
			// Only the first file's base id is read; every later frame is decoded against that
			// same base.
			if (base == null) {
				// Big-endian unsigned short: bytes 0x01 and 0x02 give base id 258.
				int baseId = (data[0] & 255) << 8 | data[1] & 255;
				base = new AnimHeader(baseId, baseArchive.getFile(baseId, 0, 0));
			}
			this.frames[fileId] = new AnimationFrame(data, base);
		}
	}

	/** Whether frame file changes face transparency. */
	public boolean hasAlphaTransform(int file, byte guard) {
		return this.frames[file].hasAlphaTransform;
	}

	/**
	 * The frame set of that group, decoded and cached on first use (SequenceDef.getFrameSet);
	 * null while the group is not complete in the frames archive.
	 */
	static AnimationFrames get(int id, int guard) {
		return SequenceDef.getFrameSet(id);
	}
}
