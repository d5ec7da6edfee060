import java.util.HashMap;

/**
 * The animations the client places in the world by id (SequencePlayback.placeAnimation): one
 * AnimationInstance per id, made on first use and placed between a start and a target position.
 */
public class AnimationManager {

	static AnimationManager instance;

	final HashMap<Integer, AnimationInstance> animations = new HashMap<>();

	static AnimationManager getInstance(int guard) {
		// Made on the first call and then kept, so every caller shares one manager.
		if (instance == null) {
			instance = new AnimationManager();
		}

		return instance;
	}

	AnimationInstance getAnimation(int id, int guard) {
		// A repeated id returns the same instance, so its earlier placement stays until place is
		// called again.
		return this.animations.computeIfAbsent(id, AnimationInstance::new);
	}

	/**
	 * Places the animation to run from start to target; with force it is put at the target at
	 * once, else it starts at start.
	 */
	void place(AnimationInstance animation, PackedCoord start, PackedCoord target, boolean force, int guard) {
		animation.start = start;
		animation.target = target;
		// Position refers to the same PackedCoord object passed as target or start.
		animation.position = force ? target : start;
	}
}
