/**
 * A file of an archive addressed by a packed key: the group in the bits above the low four
 * (ObjectComparator.hashShift) and the file in the low four (MovingEntity.forKey), as
 * SpriteSize.lookupCached builds and caches it per key.
 */
public class ArchiveFileHandle {
	final AbstractArchive archive;
	final int fileId;
	final int groupId;

	/**
	 * The file id comes before the group id here, the reverse of the group, file order of getFile.
	 */
	ArchiveFileHandle(AbstractArchive archive, int fileId, int groupId) {
		this.archive = archive;
		this.fileId = fileId;
		this.groupId = groupId;
	}
}
