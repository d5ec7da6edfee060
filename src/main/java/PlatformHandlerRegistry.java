/**
 * Holds the archive ConfigSlot.installHandlers hands it.
 */
public class PlatformHandlerRegistry {

	/** The first of the two archives ConfigSlot.installHandlers sets (ArrayReader gets the other). */
	static ConfigStore configStore;

	PlatformHandlerRegistry() throws Throwable {
		throw new Error();
	}
}
