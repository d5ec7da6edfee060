import java.io.IOException;

/**
 * Reads the game server's packets (client.packetWriter's socket) and hands each to its decoder.
 * A packet is its opcode, one byte enciphered with the server's key stream (WriteBuffer's keyed
 * read), then for a type of length -1 a size byte and for -2 a size short (both plain), then the
 * body, which is read whole into client.packetWriter.writeBuffer before it is decoded; a decoder
 * must use exactly the body. PacketWriter2 keeps the type being read (head), its body size
 * (bytesQueued) and the three types read before (cachedA, the newest, to cachedC).
 *
 * The bodies of our own types (PacketType2 from 13 on):
 * <ul>
 * <li>REBUILD_REGION: u16 x and u16 y of the top-level view's south-west tile. The map chunks of
 * the regions in view are then loaded from ArchiveIds.MAPS (loadRegions).</li>
 * <li>ZONE_BASE: u8 x and u8 y, in the view, of the zone the next zone updates are in.</li>
 * <li>PLAYER_INIT: the local player's 30-bit position and every other slot's 18-bit region
 * (EntitySync.readLocalPlayerBase); PLAYER_UPDATE: the player update (EntitySync.syncFromStream).</li>
 * <li>WORLD_ENTITY: the world entity update of the top-level view (InterfaceUtil.updateTasks).</li>
 * <li>FRIEND_LIST: friend records (FriendList.read); logins, logouts and world changes come this way.
 * IGNORE_LIST: ignore records (NodeFactory.readNodesStatic, through FriendManager.loadIgnoreList).</li>
 * <li>CLAN_CHANNEL: the clan channel (ClanChannelImpl), empty when the player has left it; a join
 * makes the clan settings (ByteArrayPool.cachedHandle) empty. CLAN_CHANNEL_DELTA: changes to the
 * channel (ClanChannelUpdate).</li>
 * <li>CHAT_MESSAGE: u8 chat type, the sender's name (string), the text (Huffman, TextCodec).</li>
 * <li>VARP: u16 varp id, i32 value.</li>
 * <li>RUN_SCRIPT: i32 script id, then the arguments to the end: u8 0 and an i32, or u8 1 and a
 * string.</li>
 * <li>CLAN_SETTINGS_DELTA: a change record of the clan settings (ClanSettingsUpdate).</li>
 * <li>ITEM_CONTAINER: u16 container id, then each slot from 0 to the end: u16 item id + 1 (0 for
 * an empty slot) and i32 quantity (KeyboardInput.storeValue).</li>
 * <li>TRADE_OFFERS: the trade offers (EntryList, into ParamMap.cacheSource).</li>
 * <li>SONG: u16 track id of the music archive, 65535 for none (SoundEngine.queueInteraction).</li>
 * <li>HINT_ARROW: the hint arrow (client.markerTarget, HintArrow.decodeFrame): u8 kind, 0
 * for none, 1 an NPC and 10 a player (then u16 index), 2 to 6 a tile (then u16 x, u16 y and u8
 * height above the ground in units of 2; 2 for its centre, 3 to 6 for its west, east, south
 * and north edge), 11 a world entity (then u16 index and a u24).</li>
 * <li>OPEN_TOP: u16 group: the top-level interface (client.selectedIndex), laid out in the canvas,
 * then its load listeners run (SceneUtil.refreshSlot).</li>
 * <li>OPEN_SUB: i32 packed component id (group << 16 | component), u16 group, u8 type: the group
 * opened inside that component (PacketFlags.createEntity).</li>
 * <li>PLAYER_OPTION: u8 slot (0 to 7), u8 1 for a low-priority option (client.optionLowPriority:
 * its entries' action is 2000 more), the option's text (string): an option of other players'
 * menus (client.playerOptions, IntCodec.sendChatLines), of menu action
 * PLAYER_OPTION_ACTION + slot.</li>
 * </ul>
 */
final class ServerPackets {

	/** The server's packet types by opcode. */
	static final PacketType2[] TYPES = PacketType2.values();
	/** Guard that lets ActionUtil.handleZonePacket apply the updates. */
	static final int ZONE_CHECK = -200000000;
	/** Menu action of player option slot 0 (RestQueryPoller.handleMenuOptionClick's player actions 44 to 51, one a slot). */
	static final int PLAYER_OPTION_ACTION = 44;
	/** Most packets read in one cycle. */
	static final int PACKETS_PER_CYCLE = 100;

	/** The map chunks of the regions in view, read from their headers (TileLocation.readFields). */
	static final java.util.ArrayList<TileLocation> regions = new java.util.ArrayList<TileLocation>();
	/** The groups of ArchiveIds.MAPS (regions in view) whose chunk headers have yet to arrive. */
	static final java.util.ArrayList<Integer> pendingRegions = new java.util.ArrayList<Integer>();

	ServerPackets() {
	}

	/**
	 * Each cycle: reads the chunk headers (file 0 of a region's group, one after another) of the
	 * regions that have arrived, and loads each chunk's tiles (RegionData.loadFromStore, which
	 * waits for its file and then does nothing more); a chunk just loaded places its area sounds.
	 */
	static void loadRegions() {
		// The archive is fetched once per call, and both loops below use it.
		DiskArchive maps = ClientLoader.archives[ArchiveIds.MAPS];
		// An explicit iterator is used so pending.remove can drop a group while the list is being
		// walked.
		for (java.util.Iterator<Integer> pending = pendingRegions.iterator(); pending.hasNext();) {
			// A null means the group's file 0 has not arrived yet. The group then stays pending
			// and is asked for again on the next call.
			byte[] headers = maps.getFile(pending.next(), 0, 0);
			if (headers != null) {
				ByteBuffer buffer = new ByteBuffer(headers);
				// The headers are read back to back until the buffer reaches the file's end, so an
				// empty file adds no chunk.
				while (buffer.position * 140499425 < headers.length) {
					TileLocation chunk = new TileLocation();
					TileLocation.readFieldsStatic(chunk, buffer);
					regions.add(chunk);
				}

				// The group is dropped only after every header in it has been read, so a group is
				// never read twice.
				pending.remove();
			}
		}

		for (TileLocation chunk : regions) {
			// The state before loadFromStore is kept, so the area sounds are placed only on the
			// one call where the chunk turns ready.
			boolean ready = chunk.isReady();
			chunk.loadFromStore(maps, (byte) 0);
			if (!ready && chunk.isReady()) {
				placeAreaSounds(chunk);
			}
		}
	}

	/**
	 * The area sounds of a chunk's objects, once the chunk has loaded: each object (by plane, in
	 * the chunk's region) placed on its tile of the top-level view (AreaSoundEffect.place).
	 */
	static void placeAreaSounds(TileLocation chunk) {
		WorldView2 view = GameEngine.activeDm;
		// The chunk's sizeY times 64, minus the view's baseX, gives the view x of the chunk's tile
		// 0. For example, 50 * 64 - 3168 = 32.
		int offsetX = chunk.sizeY * -891259371 * 64 - view.baseX * 1409092661;
		int offsetY = chunk.sizeX * 1577320271 * 64 - view.baseY * 267347979;
		for (int plane = 0; plane < chunk.objects.length; ++plane) {
			for (int x = 0; x < 64; ++x) {
				for (int y = 0; y < 64; ++y) {
					MapObject[] objects = chunk.objects[plane][x][y];
					// A null tile holds no objects and is skipped.
					for (int i = 0; objects != null && i < objects.length; ++i) {
						AreaSoundEffect.place(view, plane, offsetX + x, offsetY + y, objects[i].rotation, objects[i].id);
					}
				}
			}
		}
	}

	/** Reads and decodes the packets that have fully arrived; a part-read packet waits for the next call. */
	static void readAll() throws IOException {
		PacketWriter2 writer = client.packetWriter;
		Connection socket = writer.socket;
		WriteBuffer buffer = writer.writeBuffer;
		// At most PACKETS_PER_CYCLE packets are read per call. A burst cannot hold up the cycle,
		// and the rest waits for the next call.
		for (int count = 0; count < PACKETS_PER_CYCLE; ++count) {
			// A null head means no packet is part-read, so the next byte is an opcode.
			if (writer.head == null) {
				if (socket.available((short) 0) < 1) {
					return;
				}

				// The opcode byte is read only once it is available, so the keyed read takes
				// exactly one step of the key stream per packet.
				socket.read(buffer.buffer, 0, 1, 0);
				buffer.position = 0;
				int opcode = buffer.readUnsignedByteKeyed();
				// An opcode with no type fails the whole read with an IOException.
				if (opcode >= TYPES.length) {
					throw new IOException("unknown server packet " + opcode);
				}

				writer.head = TYPES[opcode];
				// A fixed length is the body size. A length of -1 or -2 means a size prefix of
				// that many bytes follows.
				writer.bytesQueued = writer.head.length * -1466321111;
			}

			int size = writer.bytesQueued * 1910035737;
			// A negative size means the prefix has not been read yet, and -size is its byte count.
			if (size < 0) {
				if (socket.available((short) 0) < -size) {
					return;
				}

				socket.read(buffer.buffer, 0, -size, 0);
				// For example, -1 with the byte 200 gives 200, and -2 with the bytes 1 and 44
				// gives 1 << 8 | 44 = 300.
				size = size == -1 ? buffer.buffer[0] & 255 : (buffer.buffer[0] & 255) << 8 | buffer.buffer[1] & 255;
				// The resolved size is stored, so a wait for the body below does not read the
				// prefix again.
				writer.bytesQueued = size * -1466321111;
			}

			// The body is read only once it has fully arrived. Head and size stay set for the next
			// call.
			if (socket.available((short) 0) < size) {
				return;
			}

			socket.read(buffer.buffer, 0, size, 0);
			buffer.position = 0;
			dispatch(writer.head, buffer, size);
			// A decoder that reads more or less than the body fails the connection.
			if (buffer.position * 140499425 != size) {
				throw new IOException("server packet " + writer.head.id + " of " + size + " bytes read to " + buffer.position * 140499425);
			}

			// The history shifts only after a packet has been fully decoded, and then head is
			// cleared for the next opcode.
			writer.cachedC = writer.cachedB;
			writer.cachedB = writer.cachedA;
			writer.cachedA = writer.head;
			writer.head = null;
		}
	}

	/** Decodes the body of the packet (size bytes at the start of buffer). */
	static void dispatch(PacketType2 type, WriteBuffer buffer, int size) {
		// Every type ordered before REBUILD_REGION is a zone update and is handed on whole.
		if (type.id < PacketType2.REBUILD_REGION.id) {
			ActionUtil.handleZonePacket(type, ZONE_CHECK);
		} else if (type == PacketType2.REBUILD_REGION) {
			int baseX = buffer.readUnsignedShort(0);
			int baseY = buffer.readUnsignedShort(0);
			GameEngine.activeDm.baseX = baseX * 1973872157;
			GameEngine.activeDm.baseY = baseY * -1840389213;
			// The old chunks and pending groups are dropped before the regions of the new view are
			// queued.
			regions.clear();
			pendingRegions.clear();
			// The region range covers the view from baseX to baseX + sizeX - 1. For example, baseX
			// 3136 with size 104 gives 3136 >> 6 = 49 to 3239 >> 6 = 50.
			for (int x = baseX >> 6; x <= baseX + GameEngine.activeDm.sizeX * 1095188513 - 1 >> 6; ++x) {
				for (int y = baseY >> 6; y <= baseY + GameEngine.activeDm.sizeY * -1077011335 - 1 >> 6; ++y) {
					// The group id packs region x into the high byte and region y into the low
					// byte. Only regions the archive has are queued.
					if (ClientLoader.archives[ArchiveIds.MAPS].hasGroup(x << 8 | y, 0)) {
						pendingRegions.add(x << 8 | y);
					}
				}
			}
		} else if (type == PacketType2.ZONE_BASE) {
			// Both bytes are 0 to 255. The x is kept in SceneBase.baseX and the y in
			// SceneLoader.loadCount.
			SceneBase.baseX = buffer.readUnsignedByte(0) * -1239991573;
			SceneLoader.loadCount = buffer.readUnsignedByte(0) * 1171850983;
		} else if (type == PacketType2.PLAYER_INIT) {
			client.players.readLocalPlayerBase(buffer, 2000000000);
		} else if (type == PacketType2.PLAYER_UPDATE) {
			EntitySync.syncFromStream(client.players, buffer, size, 0);
		} else if (type == PacketType2.WORLD_ENTITY) {
			InterfaceUtil.updateTasks(GameEngine.activeDm, buffer, 6, (byte) -120);
		} else if (type == PacketType2.FRIEND_LIST) {
			FriendSystemHolder.friendSystem.applyFriendList(buffer, size, 0);
		} else if (type == PacketType2.IGNORE_LIST) {
			FriendSystemHolder.friendSystem.loadIgnoreList(buffer, size);
		} else if (type == PacketType2.CLAN_CHANNEL) {
			// An empty body means the player has left the channel.
			Gaussian.holder = size == 0 ? null : new ClanChannelImpl(buffer);
			// Every channel that arrives gets new, empty settings, and leaving the channel drops
			// them.
			ByteArrayPool.cachedHandle = Gaussian.holder == null ? null : new ClanSettings();
		} else if (type == PacketType2.CLAN_CHANNEL_DELTA) {
			new ClanChannelUpdate(buffer).execute(Gaussian.holder, 0);
		} else if (type == PacketType2.CHAT_MESSAGE) {
			int chatType = buffer.readUnsignedByte(0);
			String sender = buffer.readString(0);
			ChatMessages.addMessage(chatType, sender, TextCodec.readStringPrimary(buffer), 0);
		} else if (type == PacketType2.VARP) {
			int id = buffer.readUnsignedShort(0);
			int value = buffer.readInt(0);
			// Both the base value and the current value take the server's value.
			VarpTable.baseValues[id] = value;
			VarpTable.values[id] = value;
			client.refreshVarp(id);
			KeyboardInput.applyConfig(id, (short) -28855);
		} else if (type == PacketType2.RUN_SCRIPT) {
			java.util.ArrayList<Object> arguments = new java.util.ArrayList<Object>();
			// The first argument is always the script id.
			arguments.add(buffer.readInt(0));
			while (buffer.position * 140499425 < size) {
				// A type byte of 0 is followed by an int, and any other value by a string.
				arguments.add(buffer.readUnsignedByte(0) == 0 ? (Object) buffer.readInt(0) : buffer.readString(0));
			}

			Request request = new Request();
			request.setArgumentsChecked(arguments.toArray(), 0);
			client.runScript(request);
		} else if (type == PacketType2.CLAN_SETTINGS_DELTA) {
			new ClanSettingsUpdate(buffer).applyEffects(ByteArrayPool.cachedHandle, 0);
		} else if (type == PacketType2.ITEM_CONTAINER) {
			int container = buffer.readUnsignedShort(0);
			// Slots run until the body ends, 6 bytes each. For example, a body of 2 + 60 bytes
			// fills slots 0 to 9.
			for (int slot = 0; buffer.position * 140499425 < size; ++slot) {
				// An item of 0 on the wire becomes -1, an empty slot.
				int item = buffer.readUnsignedShort(0) - 1;
				KeyboardInput.storeValue(container, slot, item, buffer.readInt(0), 0);
			}
		} else if (type == PacketType2.TRADE_OFFERS) {
			ParamMap.cacheSource = new EntryList(buffer, false);
		} else if (type == PacketType2.SONG) {
			int track = buffer.readUnsignedShort(0);
			// 65535 becomes -1, meaning no track.
			SoundEngine.queueInteraction(track == 65535 ? -1 : track, 0, (byte) 0);
		} else if (type == PacketType2.HINT_ARROW) {
			client.markerTarget.decodeFrame(buffer, 0);
		} else if (type == PacketType2.OPEN_TOP) {
			int group = buffer.readUnsignedShort(0);
			client.selectedIndex = group * -666861935;
			InterfaceLoader.loadGroup(Cache.sceneHolder, group, 1763132277);
			// Layout reads the group's entries, so it runs only after loadGroup.
			Layout.layout(Cache.sceneHolder.entries[group], null, false, 0);
			SceneUtil.refreshSlot(group, 760595775);
		} else if (type == PacketType2.OPEN_SUB) {
			int component = buffer.readInt(0);
			int group = buffer.readUnsignedShort(0);
			PacketFlags.createEntity(component, group, buffer.readUnsignedByte(0), 0);
		} else if (type == PacketType2.PLAYER_OPTION) {
			int slot = buffer.readUnsignedByte(0);
			// Any value other than 1 leaves the option at normal priority.
			client.optionLowPriority[slot] = buffer.readUnsignedByte(0) == 1;
			client.playerOptions[slot] = buffer.readString(0);
			// For example, slot 3 gives menu action 47.
			client.optionOpcodes[slot] = PLAYER_OPTION_ACTION + slot;
		}
	}
}
