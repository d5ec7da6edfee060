/**
 * The archive of animation frames: one group per frame set, one file per frame.
 */
public class FrameArchives {

	/**
	 * The group is the frame set and the file the frame within it.
	 */
	public static AbstractArchive frames;
}
