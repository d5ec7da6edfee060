/**
 * One curve read by SkeletalAnimation, waiting to be flattened on a loader thread. Running it
 * samples the curve at every whole frame and then puts the table into its animation's bone or
 * type tracks, in the slot its channel names.
 */
public class TrackBinding {

	final SkeletalAnimation animation;
	final AnimationCurve table;
	final ModelType type;
	final Interpolation channel;
	final int track;

	TrackBinding(SkeletalAnimation animation, AnimationCurve table, ModelType type, Interpolation channel, int track) {
		this.animation = animation;
		this.table = table;
		this.type = type;
		this.channel = channel;
		this.track = track;
	}

	/**
	 * Bone tracks (type ONE) are indexed by bone, every other type by its track number. A channel
	 * with no slot, or one past the type's size, leaves the table unused.
	 */
	public Object call() {
		// The table is sampled before it goes into the row.
		AnimationCurve.initValues(this.table, -1588432147);
		AnimationCurve[][] tracks = this.type == ModelType.ONE ? this.animation.boneTracks : this.animation.typeTracks;
		AnimationCurve[] row = tracks[this.track];
		int slot = this.channel.getSlotIndex();
		// Slots outside the row are skipped, so the table stays unused.
		if (slot >= 0 && slot < row.length) {
			row[slot] = this.table;
		}
		return null;
	}

	/**
	 * One step of the cache-clearing pass of a session reset (PageLoader.clearCaches): drops the
	 * decoded HealthBarDefinition entries.
	 */
	static void resetAll(int guard) {
		HealthBarDefinition.cache.clear();
	}
}
