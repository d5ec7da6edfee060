import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.OverheadTextChanged;
import net.runelite.api.events.PlayerDespawned;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The player update (EntitySync): the local player, movement, other players and the mask blocks. */
class EntityPlayerUpdateTest {
	static final int LOCAL = 5;
	static final int BASE = 3136;

	WorldView2 view;
	EntitySync sync;

	@BeforeEach
	void setUp() throws Exception {
		view = EntityHost.freshWorld();
		view.baseX = EntityHost.enc(BASE, 1409092661);
		view.baseY = EntityHost.enc(BASE, 267347979);
		client.localPlayerIndex = EntityHost.enc(LOCAL, 695919107);
		sync = new EntitySync();
	}

	@AfterEach
	void tearDown() {
		SequenceDef.sequenceCache.remove(4321);
		EntityHost.restore();
	}

	/** The local player block: its 30-bit position, then every other slot's 18-bit region. */
	void addLocalPlayer(int x, int y) {
		EntityHost.Bits bits = new EntityHost.Bits().put(30, x << 14 | y);
		for (int slot = 1; slot < 2048; ++slot) {
			if (slot != LOCAL) {
				bits.put(18, 0);
			}
		}
		sync.readLocalPlayerBase(EntityHost.packet(bits.bytes()), 2000000000);
	}

	/**
	 * The four passes of an update (active players not skipped last time, active skipped, idle
	 * skipped, idle not skipped): the players in blocks get a 1 bit and their block, runs of the
	 * others a 0 bit and an 11-bit count of how many more are skipped.
	 */
	byte[] passes(Map<Integer, Consumer<EntityHost.Bits>> blocks) {
		EntityHost.Bits bits = new EntityHost.Bits();
		int active = sync.activeCount * 1188562551;
		int idle = sync.idleCount * -1616255043;
		for (int pass = 0; pass < 4; ++pass) {
			List<Integer> ids = new ArrayList<>();
			int[] list = pass < 2 ? sync.activeIds : sync.idleIds;
			for (int k = 0; k < (pass < 2 ? active : idle); ++k) {
				boolean skipped = (sync.entities[list[k]].stateFlag & 1) != 0;
				if (skipped == (pass == 1 || pass == 2)) {
					ids.add(list[k]);
				}
			}
			for (int k = 0; k < ids.size();) {
				Consumer<EntityHost.Bits> block = blocks.get(ids.get(k));
				if (block != null) {
					block.accept(bits.put(1, 1));
					++k;
				} else {
					int run = 1;
					while (k + run < ids.size() && !blocks.containsKey(ids.get(k + run))) {
						++run;
					}
					bits.put(1, 0).put(2, 3).put(11, run - 1);
					k += run;
				}
			}
			bits.align();
		}
		return bits.bytes();
	}

	void update(Map<Integer, Consumer<EntityHost.Bits>> blocks, byte[] masks) {
		byte[] bits = passes(blocks);
		EntitySync.syncFromStream(sync, EntityHost.packet(bits, masks), bits.length + masks.length, 0);
	}

	void update(int index, Consumer<EntityHost.Bits> block, byte[] masks) {
		Map<Integer, Consumer<EntityHost.Bits>> blocks = new LinkedHashMap<>();
		blocks.put(index, block);
		update(blocks, masks);
	}

	PlayerEntity player(int index) {
		return (PlayerEntity) view.players.get(index);
	}

	// Guards adding the local player: its actor in the active view, the client's references to it, the others idle.
	@Test
	void localPlayerIsAddedAtItsPosition() {
		addLocalPlayer(BASE + 50, BASE + 60);
		PlayerEntity local = player(LOCAL);
		assertNotNull(local);
		assertSame(local, ClanSetNameEffect.cachedDef);
		assertSame(local, client.localPlayer);
		assertEquals(50, local.pathX[0]);
		assertEquals(60, local.pathY[0]);
		assertEquals(50 * 128 + 64, local.x * 685317211);
		assertEquals(1, sync.activeCount * 1188562551);
		assertEquals(LOCAL, sync.activeIds[0]);
		assertEquals(2046, sync.idleCount * -1616255043);
	}

	// Guards the movement steps of the update: a walk step, a run step and a teleport of the local player.
	@Test
	void walkRunAndTeleportMoveThePlayer() {
		addLocalPlayer(BASE + 50, BASE + 60);
		PlayerEntity local = player(LOCAL);
		// walk east (mode 1, direction 4)
		update(LOCAL, b -> b.put(1, 0).put(2, 1).put(3, 4), new byte[0]);
		assertEquals(1, local.pathLength * 683716923);
		assertEquals(51, local.pathX[0]);
		assertEquals(60, local.pathY[0]);
		assertSame(MoveSpeed.NORMAL, local.pathSteps[0]);
		// run two tiles north (mode 2, direction 13)
		update(LOCAL, b -> b.put(1, 0).put(2, 2).put(4, 13), new byte[0]);
		assertEquals(2, local.pathLength * 683716923);
		assertEquals(51, local.pathX[0]);
		assertEquals(62, local.pathY[0]);
		// teleport 10 tiles west and 3 south (mode 3, relative form)
		update(LOCAL, b -> b.put(1, 0).put(2, 3).put(1, 0).put(12, 0 << 10 | (-10 & 31) << 5 | (-3 & 31)), new byte[0]);
		assertEquals(0, local.pathLength * 683716923);
		assertEquals(41, local.pathX[0]);
		assertEquals(59, local.pathY[0]);
		assertEquals(59 * 128 + 64, local.y * 846066717);
	}

	/** The appearance block as PlayerEntity.applyModel reads it. */
	static byte[] appearance(String name, int combatLevel) {
		ByteBuffer block = new ByteBuffer(200);
		block.writeByte(1, 0); // gender
		block.writeByte(-1, 0); // skull icon
		block.writeByte(2, 0); // prayer icon
		for (int slot = 0; slot < 12; ++slot) {
			if (slot == 4) {
				block.writeShort(2048 + 1205, 0); // an item in slot 4
			} else {
				block.writeByte(0, 0);
			}
		}
		for (int i = 0; i < 5; ++i) {
			block.writeByte(i, 0);
		}
		int[] animations = {808, 819, 820, 821, 822, 824};
		for (int animation : animations) {
			block.writeShort(animation, 0);
		}
		ByteBuffer.writeStringStaticChecked(block, name, 0);
		for (int i = 0; i < 3; ++i) {
			ByteBuffer.writeStringStaticChecked(block, "", 0);
		}
		block.writeByte(combatLevel, 0);
		block.writeShort(0, 0);
		block.writeByte(0, 0);
		return EntityHost.bytesOf(block);
	}

	// Guards the appearance mask (16): the block is handed to the player's decoder, which sets its name, level, icons, stand and walk animations and looks.
	@Test
	void appearanceBlockDressesThePlayer() {
		addLocalPlayer(BASE + 50, BASE + 60);
		byte[] block = appearance("Alice", 77);
		ByteBuffer masks = new ByteBuffer(300);
		masks.writeByte(16, 0);
		ByteBuffer.writeSmartStatic(masks, block.length, 0);
		masks.writeBytesFrom(block, 0, block.length, 0);
		update(LOCAL, b -> b.put(1, 1).put(2, 0), EntityHost.bytesOf(masks));
		PlayerEntity local = player(LOCAL);
		assertEquals("Alice", local.name);
		assertEquals(77, local.level * -704700789);
		assertEquals(-1, local.skullIcon * -2002832851);
		assertEquals(2, local.prayerIcon * -1324474589);
		assertEquals(808, local.standAnim * 1613531013);
		assertEquals(819, local.walkAnim * -1898113267);
		assertEquals(824, local.runAnim * -1185665527);
		assertNotNull(local.appearance);
		assertEquals(2048 + 1205, local.appearance.equipmentIds[4]);
		assertEquals(1, local.appearance.gender * 1632769861);
		// the source keeps the block, so the player shows it again in a view it enters later
		assertEquals("Alice", EventSource.newEntityStatic(sync.entities[LOCAL], LOCAL, view).name);
	}

	// Guards the animation (128) and overhead text (8) masks: the sequence starts with its delay and the text goes over the head.
	@Test
	void animationAndOverheadTextMasks() {
		addLocalPlayer(BASE + 50, BASE + 60);
		SequenceDef sequence = new SequenceDef();
		sequence.calculateTotalLength(1917842166);
		DefinitionCacheRegistry.put(SequenceDef.sequenceCache, sequence, 4321);
		List<Object> posted = new ArrayList<>();
		Consumer<Object> listener = posted::add;
		EntityHost.CALLBACKS.subscribe(OverheadTextChanged.class, listener);
		EntityHost.CALLBACKS.subscribe(AnimationChanged.class, listener);
		ByteBuffer masks = new ByteBuffer(100);
		masks.writeByte(128 | 8, 0);
		masks.writeShortLE(4321, 0);
		ByteBuffer.writeSmartStatic(masks, 3, 0);
		ByteBuffer.writeStringStaticChecked(masks, "Hello there", 0);
		try {
			update(LOCAL, b -> b.put(1, 1).put(2, 0), EntityHost.bytesOf(masks));
		} finally {
			EntityHost.CALLBACKS.unsubscribe(OverheadTextChanged.class, listener);
			EntityHost.CALLBACKS.unsubscribe(AnimationChanged.class, listener);
		}
		PlayerEntity local = player(LOCAL);
		assertEquals(4321, SequencePlayback.getSequenceIdStatic(local.sequencePlayer, (byte) 9));
		assertEquals(3, local.pauseTicks * -407050073);
		assertEquals("Hello there", local.overheadText);
		// the animation change is held back during the update and posted once at its end
		assertEquals(2, posted.size());
		assertTrue(posted.get(0) instanceof OverheadTextChanged);
		assertTrue(posted.get(1) instanceof AnimationChanged);
	}

	// Guards the chat mask (4096) in a mode that honours the ignore list: a line from an ignored name is dropped, the same line from a name not ignored goes over the head.
	@Test
	void overheadChatFromAnIgnoredNameIsDropped() {
		FriendManager savedFriends = FriendSystemHolder.friendSystem;
		HuffmanCodec savedCharset = TextCodec.charset;
		FriendSystemHolder.friendSystem = new FriendManager(TreeSource.defaultSource);
		TextCodec.charset = new HuffmanCodec(CacheBuilder.huffmanLengths());
		try {
			addLocalPlayer(BASE + 50, BASE + 60);
			byte[] block = appearance("Heckler", 3);
			ByteBuffer masks = new ByteBuffer(300);
			masks.writeByte(16, 0);
			ByteBuffer.writeSmartStatic(masks, block.length, 0);
			masks.writeBytesFrom(block, 0, block.length, 0);
			update(LOCAL, b -> b.put(1, 1).put(2, 0), EntityHost.bytesOf(masks));
			NodeBase2.createEntryFor(FriendSystemHolder.friendSystem.ignoreList, new NamedEntry("Heckler"), null, 0);
			update(LOCAL, b -> b.put(1, 1).put(2, 0), chat("Go away"));
			assertNull(player(LOCAL).overheadText);

			NodeBase2.clear(FriendSystemHolder.friendSystem.ignoreList, 0);
			update(LOCAL, b -> b.put(1, 1).put(2, 0), chat("Hello again"));
			assertEquals("Hello again", player(LOCAL).overheadText);
		} finally {
			FriendSystemHolder.friendSystem = savedFriends;
			TextCodec.charset = savedCharset;
		}
	}

	/** A mask block of the chat mask (4096, behind flag 4): colour and effect 0, chat mode 0, not auto-typed, the Huffman-coded text. */
	static byte[] chat(String text) {
		byte[] said = text.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
		ByteBuffer coded = new ByteBuffer(100);
		ByteBuffer.writeSmartStatic(coded, said.length, 0);
		int length = coded.position * 140499425;
		length += HuffmanCodec.encode(TextCodec.charset, said, 0, said.length, coded.buffer, length, 0);
		ByteBuffer masks = new ByteBuffer(120);
		masks.writeByte(4, 0);
		masks.writeByte(4096 >> 8, 0);
		masks.writeShort(0, 0);
		ByteBuffer.writeSmartStatic(masks, 0, 0);
		masks.writeNegatedByte(0, 0);
		masks.writeByte(length, 0);
		masks.writeBytesFrom(coded.buffer, 0, length, 0);
		return EntityHost.bytesOf(masks);
	}

	// Guards another player entering from the idle list into view with its mask block, and leaving again.
	@Test
	void otherPlayerIsAddedAndRemoved() {
		addLocalPlayer(BASE + 50, BASE + 60);
		int other = 7;
		byte[] block = appearance("Bob", 3);
		ByteBuffer masks = new ByteBuffer(300);
		masks.writeByte(16, 0);
		ByteBuffer.writeSmartStatic(masks, block.length, 0);
		masks.writeBytesFrom(block, 0, block.length, 0);
		// region 0: offsets in the region are the coordinates, flagged for a mask block
		update(other, b -> b.put(2, 0).put(1, 0).put(13, BASE + 52).put(13, BASE + 61).put(1, 1), EntityHost.bytesOf(masks));
		PlayerEntity bob = player(other);
		assertNotNull(bob);
		assertEquals("Bob", bob.name);
		assertEquals(52, bob.pathX[0]);
		assertEquals(61, bob.pathY[0]);
		assertEquals(2, sync.activeCount * 1188562551);

		List<Object> despawned = new ArrayList<>();
		Consumer<PlayerDespawned> listener = despawned::add;
		EntityHost.CALLBACKS.subscribe(PlayerDespawned.class, listener);
		try {
			update(other, b -> b.put(1, 0).put(2, 0).put(1, 0), new byte[0]);
		} finally {
			EntityHost.CALLBACKS.unsubscribe(PlayerDespawned.class, listener);
		}
		assertNull(player(other));
		assertEquals(1, despawned.size());
		assertEquals(1, sync.activeCount * 1188562551);
		assertNotNull(player(LOCAL));
	}

	// Guards the view range rule: a player beyond the view's east edge has no actor there until a step brings it in.
	@Test
	void playerEntersTheViewByWalking() {
		addLocalPlayer(BASE + 50, BASE + 60);
		update(7, b -> b.put(2, 0).put(1, 0).put(13, BASE + 104).put(13, BASE + 61).put(1, 0), new byte[0]);
		assertEquals(2, sync.activeCount * 1188562551);
		assertNull(player(7));
		update(7, b -> b.put(1, 0).put(2, 1).put(3, 3), new byte[0]);
		assertNotNull(player(7));
		assertEquals(103, player(7).pathX[0]);
		assertEquals(61, player(7).pathY[0]);
	}

	// Guards the decoder's integrity checks: a length that disagrees with what was read, and the local player sent as removed, are refused.
	@Test
	void malformedUpdatesAreRefused() {
		addLocalPlayer(BASE + 50, BASE + 60);
		Map<Integer, Consumer<EntityHost.Bits>> walk = Map.of(LOCAL, b -> b.put(1, 0).put(2, 1).put(3, 4));
		byte[] bits = passes(walk);
		assertThrows(RuntimeException.class, () -> EntitySync.syncFromStream(sync, EntityHost.packet(bits), bits.length + 1, 0));

		sync = new EntitySync();
		addLocalPlayer(BASE + 50, BASE + 60);
		byte[] removal = passes(Map.of(LOCAL, b -> b.put(1, 0).put(2, 0).put(1, 0)));
		assertThrows(RuntimeException.class, () -> EntitySync.syncFromStream(sync, EntityHost.packet(removal), removal.length, 0));
	}

	// Guards the exact move mask (8192) and the cycles that carry it out: the player slides from the start to the end tile over its window and then faces its direction.
	@Test
	void exactMoveSlidesThePlayer() {
		addLocalPlayer(BASE + 50, BASE + 60);
		client.cycle = EntityHost.enc(100, -1149647067);
		ByteBuffer masks = new ByteBuffer(20);
		masks.writeByte(4, 0);
		masks.writeByte(8192 >> 8, 0);
		masks.writeByteSigned(0, 0); // start, tiles from the player
		masks.writeByteSigned(0, 0);
		masks.writeNegatedByte(3, 0); // end
		masks.writeByte(0, 0);
		masks.writeShort(0, 0); // start and end cycles from now
		masks.writeShortValue(30, 0);
		masks.writeShort(1536, 0); // facing east
		update(LOCAL, b -> b.put(1, 1).put(2, 0), EntityHost.bytesOf(masks));
		PlayerEntity local = player(LOCAL);
		client.cycle = EntityHost.enc(115, -1149647067);
		HealthBar.updateEntity(view, local, 1, (byte) 25);
		assertEquals(50 * 128 + 64 + 3 * 64, local.x * 685317211);
		assertEquals(60 * 128 + 64, local.y * 846066717);
		client.cycle = EntityHost.enc(130, -1149647067);
		HealthBar.updateEntity(view, local, 1, (byte) 25);
		assertEquals(53 * 128 + 64, local.x * 685317211);
		assertEquals(1536, local.orientation * 2081229199);
		client.cycle = EntityHost.enc(131, -1149647067);
		HealthBar.updateEntity(view, local, 1, (byte) 25);
		assertEquals(53 * 128 + 64, local.x * 685317211);
		assertEquals(1536, local.orientation * 2081229199);
	}

	// Guards the facing mask (32): a standing player is turned to the direction sent, a walking one keeps its heading.
	@Test
	void facingMaskTurnsAStandingPlayer() {
		addLocalPlayer(BASE + 50, BASE + 60);
		ByteBuffer masks = new ByteBuffer(10);
		masks.writeByte(32, 0);
		masks.writeShort(1536, 0);
		update(LOCAL, b -> b.put(1, 1).put(2, 0), EntityHost.bytesOf(masks));
		PlayerEntity local = player(LOCAL);
		assertEquals(1536, local.targetOrientation * 900283595);

		update(LOCAL, b -> b.put(1, 0).put(2, 1).put(3, 4), new byte[0]);
		masks = new ByteBuffer(10);
		masks.writeByte(32, 0);
		masks.writeShort(512, 0);
		update(LOCAL, b -> b.put(1, 1).put(2, 0), EntityHost.bytesOf(masks));
		assertEquals(1536, local.targetOrientation * 900283595);
	}

	// Guards the full-state form of the update (syncFullState): it reads the same passes as
	// syncFromStream, here a walk step of the local player.
	@Test
	void fullStateSyncReadsTheSamePasses() {
		addLocalPlayer(BASE + 50, BASE + 60);
		Map<Integer, Consumer<EntityHost.Bits>> blocks = new LinkedHashMap<>();
		blocks.put(LOCAL, b -> b.put(1, 0).put(2, 1).put(3, 4));
		byte[] bits = passes(blocks);
		sync.syncFullState(EntityHost.packet(bits), bits.length, 0);
		assertEquals(51, player(LOCAL).pathX[0]);
		assertEquals(1, sync.activeCount * 1188562551);
	}

	// Guards the health bar queue (insertLinked): entries stay ordered by cycle, and one with a
	// cycle already queued is updated in place.
	@Test
	void healthBarQueueKeepsCycleOrder() {
		HealthBar bar = new HealthBar(null);
		bar.insertLinked(30, 1, 0, 0, 0);
		bar.insertLinked(10, 2, 0, 0, 0);
		bar.insertLinked(20, 3, 0, 0, 0);
		bar.insertLinked(20, 4, 0, 0, 0);
		List<Integer> cycles = new ArrayList<>();
		for (HealthBarUpdate node = (HealthBarUpdate) bar.entries.firstNode(); node != null; node = (HealthBarUpdate) bar.entries.pollNext()) {
			cycles.add(node.x * -1925944051);
		}
		assertEquals(List.of(10, 20, 30), cycles);
	}
}
