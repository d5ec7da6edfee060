import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.runelite.api.events.RemovedFriend;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Friend and ignore lists (FriendManager): the packets sent on adds and removes, the refusals
 * shown instead, and the list updates the server sends (FriendList, NodeFactory).
 */
class SocialFriendsTest {
	static final int[] KEYS = {11, 22, 33, 44};
	/** Guards the guarded FriendManager methods accept. */
	static final int ADD_FRIEND_OK = -1400000000, ADD_IGNORE_OK = 0, REMOVE_FRIEND_OK = 1359926464, REMOVE_IGNORE_OK = -174097465;
	/** memberStatus as stored for a member (read as memberStatus * 2006264955 == 1). */
	static final int MEMBER = 1796199091;

	static final List<Object> removedEvents = new ArrayList<>();
	FriendManager manager;

	@BeforeAll
	static void host() throws Exception {
		ShellHostClient.install();
		ShellHostClient.CALLBACKS.subscribe(RemovedFriend.class, removedEvents::add);
	}

	@BeforeEach
	void setUp() {
		manager = new FriendManager(TreeSource.defaultSource);
		FriendSystemHolder.friendSystem = manager;
		client.packetWriter = new PacketWriter2();
		client.packetWriter.outputStream = new IsaacCipher(KEYS);
		client.localPlayer = new PlayerEntity(0);
		client.localPlayer.username = new NamedEntry("Me Myself");
		client.memberStatus = 0;
		ChatHistory.registry.clear();
		removedEvents.clear();
	}

	/** Opcode and name of the one packet queued, as the server reads them. */
	static Object[] sentPacket() {
		Packet packet = (Packet) client.packetWriter.queue.firstNode();
		assertNotNull(packet, "no packet queued");
		assertNull(client.packetWriter.queue.pollNext(), "more than one packet queued");
		byte[] bytes = packet.payload.buffer;
		int opcode = bytes[0] - IsaacCipher.nextResult(new IsaacCipher(KEYS), -1629881310) & 255;
		int length = bytes[1] & 255;
		assertEquals(2 + length, packet.size * -2078554335, "packet size");
		assertEquals(0, bytes[1 + length], "name terminator");
		return new Object[] {opcode, new String(bytes, 2, length - 1, StandardCharsets.ISO_8859_1)};
	}

	static void assertSent(PacketType type, String name) {
		assertArrayEquals(new Object[] {type.id, name}, sentPacket());
	}

	static void assertNothingSent() {
		assertNull(client.packetWriter.queue.firstNode());
	}

	/** The newest game notice in the chat box. */
	static String lastNotice() {
		ChatMessage line = ChatHistory.getSize(0) == 0 ? null : ChatHistory.getEntry(0, 0);
		return line == null ? null : line.value;
	}

	static void fill(NodeBase2 list, int count) {
		for (int i = 0; i < count; ++i) {
			NodeBase2.createEntryFor(list, new NamedEntry("filler" + i), null, 0);
		}
	}

	// Job: adding a friend sends ADD_FRIEND with the typed name and adds nothing locally.
	@Test
	void addFriendSendsAddFriendPacket() {
		manager.addFriendEntry("Bob Smith", ADD_FRIEND_OK);

		assertSent(PacketType.ADD_FRIEND, "Bob Smith");
		assertEquals(0, manager.friendList.size(0));
		assertNull(lastNotice());
	}

	// Rules of adding a friend: the 200 cap (lifted for members), self, already listed (by the
	// normalised name), ignored, and names without a key; each shows its notice and sends nothing.
	@Test
	void addFriendRefusals() {
		fill(manager.friendList, 200);
		manager.addFriendEntry("Bob", ADD_FRIEND_OK);
		assertEquals(FriendLimitNotice.text, lastNotice());
		assertNothingSent();
		client.memberStatus = MEMBER;
		manager.addFriendEntry("Bob", ADD_FRIEND_OK);
		assertSent(PacketType.ADD_FRIEND, "Bob");

		setUp();
		manager.addFriendEntry("me_myself", ADD_FRIEND_OK);
		assertEquals(CommandPrefixes.active, lastNotice());
		NodeBase2.createEntryFor(manager.friendList, new NamedEntry("Bob Smith"), null, 0);
		manager.addFriendEntry(" bob_smith", ADD_FRIEND_OK);
		assertEquals(" bob_smith" + CommandPrefixes.alreadyFriendSuffix, lastNotice());
		NodeBase2.createEntryFor(manager.ignoreList, new NamedEntry("Troll"), null, 0);
		manager.addFriendEntry("Troll", ADD_FRIEND_OK);
		assertEquals(AddFriendNotices.ignoredPrefix + "Troll" + AddFriendNotices.ignoredSuffix, lastNotice());
		manager.addFriendEntry("ThirteenChars", ADD_FRIEND_OK);
		manager.addFriendEntry("bad!name", ADD_FRIEND_OK);
		assertEquals(3, ChatHistory.getSize(0));
		assertNothingSent();
	}

	// Job: adding an ignore sends ADD_IGNORE with the typed name.
	@Test
	void addIgnoreSendsAddIgnorePacket() {
		manager.removeFriend("Troll", ADD_IGNORE_OK);

		assertSent(PacketType.ADD_IGNORE, "Troll");
		assertEquals(0, manager.ignoreList.size(0));
	}

	// Rules of adding an ignore: the 100 cap (lifted for members), self, already ignored and
	// listed as a friend; each shows its notice and sends nothing.
	@Test
	void addIgnoreRefusals() {
		fill(manager.ignoreList, 100);
		manager.removeFriend("Troll", ADD_IGNORE_OK);
		assertEquals(CommandPrefixes.ignoreListFull, lastNotice());
		assertNothingSent();
		client.memberStatus = MEMBER;
		manager.removeFriend("Troll", ADD_IGNORE_OK);
		assertSent(PacketType.ADD_IGNORE, "Troll");

		setUp();
		manager.removeFriend("Me Myself", ADD_IGNORE_OK);
		assertEquals(SelfIgnoreNotice.text, lastNotice());
		NodeBase2.createEntryFor(manager.ignoreList, new NamedEntry("Troll"), null, 0);
		manager.removeFriend("TROLL", ADD_IGNORE_OK);
		assertEquals("TROLL" + AddIgnoreNotices.alreadyIgnoredSuffix, lastNotice());
		NodeBase2.createEntryFor(manager.friendList, new NamedEntry("Bob"), null, 0);
		manager.removeFriend("Bob", ADD_IGNORE_OK);
		assertEquals(CommandPrefixes.friendConflictPrefix + "Bob" + CommandPrefixes.friendConflictSuffix, lastNotice());
		assertNothingSent();
	}

	// Job: removing a friend drops it locally, sends REMOVE_FRIEND and tells the host; an unlisted
	// name sends nothing.
	@Test
	void removeFriendSendsRemoveFriendPacket() {
		NodeType bob = NodeBase2.createEntryFor(manager.friendList, new NamedEntry("Bob Smith"), null, 0);

		manager.addIgnore("bob smith", REMOVE_FRIEND_OK);

		assertSent(PacketType.REMOVE_FRIEND, "bob smith");
		assertFalse(manager.friendList.contains(new NamedEntry("Bob Smith"), 0));
		assertEquals(1, removedEvents.size());
		assertSame(bob, ((RemovedFriend) removedEvents.get(0)).getNameable());

		setUp();
		manager.addIgnore("Nobody", REMOVE_FRIEND_OK);
		assertNothingSent();
		assertTrue(removedEvents.isEmpty());
	}

	// Job: removing an ignore drops it locally, sends REMOVE_IGNORE and tells the host; the
	// server-side removal (send flag off) sends nothing.
	@Test
	void removeIgnoreSendsRemoveIgnorePacket() {
		NodeType troll = NodeBase2.createEntryFor(manager.ignoreList, new NamedEntry("Troll"), null, 0);

		manager.removeIgnore("Troll", true, REMOVE_IGNORE_OK);

		assertSent(PacketType.REMOVE_IGNORE, "Troll");
		assertEquals(0, manager.ignoreList.size(0));
		assertSame(troll, ((RemovedFriend) removedEvents.get(0)).getNameable());

		setUp();
		NodeBase2.createEntryFor(manager.ignoreList, new NamedEntry("Troll"), null, 0);
		manager.removeIgnore("Troll", false, REMOVE_IGNORE_OK);
		assertEquals(0, manager.ignoreList.size(0));
		assertNothingSent();
	}

	/** One friend record in the layout FriendList.read documents. */
	static void friendRecord(ByteBuffer out, boolean renamed, String name, String previous, int world, int rank, int flags) {
		out.writeByte(renamed ? 1 : 0, 0);
		ByteBuffer.writeStringStaticChecked(out, name, 0);
		ByteBuffer.writeStringStaticChecked(out, previous, 0);
		out.writeShort(world, 0);
		out.writeByte(rank, 0);
		out.writeByte(flags, 0);
		if (world > 0) {
			ByteBuffer.writeStringStaticChecked(out, "activity", 0);
			out.writeByte(0, 0);
			out.writeInt(0, 0);
		}
		ByteBuffer.writeStringStaticChecked(out, "", 0);
	}

	/** Hands the records to the manager as the friend-list packet does. */
	void update(ByteBuffer records) {
		int end = records.position * 140499425;
		records.position = 0;
		manager.applyFriendList(records, end, 0);
	}

	/** Ages the queued login changes past the five seconds they wait, then announces them. */
	void announce() {
		for (ChainNode node = manager.friendList.pendingLogins.pollLast(); node != null; node = manager.friendList.pendingLogins.pollFirst()) {
			((FriendLoginUpdate) node).time = (int) (System.currentTimeMillis() / 1000L - 10L) * -1758175093;
		}
		manager.pruneAllExpired(285854057);
	}

	FriendEntry friend(String name) {
		return (FriendEntry) manager.friendList.getByName(new NamedEntry(name), 0);
	}

	// Job: the friend list from the server: first load (ordered own world, online, offline), then
	// logins/logouts, renames and world changes announced in chat; a logout and login that cancel
	// out announce nothing.
	@Test
	void friendListUpdateFromServer() {
		ByteBuffer first = new ByteBuffer(200);
		friendRecord(first, false, "Alice", "", 301, 2, 2);
		friendRecord(first, false, "Bob", "", 0, 0, 0);
		friendRecord(first, false, "Carol", "", 302, 0, 0);
		client.currentWorld = -127016326;
		update(first);

		assertTrue(FriendManager.isFriendsReady(manager));
		assertEquals(3, manager.friendList.size(0));
		assertEquals(301, friend("alice").getWorld());
		assertEquals(2, friend("Alice").getRankValue());
		assertTrue(friend("Alice").isPriority);
		assertFalse(FriendManager.hasFriend(manager, new NamedEntry("Bob")));
		String[] order = new String[3];
		for (int i = 0; i < 3; ++i) {
			order[i] = manager.friendList.entries[i].getName(0);
		}
		assertArrayEquals(new String[] {"Carol", "Alice", "Bob"}, order, "own world, then online, then offline");
		announce();
		assertEquals(0, ChatHistory.getSize(5), "a first load announces nothing");

		ByteBuffer second = new ByteBuffer(200);
		friendRecord(second, false, "Alice", "", 0, 2, 0);
		friendRecord(second, true, "Robert", "Bob", 5, 0, 0);
		friendRecord(second, false, "Carol", "", 0, 0, 0);
		update(second);
		ByteBuffer third = new ByteBuffer(200);
		friendRecord(third, false, "Carol", "", 303, 0, 0);
		update(third);

		assertEquals(3, manager.friendList.size(0));
		assertEquals(0, friend("Alice").getWorld());
		assertSame(friend("Robert"), friend("Bob"), "the renamed friend keeps its entry");
		assertEquals(5, friend("Robert").getWorld());
		assertEquals(303, friend("Carol").getWorld());
		announce();
		assertEquals(2, ChatHistory.getSize(5));
		List<String> lines = List.of(ChatHistory.getEntry(5, 0).value, ChatHistory.getEntry(5, 1).value);
		assertTrue(lines.contains("Alice" + CommandPrefixes.offlineSuffix), lines.toString());
		assertTrue(lines.contains("Robert" + CommandPrefixes.onlineSuffix), lines.toString());
	}

	// Rule: a chat line's sender (icon tags stripped) counts as friend or ignored by the lists of
	// the moment: the cached answers are dropped when the friend list loads or an ignore goes.
	@Test
	void chatLinesFollowListChanges() {
		ChatMessages.addMessage(2, "<img=1>Bob", "hi", 0);
		ChatMessages.addMessage(2, "Troll", "spam", 0);
		ChatMessage fromBob = ChatHistory.getEntry(2, 1);
		ChatMessage fromTroll = ChatHistory.getEntry(2, 0);
		NodeBase2.createEntryFor(manager.ignoreList, new NamedEntry("Troll"), null, 0);
		assertFalse(fromBob.isStateActive((byte) -1));
		assertTrue(fromTroll.isPendingActive((byte) 0));

		ByteBuffer records = new ByteBuffer(50);
		friendRecord(records, false, "Bob", "", 0, 0, 0);
		update(records);
		manager.removeIgnore("Troll", false, REMOVE_IGNORE_OK);

		assertTrue(fromBob.isStateActive((byte) -1));
		assertFalse(fromTroll.isPendingActive((byte) 0));
	}

	// Job: the ignore list from the server (FriendManager.loadIgnoreList, NodeFactory records):
	// adds, a rename that keeps the entry, and a type-4 record that removes a name without sending
	// anything; the records go to the ignore list alone, which then counts as loaded.
	@Test
	void ignoreListUpdateFromServer() {
		ByteBuffer records = new ByteBuffer(200);
		for (String[] record : new String[][] {{"0", "Troll", ""}, {"0", "Spammer", ""}, {"1", "Troll Two", "Troll"}, {"4", "Spammer"}}) {
			records.writeByte(Integer.parseInt(record[0]), 0);
			ByteBuffer.writeStringStaticChecked(records, record[1], 0);
			if (record.length > 2) {
				ByteBuffer.writeStringStaticChecked(records, record[2], 0);
				ByteBuffer.writeStringStaticChecked(records, "", 0);
			}
		}
		int end = records.position * 140499425;
		records.position = 0;

		manager.loadIgnoreList(records, end);

		assertTrue(FriendManager.isFriendsReady(manager));
		assertEquals(0, manager.friendList.size(0));
		assertEquals(1, manager.ignoreList.size(0));
		assertTrue(manager.containsIgnore(new NamedEntry("troll two")));
		assertFalse(manager.containsIgnore(new NamedEntry("Spammer")));
		assertNothingSent();
	}

	// Guards a chat member's friend flag: setStateOn looks the member's previous name up in the
	// friend list, and isReady then answers from that lookup.
	@Test
	void chatMemberFriendFlagFromPreviousName() {
		NodeBase2.createEntryFor(manager.friendList, new NamedEntry("Bob Smith"), null, 0);
		FriendsChatPlayer member = new FriendsChatPlayer();
		member.username = new NamedEntry("Bobby");
		member.previousName = new NamedEntry("Bob Smith");
		member.setStateOn((byte) 0);
		assertTrue(member.isReady());
	}
}
