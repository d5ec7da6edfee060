/**
 * Looks values up by an int key (ProxyCodec forwards each lookup to its delegate).
 */
public interface KeyIndexer {

	/**
	 * Takes an int key and returns the int found for it; no failure value is declared here.
	 */
	int readIndexed(int key);
}
