import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;

/**
 * Picks the garbage collector whose collection time is sampled (GcBean.collector).
 */
public class GarbageCollectorMx {

	/**
	 * Keeps the last valid collector bean in GcBean.collector; management failures leave it as
	 * it was.
	 */
	static void loadGarbageCollector(int guard) {
		try {
			for (GarbageCollectorMXBean bean : ManagementFactory.getGarbageCollectorMXBeans()) {
				// Each valid bean overwrites the one before, so the last valid bean in the list is
				// kept.
				if (bean.isValid()) {
					GcBean.collector = bean;
				}
			}
		} catch (Throwable e) {
		}
	}
}
