import java.util.Iterator;

import net.runelite.api.Friend;
import net.runelite.api.Ignore;
import net.runelite.api.events.RemovedFriend;

/**
 * Holds the local player's friend list and ignore list, a load state, and the name-resolution
 * context shared by both lists. Adds and removes are validated locally and then sent to the server
 * as packets.
 */
public class FriendManager {

	/**
	 * Removes the name from the local ignore list. It marks friendsChangedCycle and sends
	 * REMOVE_IGNORE only if something was actually removed and var2 is set. The view refreshes
	 * even when nothing changed.
	 */
	public static void addIgnoreFor(FriendManager var0, String var1, boolean var2) {
		if(var0 == null){
			var0.reset();
		}
		if(null == var1) {
			return;
		}

		NamedEntry var3 = new NamedEntry(var1, var0.context);
		if(!var3.hasKey(-1474365052)) {
			return;
		}

		if(var0.ignoreList.remove(var3, -1244057650)) {
			// Stamps the change with the current render cycle so code watching friendsChangedCycle
			// can notice the list changed.
			client.friendsChangedCycle = client.renderCycle * 360423245;
			if(var2) {
				Packet var4 = PacketFactory.create(PacketType.REMOVE_IGNORE, client.packetWriter.outputStream, 1466948355);
				// The length byte is written ahead of the string so the receiver can size the
				// name.
				var4.payload.writeByte(WorldMapRegion2.measureLength(var1, 283857047), 1804682370);
				ByteBuffer.writeStringStaticChecked(var4.payload, var1, 1253132958);
				PacketWriter2.enqueue(client.packetWriter, var4, -2130205968);
			}
		}

		IgnoreListView.refresh(-265160780);
	}

	/**
	 * Checks run in a fixed order: list full, self, already ignored, friend, and only then the
	 * ADD_IGNORE packet. Only the first matching notice is shown, and nothing is added locally,
	 * since the server is left to confirm.
	 */
	public static void addIgnoreStatic(FriendManager var0, String var1) {
		if(var0 == null){
			var0.canAddIgnore();
		}

		if(null == var1) {
			return;
		}

		NamedEntry var2 = new NamedEntry(var1, var0.context);
		if(!var2.hasKey(1107784756)) {
			return;
		}

		if(isIgnoreListFull(var0, 2120905509)) {
			Flusher.push(CommandPrefixes.ignoreListFull, 53713057);
		} else if(client.localPlayer.username.equals(var2)) {
			SelfIgnoreNotice.show(-1459686279);
		} else if(var0.isIgnored(var2, 1638304277)) {
			AddIgnoreNotices.showAlreadyIgnored(var1, (byte)25);
		} else if(isSelfOrFriend(var0, var2, false, 1508802041)) {
			Flusher.push(CommandPrefixes.friendConflictPrefix + var1 + CommandPrefixes.friendConflictSuffix, -1118410758);
		} else {
			Packet var3 = PacketFactory.create(PacketType.ADD_IGNORE, client.packetWriter.outputStream, 1380373287);
			var3.payload.writeByte(WorldMapRegion2.measureLength(var1, 281570062), 1600823534);
			ByteBuffer.writeStringStaticChecked(var3.payload, var1, 979973401);
			PacketWriter2.enqueue(client.packetWriter, var3, -1951270983);
		}

	}

	public static boolean isIgnoredEntry(FriendManager var0, NamedEntry var1) {
		if(var0 == null){
			var0.hasFriendOrIgnore(var1);
		}
		if (null == var1) {
			return false;
		} else if (var0.ignoreList.contains(var1, -1615280739)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same rule as isIgnoreListFull, with the 100-entry cap waived when the decoded accountStatus
	 * is 1.
	 */
	final boolean isIgnoreFullCheck(int var1) {
		try {
			if(!this.ignoreList.isFull(-101331307)) {
				if (var1 <= 2084250241) {
					throw new IllegalStateException();
				} else {
					if (this.ignoreList.size(1761974403) >= 100) {
						if (var1 <= 2084250241) {
							throw new IllegalStateException();
						}

						if (client.memberStatus * 2006264955 != 1) {
							if (var1 <= 2084250241) {
								throw new IllegalStateException();
							}

							return true;
						}
					}

					return false;
				}
			} else {
				return true;
			}
		} catch (RuntimeException var3) {
			throw NodeFactory.wrapError(var3, "bi.ak(" + ')');
		}
	}

	public static void resetState(FriendManager var0, int var1) {
		if(var0 == null){
			var0.setIdleState(var1);
			return;
		}
		try {
			var0.state = -1341743953;
		} catch (RuntimeException var3) {
			throw NodeFactory.wrapError(var3, "bi.ac(" + ')');
		}
	}

	/**
	 * Full means either the list reports full, or it holds 100 or more entries while the decoded
	 * memberStatus is not 1. With status 1, 100 entries alone does not count as full.
	 */
	public static boolean isIgnoreListFull(FriendManager var0, int var1) {
		if(var0 == null){
			var0.isIgnoreFullCheck(var1);
		}
		try {
			if(!var0.ignoreList.isFull(-101331307)) {
				// When var1 is 2084250241 or lower the call throws instead of answering, and the
				// exception is wrapped as "bi.ak(". Callers pass values above that bound.
				if (var1 <= 2084250241) {
					throw new IllegalStateException();
				} else {
					if (var0.ignoreList.size(1761974403) >= 100) {
						if (var1 <= 2084250241) {
							throw new IllegalStateException();
						}

						if (client.memberStatus * 2006264955 != 1) {
							if (var1 <= 2084250241) {
								throw new IllegalStateException();
							}

							return true;
						}
					}

					return false;
				}
			} else {
				return true;
			}
		} catch (RuntimeException var3) {
			throw NodeFactory.wrapError(var3, "bi.ak(" + ')');
		}
	}

	/**
	 * The length byte counts the string plus 1, for the trailing int setting written after the
	 * name.
	 */
	static final void sendFriendPrivateMessage(String var0, int var1) {
		Packet var2 = PacketFactory.create(PacketType.FRIEND_SETTING, client.packetWriter.outputStream, 713352539);
		var2.payload.writeByte(WorldMapRegion2.measureLength(var0, 1593589010) + 1, 1916889711);
		ByteBuffer.writeStringStaticChecked(var2.payload, var0, 1207586712);
		var2.payload.writeInt(var1, 464391324);
		PacketWriter2.enqueue(client.packetWriter, var2, -2044292769);
	}

	static final void queueFriendSetting(String var0, int var1) {
		Packet var2 = PacketFactory.create(PacketType.FRIEND_SETTING, client.packetWriter.outputStream, -1479044071);
		var2.payload.writeByte(WorldMapRegion2.measureLength(var0, 1599640931) + 1, 1923955211);
		ByteBuffer.writeStringStaticChecked(var2.payload, var0, 1410653181);
		var2.payload.writeInt(var1, 1456337963);
		PacketWriter2.enqueue(client.packetWriter, var2, -2004054111);
	}

	static final void writeFriendSetting(String var0, int var1) {
		Packet var2 = PacketFactory.create(PacketType.FRIEND_SETTING, client.packetWriter.outputStream, 96078592);
		var2.payload.writeByte(WorldMapRegion2.measureLength(var0, -77839264) + 1, 1945315194);
		ByteBuffer.writeStringStaticChecked(var2.payload, var0, 1265912091);
		var2.payload.writeInt(var1, 51800153);
		PacketWriter2.enqueue(client.packetWriter, var2, -1790672982);
	}

	// Announces status changes older than five seconds and drops them
	public static void pruneExpired(FriendManager var0) {
		// Walks status changes and announces any entry older than five seconds as online (world >
		// 0) or offline (world 0), then unlinks it. Negative worlds are dropped without a message.
		// Example: time 100 is announced once the current second passes 105.
		for (LoginRequest var1 = (LoginRequest)var0.friendList.pendingLogins.pollLast(); var1 != null; var1 = (LoginRequest)var0.friendList.pendingLogins.pollFirst()) {
			// The node time is in seconds (decoded with * -1158084829) and is compared against
			// wall-clock millis divided by 1000.
			if (var1.time * -1158084829 < MathUtil.currentTimeMillis((byte)-30) / 1000L - 5L) {
				if (var1.world > 0) {
					ChatMessages.addMessage(5, "", "" + var1.name + CommandPrefixes.onlineSuffix, -186822531);
				}

				if (0 == var1.world) {
					ChatMessages.addMessage(5, "", "" + var1.name + CommandPrefixes.offlineSuffix, -186822531);
				}

				// Unlinking during iteration relies on the list's cursor-based next() rather than
				// a Java iterator.
				var1.unlink();
			}
		}

	}

	public static void pruneExpiredEntries(FriendManager var0) {
		for (LoginRequest var1 = (LoginRequest)var0.friendList.pendingLogins.pollLast(); var1 != null; var1 = (LoginRequest)var0.friendList.pendingLogins.pollFirst()) {
			if (var1.time * -1158084829 < MathUtil.currentTimeMillis((byte)-93) / 1000L - 5L) {
				if (var1.world > 0) {
					ChatMessages.addMessage(5, "", "" + var1.name + CommandPrefixes.onlineSuffix, -186822531);
				}

				if (0 == var1.world) {
					ChatMessages.addMessage(5, "", "" + var1.name + CommandPrefixes.offlineSuffix, -186822531);
				}

				var1.unlink();
			}
		}

	}

	final void pruneExpiredNow() {
		for (LoginRequest var1 = (LoginRequest)this.friendList.pendingLogins.pollLast(); var1 != null; var1 = (LoginRequest)this.friendList.pendingLogins.pollFirst()) {
			if (var1.time * -1158084829 < MathUtil.currentTimeMillis((byte)-58) / 1000L - 5L) {
				if (var1.world > 0) {
					ChatMessages.addMessage(5, "", "" + var1.name + CommandPrefixes.onlineSuffix, -186822531);
				}

				if (0 == var1.world) {
					ChatMessages.addMessage(5, "", "" + var1.name + CommandPrefixes.offlineSuffix, -186822531);
				}

				var1.unlink();
			}
		}

	}

	public NodeFactory getIgnoreList() {
		return ignoreList;
	}

	public FriendList getFriends() {
		return friendList;
	}

	/**
	 * Friend-list counterpart of the ignore check: full at 200 entries unless the decoded
	 * memberStatus is 1. Any var1 of 8 or more throws, so callers pass negative bytes.
	 */
	public static boolean isFriendListFull(FriendManager var0, byte var1) {
		if(var0 == null){
			var0.isFriendFullCheck(var1);
		}
		try {
			if(!var0.friendList.isFull(-101331307)) {
				if (var1 >= 8) {
					throw new IllegalStateException();
				} else {
					if (var0.friendList.size(1326340425) >= 200) {
						if (var1 >= 8) {
							throw new IllegalStateException();
						}

						if (1 != 2006264955 * client.memberStatus) {
							if (var1 >= 8) {
								throw new IllegalStateException();
							}

							return true;
						}
					}

					return false;
				}
			} else {
				return true;
			}
		} catch (RuntimeException var3) {
			throw NodeFactory.wrapError(var3, "bi.az(" + ')');
		}
	}

	/**
	 * Same 200-entry rule, keyed on the decoded subscriptionStatus instead of memberStatus.
	 */
	final boolean isFriendFullCheck(byte var1) {
		try {
			if(!this.friendList.isFull(-101331307)) {
				if (var1 >= 8) {
					throw new IllegalStateException();
				} else {
					if (this.friendList.size(1326340425) >= 200) {
						if (var1 >= 8) {
							throw new IllegalStateException();
						}

						if (1 != 2006264955 * client.memberStatus) {
							if (var1 >= 8) {
								throw new IllegalStateException();
							}

							return true;
						}
					}

					return false;
				}
			} else {
				return true;
			}
		} catch (RuntimeException var3) {
			throw NodeFactory.wrapError(var3, "bi.az(" + ')');
		}
	}

	/**
	 * True only when the name is on the friend list and hasWorldOf holds for that entry. An
	 * unknown name gives false.
	 */
	public static boolean hasFriend(FriendManager var0, NamedEntry var1) {
		if(var0 == null){
			return var0.hasFriendEntryByKey(var1);
		}
		FriendEntry var2 = (FriendEntry)var0.friendList.getByName(var1, -81245570);
		return null != var2 && ChatPlayerBase.hasWorldOf(var2, -506488966);
	}

	public static boolean isFriendsReady(FriendManager var0) {
		if(var0 == null){
			return var0.canAddIgnore();
		}
		// Ready only when the decoded state equals 2. A freshly constructed or cleared manager
		// (state 0) reports not ready.
		return var0.state * 308951631 == 2;
	}

	/**
	 * True for the local player's own name or a name on the friend list. var2 is passed on to
	 * FriendList.containsName. var3 must be 1508802041, otherwise a match throws.
	 */
	public static boolean isSelfOrFriend(FriendManager var0, NamedEntry var1, boolean var2, int var3) {
		if (var0 == null){
			var0.isSelfOrFriendCheck(var1, var2, var3);
		}
		try {
			if (var1 == null) {
				return false;
			} else if (var1.equals(client.localPlayer.username)) {
				if (var3 != 1508802041) {
					throw new IllegalStateException();
				} else {
					return true;
				}
			} else if (FriendList.containsName(var0.friendList, var1, var2, (byte) 16)) {
				if (var3 != 1508802041) {
					throw new IllegalStateException();
				} else {
					return true;
				}
			} else {
				return false;
			}
		} catch (RuntimeException var5) {
			throw NodeFactory.wrapError(var5, "bi.av(" + ')');
		}
	}

	/**
	 * The removal callback is posted before validation, so it fires even for names that later fail
	 * validation.
	 */
	public final void removeIgnore(String var1, boolean var2, int var3) {
		this.removeIgnoreFromServer(var1, var2);
		try {
			if(null == var1) {
				if (var3 == -1161107602) {
					throw new IllegalStateException();
				}
			} else {
				NamedEntry var4 = new NamedEntry(var1, this.context);
				if(!var4.hasKey(-618318324)) {
					if (var3 == -1161107602) {
						throw new IllegalStateException();
					}
				} else {
					if(this.ignoreList.remove(var4, -840527951)) {
						client.friendsChangedCycle = 360423245 * client.renderCycle;
						if (var2) {
							if (var3 == -1161107602) {
								throw new IllegalStateException();
							}

							Packet var5 = PacketFactory.create(PacketType.REMOVE_IGNORE, client.packetWriter.outputStream, -1753658356);
							var5.payload.writeByte(WorldMapRegion2.measureLength(var1, 1699955774), 1685707524);
							ByteBuffer.writeStringStaticChecked(var5.payload, var1, 720853445);
							PacketWriter2.enqueue(client.packetWriter, var5, -1923429273);
						}
					}

					IgnoreListView.refresh(1236618343);
				}
			}
		} catch (RuntimeException var6) {
			throw NodeFactory.wrapError(var6, "bi.ax(" + ')');
		}
	}

	/**
	 * Despite its name this sends ADD_IGNORE after the same checks as addIgnoreStatic. var2 values
	 * of 1238215806 or more turn several branches into exceptions.
	 */
	final void removeFriend(String var1, int var2) {
		try {
			if (var1 == null) {
				if (var2 >= 1238215806) {
					throw new IllegalStateException();
				}
			} else {
				NamedEntry var3 = new NamedEntry(var1, this.context);
				if (!var3.hasKey(555946008)) {
					return;
				} else if (isIgnoreListFull(this, 2097274574)) {
					if (var2 >= 1238215806) {
						throw new IllegalStateException();
					}

					Flusher.push(CommandPrefixes.ignoreListFull, -968065801);
				} else if (client.localPlayer.username.equals(var3)) {
					if (var2 >= 1238215806) {
						throw new IllegalStateException();
					}
					SelfIgnoreNotice.show(-1523621566);
				} else if (this.isIgnored(var3, -1031862665)) {
					AddIgnoreNotices.showAlreadyIgnored(var1, (byte) -47);
				} else if (isSelfOrFriend(this, var3, false, 1508802041)) {
					Flusher.push(CommandPrefixes.friendConflictPrefix + var1 + CommandPrefixes.friendConflictSuffix, -1510866189);
				} else {
					Packet var4 = PacketFactory.create(PacketType.ADD_IGNORE, client.packetWriter.outputStream, 815296546);
					var4.payload.writeByte(WorldMapRegion2.measureLength(var1, 1742269704), 1722665214);
					ByteBuffer.writeStringStaticChecked(var4.payload, var1, 631729669);
					PacketWriter2.enqueue(client.packetWriter, var4, -1430787453);
				}
			}
		} catch (RuntimeException var5) {
			throw NodeFactory.wrapError(var5, "bi.au(" + ')');
		}
	}

	final void pruneAllExpired(int var1) {
		try {
			for (LoginRequest var2 = (LoginRequest)this.friendList.pendingLogins.pollLast(); var2 != null; var2 = (LoginRequest)this.friendList.pendingLogins.pollFirst()) {
				// With var1 at 285854056 or lower, a non-empty list throws on its first node.
				if (var1 <= 285854056) {
					throw new IllegalStateException();
				}

				if (var2.time * -1158084829 < MathUtil.currentTimeMillis((byte) -118) / 1000L - 5L) {
					if (var2.world > 0) {
						if (var1 <= 285854056) {
							break;
						}

						ChatMessages.addMessage(5, "", "" + var2.name + CommandPrefixes.onlineSuffix, -186822531);
					}

					if (0 == var2.world) {
						if (var1 <= 285854056) {
							throw new IllegalStateException();
						}

						ChatMessages.addMessage(5, "", "" + var2.name + CommandPrefixes.offlineSuffix, -186822531);
					}

					var2.unlink();
				}
			}

		} catch (RuntimeException var4) {
			throw NodeFactory.wrapError(var4, "bi.ap(" + ')');
		}
	}

	/**
	 * Posts the RemovedFriend callback first, then removes the friend locally and sends
	 * REMOVE_FRIEND. It refreshes widgets, labels and profile even when the name was not listed.
	 * Any var2 other than 1359926464 exits early or throws.
	 */
	final void addIgnore(String var1, int var2) {
		this.removeFriendFromServer(var1);

		try {
			if(null == var1) {
				if (var2 != 1359926464) {
					return;
				}
			} else {
				NamedEntry var3 = new NamedEntry(var1, this.context);
				if (!var3.hasKey(-833736453)) {
					if (var2 != 1359926464) {
						throw new IllegalStateException();
					}
				} else {
					if (this.friendList.remove(var3, -817669474)) {
						if (var2 != 1359926464) {
							return;
						}

						client.friendsChangedCycle = client.renderCycle * 360423245;
						Packet var4 = PacketFactory.create(PacketType.REMOVE_FRIEND, client.packetWriter.outputStream, -255146259);
						var4.payload.writeByte(WorldMapRegion2.measureLength(var1, 1538814932), 2122592105);
						ByteBuffer.writeStringStaticChecked(var4.payload, var1, 1815392653);
						PacketWriter2.enqueue(client.packetWriter, var4, -2065968897);
					}

					Iterator var5 = client.worldViews.iterator();

					while (var5.hasNext()) {
						if (var2 != 1359926464) {
							return;
						}

						WorldView2 var6 = (WorldView2)var5.next();

						for (int var7 = 0; var7 < 1188562551 * client.players.activeCount; ++var7) {
							EventListener var8 = (EventListener)var6.players.get(client.players.activeIds[var7]);
							if (null != var8) {
								if (var2 != 1359926464) {
									throw new IllegalStateException();
								}

								var8.onChange(-2013195893);
							}
						}
					}

					Labels.update(1214361458);
					if (Profile.active != null) {
						if (var2 != 1359926464) {
							throw new IllegalStateException();
						}

						Profile.active.refresh((byte) 17);
					}
				}
			}
		} catch (RuntimeException var9) {
			throw NodeFactory.wrapError(var9, "bi.ao(" + ')');
		}
	}

	/**
	 * Validates, then checks in order: list full, self, already friend, ignored, and finally sends
	 * ADD_FRIEND. var2 must stay below -1342995144 for the full, self and ignored branches to show
	 * their notices.
	 */
	final void addFriendEntry(String var1, int var2) {
		try {
			if (null == var1) {
				if (var2 >= -1342995144) {
					throw new IllegalStateException();
				}
			} else {
				NamedEntry var3 = new NamedEntry(var1, this.context);
				if (!var3.hasKey(1190074636)) {
					return;
				} else if (isFriendListFull(this, (byte) -60)) {
					if (var2 >= -1342995144) {
						return;
					}

					FriendLimitNotice.show(2137089095);
				} else if (client.localPlayer.username.equals(var3)) {
					if (var2 >= -1342995144) {
						throw new IllegalStateException();
					}
					SortKeyComparator.processPending((byte) -7);
				} else if (isSelfOrFriend(this, var3, false, 1508802041)) {
					Flusher.push(var1 + CommandPrefixes.alreadyFriendSuffix, -1393509855);
				} else if (this.isIgnored(var3, 1971571204)) {
					if (var2 >= -1342995144) {
						throw new IllegalStateException();
					}
					AddFriendNotices.showIgnored(var1, -1664005412);
				} else {
					Packet var4 = PacketFactory.create(PacketType.ADD_FRIEND, client.packetWriter.outputStream, 1769677306);
					var4.payload.writeByte(WorldMapRegion2.measureLength(var1, 1759490694), 1794305520);
					ByteBuffer.writeStringStaticChecked(var4.payload, var1, 794054480);
					PacketWriter2.enqueue(client.packetWriter, var4, -2091045825);
				}
			}
		} catch (RuntimeException var5) {
			throw NodeFactory.wrapError(var5, "bi.ar(" + ')');
		}
	}

	boolean isLoaded(int var1) {
		try {
			boolean var2;
			if (308951631 * this.state == 2) {
				if (var1 <= 2135557420) {
					throw new IllegalStateException();
				}

				var2 = true;
			} else {
				var2 = false;
			}

			return var2;
		} catch (RuntimeException var3) {
			throw NodeFactory.wrapError(var3, "bi.aq(" + ')');
		}
	}

	boolean isChatReady() {
		return 308951631 * this.state == 2;
	}

	boolean isPrivateReady() {
		return 308951631 * this.state == 2;
	}

	boolean isListsReady() {
		return this.state * 308951631 == 2;
	}

	/**
	 * Inverse style of isFriendListFull without the guard argument. It returns true (cannot add)
	 * when the list is full, or when it holds 200 or more entries and the decoded memberStatus is
	 * not 1.
	 */
	final boolean canAddFriendsNow() {
		if(!this.friendList.isFull(-101331307)) {
			if (this.friendList.size(1533626823) < 200 || 1 == 2006264955 * client.memberStatus) {
				return false;
			}
		}

		return true;
	}

	final boolean isIgnoredByName(NamedEntry var1) {
		if (null == var1) {
			return false;
		} else if (this.ignoreList.contains(var1, -1385139866)) {
			return true;
		} else {
			return false;
		}
	}

	final boolean hasIgnoredName(NamedEntry var1) {
		if (null == var1) {
			return false;
		} else if (this.ignoreList.contains(var1, -1971735236)) {
			return true;
		} else {
			return false;
		}
	}

	final void setStateIdle() {
		this.state = -1341743953;
	}

	final void setStateReset() {
		this.state = -1341743953;
	}

	/**
	 * Returns to state 0, so the manager reports not ready, and empties both lists.
	 */
	final void resetAll() {
		this.state = 0;
		NodeBase2.clear(this.friendList, -1886198826);
		NodeBase2.clear(this.ignoreList, 472094226);
	}

	static final void sendRawMessage(String var0) {
		Flusher.push(var0 + CommandPrefixes.nameTrailer, 455088928);
	}

	static final void showRawMessage(String var0) {
		Flusher.push(var0 + CommandPrefixes.nameTrailer, -592504305);
	}

	/**
	 * Returns true when the ignore list is full, or when it holds 100 or more entries without the
	 * decoded memberStatus being 1. The method name reads the opposite way from this result.
	 */
	final boolean canAddIgnore() {
		if(!this.ignoreList.isFull(-101331307)) {
			if (this.ignoreList.size(2006735944) < 100 || 1 == client.memberStatus * 2006264955) {
				return false;
			}
		}

		return true;
	}

	/**
	 * The size threshold here is 383853058 rather than 100, so for any real list only isFull or
	 * the membership test decides the result.
	 */
	final boolean isIgnoreListBlocked() {
		if(!this.ignoreList.isFull(-101331307)) {
			if (this.ignoreList.size(2027825741) < 383853058 || 1 == client.memberStatus * 2006264955) {
				return false;
			}
		}

		return true;
	}

	final boolean containsIgnoreEntry(NamedEntry var1) {
		if (null == var1) {
			return false;
		} else if (this.ignoreList.contains(var1, -1652299981)) {
			return true;
		} else {
			return false;
		}
	}

	final boolean hasFriendEntryByKey(NamedEntry var1) {
		FriendEntry var2 = (FriendEntry)this.friendList.getByName(var1, -81245570);
		return var2 != null && ChatPlayerBase.hasWorldOf(var2, -506488966);
	}

	final boolean hasFriendOrIgnore(NamedEntry var1) {
		FriendEntry var2 = (FriendEntry)this.friendList.getByName(var1, 323555802);
		return var2 != null && ChatPlayerBase.hasWorldOf(var2, 2082532607);
	}

	final boolean hasOnlineFriend(NamedEntry var1) {
		FriendEntry var2 = (FriendEntry)this.friendList.getByName(var1, -556351786);
		return var2 != null && ChatPlayerBase.hasWorldOf(var2, -750934432);
	}

	/**
	 * A null entry or a listed entry throws when var2 is 1485273052. Every other var2 gives a
	 * plain true/false answer.
	 */
	final boolean isIgnored(NamedEntry var1, int var2) {
		try {
			if (null == var1) {
				if (var2 == 1485273052) {
					throw new IllegalStateException();
				} else {
					return false;
				}
			} else {
				if (this.ignoreList.contains(var1, -1465809871)) {
					if (var2 == 1485273052) {
						throw new IllegalStateException();
					}

					return true;
				} else {
					return false;
				}
			}
		} catch (RuntimeException var4) {
			throw NodeFactory.wrapError(var4, "bi.as(" + ')');
		}
	}

	final boolean isFriendOrSelf(NamedEntry var1, boolean var2) {
		if (var1 == null) {
			return false;
		} else if (var1.equals(client.localPlayer.username)) {
			return true;
		} else if (FriendList.containsName(this.friendList, var1, var2, (byte) 16)) {
			return true;
		} else {
			return false;
		}
	}

	final void clearLists(int var1) {
		try {
			this.state = 0;
			NodeBase2.clear(this.friendList, 1856200421);
			NodeBase2.clear(this.ignoreList, 1461680925);
		} catch (RuntimeException var3) {
			throw NodeFactory.wrapError(var3, "bi.ad(" + ')');
		}
	}

	final void resetLists() {
		this.state = 0;
		NodeBase2.clear(this.friendList, -1762125025);
		NodeBase2.clear(this.ignoreList, 1523687258);
	}

	final void clearAll() {
		this.state = 0;
		NodeBase2.clear(this.friendList, 1830348579);
		NodeBase2.clear(this.ignoreList, 1132307510);
	}

	final void setIdleState(int var1) {
		try {
			this.state = -1341743953;
		} catch (RuntimeException var3) {
			throw NodeFactory.wrapError(var3, "bi.ac(" + ')');
		}
	}

	/**
	 * Same as isSelfOrFriend, but the self match goes through nameEquals instead of equals.
	 */
	final boolean isSelfOrFriendCheck(NamedEntry var1, boolean var2, int var3) {
		try {
			if (var1 == null) {
				return false;
			} else if (var1.equalsByKey(client.localPlayer.username)) {
				if (var3 != 1508802041) {
					throw new IllegalStateException();
				} else {
					return true;
				}
			} else if (FriendList.containsName(this.friendList, var1, var2, (byte) 16)) {
				if (var3 != 1508802041) {
					throw new IllegalStateException();
				} else {
					return true;
				}
			} else {
				return false;
			}
		} catch (RuntimeException var5) {
			throw NodeFactory.wrapError(var5, "bi.av(" + ')');
		}
	}

	final boolean hasFriendEntry(NamedEntry var1) {
		FriendEntry var2 = (FriendEntry)this.friendList.getByName(var1, 1372944283);
		return var2 != null && ChatPlayerBase.hasWorldOf(var2, 2054033930);
	}

	final boolean hasIgnoreEntry(NamedEntry var1) {
		if(null == var1) {
			return false;
		} else if (this.ignoreList.contains(var1, -1297115926)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only a var2 of 256 avoids an exception once an entry is found. It returns true only for a
	 * listed friend for whom ChatPlayerBase.hasWorldOf holds.
	 */
	final boolean isFriendEntry(NamedEntry var1, short var2) {
		try {
			FriendEntry var3 = (FriendEntry)this.friendList.getByName(var1, 1959612029);
			if (var3 != null) {
				if (var2 != 256) {
					throw new IllegalStateException();
				}

				if (ChatPlayerBase.hasWorldOf(var3, 1407521019)) {
					if (var2 != 256) {
						throw new IllegalStateException();
					}

					return true;
				}
			}

			return false;
		} catch (RuntimeException var4) {
			throw NodeFactory.wrapError(var4, "bi.an(" + ')');
		}
	}

	final void reset() {
		this.state = 0;
		NodeBase2.clear(this.friendList, 2056435538);
		NodeBase2.clear(this.ignoreList, -1171680280);
	}

	/**
	 * Despite its name this removes the friend and sends REMOVE_FRIEND. Widgets, labels and
	 * profile are refreshed even when the name was not on the list.
	 */
	final void addFriendByName(String var1) {
		if(null == var1) {
			return;
		}

		NamedEntry var2 = new NamedEntry(var1, this.context);
		if(!var2.hasKey(-265520614)) {
			return;
		}

		if(this.friendList.remove(var2, -1227298097)) {
			client.friendsChangedCycle = 360423245 * client.renderCycle;
			Packet var3 = PacketFactory.create(PacketType.REMOVE_FRIEND, client.packetWriter.outputStream, -796892078);
			var3.payload.writeByte(WorldMapRegion2.measureLength(var1, -457049515), 2038990273);
			ByteBuffer.writeStringStaticChecked(var3.payload, var1, 984454051);
			PacketWriter2.enqueue(client.packetWriter, var3, -2139586602);
		}

		Iterator var4 = client.worldViews.iterator();

		while (var4.hasNext()) {
			WorldView2 var5 = (WorldView2)var4.next();

			for (int var6 = 0; var6 < 1188562551 * client.players.activeCount; ++var6) {
				EventListener var7 = (EventListener)var5.players.get(client.players.activeIds[var6]);
				if (null != var7) {
					var7.onChange(-2016311347);
				}
			}
		}

		Labels.update(1881225938);
		if (Profile.active != null) {
			Profile.active.refresh((byte) -72);
		}

	}

	final void loadFriendList(ByteBuffer var1, int var2) {
		// The list is filled from the buffer before listeners and labels are refreshed, so the
		// listeners see the new contents.
		this.friendList.read(var1, var2, (byte)80);
		// Sets the raw state that the ready checks decode with * 308951631. Overwriting it changes
		// the answer of every ready check.
		this.state = 1611479390;
		Iterator var3 = client.worldViews.iterator();

		while (var3.hasNext()) {
			WorldView2 var4 = (WorldView2) var3.next();

			// The loop bound is trackedWidgets.size decoded with * 1188562551. Every tracked
			// component in every world view gets onChange, and keys with no component in a view
			// are skipped.
			for(int var5 = 0; var5 < client.players.activeCount * 1188562551; ++var5) {
				EventListener var6 = (EventListener)var4.players.get(client.players.activeIds[var5]);
				if (null != var6) {
					var6.onChange(-2114152209);
				}
			}
		}

		// Labels and the active profile are refreshed last, after every widget listener has run.
		Labels.update(1388406988);
		if(Profile.active != null) {
			Profile.active.refresh((byte)14);
		}

	}

	final void loadIgnoreList(ByteBuffer var1, int var2) {
		NodeFactory.readNodesStatic(this.ignoreList, var1, var2, (byte)17);
		this.state = 1611479390;
		Iterator var3 = client.worldViews.iterator();

		while (var3.hasNext()) {
			WorldView2 var4 = (WorldView2) var3.next();

			for(int var5 = 0; var5 < client.players.activeCount * 1188562551; ++var5) {
				EventListener var6 = (EventListener)var4.players.get(client.players.activeIds[var5]);
				if (null != var6) {
					var6.onChange(-2058922152);
				}
			}
		}

		Labels.update(1263702821);
		if(Profile.active != null) {
			Profile.active.refresh((byte)45);
		}

	}

	final void applyFriendList(ByteBuffer var1, int var2, int var3) {
		try {
			this.friendList.read(var1, var2, (byte)62);
			this.state = 1611479390;
			Iterator var4 = client.worldViews.iterator();

			while (var4.hasNext()) {
				if (var3 >= 1225548786) {
					return;
				}

				WorldView2 var5 = (WorldView2) var4.next();

				for (int var6 = 0; var6 < client.players.activeCount * 1188562551; ++var6) {
					if (var3 >= 1225548786) {
						return;
					}

					EventListener var7 = (EventListener) var5.players.get(client.players.activeIds[var6]);
					if (null != var7) {
						if (var3 >= 1225548786) {
							return;
						}

						var7.onChange(-2054977249);
					}
				}
			}

			Labels.update(1494753545);
			if (Profile.active != null) {
				Profile.active.refresh((byte) 92);
			}

		} catch (RuntimeException var8) {
			throw NodeFactory.wrapError(var8, "bi.aa(" + ')');
		}
	}

	final void addIgnoreChecked(String var1) {
		if(null == var1) {
			return;
		}

		NamedEntry var2 = new NamedEntry(var1, this.context);
		if(!var2.hasKey(-783889677)) {
			return;
		}

		if(isFriendListFull(this, (byte)-74)) {
			FriendLimitNotice.show(-2108259670);
		} else if(client.localPlayer.username.equals(var2)) {
			SortKeyComparator.processPending((byte)-69);
		} else if(isSelfOrFriend(this, var2, false, 1508802041)) {
			Flusher.push(var1 + CommandPrefixes.alreadyFriendSuffix, -61844720);
		} else if(this.isIgnored(var2, 1553551823)) {
			AddFriendNotices.showIgnored(var1, -1601548407);
		} else {
			Packet var3 = PacketFactory.create(PacketType.ADD_FRIEND, client.packetWriter.outputStream, 1993348682);
			var3.payload.writeByte(WorldMapRegion2.measureLength(var1, -900017938), 1575518138);
			ByteBuffer.writeStringStaticChecked(var3.payload, var1, 911337752);
			PacketWriter2.enqueue(client.packetWriter, var3, -1364753286);
		}

	}

	final void addFriend(String var1) {
		if(null == var1) {
			return;
		}

		NamedEntry var2 = new NamedEntry(var1, this.context);
		if(!var2.hasKey(-782980606)) {
			return;
		}

		if(isFriendListFull(this, (byte)-98)) {
			FriendLimitNotice.show(-1071740951);
		} else if(client.localPlayer.username.equals(var2)) {
			SortKeyComparator.processPending((byte)-46);
		} else if(isSelfOrFriend(this, var2, false, 1508802041)) {
			Flusher.push(var1 + CommandPrefixes.alreadyFriendSuffix, 399130663);
		} else if(this.isIgnored(var2, -747310919)) {
			AddFriendNotices.showIgnored(var1, -1703368044);
		} else {
			Packet var3 = PacketFactory.create(PacketType.ADD_FRIEND, client.packetWriter.outputStream, -340132921);
			var3.payload.writeByte(WorldMapRegion2.measureLength(var1, 1758501641), 2015718029);
			ByteBuffer.writeStringStaticChecked(var3.payload, var1, 1157781173);
			PacketWriter2.enqueue(client.packetWriter, var3, -1267137453);
		}

	}

	final void addFriendOrNotify(String var1) {
		if(null == var1) {
			return;
		}

		NamedEntry var2 = new NamedEntry(var1, this.context);
		if(!var2.hasKey(-1895803567)) {
			return;
		}

		if(isFriendListFull(this, (byte)-12)) {
			FriendLimitNotice.show(2096928738);
		} else if(client.localPlayer.username.equals(var2)) {
			SortKeyComparator.processPending((byte)36);
		} else if(isSelfOrFriend(this, var2, false, 1508802041)) {
			Flusher.push(var1 + CommandPrefixes.alreadyFriendSuffix, -560477340);
		} else if(this.isIgnored(var2, 497015060)) {
			AddFriendNotices.showIgnored(var1, -1365617506);
		} else {
			Packet var3 = PacketFactory.create(PacketType.ADD_FRIEND, client.packetWriter.outputStream, -1774816112);
			var3.payload.writeByte(WorldMapRegion2.measureLength(var1, -2103659102), 1972934402);
			ByteBuffer.writeStringStaticChecked(var3.payload, var1, 1608714117);
			PacketWriter2.enqueue(client.packetWriter, var3, -2107060695);
		}

	}

	/**
	 * Despite its name this runs the add-ignore flow and sends ADD_IGNORE.
	 */
	final void removeIgnoreByName(String var1) {
		if (var1 == null) {
			return;
		}

		NamedEntry var2 = new NamedEntry(var1, this.context);
		if(!var2.hasKey(-313560184)) {
			return;
		}

		if(isIgnoreListFull(this, 2105402469)) {
			Flusher.push(CommandPrefixes.ignoreListFull, -761690851);
		} else if(client.localPlayer.username.equals(var2)) {
			SelfIgnoreNotice.show(-1488467852);
		} else if (this.isIgnored(var2, -1818009062)) {
			AddIgnoreNotices.showAlreadyIgnored(var1, (byte)4);
		} else if (isSelfOrFriend(this, var2, false, 1508802041)) {
			Flusher.push(CommandPrefixes.friendConflictPrefix + var1 + CommandPrefixes.friendConflictSuffix, -1185608562);
		} else {
			Packet var3 = PacketFactory.create(PacketType.ADD_IGNORE, client.packetWriter.outputStream, -1726234703);
			var3.payload.writeByte(WorldMapRegion2.measureLength(var1, 1597359378), 1775239010);
			ByteBuffer.writeStringStaticChecked(var3.payload, var1, 1185900503);
			PacketWriter2.enqueue(client.packetWriter, var3, -1866610491);
		}

	}

	final void updateFriend(String var1) {
		if(null == var1) {
			return;
		}

		NamedEntry var2 = new NamedEntry(var1, this.context);
		if(!var2.hasKey(1194188896)) {
			return;
		}

		if(this.friendList.remove(var2, -910407893)) {
			// Uses the same multiplier as the other friendsChangedCycle writes.
			client.friendsChangedCycle = client.renderCycle * 360423245;
			Packet var3 = PacketFactory.create(PacketType.REMOVE_FRIEND, client.packetWriter.outputStream, 1685604169);
			var3.payload.writeByte(WorldMapRegion2.measureLength(var1, 102262765), 1885185719);
			ByteBuffer.writeStringStaticChecked(var3.payload, var1, 1571208068);
			PacketWriter2.enqueue(client.packetWriter, var3, -1924197239);
		}

		Iterator var4 = client.worldViews.iterator();

		while (var4.hasNext()) {
			WorldView2 var5 = (WorldView2)var4.next();

			for (int var6 = 0; var6 < 1188562551 * client.players.activeCount; ++var6) {
				EventListener var7 = (EventListener)var5.players.get(client.players.activeIds[var6]);
				if (null != var7) {
					var7.onChange(-2028150713);
				}
			}
		}

		Labels.update(1524372352);
		if (Profile.active != null) {
			Profile.active.refresh((byte)-39);
		}

	}

	static final void smoothCamera(ProtocolMessage var0, int var1) {
		try {
			// Steps remaining until the move ends, clamped to at least 1 so the division below
			// never divides by zero. Example: 4 steps left and 40 units to go moves 10 units.
			int var2 = Math.max(1, var0.moveEndCycle * 1999048391 - client.cycle * -1149647067);
			int var3 = 444896960 * var0.size + 1624790400 * var0.pathX[0];
			int var4 = 444896960 * var0.size + var0.pathY[0] * -346174848;
			// Integer division: each call moves the actor a 1/var2 fraction of the remaining
			// distance, truncated toward zero.
			var0.x += (var3 - 685317211 * var0.x) / var2 * 802075603;
			var0.y += (var4 - var0.y * 846066717) / var2 * 1916300853;
			var0.moveStep = 0;
			var0.orientation = -381009005 * var0.targetOrientation;
		} catch (RuntimeException var6) {
			throw NodeFactory.wrapError(var6, "bi.ip(" + ')');
		}
	}

	/**
	 * A natural log divided by LogMath.logBase, less 7, scaled by 256. Zero or negative input
	 * yields -infinity or NaN before the int cast.
	 */
	static int logScale(int var0, byte var1) {
		try {
			return (int)((Math.log((double)var0) / LogMath.logBase - 7.0D) * 256.0D);
		} catch (RuntimeException var3) {
			throw NodeFactory.wrapError(var3, "bi.bl(" + ')');
		}
	}

	static final void sendGameMessage(String var0) {
		ChatMessages.addMessage(30, "", var0, -186822531);
	}

	static final void postGameMessage(String var0) {
		ChatMessages.addMessage(30, "", var0, -186822531);
	}

	static final void showStandaloneNotice() {
		Flusher.push(CommandPrefixes.standaloneNotice, 528846330);
	}

	static final void displayStandaloneNotice() {
		Flusher.push(CommandPrefixes.standaloneNotice, -138071);
	}

	static final void showPlainNotice() {
		Flusher.push(CommandPrefixes.plainNotice, -338645646);
	}

	static final void displayPlainNotice() {
		Flusher.push(CommandPrefixes.plainNotice, -1162322184);
	}

	static final void showShortNotice() {
		Flusher.push(CommandPrefixes.shortNotice, -13365775);
	}

	static final void displayShortNotice() {
		Flusher.push(CommandPrefixes.shortNotice, -802442612);
	}

	static final void printShortNotice() {
		Flusher.push(CommandPrefixes.shortNotice, -574770061);
	}

	static final void sendFriendNotice(String var0) {
		Flusher.push(CommandPrefixes.namePrefix + var0 + CommandPrefixes.nameSuffix, -1444628951);
	}

	static final void showFriendNotice(String var0) {
		Flusher.push(CommandPrefixes.namePrefix + var0 + CommandPrefixes.nameSuffix, -1908025067);
	}

	final void addFriendChecked(String var1) {
		if(null == var1) {
			return;
		}

		NamedEntry var2 = new NamedEntry(var1, this.context);
		if(!var2.hasKey(1867236098)) {
			return;
		}

		if(isFriendListFull(this, (byte)-107)) {
			FriendLimitNotice.show(-782220062);
		} else if(client.localPlayer.username.equals(var2)) {
			SortKeyComparator.processPending((byte)73);
		} else if(isSelfOrFriend(this, var2, false, 1508802041)) {
			Flusher.push(var1 + CommandPrefixes.alreadyFriendSuffix, -440822908);
		} else if(this.isIgnored(var2, 1019604584)) {
			AddFriendNotices.showIgnored(var1, -1848509878);
		} else {
			Packet var3 = PacketFactory.create(PacketType.ADD_FRIEND, client.packetWriter.outputStream, 1995518088);
			var3.payload.writeByte(WorldMapRegion2.measureLength(var1, 154878538), 1870579065);
			ByteBuffer.writeStringStaticChecked(var3.payload, var1, 2097899238);
			PacketWriter2.enqueue(client.packetWriter, var3, -1733493245);
		}

	}

	public final FriendList friendList;
	public final NodeFactory ignoreList;
	/**
	 * Read as state * 308951631. A value of 2 means the lists are loaded and every ready check
	 * returns true. Zero means cleared, and -1341743953 is the value written by the idle/reset
	 * setters.
	 */
	int state = 0;
	public static final int LIMIT = 25;
	static final int ZERO = 0;
	static ClientState chatHandler;
	static final int STATUS_ACTIVE = 1;
	static final int STATUS_PENDING = 1;
	static final int STATUS_BLOCKED = 3;
	final TreeSource context;
	static String lastName;
	static Releasable ui;

	/**
	 * Both lists are built from the same context that every NamedEntry below is created with.
	 * Lookups therefore resolve names the same way in all three places.
	 */
	FriendManager(TreeSource var1) {
		this.context = var1;
		this.friendList = new FriendList(var1);
		this.ignoreList = new NodeFactory(var1);
	}

	public static void addFriendFor(FriendManager var0, String string) {
		if (var0 == null) {
			var0.getFriends();
		}
		if (null == string) {
			return;
		} else {
			NamedEntry var2 = new NamedEntry(string, var0.context);
			if (!var2.hasKey(-305179443)) {
				return;
			} else if (isFriendListFull(var0, (byte)-115)) {
				FriendLimitNotice.show(-641814879);
			} else if (client.localPlayer.username.equals(var2)) {
				SortKeyComparator.processPending((byte)83);
			} else if (isSelfOrFriend(var0, var2, false, 1508802041)) {
				Flusher.push(string + CommandPrefixes.alreadyFriendSuffix, -742627999);
			} else if (var0.isIgnored(var2, -12799260)) {
				AddFriendNotices.showIgnored(string, -2069066732);
			} else {
				Packet var3 = PacketFactory.create(PacketType.ADD_FRIEND, client.packetWriter.outputStream, -371877826);
				var3.payload.writeByte(WorldMapRegion2.measureLength(string, -1086988025), 1754958574);
				ByteBuffer.writeStringStaticChecked(var3.payload, string, 1025393548);
				PacketWriter2.enqueue(client.packetWriter, var3, -1744338951);
			}
		}
	}

	/**
	 * Posts RemovedFriend only when the name resolves to a Friend, and changes no list itself.
	 */
	public void removeFriendFromServer(String name) {
		Friend friend = (Friend) this.getFriends().findByName(name);

		if (friend != null) {
			GameEngine.mainClient.getCallbacks().post(new RemovedFriend(friend));
		}
	}

	public boolean matchesFriend(NamedEntry var1, boolean var2) {
		return isSelfOrFriend(this, var1, var2, 1508802041);
	}

	public final void removeFriendNotify(String var1, boolean var2) {
		if (null == var1) {
			return;
		} else {
			NamedEntry var3 = new NamedEntry(var1, this.context);
			if (!var3.hasKey(-655740775)) {
				return;
			} else {
				// Operates on the ignore list despite the Friend in the method name.
				if (this.ignoreList.remove(var3, -1323856549)) {
					client.friendsChangedCycle = 360423245 * client.renderCycle;
					if (var2) {
						Packet var4 = PacketFactory.create(PacketType.REMOVE_IGNORE, client.packetWriter.outputStream, -1556760743);
						var4.payload.writeByte(WorldMapRegion2.measureLength(var1, -1004070597), 1675971617);
						ByteBuffer.writeStringStaticChecked(var4.payload, var1, 1012459890);
						PacketWriter2.enqueue(client.packetWriter, var4, -2115768061);
					}
				}

				IgnoreListView.refresh(876433779);
			}
		}
	}

	public final void removeIgnoreNotify(String var1, boolean var2) {
		if (null == var1) {
			return;
		} else {
			NamedEntry var3 = new NamedEntry(var1, this.context);
			if (!var3.hasKey(-2010850944)) {
				return;
			} else {
				if (this.ignoreList.remove(var3, -561228171)) {
					client.friendsChangedCycle = 360423245 * client.renderCycle;
					if (var2) {
						Packet var4 = PacketFactory.create(PacketType.REMOVE_IGNORE, client.packetWriter.outputStream, -1964353129);
						var4.payload.writeByte(WorldMapRegion2.measureLength(var1, -1722772757), 1658209840);
						ByteBuffer.writeStringStaticChecked(var4.payload, var1, 981573690);
						PacketWriter2.enqueue(client.packetWriter, var4, -2062131009);
					}
				}

				IgnoreListView.refresh(774704636);
			}
		}
	}

	/**
	 * Looks the name up in the ignore list and posts RemovedFriend wrapping the Ignore. The flag
	 * is not read.
	 */
	public void removeIgnoreFromServer(String name, boolean flag) {
		Ignore ignore = (Ignore) this.getIgnoreList().findByName(name);

		if (ignore != null) {
			GameEngine.mainClient.getCallbacks().post(new RemovedFriend(ignore));
		}
	}

	public boolean containsIgnore(NamedEntry var1) {
		return this.isIgnored(var1, -328601432);
	}
}
