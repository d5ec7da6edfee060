/**
 * Arrays held in each extra ByteArrayPool bucket.
 */
public class BucketCounts {

	/**
	 * Indexed by bucket, as BucketPool.buckets and BucketSizes.sizes are.
	 */
	static int[] counts;
}
