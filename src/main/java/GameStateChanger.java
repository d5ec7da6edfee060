/**
 * Moves the client to another game state, for example 20 while logging in. The state is held in
 * client.gameState.
 */
public class GameStateChanger {

	static void changeState(int state, byte guard) {
		// Setting the current state again changes nothing; guard is not read.
		if (state != client.gameState) {
			client.gameState = state;
		}
	}
}
