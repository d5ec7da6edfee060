/**
 * The x position (fine units) of the free camera's focus, stored times 47866967 and read times
 * 1437517671; its y is LocalPlayer.tileY. AnimationSet.updateCamera reports the focus tile to
 * the server when it leaves the local player's tile.
 */
public class RootSolver {

	/**
	 * The class's only field; nothing shown here reads or writes it.
	 */
	static int instanceCount;
}
