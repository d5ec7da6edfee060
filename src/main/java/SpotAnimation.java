/*
 * Holds one spot animation shown on an actor: its id, height and priority, plus a SequencePlayback
 * that tracks the current frame and sub-frame. The constructor looks up the definition for a
 * non-negative id and starts that definition's animation sequence on the playback. Each getter and
 * setter converts its value through its own fixed constant on the way in and out.
 */
import net.runelite.api.ActorSpotAnim;

public class SpotAnimation extends Node implements ActorSpotAnim {

	public int spotAnimId;
	public final SequencePlayback state;
	public int height;
	public int priority = 0;
	static final int DEFAULT_LEVEL = 15;

	public void setHeight(int value) {
		this.height = -1526289201 * value;
	}

	public int getCycle() {
		return state.subFrame * -1104781551;
	}

	public void setCycle(int value) {
		this.state.subFrame = value * 1665823217;
	}

	public int getHeight() {
		return 1694685743 * this.height;
	}

	public int getId() {
		return 1372363555 * this.spotAnimId;
	}

	public int getFrame() {
		return this.state.frame * 2122494283;
	}

	public void setId(int value) {
		this.spotAnimId = value * -2021167989;
	}

	public static void addSpotAnim(Registry registry, long key) {
		registry.process((RegistryEntry)registry.entries.get(key));
	}

	public void setFrame(int value) {
		this.state.frame = value * -1721085853;
	}

	public SpotAnimation(int spotAnimId, int height, int priority) {
		this.spotAnimId = 2021167989;
		this.state = new SequencePlayback();
		this.height = 0;
		this.spotAnimId = spotAnimId * -2021167989;
		this.height = height * -1526289201;
		this.priority = 1299961153 * priority;
		// A negative id skips the definition lookup, so the playback is left without a sequence.
		if(this.spotAnimId * 1372363555 >= 0) {
			SpotAnimationDefinition animation = SpotAnimationDefinition.getDefinition(1372363555 * this.spotAnimId);
			int sequenceId = animation.animationId * 1457259081;
			SequencePlayback.setSequence(this.state, sequenceId, -214234104);
		}

	}
}
