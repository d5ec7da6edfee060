/**
 * The kinds of request RequestQueue.requestKinds lists, told apart by id.
 */
public class RequestKind {

	/**
	 * Kinds are told apart only by id, so 0, 1 and 2 must stay distinct.
	 */
	static final RequestKind FIRST = new RequestKind(0);
	static final RequestKind SECOND = new RequestKind(1);
	static final RequestKind THIRD = new RequestKind(2);

	final int id;

	RequestKind(int id) {
		this.id = id;
	}
}
