import java.lang.management.GarbageCollectorMXBean;

/**
 * The garbage collector whose collection time is sampled to estimate the share of time spent in
 * garbage collection.
 */
public class GcBean {
	/**
	 * Null until loadGarbageCollector finds a valid bean, so samplers must check it.
	 */
	static GarbageCollectorMXBean collector;
}
