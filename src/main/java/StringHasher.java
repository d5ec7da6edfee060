/**
 * Hashes names for the archive indexes: h = 31 * h + c over the name's cp1252 bytes, so it agrees
 * with String.hashCode for plain ASCII names.
 */
public class StringHasher {

	public static int hash(String name, int guard) {
		byte[] bytes = name.getBytes(ByteBuffer.CP1252);
		int hash = 0;

		for (int index = 0; index < bytes.length; ++index) {
			// (hash << 5) - hash is 31 * hash, and overflow wraps as it does in String.hashCode.
			// For example, "ab" gives 97 * 31 + 98 = 3105.
			hash = (hash << 5) - hash + (bytes[index] & 255);
		}

		return hash;
	}

	/**
	 * A component op chosen from the menu (menu actions 57 and 1007): op is the op number (1
	 * based), the component is entry childIndex of component componentId, flags are the menu
	 * entry's flags and opText its target text. The component's op listener (Actor.handler), when
	 * it has one, is queued as a script request that carries the op and the text.
	 */
	static void handleAction(int op, int componentId, int childIndex, int flags, String opText, byte guard) {
		Actor actor = Cache.sceneHolder.getChildAt(componentId, childIndex, (byte) 0);
		// A missing component, or one with no op listener, makes the menu action do nothing.
		if (actor == null || actor.handler == null) {
			return;
		}

		Request request = new Request();
		request.source = actor;
		// op is passed through as given, 1 based.
		request.setOpIndex(op);
		request.opbase = opText;
		request.arguments = actor.handler;
		// The listener is queued rather than run here.
		Dispatcher.getScene(0).enqueue(request);
	}
}
