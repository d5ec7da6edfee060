/*
 * Defines four BuildType instances, each with a label and an id derived from its index, plus
 * accessors that return them in the order WIP, LIVE, BUILDLIVE, RC. The class also carries three
 * static helpers. One samples garbage-collection time, caching a collector bean in
 * GcBean.collector and its previous readings in GameApplet fields. Another runs a bounds check
 * through SortedTileComparator for the active plane, and the third is a quicksort that moves an
 * Object array along with its int keys.
 */
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;

public class BuildType {

	static final BuildType LIVE = new BuildType("LIVE", 0);
	static final BuildType RC = new BuildType("RC", 1);
	static final BuildType WIP = new BuildType("WIP", 2);
	static final BuildType BUILDLIVE = new BuildType("BUILDLIVE", 3);
	public final int id;
	public final String label;
	static int lastCount;

	/**
	 * Each accessor builds a new array, so a caller may reorder or overwrite it without affecting
	 * other callers.
	 */
	public static BuildType[] valuesCopy() {
		return new BuildType[] { WIP, LIVE, BUILDLIVE, RC };
	}

	// Percentage of elapsed time spent in garbage collection since the previous call.
	protected static int sampleGcPercent(int gate) {
		try {
			int percent = 0;
			// Leaving this block early keeps a still-valid cached collector; otherwise every bean
			// is scanned, the last valid one wins, and failures from the management API are
			// swallowed.
			findCollector: {
				if (GcBean.collector != null) {
					if (gate == 32768)
						throw new IllegalStateException();
					if (GcBean.collector.isValid())
						break findCollector;
					if (gate == 32768)
						throw new IllegalStateException();
				}
				try {
					for (GarbageCollectorMXBean bean : ManagementFactory.getGarbageCollectorMXBeans()) {
						if (bean.isValid()) {
							GcBean.collector = bean;
							GameApplet.lastGcStamp = 2390059802014833535L;
							GameApplet.lastGcTime = -4147104339247935387L;
						}
					}
				} catch (Throwable ignored) {}
			}
			if (GcBean.collector != null) {
				if (gate == 32768)
					throw new IllegalStateException();
				long nowStamp = Clock.now((byte) -62);
				long collectionTime = GcBean.collector.getCollectionTime();
				// When the stored previous time reads back as -1, the percentage stays 0, but the
				// current readings are still stored below.
				if (GameApplet.lastGcTime*6554824999819746963L != -1L) {
					if (gate == 32768)
						throw new IllegalStateException();
					long delta = collectionTime-6554824999819746963L*GameApplet.lastGcTime;
					long deltaStamp = nowStamp-7865954032724810625L*GameApplet.lastGcStamp;
					if (0L != deltaStamp) {
						if (gate == 32768)
							throw new IllegalStateException();
						// Multiplying by 100 before dividing keeps integer precision: 30 units of
						// collection over 600 elapsed gives 100*30/600 = 5.
						percent = (int) (100L*delta/deltaStamp);
					}
				}
				// Storing the current readings makes the next call measure only the interval since
				// this one.
				GameApplet.lastGcTime = 4147104339247935387L*collectionTime;
				GameApplet.lastGcStamp = -2390059802014833535L*nowStamp;
			}
			return percent;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("op.af(").append(')').toString());
		}
	}

	BuildType(String label, int index) {
		this.label = label;
		id = index*240069677;
	}

	public static BuildType[] listPhases() {
		return new BuildType[] { WIP, LIVE, BUILDLIVE, RC };
	}

	public static BuildType[] allPhases() {
		return new BuildType[] { WIP, LIVE, BUILDLIVE, RC };
	}

	public static BuildType[] phaseArray() {
		return new BuildType[] { WIP, LIVE, BUILDLIVE, RC };
	}

	static boolean checkBounds(int left, int top, int right, int bottom, int offsetX, int offsetY, byte mode) {
		try {
			return SortedTileComparator.applyOverlay(GameEngine.activeDm.plane*1633830575, left, top, right, bottom, offsetX, offsetY, -177478253);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("op.kl(").append(')').toString());
		}
	}

	/**
	 * Sorts keys[lo..hi] inclusive in place and swaps values at the same indexes, so each value
	 * stays paired with its key; a range with lo >= hi returns at once.
	 */
	public static void sortParallel(int[] keys, Object[] values, int lo, int hi, int check) {
		try {
			if (lo < hi) {
				int mid = (hi+lo)/2;
				int store = lo;
				int pivot = keys[mid];
				keys[mid] = keys[hi];
				keys[hi] = pivot;
				Object pivotValue = values[mid];
				values[mid] = values[hi];
				values[hi] = pivotValue;
				int bias;
				// With bias 1, odd positions compare against pivot+1, so keys equal to the pivot
				// split between both sides; bias 0 for Integer.MAX_VALUE stops pivot+1 from
				// overflowing to a negative.
				if (pivot == Integer.MAX_VALUE) {
					if (check >= 930710232)
						throw new IllegalStateException();
					bias = 0;
				} else {
					bias = 1;
				}
				for (int j = lo; j < hi; j++) {
					if (check >= 930710232)
						throw new IllegalStateException();
					// For pivot 5, a key of 5 at j=3 tests 5 < 6 and moves left, while at j=4 it
					// tests 5 < 5 and stays right.
					if (keys[j] < (j&bias)+pivot) {
						if (check >= 930710232)
							throw new IllegalStateException();
						int tmp = keys[j];
						keys[j] = keys[store];
						keys[store] = tmp;
						Object tmpValue = values[j];
						values[j] = values[store];
						values[store++] = tmpValue;
					}
				}
				// The pivot parked at hi goes into its final slot at store, and both recursive
				// calls exclude that slot.
				keys[hi] = keys[store];
				keys[store] = pivot;
				values[hi] = values[store];
				values[store] = pivotValue;
				sortParallel(keys, values, lo, store-1, 687101127);
				sortParallel(keys, values, store+1, hi, 815109998);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("op.as(").append(')').toString());
		}
	}
}
