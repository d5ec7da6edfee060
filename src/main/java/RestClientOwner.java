/**
 * A REST client: its name prefixes the names of the request threads its RestThreadFactory makes.
 */
public class RestClientOwner {

	/** The primary scene id snapshot that ClientStateSwap captures and restores. */
	static int[] primarySceneIdsA;

	final String name;

	RestClientOwner(String name) {
		this.name = name;
	}
}
