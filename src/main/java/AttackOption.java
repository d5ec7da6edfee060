/**
 * Where the attack option goes in the menu of a player or NPC.
 */
public class AttackOption {

	/** Never listed. */
	static final AttackOption hidden = new AttackOption(0);

	/** Always below the other options, so it is never the left-click option. */
	static final AttackOption alwaysRightClick = new AttackOption(1);

	/** Below the other options when the target's combat level is higher. */
	static final AttackOption byCombatLevel = new AttackOption(2);

	/** Below the other options when the target is an ally. */
	static final AttackOption allyRightClick = new AttackOption(3);

	final int id;

	/**
	 * The placement's code: the four constants use 0 to 3.
	 */
	AttackOption(int id) {
		this.id = id;
	}
}
