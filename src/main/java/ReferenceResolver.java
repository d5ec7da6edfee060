/*
 * Resolves batches of ResourceRef requests to BitmapFont objects loaded from two archives, caching
 * each successful load in the resolver. For each request it returns the cached font if there is
 * one. Otherwise it checks the primary archive for the file name, gets the file id and child id,
 * and calls ResourceLoader.load with both archives. Requests whose file is absent or whose load
 * returns null are left out of the result and are not cached, so they are tried again on the next
 * call. resolveAll, resolveWith and resolve share this logic over the same cache, and allTypes
 * builds an array of TypeCode constants.
 */
import java.util.HashMap;

import javax.net.ssl.HandshakeCompletedListener;

public class ReferenceResolver {

	AbstractArchive primaryPool;
	AbstractArchive secondaryPool;
	/**
	 * Keys are ResourceRef, matched by its equals and hashCode; values are loaded BitmapFont
	 * objects, which stay for the resolver's lifetime because nothing shown removes them.
	 */
	HashMap cache;

	public ReferenceResolver(AbstractArchive primary, AbstractArchive secondary) {
		this.primaryPool = primary;
		this.secondaryPool = secondary;
		this.cache = new HashMap();
	}

	public HashMap resolveAll(ResourceRef[] requests) {
		// A new map is built per call and holds only the refs that resolved; changing it does not
		// touch the cache.
		HashMap map = new HashMap();

		for (int index = 0; index < requests.length; index++) {
			ResourceRef ref = requests[index];
			// A ref repeated within one batch is loaded only once: after the first load, later
			// copies hit the cache.
			if (this.cache.containsKey(ref)) {
				map.put(ref, this.cache.get(ref));
			} else {
				AbstractArchive primary = this.primaryPool;
				AbstractArchive secondary = this.secondaryPool;
				String requestedFileName = ref.fileName;

				BitmapFont resolved;
				// A file missing from the primary archive yields null without calling the loader.
				if (!primary.hasFile(requestedFileName, "", (short) 12344)) {
					resolved = null;
				} else {
					int fileId = primary.getFileId(requestedFileName, -768569011);
					// The file id comes from the file name and the child id from a name lookup
					// within that file; the loader receives both archives.
					resolved = ResourceLoader.load(primary, secondary, fileId, AbstractArchive.getChildId(primary, fileId, "", 1693731900), -1990639240);
				}

				// Only non-null loads are cached, so a failed ref stays absent and is retried on a
				// later call.
				if (null != resolved) {
					this.cache.put(ref, resolved);
					map.put(ref, resolved);
				}
			}
		}

		return map;
	}

	public static void checkAvailable(ConnectionHandle handle, HandshakeCompletedListener listener) {
		if (handle == null) {
			handle.check();
		}
	}

	public static TypeCode[] allTypes(short check) {
		try {
			// Returns a new array on each call with the 135 constants TYPE_0 to TYPE_134 in order,
			// so a caller may change it without affecting later calls.
			return new TypeCode[] { TypeCode.TYPE_0, TypeCode.TYPE_1, TypeCode.TYPE_2, TypeCode.TYPE_3,
					TypeCode.TYPE_4, TypeCode.TYPE_5, TypeCode.TYPE_6, TypeCode.TYPE_7, TypeCode.TYPE_8,
					TypeCode.TYPE_9, TypeCode.TYPE_10, TypeCode.TYPE_11, TypeCode.TYPE_12, TypeCode.TYPE_13,
					TypeCode.TYPE_14, TypeCode.TYPE_15, TypeCode.TYPE_16, TypeCode.TYPE_17, TypeCode.TYPE_18,
					TypeCode.TYPE_19, TypeCode.TYPE_20, TypeCode.TYPE_21, TypeCode.TYPE_22, TypeCode.TYPE_23,
					TypeCode.TYPE_24, TypeCode.TYPE_25, TypeCode.TYPE_26, TypeCode.TYPE_27, TypeCode.TYPE_28,
					TypeCode.TYPE_29, TypeCode.TYPE_30, TypeCode.TYPE_31, TypeCode.TYPE_32, TypeCode.TYPE_33,
					TypeCode.TYPE_34, TypeCode.TYPE_35, TypeCode.TYPE_36, TypeCode.TYPE_37, TypeCode.TYPE_38,
					TypeCode.TYPE_39, TypeCode.TYPE_40, TypeCode.TYPE_41, TypeCode.TYPE_42, TypeCode.TYPE_43,
					TypeCode.TYPE_44, TypeCode.TYPE_45, TypeCode.TYPE_46, TypeCode.TYPE_47, TypeCode.TYPE_48,
					TypeCode.TYPE_49, TypeCode.TYPE_50, TypeCode.TYPE_51, TypeCode.TYPE_52, TypeCode.TYPE_53,
					TypeCode.TYPE_54, TypeCode.TYPE_55, TypeCode.TYPE_56, TypeCode.TYPE_57, TypeCode.TYPE_58,
					TypeCode.TYPE_59, TypeCode.TYPE_60, TypeCode.TYPE_61, TypeCode.TYPE_62, TypeCode.TYPE_63,
					TypeCode.TYPE_64, TypeCode.TYPE_65, TypeCode.TYPE_66, TypeCode.TYPE_67, TypeCode.TYPE_68,
					TypeCode.TYPE_69, TypeCode.TYPE_70, TypeCode.TYPE_71, TypeCode.TYPE_72, TypeCode.TYPE_73,
					TypeCode.TYPE_74, TypeCode.TYPE_75, TypeCode.TYPE_76, TypeCode.TYPE_77, TypeCode.TYPE_78,
					TypeCode.TYPE_79, TypeCode.TYPE_80, TypeCode.TYPE_81, TypeCode.TYPE_82, TypeCode.TYPE_83,
					TypeCode.TYPE_84, TypeCode.TYPE_85, TypeCode.TYPE_86, TypeCode.TYPE_87, TypeCode.TYPE_88,
					TypeCode.TYPE_89, TypeCode.TYPE_90, TypeCode.TYPE_91, TypeCode.TYPE_92, TypeCode.TYPE_93,
					TypeCode.TYPE_94, TypeCode.TYPE_95, TypeCode.TYPE_96, TypeCode.TYPE_97, TypeCode.TYPE_98,
					TypeCode.TYPE_99, TypeCode.TYPE_100, TypeCode.TYPE_101, TypeCode.TYPE_102, TypeCode.TYPE_103,
					TypeCode.TYPE_104, TypeCode.TYPE_105, TypeCode.TYPE_106, TypeCode.TYPE_107, TypeCode.TYPE_108,
					TypeCode.TYPE_109, TypeCode.TYPE_110, TypeCode.TYPE_111, TypeCode.TYPE_112, TypeCode.TYPE_113,
					TypeCode.TYPE_114, TypeCode.TYPE_115, TypeCode.TYPE_116, TypeCode.TYPE_117, TypeCode.TYPE_118,
					TypeCode.TYPE_119, TypeCode.TYPE_120, TypeCode.TYPE_121, TypeCode.TYPE_122, TypeCode.TYPE_123,
					TypeCode.TYPE_124, TypeCode.TYPE_125, TypeCode.TYPE_126, TypeCode.TYPE_127, TypeCode.TYPE_128,
					TypeCode.TYPE_129, TypeCode.TYPE_130, TypeCode.TYPE_131, TypeCode.TYPE_132, TypeCode.TYPE_133,
					TypeCode.TYPE_134 };
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ve.ab(" + ')');
		}
	}

	/**
	 * Does the same per-request work as resolve, but on the given resolver's archives and cache.
	 */
	public static HashMap resolveWith(ReferenceResolver ref, ResourceRef[] requests, int flags) {
		if (ref == null) {
			ref.resolveAll(requests);
		}

		try {
			HashMap map = new HashMap();

			for (int index = 0; index < requests.length; index++) {
				if (flags <= -1557165616) {
					throw new IllegalStateException();
				}

				ResourceRef ref1 = requests[index];

				if (ref.cache.containsKey(ref1)) {
					if (flags <= -1557165616) {
						throw new IllegalStateException();
					}

					map.put(ref1, ref.cache.get(ref1));
				} else {
					AbstractArchive primary = ref.primaryPool;
					AbstractArchive secondary = ref.secondaryPool;
					String requestedFileName = ref1.fileName;

					BitmapFont resolved;
					if (!primary.hasFile(requestedFileName, "", (short) 30517)) {
						if (flags <= -1557165616) {
							throw new IllegalStateException();
						}

						resolved = null;
					} else {
						int fileId = primary.getFileId(requestedFileName, -768569011);
						resolved = ResourceLoader.load(primary, secondary, fileId,
								AbstractArchive.getChildId(primary, fileId, "", 1228603470), 167076878);
					}

					if (null != resolved) {
						if (flags <= -1557165616) {
							throw new IllegalStateException();
						}

						ref.cache.put(ref1, resolved);
						map.put(ref1, resolved);
					}
				}
			}

			return map;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ve.ab(" + ')');
		}
	}

	/**
	 * Uses the same per-request steps as resolveAll, and passes any RuntimeException through
	 * NodeFactory.wrapError.
	 */
	public HashMap resolve(ResourceRef[] requests, int flags) {
		try {
			HashMap map = new HashMap();

			for (int index = 0; index < requests.length; index++) {
				if (flags <= -1557165616) {
					throw new IllegalStateException();
				}

				ResourceRef ref1 = requests[index];

				if (this.cache.containsKey(ref1)) {
					if (flags <= -1557165616) {
						throw new IllegalStateException();
					}

					map.put(ref1, this.cache.get(ref1));
				} else {
					AbstractArchive primary = this.primaryPool;
					AbstractArchive secondary = this.secondaryPool;
					String requestedFileName = ref1.fileName;

					BitmapFont resolved;
					if (!primary.hasFile(requestedFileName, "", (short) 30517)) {
						if (flags <= -1557165616) {
							throw new IllegalStateException();
						}

						resolved = null;
					} else {
						int fileId = primary.getFileId(requestedFileName, -768569011);
						resolved = ResourceLoader.load(primary, secondary, fileId,
								AbstractArchive.getChildId(primary, fileId, "", 1228603470), 167076878);
					}

					if (null != resolved) {
						if (flags <= -1557165616) {
							throw new IllegalStateException();
						}

						this.cache.put(ref1, resolved);
						map.put(ref1, resolved);
					}
				}
			}

			return map;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ve.ab(" + ')');
		}
	}

}
