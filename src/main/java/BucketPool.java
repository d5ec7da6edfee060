/**
 * The extra ByteArrayPool buckets: per bucket, a stack of free arrays of that bucket's size.
 */
public class BucketPool {

	/**
	 * The first index is the bucket; the second runs over its stack of arrays.
	 */
	static byte[][][] buckets;
}
