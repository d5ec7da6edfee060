/**
 * Array lengths of the extra ByteArrayPool buckets set by configureBuckets; null while there are none.
 */
public class BucketSizes {

	/**
	 * Entry i is the length of every array held in BucketPool.buckets[i].
	 */
	static int[] sizes;
}
