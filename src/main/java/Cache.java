/**
 * Holds the loaded interface groups: Cache.sceneHolder.entries[group][entry] is one component.
 */
public class Cache {

	/** Decodes and keeps the interface groups; set when the client opens the interface archive. */
	public static InterfaceLoader sceneHolder;

	Cache() throws Throwable {
		// Holds only static state; the constructor throws so that no instance is made.
		throw new Error();
	}
}
