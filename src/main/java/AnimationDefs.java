/**
 * Holds an archive of the game cache that PageLoader.clearCaches shuts down, and one step of
 * that cache-clearing pass.
 */
public class AnimationDefs {
	static DiskArchive sharedStore;

	/** Drops the cached Underlay definitions (a step of PageLoader.clearCaches). */
	static void loadAll(byte guard) {
		Underlay.clearCache();
	}


	/**
	 * Whether a component with a content type takes a click now (menu action 24): it and every
	 * parent up its group must be shown (not hidden).
	 */
	static boolean isReady(Actor actor, int guard) {
		// Walks from the component up through its parents, each found by resolveEntry on the
		// scaled parentId.
		for (Actor current = actor; current != null; current = Cache.sceneHolder.resolveEntry(current.parentId * 1515971413, -1884609767)) {
			if (current.hidden) {
				return false;
			}

			// A parent id of -1 marks the top of the group and ends the walk; a null parent ends
			// it too, and either way no hidden component was met.
			if (current.parentId * 1515971413 == -1) {
				break;
			}
		}

		return true;
	}
}
