/**
 * Holds an open connection until PoolAccess.releaseStream closes it and clears the field.
 */
public class StreamHolder {

	/**
	 * Null once PoolAccess.releaseStream has closed the connection and cleared it.
	 */
	Connection stream;
}
