import java.util.ArrayList;

/**
 * The stacks of the script runner. The int stack's size is UrlResource.counter (read * -154508597)
 * and the object stack's size is ChatMessage.idCounter (read * -825469743); ops push with
 * values[(counter -= 1306234141) * -154508597 - 1] and pop with values[(counter -= -1306234141) *
 * -154508597].
 */
public class ScriptStacks {

	/** The int stack. */
	static int[] values = new int[1000];

	/** The object stack; it holds the strings and other objects that scripts pass. */
	static Object[] objectStack = new Object[1000];

	/** The component query that the query ops start and read. */
	static NodeIndex query = new NodeIndex();

	/** Positions recorded by script ops, each a Position, in the order recorded. */
	static ArrayList positions = new ArrayList();

	/** How deep scripts are nested, 0 outside any script. Read * 793278933. */
	static int depth;

	/**
	 * Always throws, so the class has no instances; all its state is static and shared by every
	 * script run.
	 */
	ScriptStacks() throws Throwable {
		throw new Error();
	}
}
