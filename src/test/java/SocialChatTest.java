import static org.junit.jupiter.api.Assertions.*;

import net.runelite.api.ChatMessageType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Chat lines (ChatMessages.addMessage into ChatHistory's ChatLineQueues): order, counts, ids and
 * types as the scripts and the host read them.
 */
class SocialChatTest {

	@BeforeEach
	void setUp() {
		// The registry is static; clearing it keeps counts and queues from carrying over between
		// tests.
		ChatHistory.registry.clear();
	}

	// Job: a message goes to the top of its type's queue, is counted per type, and the message
	// list links it to the next newer message by id.
	@Test
	void messageIsQueuedCountedAndFoundById() {
		ChatMessages.addMessage(2, "Bob", "hello", 0);
		ChatMessages.addMessage(2, "Alice", "hi", 0);
		ChatMessages.addMessage(5, "", "Bob has logged in.", 0);

		assertEquals(2, ChatHistory.getSize(2));
		// Type 5's count is read from VarClientStore.
		assertEquals(1, VarClientStore.getCompInt(5, 0));
		assertEquals(0, ChatHistory.getSize(3));
		ChatMessage newest = ChatHistory.getEntry(2, 0);
		ChatMessage older = ChatHistory.getEntry(2, 1);
		assertEquals("Alice", newest.getName());
		assertEquals("hi", newest.getValue());
		assertEquals("hello", older.getValue());
		// An index past the queue size gives null.
		assertNull(ChatHistory.getEntry(2, 2));
		ChatMessage notice = ChatHistory.getEntry(5, 0);
		assertSame(newest, ChatHistory.getById(newest.getId()));
		// registryIndex links each id to the next newer message of any type. The newest message
		// overall gives -1.
		assertEquals(newest.getId(), AnimationCurve.registryIndex(older.getId(), 0));
		assertEquals(notice.getId(), AnimationCurve.registryIndex(newest.getId(), 0));
		assertEquals(-1, AnimationCurve.registryIndex(notice.getId(), 0));
	}

	// Rule: a type keeps its newest 100 lines; the 101st reuses the oldest line's message, which
	// leaves the old id and is found under its new one.
	@Test
	void queueKeepsNewestHundredLines() {
		ChatMessages.addMessage(9, "", "line 0", 0);
		int firstId = ChatHistory.getEntry(9, 0).getId();
		for (int i = 1; i <= 100; ++i) {
			ChatMessages.addMessage(9, "", "line " + i, 0);
		}

		assertEquals(100, ChatHistory.getSize(9));
		ChatMessage newest = ChatHistory.getEntry(9, 0);
		assertEquals("line 100", newest.getValue());
		assertEquals("line 1", ChatHistory.getEntry(9, 99).getValue());
		// The dropped line's old id no longer finds anything.
		assertNull(ChatHistory.getById(firstId));
		assertSame(newest, ChatHistory.getById(newest.getId()));
	}

	// Rule: clan lines whose text starts with '|' are the group channel's: the host sees the group
	// type and the text without the mark.
	@Test
	void clanLinesWithBarAreGroupChannelLines() {
		// The host's type numbers are used. The '|' moves the line to the group type and is
		// stripped from the text.
		ChatMessages.addMessage(ChatMessageType.CLAN_CHAT.getType(), "Bob", "|hello", 0);
		ChatMessages.addMessage(ChatMessageType.CLAN_MESSAGE.getType(), "", "plain", 0);

		ChatMessage group = ChatHistory.getEntry(ChatMessageType.CLAN_CHAT.getType(), 0);
		assertEquals(ChatMessageType.CLAN_GIM_CHAT, group.getType());
		assertEquals("hello", group.getValue());
		ChatMessage plain = ChatHistory.getEntry(ChatMessageType.CLAN_MESSAGE.getType(), 0);
		assertEquals(ChatMessageType.CLAN_MESSAGE, plain.getType());
		assertEquals("plain", plain.getValue());
	}
}
