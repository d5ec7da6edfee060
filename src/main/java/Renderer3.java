/**
 * The request descriptor over the disk cache's data and index files, rebuilt on each session
 * reset.
 */
public class Renderer3 {
	static DiskIndex store;
}
