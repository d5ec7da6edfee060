/**
 * The archive of skeletal animations: id >> 16 is the group and id & 0xffff the file.
 */
public class AnimationArchives {

	/**
	 * For id 0x00030005 the group is 3 and the file is 5.
	 */
	public static AbstractArchive skeletalAnimations;
}
