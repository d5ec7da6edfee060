import java.util.concurrent.Future;

/**
 * Something being loaded in the background; handle finishes when it is done.
 */
public class LoadRequest {

	/**
	 * Poll isDone on the Future, or block on get, to learn when loading has ended.
	 */
	final Future handle;

	LoadRequest(Future handle) {
		this.handle = handle;
	}
}
