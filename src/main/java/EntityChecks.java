/**
 * Checks on players before the client offers them in menus.
 */
public class EntityChecks {

	EntityChecks() throws Throwable {
		throw new Error();
	}

	/** True for a player whose appearance has arrived (so it can be named and drawn). */
	static boolean isValid(PlayerEntity player, boolean guard) {
		// A null player counts as not valid instead of failing.
		return player != null && player.isReady(0);
	}
}
