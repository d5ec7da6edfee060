/**
 * A state the client can be in, identified by id; current is the one in force. The id is stored
 * times -1562796297 and read times 398754503.
 */
public class GameState {

	static GameState current;

	/**
	 * Scaled as described above; read it only through the read multiplier.
	 */
	int id;
}
