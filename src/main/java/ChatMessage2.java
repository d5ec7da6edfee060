/**
 * The language text is written in. Instances are compared by identity. In withTilde (Spanish) the
 * tilde on N is kept when RendererHolder.foldAccent folds accented letters; plain folds it too.
 */
public class ChatMessage2 {

	public static final ChatMessage2 plain = new ChatMessage2();
	public static final ChatMessage2 withTilde = new ChatMessage2();

	ChatMessage2() {
	}
}
