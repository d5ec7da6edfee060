/*
 * Tests script ops reached through ScriptRunner.dispatch, which read arguments from and push
 * results onto the shared static script stacks. The first test serves a small key-value table from
 * an in-memory archive and checks lookups by key, lookups with type checks, and the size op. The
 * second test stores a value and pushes it back. Each test pushes arguments, dispatches, pops the
 * result and checks that the stack counters end at 0.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Script ops handled in the audio classes, reached through ScriptRunner.dispatch. */
class AudioTableOpsTest {

	static void push(int value) {
		// push and popInt move UrlResource.counter in opposite directions, so each balanced push
		// and pop leaves it where it started.
		ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = value;
	}

	static int popInt() {
		return ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597];
	}

	static Object popObject() {
		return ScriptStacks.objectStack[(ChatMessage.idCounter -= -2035776463) * -825469743];
	}

	// Job: script table ops push the value by key, the default, an empty result on a type mismatch, the size.
	@Test
	void tableLookupsPushValueDefaultOrSize() {
		ByteBuffer table = new ByteBuffer(64);
		table.writeByte(1, 0);
		table.writeByte('i', 0);
		table.writeByte(2, 0);
		table.writeByte('s', 0);
		table.writeByte(3, 0);
		ByteBuffer.writeStringStaticChecked(table, "none", 0);
		table.writeByte(5, 0);
		table.writeShort(1, 0);
		table.writeInt(1, 0);
		ByteBuffer.writeStringStaticChecked(table, "one", 0);
		table.writeByte(0, 0);
		AbstractArchive saved = HashTables.archive;
		// The table becomes file 417 of group 0, so pushing 417 below names it.
		HashTables.archive = new AudioTestStore(new int[] {417}, table.buffer);
		HashTables.group = 0;
		// Clearing the cache makes the ops decode this table rather than one cached by an earlier
		// run.
		HashTables.cache.clear();
		UrlResource.counter = 0;
		ChatMessage.idCounter = 0;
		try {
			push(417);
			push(1);
			assertEquals(1, ScriptRunner.dispatch(3400, null, false));
			assertEquals("one", popObject());
			push(417);
			push(2);
			// Key 2 has no entry, so the table's default string "none" comes back.
			ScriptRunner.dispatch(3400, null, false);
			assertEquals("none", popObject());
			push('i');
			push('s');
			push(417);
			push(1);
			ScriptRunner.dispatch(3408, null, false);
			assertEquals("one", popObject());
			push('i');
			push('i');
			push(417);
			push(1);
			// The requested types do not match the table's string values, so an int 0 is pushed
			// instead.
			ScriptRunner.dispatch(3408, null, false);
			assertEquals(0, popInt());
			push(417);
			ScriptRunner.dispatch(3411, null, false);
			assertEquals(1, popInt());
			// Both counters back at 0 show that each op consumed exactly its arguments.
			assertEquals(0, UrlResource.counter);
			assertEquals(0, ChatMessage.idCounter);
		} finally {
			// Restores the shared archive so that later tests see their own data.
			HashTables.archive = saved;
			HashTables.cache.clear();
		}
	}

	// Job: script op 7900 keeps a value (negatives as 0) in the client and 7901 pushes it back.
	@Test
	void valueOpsKeepAndReturnValue() {
		UrlResource.counter = 0;
		push(-5);
		assertEquals(1, ScriptRunner.dispatch(7900, null, false));
		assertEquals(1, ScriptRunner.dispatch(7901, null, false));
		// The -5 stored above comes back as 0.
		assertEquals(0, popInt());
		push(42);
		ScriptRunner.dispatch(7900, null, false);
		ScriptRunner.dispatch(7901, null, false);
		assertEquals(42, popInt());
		assertEquals(0, UrlResource.counter);
	}
}
