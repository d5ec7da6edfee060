/**
 * One animation of AnimationManager: its id and where it was placed (world coordinates): the
 * start, the target and the position it is at now.
 */
public class AnimationInstance {

	final int id;

	PackedCoord start;

	PackedCoord target;

	/**
	 * Null until AnimationManager.place sets it.
	 */
	PackedCoord position;

	AnimationInstance(int id) {
		this.id = id;
	}
}
