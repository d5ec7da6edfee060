/*
 * Builds one interface group by hand, with a layer, a text field and a model, and serves it
 * through a fresh InterfaceLoader before each test. Entries are fetched by packed component id, so
 * the first fetch decodes the whole group. The tests then check the decoded fields, sizing against
 * a container, resize-handler queueing, opening a group inside a component, the click mask, the
 * context menu, and the game view's player entries. Several tests change static client state and
 * restore it before they return.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Interface components: decoding a group, sizing it against its parent, the click shape, the menu. */
class UiComponentTest {

	/**
	 * The group id sits in the high 16 bits of every component id, so index 1 here is 3 << 16 | 1
	 * = 196609.
	 */
	static final int GROUP = 3;

	/** Fields common to both record forms: type to parent entry, hidden, ops, name, action, scripts. */
	static void plain(ByteBuffer b, int type, int x, int y, int width, int height, int widthMode, int heightMode, int parent) {
		// The record is written field by field in the order the decoder reads it, so adding or
		// reordering a write shifts every later field.
		b.writeByte(type, 0);
		b.writeShort(0, 0);
		b.writeShort(x, 0);
		b.writeShort(y, 0);
		b.writeShort(width, 0);
		b.writeShort(height, 0);
		b.writeByte(widthMode, 0);
		b.writeByte(heightMode, 0);
		// A parent of 65535 decodes as no parent (-1), while 0 links the entry under entry 0 of
		// the same group.
		b.writeShort(parent, 0);
	}

	static void text(ByteBuffer b, String s) {
		ByteBuffer.writeStringStaticChecked(b, s, 0);
	}

	/** Group 3: a layer (entry 0) holding a text field (1, extended record) and a model (2). */
	static Map<Integer, byte[][]> group() {
		ByteBuffer layer = new ByteBuffer(256);
		plain(layer, 0, 10, -20, 20, 8192, 1, 2, 65535);
		// One hidden byte, then an action count of 2 with "Open" and "". The empty action decodes
		// to null.
		layer.writeByte(1, 0);
		layer.writeByte(2, 0);
		text(layer, "Open");
		text(layer, "");
		text(layer, "Bank");
		text(layer, "");
		// One script of length 3. Its last short, 65535, comes back as -1.
		layer.writeByte(1, 0);
		layer.writeShort(3, 0);
		layer.writeShort(5, 0);
		layer.writeShort(7, 0);
		layer.writeShort(65535, 0);
		layer.writeInt(3, 0);

		ByteBuffer field = new ByteBuffer(256);
		// The two leading bytes put entry 1 into the extended record form, which the layer and the
		// model do not use.
		field.writeByte(-1, 0);
		field.writeByte(1, 0);
		plain(field, 12, 0, 0, 160, 0, 0, 4, 0);
		field.writeByte(0, 0);
		text(field, "");
		text(field, "Search");
		field.writeByte(0, 0);
		field.writeByte(0, 0);
		field.writeShort(16, 0);
		field.writeShort(9, 0);
		// Smart values store one more than the id, so 0 reads back as -1 and 300 reads back as
		// 299.
		ByteBuffer.writeSmartStatic(field, 0, 0);
		ByteBuffer.writeSmartStatic(field, 300, 0);
		field.writeInt(0x10002, 0);
		field.writeShort(12, 0);
		// A property table with two entries. Each entry is a type byte (0 int, 1 string), a medium
		// key and a value, giving 5 → 77 and 6 → "s".
		field.writeByte(2, 0);
		field.writeByte(0, 0);
		field.writeMedium(5, 0);
		field.writeInt(77, 0);
		field.writeByte(1, 0);
		field.writeMedium(6, 0);
		text(field, "s");
		field.writeInt(1 << 17, 0);
		// Two listener arguments: type 0 with int 7, then type 1 with "x".
		field.writeByte(2, 0);
		field.writeByte(0, 0);
		field.writeInt(7, 0);
		field.writeByte(1, 0);
		text(field, "x");
		// A zero count here leaves handler null. The next list, one int 9, is what the top-level
		// group's secondary listener is later expected to carry.
		field.writeByte(0, 0);
		field.writeByte(1, 0);
		field.writeByte(0, 0);
		field.writeInt(9, 0);

		ByteBuffer model = new ByteBuffer(64);
		plain(model, 6, 0, 0, 30, 5, 0, 1, 0);
		model.writeByte(0, 0);
		model.writeByte(0, 0);
		text(model, "");
		text(model, "");
		model.writeByte(0, 0);

		Map<Integer, byte[][]> groups = new TreeMap<>();
		groups.put(GROUP, new byte[][] {UiScriptTest.bytes(layer), UiScriptTest.bytes(field), UiScriptTest.bytes(model)});
		return groups;
	}

	static Actor entry(int index) {
		// Resolving any entry loads and decodes the whole group, so later entry() calls return the
		// same decoded actors.
		return Cache.sceneHolder.resolveEntry(GROUP << 16 | index, -1884609767);
	}

	@BeforeEach
	void open() {
		// Rebuilt before every test so that each test decodes the group afresh and sees no changes
		// left by another test.
		Cache.sceneHolder = new InterfaceLoader(UiScriptTest.store(group()), null, null, null, null);
	}

	// Guards decoding: asking for one entry decodes the group's plain and extended records and links parents.
	@Test
	void groupDecodes() {
		Actor field = entry(1);
		Actor layer = entry(0);
		assertEquals(GROUP << 16 | 1, field.id * 533459329);
		assertEquals(GROUP << 16, field.parentId * 1515971413);
		assertEquals(-1, layer.parentId * 1515971413);
		assertEquals(1, layer.firstChildIndex * -1498345315);
		assertEquals(2, layer.lastChildIndex * -145169885);
		assertEquals(10, layer.x * -197149149);
		assertEquals(-20, layer.y * 1419872165);
		assertTrue(layer.hidden);
		assertArrayEquals(new String[] {"Open", null}, layer.actions);
		assertEquals("Bank", layer.name);
		assertNull(layer.actionName);
		assertArrayEquals(new int[] {5, 7, -1}, layer.scripts[0]);
		assertEquals(3, layer.values[0]);
		assertEquals(12, field.type * 2142577369);
		assertNotNull(Actor.getTextEditor(field, 0), "a text field gets its editor");
		assertEquals("Search", field.name);
		assertEquals(160, field.rawWidth * -1132497721);
		assertEquals(4, field.heightMode * -2106718045);
		assertEquals(16, field.aspectWidth * -898085333);
		assertEquals(9, field.aspectHeight * -1392439829);
		assertEquals(-1, field.animation * -606095219);
		assertEquals(299, field.activeAnimation * -598788467);
		assertEquals(0x10002, field.rotationSpeed * -876924861);
		assertEquals(12, field.dataId * -1748663651);
		assertEquals(77, field.getProperty(5, null, 0));
		assertEquals("s", field.getProperty(6, null, 0));
		assertEquals("none", field.getProperty(8, "none", 0));
		assertEquals(1 << 17, SampleRecorder.getActorFlags(field, 0), "the event flags, where no flag range covers it");
		assertArrayEquals(new Object[] {7, "x"}, field.requestArguments, "the load listener: script 7 with a string argument");
		assertNull(field.handler);
		assertEquals(6, entry(2).type * 2142577369);
	}

	// Guards layout: each size mode against the parent (raw, parent minus raw, 16384ths, aspect), children against their layer.
	@Test
	void layoutSizesAgainstParent() {
		Actor container = new Actor();
		container.width = 500 * -1669219621;
		container.height = 400 * -237570313;
		// Touches the group first so that entries[GROUP] is populated before layout reads it.
		entry(0);
		Layout.layout(Cache.sceneHolder.entries[GROUP], container, false, 0);
		Actor layer = entry(0);
		Actor field = entry(1);
		Actor model = entry(2);
		// For a 500x400 container, width mode 1 gives 500 - 20 = 480. Height mode 2 gives 400 *
		// 8192 / 16384 = 200.
		assertEquals(480, layer.getWidth(), "mode 1: parent minus raw");
		assertEquals(200, layer.getHeight(), "mode 2: 8192/16384 of the parent");
		assertEquals(160, field.getWidth(), "mode 0: raw");
		// Mode 4 scales the width by aspectHeight / aspectWidth, so 160 * 9 / 16 = 90.
		assertEquals(90, field.getHeight(), "mode 4: 16:9 of the width");
		assertEquals(30, model.getWidth());
		// The model's parent is the layer, so its height is 200 - 5 = 195 and not 400 - 5.
		assertEquals(195, model.getHeight(), "mode 1 against the layer, not the container");
		assertEquals(160, Actor.getTextEditor(field, 0).viewWidth, "the text field follows its component");
	}

	// Guards the resize handler: only a component whose size changed queues it, and queued requests run in turn.
	@Test
	void layoutQueuesResizeHandlerOnChange() {
		Actor container = new Actor();
		container.width = 500 * -1669219621;
		container.height = 400 * -237570313;
		entry(0);
		Object[] handler = {0, 1};
		entry(0).resizeHandler = handler;
		entry(2).resizeHandler = new Object[] {0, 100};
		// Installs the script that the handlers point at. Varp 50 starts at 0 so that the total
		// after running can be checked exactly.
		UiScriptTest.scripts(UiScriptTest.script(1, 0, 0, 0, 1, 50, 33, 0, 4000, 0, 2, 50, 21, 0));
		VarpTable.values[50] = 0;
		client.pendingRequests.clear();
		// The true argument lets layout queue resize handlers. Every size starts at 0, so the
		// first pass changes both sized entries that have a handler.
		Layout.layout(Cache.sceneHolder.entries[GROUP], container, true, 0);
		assertEquals(2, client.pendingRequests.size(), "both sizes changed from 0");
		client.scene.process();
		// 101 equals the handlers' second arguments, 1 and 100, added together. That shows both
		// queued requests ran.
		assertEquals(101, VarpTable.values[50], "the queued handlers ran");
		assertTrue(client.pendingRequests.isEmpty());
		// Only the layer's width depends on the container width, 580 against the earlier 480. The
		// model's height follows the layer's unchanged 200, so only the layer queues its handler.
		container.width = 600 * -1669219621;
		Layout.layout(Cache.sceneHolder.entries[GROUP], container, true, 0);
		assertEquals(1, client.pendingRequests.size(), "only the layer's width follows the container's");
		assertSame(handler, ((Request) client.pendingRequests.peek()).arguments);
		client.pendingRequests.clear();
	}

	// Guards the open of a group inside a component: that group is laid out inside the component
	// (not the component's own group), and the top-level group's secondary listeners hear of it.
	@Test
	void openInsideComponentLaysOutThere() {
		Map<Integer, byte[][]> groups = group();
		ByteBuffer inner = new ByteBuffer(64);
		plain(inner, 0, 0, 0, 5, 0, 1, 0, 65535);
		inner.writeByte(0, 0);
		inner.writeByte(0, 0);
		text(inner, "");
		text(inner, "");
		inner.writeByte(0, 0);
		// Group 4 holds a single root entry whose width is mode 1 with raw 5.
		groups.put(GROUP + 1, new byte[][] {UiScriptTest.bytes(inner)});
		Cache.sceneHolder = new InterfaceLoader(UiScriptTest.store(groups), null, null, null, null);
		entry(0).width = 300 * -1669219621;
		int top = client.selectedIndex;
		// Makes group 3 the top-level group for the duration of the open. It is restored right
		// after so that other tests see the old value.
		client.selectedIndex = GROUP * -666861935;
		client.pendingRequests.clear();
		// Opens group 4 inside component 3:0. That component was given a width of 300 beforehand,
		// so the inner root measures 300 - 5 = 295.
		PacketFlags.createEntity(GROUP << 16, GROUP + 1, 0, 0);
		client.selectedIndex = top;
		assertEquals(295, Cache.sceneHolder.entries[GROUP + 1][0].getWidth(), "width mode 1 against the component it is opened in");
		assertEquals(300, entry(0).getWidth(), "the component's own group is left as it was");
		// The open is recorded against the component's id, mapping it to the inner group.
		assertEquals(GROUP + 1, ((InterfaceParent) client.interfaceParents.get(GROUP << 16)).groupId * 49473397);
		assertArrayEquals(new Object[] {9}, ((Request) client.pendingRequests.poll()).arguments, "the secondary listener of the top-level group");
		assertTrue(client.pendingRequests.isEmpty());
	}

	// Guards the click shape: it covers the laid-out rectangle, follows size changes, and is not made without create.
	@Test
	void clickMaskCoversComponent() {
		Actor actor = new Actor();
		// A fresh actor has zero width and height, so even create=true yields no mask.
		assertNull(actor.getClickMask(null, true), "no area, no shape");
		actor.width = 40 * -1669219621;
		actor.height = 20 * -237570313;
		// With create false, no mask is built even when the area is non-empty.
		assertNull(actor.getClickMask(null, false));
		ComponentMask mask = actor.getClickMask(null, true);
		assertTrue(mask.contains(0, 0));
		// The mask spans 0 to width-1 and 0 to height-1, so 40x20 includes (39,19) but excludes
		// x=40, y=20 and negative x.
		assertTrue(mask.contains(39, 19));
		assertFalse(mask.contains(40, 0));
		assertFalse(mask.contains(0, 20));
		assertFalse(mask.contains(-1, 5));
		// A second call with create false returns the cached mask while the size is unchanged.
		assertSame(mask, actor.getClickMask(null, false));
		actor.width = 50 * -1669219621;
		assertNull(actor.getClickMask(null, false), "a stale shape is not handed out");
		// Requesting with create true rebuilds the mask for the new width of 50, so x=45 is now
		// inside.
		assertTrue(actor.getClickMask(null, true).contains(45, 0));
	}

	// Guards the right-click menu: entries land in client.chatChannel in the order added, up to 500.
	@Test
	void menuKeepsEntriesInOrder() {
		ContextMenu menu = client.chatChannel;
		menu.clear();
		// addEntry returns the slot it filled. Arguments land in the per-slot arrays, as the reads
		// below show.
		assertEquals(0, MenuBuilder.addEntry("Walk here", "", 23, 1, 2, 0, 0, false, -1, (short) 0));
		assertEquals(1, MenuBuilder.addEntry("Examine", "Bank", 1003, 3, 4, 5, 6, true, 7, (short) 0));
		assertEquals(2, menu.count * -1139806751);
		assertEquals("Examine", menu.options[1]);
		assertEquals("Bank", menu.targets[1]);
		assertEquals(1003, menu.ops[1]);
		assertEquals(5, menu.ids[1]);
		assertEquals(3, menu.param0s[1]);
		assertEquals(4, menu.param1s[1]);
		assertEquals(6, menu.flagsArr[1]);
		assertEquals(7, menu.worlds[1]);
		assertTrue(menu.enabled[1]);
		assertEquals(23, menu.ops[0]);
		MenuEntry entry = client.buildMenuEntry(menu, 3, 4, 1003, 5, 6, 7, "Examine", "Bank");
		assertEquals(5, entry.getIdentifier());
		// Lookup matches on every field, including world, so changing only the world from 7 to 8
		// finds nothing.
		assertNull(client.buildMenuEntry(menu, 3, 4, 1003, 5, 6, 8, "Examine", "Bank"), "another world is another entry");
		// Fills slots 2 to 499, which uses all 500 slots.
		for (int i = 2; i < 500; ++i) {
			MenuBuilder.addEntry("o", "t", 1, 0, 0, 0, 0, false, -1, (short) 0);
		}
		// Once the menu is full, the entry is refused with -1 and earlier slots stay as they were.
		assertEquals(-1, MenuBuilder.addEntry("full", "", 1, 0, 0, 0, 0, false, -1, (short) 0));
		assertEquals("Examine", menu.options[1]);
		menu.clear();
	}

	/** A player of view under index, ready to be drawn (it has an appearance). */
	static PlayerEntity player(WorldView2 view, int index) {
		PlayerEntity player = new PlayerEntity(index);
		player.name = "P" + index;
		player.appearance = new PlayerAppearance();
		// Puts the player into the view's player table under its index, where scene picks look
		// players up.
		view.players.putNode(player, index);
		return player;
	}

	// Guards the game view's menu (client.addSceneEntries) and its press: of the players picked
	// under the mouse only another one gets entries, one a player option (PLAYER_OPTION), option 0
	// on top and a low-priority one 2000 on; the top entry sends its player action's packet (action
	// 44), none goes once the player has left the view, and a frame with no picks leaves no menu.
	@Test
	void pickedPlayersMenuRunsTheirOptions() throws Exception {
		WorldView2 view = EntityHost.freshWorld();
		// The packet writer and local index are static client state, so both are saved here and
		// restored in the finally block.
		PacketWriter2 savedWriter = client.packetWriter;
		int savedIndex = client.localPlayerIndex;
		try {
			client.packetWriter = new PacketWriter2();
			client.packetWriter.outputStream = new IsaacCipher(SocialFriendsTest.KEYS);
			client.localPlayer = player(view, 1);
			client.localPlayerIndex = EntityHost.enc(1, 695919107);
			PlayerEntity other = player(view, 2);
			// Each body holds an option slot, a priority byte and the option text. "Trade with"
			// sets the second byte, which makes it the low-priority option.
			for (Object[] option : new Object[][] {{0, 0, "Follow"}, {1, 1, "Trade with"}}) {
				ByteBuffer body = new ByteBuffer(20);
				body.writeByte((Integer) option[0], 0);
				body.writeByte((Integer) option[1], 0);
				text(body, (String) option[2]);
				ServerPackets.dispatch(PacketType2.PLAYER_OPTION, EntityHost.packet(EntityHost.bytesOf(body)), body.position * 140499425);
			}

			SceneMath.setOrigin(0, 0);
			// Records picks for players 1 and 2 under the mouse. Player 1 is local, so only player
			// 2 contributes entries.
			SceneMath.recordFrame(SceneMath.packMarker(0, 0, 0, 0, false, 1, -1), 500);
			SceneMath.recordFrame(SceneMath.packMarker(0, 0, 0, 0, false, 2, -1), 400);
			client.addSceneEntries();
			ContextMenu menu = client.chatChannel;
			assertEquals(2, menu.count * -1139806751, "the local player has no entries");
			assertArrayEquals(new Object[] {"Trade with", 2045, "Follow", 44}, new Object[] {menu.options[0], menu.ops[0], menu.options[1], menu.ops[1]});
			assertEquals(2, menu.ids[1]);
			assertEquals(-1, menu.worlds[1]);

			// Pressing menu slot 1 runs "Follow" on player 2 and queues its packet.
			SlotActions.open(1, 0);
			Packet packet = (Packet) client.packetWriter.queue.firstNode();
			// The opcode is written plus the first ISAAC output. A new cipher seeded with the same
			// keys repeats that output, so subtracting it and masking to 8 bits gives the opcode
			// back.
			assertEquals(PacketType.USE_ITEM.id, packet.payload.buffer[0] - IsaacCipher.nextResult(new IsaacCipher(SocialFriendsTest.KEYS), -1629881310) & 255);
			packet.unlink();
			other.unlink();
			// With player 2 unlinked from the view, the same press finds no target and queues
			// nothing.
			SlotActions.open(1, 0);
			assertNull(client.packetWriter.queue.firstNode(), "no packet for a player gone");

			SceneMath.resetActive();
			client.addSceneEntries();
			assertEquals(0, menu.count * -1139806751);
		} finally {
			client.packetWriter = savedWriter;
			client.localPlayerIndex = savedIndex;
			// Clears the option texts that PLAYER_OPTION stored, so they do not carry over to
			// other tests.
			java.util.Arrays.fill(client.playerOptions, null);
			EntityHost.restore();
		}
	}
}
