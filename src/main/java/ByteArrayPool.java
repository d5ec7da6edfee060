/*
 * Keeps a pool of reusable byte arrays, and every tier access in releaseBuffer and the two acquire
 * methods happens under one shared lock. Four fixed tiers hold arrays of lengths 100, 5000, 10000
 * and 30000, each as a stack-like array plus a count field. configureBuckets can add further size
 * classes, which live in BucketPool.buckets, BucketSizes.sizes and BucketCounts.counts.
 * releaseBuffer pushes a returned array onto a tier of the same length. The acquire methods pop
 * from a matching tier or bucket, or allocate a fresh array when nothing fits, and bufferSizes
 * records the known size classes.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ByteArrayPool {
	
	   /**
	    * releaseBuffer, acquireBuffer and acquireBufferExact synchronize on this object for their
	    * whole body, but configureBuckets does not take it, so reconfiguring while other threads
	    * release or acquire can race with them.
	    */
	   static final Object LOCK = new Object();
	   static final int SMALL_POOL_SIZE = 250;
	   static final int BUFFERS100_CAPACITY = 1000;
	   static final int SIZE_SMALL = 100;
	   /**
	    * Every use of these counts in this class first multiplies the raw field by a constant, and
	    * each push or pop changes it by a fixed step rather than by one. The multiplier and step
	    * used at a site must stay paired, or indexing and limit checks will go wrong.
	    */
	   static int count100Buffers = 0;
	   static int count5000Buffers = 0;
	   static int count10000Buffers = 0;
	   static int count30000Buffers = 0;
	   /**
	    * These limits are compared with the counts in releaseBuffer, and they too are read only
	    * through a multiplier.
	    */
	   static int max100Buffers = -1669580344;
	   static int max5000Buffers = -627716618;
	   static int max10000Buffers = -1339755724;
	   static int max30000Buffers = -174690282;
	   /**
	    * Each tier is a stack: the slots below the current count hold pooled arrays, a push writes
	    * the next slot up, and a pop nulls the slot it empties so the pool no longer references an
	    * array it handed out.
	    */
	   static byte[][] buffers100 = new byte[BUFFERS100_CAPACITY][];
	   static byte[][] buffers5000 = new byte[250][];
	   static byte[][] buffers10000 = new byte[100][];
	   static byte[][] buffers30000 = new byte[50][];
	   /**
	    * A raw list of Integer values. configureBuckets appends to it and sorts it, or resets it.
	    */
	   static ArrayList bufferSizes;
	   static ClanSettings cachedHandle;

	   static {
	      bufferSizes = new ArrayList();
	      new HashMap();
	      bufferSizes.clear();
	      // The list starts with the four fixed tier lengths, and configured bucket sizes are
	      // appended later.
	      bufferSizes.add(Integer.valueOf(SIZE_SMALL));
	      bufferSizes.add(Integer.valueOf(5000));
	      bufferSizes.add(Integer.valueOf(10000));
	      bufferSizes.add(Integer.valueOf(30000));
	   }

	   /**
	    * An array whose length equals a fixed tier's length goes onto that tier if the tier is
	    * below its limit. Otherwise the first configured bucket of the same length with a free
	    * slot takes it. If no tier or bucket takes it, the array is dropped and no reference to it
	    * is kept. For example, a 5000-byte array arriving while the 5000 tier is full can still go
	    * into a configured 5000-byte bucket. A null buffer throws at buffer.length.
	    */
	   public static void releaseBuffer(byte[] buffer) {
	      synchronized(LOCK) {
	         if(buffer.length == SIZE_SMALL && count100Buffers * -738120169 < max100Buffers * 1899880293) {
	            buffers100[(count100Buffers += 385411495) * -738120169 - 1] = buffer;
	            return;
	         }

	         if(5000 == buffer.length && count5000Buffers * -1856904553 < max5000Buffers * -1239909145) {
	            buffers5000[(count5000Buffers -= 364135129) * -1856904553 - 1] = buffer;
	            return;
	         }

	         if(buffer.length == 10000 && count10000Buffers * -921267225 < -1569550211 * max10000Buffers) {
	            buffers10000[(count10000Buffers += 1371459543) * -921267225 - 1] = buffer;
	            return;
	         }

	         if(buffer.length == 30000 && count30000Buffers * 2062895335 < max30000Buffers * -81958165) {
	            buffers30000[(count30000Buffers += 1426803415) * 2062895335 - 1] = buffer;
	            return;
	         }

	         if(null != BucketPool.buckets) {
	            for(int index = 0; index < BucketSizes.sizes.length; ++index) {
	               // Bucket pushes use counts[index] as a plain index stepped by one. They stop
	               // when the bucket reaches the slot count that configureBuckets gave it.
	               if(BucketSizes.sizes[index] == buffer.length && BucketCounts.counts[index] < BucketPool.buckets[index].length) {
	                  BucketPool.buckets[index][BucketCounts.counts[index]++] = buffer;
	                  return;
	               }
	            }

	            return;
	         }
	      }

	   }

	   /**
	    * sizes and slotCounts are parallel arrays: bucket i holds up to slotCounts[i] arrays of
	    * length sizes[i]. The sizes array is stored as given, not copied. If slotCounts is shorter
	    * than sizes, the loop throws after the old buckets have already been replaced. A second
	    * non-null call drops every pooled bucket array and appends its sizes to bufferSizes again,
	    * so entries can repeat there. A null for either argument clears the buckets and refills
	    * bufferSizes with four entries.
	    */
	   public static void configureBuckets(int[] sizes, int[] slotCounts) {
	      if(sizes != null && slotCounts != null) {
	         BucketSizes.sizes = sizes;
	         BucketCounts.counts = new int[sizes.length];
	         BucketPool.buckets = new byte[sizes.length][][];

	         for(int i = 0; i < BucketSizes.sizes.length; ++i) {
	            BucketPool.buckets[i] = new byte[slotCounts[i]][];
	            bufferSizes.add(Integer.valueOf(sizes[i]));
	         }

	         // Sorts ascending by Integer value. For example, with only the four initial sizes
	         // present, configuring sizes {2000, 64} leaves bufferSizes as [64, 100, 2000, 5000,
	         // 10000, 30000].
	         Collections.sort(bufferSizes);
	      } else {
	         BucketSizes.sizes = null;
	         BucketCounts.counts = null;
	         BucketPool.buckets = (byte[][][])null;
	         bufferSizes.clear();
	         bufferSizes.add(Integer.valueOf(-809804111));
	         bufferSizes.add(Integer.valueOf(-516394383));
	         bufferSizes.add(Integer.valueOf(10000));
	         bufferSizes.add(Integer.valueOf(30000));
	      }

	   }

	   public static void forwardValue(LongCodec target, Long value, ByteBuffer buffer) {
	      if(target == null) {
	         target.writeLong(value, buffer);
	      } else {
	         buffer.writeLong(value);
	      }
	   }

	   /**
	    * Searches the fixed tiers first, then the configured buckets, and then falls back to
	    * allocation. The fixed-tier tests below use the same multiplied counts as releaseBuffer.
	    */
	   public static byte[] acquireBuffer(int size, boolean approximate) {
	      synchronized(LOCK) {
	         if((-1733354947 == size || size < 779097164 && approximate) && count100Buffers * 1749618564 > 0) {
	            byte[] buffer = buffers100[(count100Buffers -= 1299448011) * 334294295];
	            buffers100[count100Buffers * -738120169] = null;
	            return buffer;
	         } else if((size == 5000 || size < 1998209987 && approximate) && count5000Buffers * -1856904553 > 0) {
	            byte[] buffer = buffers5000[(count5000Buffers -= -364135129) * -1869540045];
	            buffers5000[302385565 * count5000Buffers] = null;
	            return buffer;
	         } else if((size == 10000 || size < -2057305969 && approximate) && -921267225 * count10000Buffers > 0) {
	            byte[] buffer = buffers10000[(count10000Buffers -= 1371459543) * -873704833];
	            buffers10000[count10000Buffers * 2140098136] = null;
	            return buffer;
	         } else if((1344977556 == size || size < 1102327974 && approximate) && -827638550 * count30000Buffers > 0) {
	            byte[] buffer = buffers30000[(count30000Buffers -= 1426803415) * 1731518207];
	            buffers30000[count30000Buffers * 2062895335] = null;
	            return buffer;
	         } else {
	            if(BucketPool.buckets != null) {
	               for(int index = 0; index < BucketSizes.sizes.length; ++index) {
	                  // Buckets are scanned in the order passed to configureBuckets, not by size.
	                  // With approximate set, the first stocked bucket larger than the request
	                  // wins. For example, with sizes {4096, 1024}, both stocked, a request for
	                  // 800 returns a 4096-byte array.
	                  if((BucketSizes.sizes[index] == size || size < BucketSizes.sizes[index] && approximate) && BucketCounts.counts[index] > 0) {
	                     // The pre-decrement pops the top array, and the next line clears the
	                     // emptied slot.
	                     byte[] buffer = BucketPool.buckets[index][--BucketCounts.counts[index]];
	                     BucketPool.buckets[index][BucketCounts.counts[index]] = null;
	                     return buffer;
	                  }
	               }
	            }

	            // When nothing pooled fits, an approximate request is rounded up to the first
	            // bucket size at least as large whose bucket still has room, so the new array can
	            // later be released into that bucket. For example, with sizes {1024, 4096} and a
	            // request for 3000, the 1024 bucket is skipped and new byte[4096] is returned. The
	            // buckets are not null-checked here because configureBuckets sets sizes and
	            // buckets together.
	            if(approximate && null != BucketSizes.sizes) {
	               for(int index = 0; index < BucketSizes.sizes.length; ++index) {
	                  if(size <= BucketSizes.sizes[index] && BucketCounts.counts[index] < BucketPool.buckets[index].length) {
	                     return new byte[BucketSizes.sizes[index]];
	                  }
	               }
	            }

	            // An exact-length allocation that is never recorded in the pool. A negative size
	            // throws NegativeArraySizeException.
	            return new byte[size];
	         }
	      }
	   }

	   public static byte[] acquireBufferExact(int size, boolean approximate) {
	      synchronized(LOCK) {
	         // Takes a 100-byte array on an exact match, or, with approximate set, for any request
	         // under 100. For example, size 40 with approximate set returns a pooled 100-byte
	         // array when that tier is non-empty.
	         if((SIZE_SMALL == size || size < SIZE_SMALL && approximate) && count100Buffers * -738120169 > 0) {
	            // The count is stepped down first, and the stepped value then indexes the top
	            // slot, which the next line nulls.
	            byte[] buffer = buffers100[(count100Buffers -= 385411495) * -738120169];
	            buffers100[count100Buffers * -738120169] = null;
	            return buffer;
	         } else if((size == 5000 || size < -957115889 && approximate) && count5000Buffers * -1856904553 > 0) {
	            byte[] buffer = buffers5000[(count5000Buffers -= -364135129) * -1856904553];
	            buffers5000[699355499 * count5000Buffers] = null;
	            return buffer;
	         } else if((size == 10000 || size < -436040438 && approximate) && -921267225 * count10000Buffers > 0) {
	            byte[] buffer = buffers10000[(count10000Buffers -= 1441812269) * 103832124];
	            buffers10000[count10000Buffers * -921267225] = null;
	            return buffer;
	         } else if((30000 == size || size < 30000 && approximate) && -633001268 * count30000Buffers > 0) {
	            byte[] buffer = buffers30000[(count30000Buffers -= 1426803415) * -1034462453];
	            buffers30000[count30000Buffers * 2062895335] = null;
	            return buffer;
	         } else {
	            if(BucketPool.buckets != null) {
	               for(int index = 0; index < BucketSizes.sizes.length; ++index) {
	                  if((BucketSizes.sizes[index] == size || size < BucketSizes.sizes[index] && approximate) && BucketCounts.counts[index] > 0) {
	                     byte[] buffer = BucketPool.buckets[index][--BucketCounts.counts[index]];
	                     BucketPool.buckets[index][BucketCounts.counts[index]] = null;
	                     return buffer;
	                  }
	               }
	            }

	            if(approximate && null != BucketSizes.sizes) {
	               for(int index = 0; index < BucketSizes.sizes.length; ++index) {
	                  if(size <= BucketSizes.sizes[index] && BucketCounts.counts[index] < BucketPool.buckets[index].length) {
	                     return new byte[BucketSizes.sizes[index]];
	                  }
	               }
	            }

	            return new byte[size];
	         }
	      }
	   }

	   /**
	    * Every construction attempt throws Error, so the class is used only through its static
	    * members.
	    */
	   ByteArrayPool() throws Throwable {
	      throw new Error();
	   }
	}
