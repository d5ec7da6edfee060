import java.net.URL;

import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;

public class ChatMessage extends BaseDefinition implements MessageNode {

	int cycle;

	int messageType;

	String name;

	NamedEntry formattedName;

	String sender;

	String value;

	int messageId;

	TextUtil state;

	static int idCounter;

	TextUtil pendingState;

	public int timestamp = (int) (System.currentTimeMillis() / 1000L);

	public String runeLiteFormatMessage;

	static BitmapFont sharedCache;

	void resetSecondaryState(int check) {
		try {
			this.pendingState = TextUtil.ALPHA;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bx.ah(" + ')');
		}
	}

	void init(int type, String name, String sender, String value, byte check) {
		try {
			this.messageId = ((ChatHistory.counter += 1404715869) * 1621305589 - 1) * 314202783;
			this.cycle = client.clientCycle * 1761545411;
			this.messageType = type * -1642980329;
			this.name = name;
			this.refreshFormattedName(-1534906655);
			this.sender = sender;
			this.value = value;
			resetStateOf(this, (byte) 22);
			this.resetSecondaryState(943293545);

			this.setNameFromText(type, name, sender, value);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bx.ab(" + ')');
		}
	}

	final boolean isStateActive(byte check) {
		try {
			if (this.state == TextUtil.ALPHA) {
				if (check >= 0) {
					throw new IllegalStateException();
				}

				this.updateState(1828899815);
			}

			if (this.state == TextUtil.BETA) {
				if (check >= 0) {
					throw new IllegalStateException();
				}

				return true;
			}

			return false;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bx.ag(" + ')');
		}
	}

	void updateState(int check) {
		try {
			TextUtil newState;
			if (FriendSystemHolder.friendSystem.friendList.contains(this.formattedName, -901074287)) {
				if (check <= 1468975890) {
					throw new IllegalStateException();
				}

				newState = TextUtil.BETA;
			} else {
				newState = TextUtil.GAMMA;
			}

			this.state = newState;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bx.aj(" + ')');
		}
	}

	public String getName() {
		return this.name;
	}

	void resetPendingState() {
		this.pendingState = TextUtil.ALPHA;
	}

	final boolean isPendingActive(byte check) {
		try {
			if (TextUtil.ALPHA == this.pendingState) {
				if (check == 1) {
					throw new IllegalStateException();
				}

				this.updatePendingState((byte) 30);
			}

			return this.pendingState == TextUtil.BETA;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bx.af(" + ')');
		}
	}

	final void rebuildFormattedName() {
		if (null != this.name) {
			this.formattedName = new NamedEntry(TextUtils.normalizeName(this.name, -585561350), CacheDirectory.defaultTable);
		} else {
			this.formattedName = null;
		}

	}

	public static short[] getDataShorts(NpcDefinition reader) {
		return reader.shorts;
	}

	public void setRuneLiteFormatMessage(String runeLiteFormatMessage) {
		this.runeLiteFormatMessage = runeLiteFormatMessage;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public void setNameFromText(int type, String name, String sender, String value) {
		this.runeLiteFormatMessage = null;
		this.timestamp = (int) (System.currentTimeMillis() / 1000L);
		if (name != null) {
			// Only the text after the last tag is used as the name
			int tagEnd = name.lastIndexOf('>');
			if (tagEnd != -1) {
				this.formattedName = new NamedEntry(name.substring(tagEnd + 1), CacheDirectory.defaultTable);

			}
		}
	}

	@Override
	public int getTimestamp() {
		return this.timestamp;
	}

	public String getValue() {
		// Strip the leading | from clan chat and clan messages
		if (this.value != null && this.value.startsWith("|")) {
			ChatMessageType chatMessageType = ChatMessageType.of(this.messageType * -1910973529);
			if (chatMessageType == ChatMessageType.CLAN_CHAT || chatMessageType == ChatMessageType.CLAN_MESSAGE) {
				return this.value.substring(1);
			}
		}

		return this.value;
	}

	void initFieldsA(int type, String name, String sender, String value) {
		this.messageId = ((ChatHistory.counter += 1404715869) * 1621305589 - 1) * 314202783;
		this.cycle = client.clientCycle * 1761545411;
		this.messageType = type * -1642980329;
		this.name = name;
		this.refreshFormattedName(-1534906655);
		this.sender = sender;
		this.value = value;
		resetStateOf(this, (byte) 108);
		this.resetSecondaryState(943293545);
	}

	void initFieldsB(int type, String name, String sender, String value) {
		this.messageId = ((ChatHistory.counter += 1404715869) * 1621305589 - 1) * 314202783;
		this.cycle = client.clientCycle * 1761545411;
		this.messageType = type * -1642980329;
		this.name = name;
		this.refreshFormattedName(-1534906655);
		this.sender = sender;
		this.value = value;
		resetStateOf(this, (byte) 44);
		this.resetSecondaryState(943293545);
	}

	public String getSender() {
		return this.sender;
	}

	public String getRuneLiteFormatMessage() {
		return this.runeLiteFormatMessage;
	}

	ChatMessage(int type, String name, String sender, String value) {
		this.state = TextUtil.ALPHA;
		this.pendingState = TextUtil.ALPHA;
		this.init(type, name, sender, value, (byte) 24);
	}

	public void setValue(String value) {
		ChatMessageType chatMessageType = ChatMessageType.of(this.messageType * -1910973529);
		if ((chatMessageType == ChatMessageType.CLAN_CHAT || chatMessageType == ChatMessageType.CLAN_MESSAGE) && this.value != null && this.value.startsWith("|")) {
			this.value = "|" + value;
		} else {
			this.value = value;
		}
	}

	final void refreshFormattedName(int check) {
		try {
			if (null != this.name) {
				if (check != -1534906655) {
					throw new IllegalStateException();
				}

				this.formattedName = new NamedEntry(TextUtils.normalizeName(this.name, 736358507), CacheDirectory.defaultTable);
			} else {
				this.formattedName = null;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bx.aq(" + ')');
		}
	}

	void initFieldsC(int type, String name, String sender, String value) {
		this.messageId = ((ChatHistory.counter += 1404715869) * 1621305589 - 1) * 314202783;
		this.cycle = client.clientCycle * 1761545411;
		this.messageType = type * -1642980329;
		this.name = name;
		this.refreshFormattedName(-1534906655);
		this.sender = sender;
		this.value = value;
		resetStateOf(this, (byte) 69);
		this.resetSecondaryState(943293545);
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	void resetState() {
		this.state = TextUtil.ALPHA;
	}

	final boolean isStateReady() {
		if (this.state == TextUtil.ALPHA) {
			this.updateState(1899963674);
		}

		return this.state == TextUtil.BETA;
	}

	final boolean ensureStateReady() {
		if (this.state == TextUtil.ALPHA) {
			this.updateState(1922227787);
		}

		return this.state == TextUtil.BETA;
	}

	void updateStateFromFlag() {
		this.state = FriendSystemHolder.friendSystem.friendList.contains(this.formattedName, -1581350279) ? TextUtil.BETA : TextUtil.GAMMA;
	}

	void updateStateFromFlagAlt() {
		this.state = FriendSystemHolder.friendSystem.friendList.contains(this.formattedName, -1951173679) ? TextUtil.BETA : TextUtil.GAMMA;
	}

	public static boolean isStateReadyOf(ChatMessage message) {
		if (message.state == TextUtil.ALPHA) {
			message.updateState(1821220898);
		}

		return message.state == TextUtil.BETA;
	}

	void updateStateFromFlagB() {
		this.state = FriendSystemHolder.friendSystem.friendList.contains(this.formattedName, -1536488299) ? TextUtil.BETA : TextUtil.GAMMA;
	}

	@Override
	public ChatMessageType getType() {
		ChatMessageType chatMessageType = ChatMessageType.of(this.messageType * -1910973529);
		if (chatMessageType == ChatMessageType.CLAN_CHAT) {
			if (this.value != null && this.value.startsWith("|")) {
				return ChatMessageType.CLAN_GIM_CHAT;
			}
		} else if (chatMessageType == ChatMessageType.CLAN_MESSAGE) {
			if (this.value != null && this.value.startsWith("|")) {
				return ChatMessageType.CLAN_GIM_MESSAGE;
			}
		}

		return chatMessageType;
	}

	void clearPendingState() {
		this.pendingState = TextUtil.ALPHA;
	}

	void updatePendingState(byte check) {
		try {
			TextUtil newState;
			if (FriendSystemHolder.friendSystem.ignoreList.contains(this.formattedName, -2137337895)) {
				if (check != 30) {
					throw new IllegalStateException();
				}

				newState = TextUtil.BETA;
			} else {
				newState = TextUtil.GAMMA;
			}

			this.pendingState = newState;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bx.ae(" + ')');
		}
	}

	public void setName(String name) {
		if (name == null) {
			throw new NullPointerException();
		} else {
			this.name = name;

			int tagEnd = name.lastIndexOf('>');
			if (tagEnd != -1) {
				name = name.substring(tagEnd + 1);
			}

			this.formattedName = new NamedEntry(name, CacheDirectory.defaultTable);
		}
	}

	final boolean ensurePendingActive() {
		if (TextUtil.ALPHA == this.pendingState) {
			this.updatePendingState((byte) 30);
		}

		return this.pendingState == TextUtil.BETA;
	}

	public int getId() {
		return this.messageId * 174735711;
	}

	static boolean loadDefinitions(int check) {
		try {
			try {
				if (null == ArchiveLoader.execStack) {
					if (check != 1761975769) {
						throw new IllegalStateException();
					} else {
						ArchiveLoader.execStack = NetworkManager.connector.request(new URL(ClanSettings.worldListUrl), -1750629389);
						return false;
					}
				} else if (!ArchiveLoader.execStack.isDone(-1685533273)) {
					return false;
				} else if (check != 1761975769) {
					throw new IllegalStateException();
				} else {
					byte[] data = ArchiveLoader.execStack.getData(514983085);
					ByteBuffer buffer = new ByteBuffer(data);
					buffer.readInt((short) 256);
					WorldListEntry.worldCount = buffer.readUnsignedShort((short) 13257) * 1920998041;
					WorldListEntry.worlds = new WorldListEntry[WorldListEntry.worldCount * 2087819689];

					for (int index = 0; index < WorldListEntry.worldCount * 2087819689; ++index) {
						if (check != 1761975769) {
							throw new IllegalStateException();
						}

						WorldListEntry.worlds[index] = new WorldListEntry();
						WorldListEntry.worlds[index].id = buffer.readUnsignedShort((short) -13397) * 1442756315;
						WorldListEntry.worlds[index].typeMask = buffer.readInt((short) 256) * -541250525;
						WorldListEntry.worlds[index].address = buffer.readString(-1840837174);
						WorldListEntry.worlds[index].activity = buffer.readString(545632152);
						WorldListEntry.worlds[index].location = buffer.readUnsignedByte(1604762859) * 1240590889;
						WorldListEntry.worlds[index].playerCount = buffer.readShort(-4234132) * -319646005;
						WorldListEntry.worlds[index].postWorldListLoad(-1);
						WorldListEntry.worlds[index].index = -1145686891 * index;
					}

					WorldListEntry.quickSortWorlds(WorldListEntry.worlds, 0, WorldListEntry.worlds.length - 1, WorldListEntry.sortColumns, WorldListEntry.sortDirections);
					ArchiveLoader.execStack = null;
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ArchiveLoader.execStack = null;
				return false;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bx.ab(" + ')');
		}
	}

	void initFieldsD(int type, String name, String sender, String value) {
		this.messageId = ((ChatHistory.counter += 1404715869) * 1621305589 - 1) * 314202783;
		this.cycle = client.clientCycle * 1761545411;
		this.messageType = type * -1642980329;
		this.name = name;
		this.refreshFormattedName(-1534906655);
		this.sender = sender;
		this.value = value;
		resetStateOf(this, (byte) 54);
		this.resetSecondaryState(943293545);
	}

	final void rebuildFormattedNameAlt() {
		if (null != this.name) {
			this.formattedName = new NamedEntry(TextUtils.normalizeName(this.name, 1394139212), CacheDirectory.defaultTable);
		} else {
			this.formattedName = null;
		}

	}

	public static void resetStateOf(ChatMessage message, byte check) {
		if (message == null) {
			message.clearPending(check);
		} else {
			try {
				message.state = TextUtil.ALPHA;
			} catch (RuntimeException e) {
				throw NodeFactory.wrapError(e, "bx.at(" + ')');
			}
		}
	}

	static final void addMessage(int channelIndex, String name, String text, int type, int x, int y, int width, int height, int permission, byte check) {
		try {
			if (client.disabled) {
				return;
			}

			if (!AccessChecker.check(permission, type, -1239488808)) {
				if (check >= 8) {
					return;
				}

				return;
			}

			if (channelIndex >= 0) {
				if (check >= 8) {
					return;
				}

				if (channelIndex < client.chatChannel.channels.length) {
					if (null == client.chatChannel.channels[channelIndex]) {
						if (check >= 8) {
							throw new IllegalStateException();
						}

						client.chatChannel.channels[channelIndex] = new ContextMenu(false);
					}

					client.chatChannel.channels[channelIndex].append(name, text, type, x, y, width, height, false, permission, -1754840576);
					return;
				}

				if (check >= 8) {
					throw new IllegalStateException();
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bx.mb(" + ')');
		}
	}

	void updatePendingFromFlag() {
		this.pendingState = FriendSystemHolder.friendSystem.ignoreList.contains(this.formattedName, -1722086162) ? TextUtil.BETA : TextUtil.GAMMA;
	}

	public static char decodeCp1252Char(byte value, int check) {
		try {
			int code = value & 255;
			if (0 == code) {
				if (check != -721417004) {
					throw new IllegalStateException();
				} else {
					throw new IllegalArgumentException("" + Integer.toString(code, 16));
				}
			} else {
				if (code >= 128) {
					if (check != -721417004) {
						throw new IllegalStateException();
					}

					if (code < 160) {
						if (check != -721417004) {
							throw new IllegalStateException();
						}

						char mapped = Cp1252Table.table[code - 128];
						if ('\u0000' == mapped) {
							if (check != -721417004) {
								throw new IllegalStateException();
							}

							mapped = '?';
						}

						code = mapped;
					}
				}

				return (char) code;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bx.ah(" + ')');
		}
	}

	void clearPending(byte check) {
		try {
			this.pendingState = TextUtil.ALPHA;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bx.at(" + ')');
		}
	}

}
