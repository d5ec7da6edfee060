/**
 * A saved copy of an NPC's movement and combat values, which PageLoader.copyState puts back on
 * the NPC. The pairing of saved and live fields is the one copyState gives, not the names'.
 */
public class SavedActorState {
	/**
	 * The pairing with the live NPC fields is set by copyState, not by these names.
	 */
	int posX;
	int savedFrameCount;
	int facing;
	int moveTimer;
	int attackDelay;
	int idleTimer;
	int maxHealth;
	int walkSpeed;
	int runSpeed;
	int pathIndex;
	int savedWalkSpeed;
	int savedRunSpeed;
	int savedFacing;
	int savedMoveTimer;
	int savedAttackDelay;
	int savedIdleTimer;
	int savedPathIndex;
}
