/**
 * Type of Holder.sharedCache; nothing in the client reads its members yet.
 */
public class SharedCache {

	/**
	 * The constructor sets nothing.
	 */
	SharedCache() {
	}
}
