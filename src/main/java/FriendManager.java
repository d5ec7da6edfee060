/*
 * Keeps the client's friend and ignore lists, turns add and remove requests into chat notices or
 * packets, and answers membership and capacity questions. Add paths wrap the raw name in a
 * NamedEntry, drop it if hasKey fails, then test capacity, own name, existing membership and
 * conflicts in a fixed order, showing a notice for the first hit or enqueuing ADD_FRIEND or
 * ADD_IGNORE. Remove paths edit the local list first, stamp client.friendsChangedCycle and send
 * REMOVE_FRIEND or REMOVE_IGNORE, then refresh player entries, Labels and the friends-chat view or
 * the ignore view. The state field is written as 0 on reset, 1611479390 after a list load and
 * -1341743953 when set idle. Many methods take a check argument that decides whether a branch
 * throws, returns early or skips its notice.
 */
import java.util.Iterator;

import net.runelite.api.Friend;
import net.runelite.api.Ignore;
import net.runelite.api.events.RemovedFriend;

public class FriendManager {

	/**
	 * Removes the name from the local ignore list. It marks friendsChangedCycle and sends
	 * REMOVE_IGNORE only if something was actually removed and notifyServer is set. The view refreshes
	 * even when nothing changed.
	 */
	public static void addIgnoreFor(FriendManager manager, String name, boolean notifyServer) {
		if(manager == null){
			manager.reset();
		}
		if(null == name) {
			return;
		}

		// The raw name is wrapped with the manager's context; a name for which hasKey fails is
		// dropped with no notice, no packet and no view refresh.
		NamedEntry entry = new NamedEntry(name, manager.context);
		if(!entry.hasKey(-1474365052)) {
			return;
		}

		if(manager.ignoreList.remove(entry, -1244057650)) {
			client.friendsChangedCycle = client.renderCycle * 360423245;
			if(notifyServer) {
				Packet packet = PacketFactory.create(PacketType.REMOVE_IGNORE, client.packetWriter.outputStream, 1466948355);
				// Packet body is one byte holding measureLength of the name, followed by the name
				// as written by writeStringStaticChecked.
				packet.payload.writeByte(WorldMapRegion2.measureLength(name, 283857047), 1804682370);
				ByteBuffer.writeStringStaticChecked(packet.payload, name, 1253132958);
				PacketWriter2.enqueue(client.packetWriter, packet, -2130205968);
			}
		}

		IgnoreListView.refresh(-265160780);
	}

	/**
	 * Checks run in this order and the first hit wins: list full, own name, already ignored, on
	 * the friend list. Only a name that passes all four is sent as ADD_IGNORE, so a name that is
	 * both ignored and a friend gets the already-ignored notice, not the friend conflict notice.
	 */
	public static void addIgnoreStatic(FriendManager manager, String name) {
		if(manager == null){
			manager.canAddIgnore();
		}

		if(null == name) {
			return;
		}

		NamedEntry entry = new NamedEntry(name, manager.context);
		if(!entry.hasKey(1107784756)) {
			return;
		}

		// 2120905509 is above the bound in isIgnoreListFull, so this call returns a plain answer
		// instead of throwing.
		if(isIgnoreListFull(manager, 2120905509)) {
			ChatNotice.push(CommandPrefixes.ignoreListFull, 53713057);
		} else if(client.localPlayer.username.equals(entry)) {
			SelfIgnoreNotice.show(-1459686279);
		} else if(manager.isIgnored(entry, 1638304277)) {
			AddIgnoreNotices.showAlreadyIgnored(name, (byte)25);
		} else if(isSelfOrFriend(manager, entry, false, 1508802041)) {
			ChatNotice.push(CommandPrefixes.friendConflictPrefix + name + CommandPrefixes.friendConflictSuffix, -1118410758);
		} else {
			Packet packet = PacketFactory.create(PacketType.ADD_IGNORE, client.packetWriter.outputStream, 1380373287);
			packet.payload.writeByte(WorldMapRegion2.measureLength(name, 281570062), 1600823534);
			ByteBuffer.writeStringStaticChecked(packet.payload, name, 979973401);
			PacketWriter2.enqueue(client.packetWriter, packet, -1951270983);
		}

	}

	/**
	 * A null entry yields false; otherwise the answer is ignoreList.contains for the entry.
	 */
	public static boolean isIgnoredEntry(FriendManager manager, NamedEntry name) {
		if(manager == null){
			manager.hasFriendOrIgnore(name);
		}
		if (null == name) {
			return false;
		} else if (manager.ignoreList.contains(name, -1615280739)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Instance form of isIgnoreListFull: true when ignoreList.isFull reports full, or when it
	 * holds 100 or more entries and memberStatus times 2006264955 is not 1. For example 120
	 * entries with that product at 0 gives true, while 120 entries with product 1 gives false. A
	 * list that isFull reports as full answers true before check is examined.
	 */
	final boolean isIgnoreFullCheck(int check) {
		try {
			if(!this.ignoreList.isFull(-101331307)) {
				if (check <= 2084250241) {
					throw new IllegalStateException();
				} else {
					if (this.ignoreList.size(1761974403) >= 100) {
						if (check <= 2084250241) {
							throw new IllegalStateException();
						}

						if (client.memberStatus * 2006264955 != 1) {
							if (check <= 2084250241) {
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
		} catch (RuntimeException e) {
			// Any RuntimeException, including the check failures above, leaves as whatever
			// NodeFactory.wrapError builds from it and the label.
			throw NodeFactory.wrapError(e, "bi.ak(" + ')');
		}
	}

	/**
	 * Stores the same idle value as setIdleState; the int argument does not affect the result.
	 */
	public static void resetState(FriendManager manager, int ignored) {
		if(manager == null){
			manager.setIdleState(ignored);
			return;
		}
		try {
			manager.state = -1341743953;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bi.ac(" + ')');
		}
	}

	/**
	 * Static twin of isIgnoreFullCheck with the same 100-entry threshold, memberStatus rule and
	 * check bound; a full ignoreList answers true before check is looked at.
	 */
	public static boolean isIgnoreListFull(FriendManager manager, int check) {
		if(manager == null){
			manager.isIgnoreFullCheck(check);
		}
		try {
			if(!manager.ignoreList.isFull(-101331307)) {
				// When check is 2084250241 or lower the call throws instead of answering, and the
				// exception is wrapped as "bi.ak(". Callers pass values above that bound.
				if (check <= 2084250241) {
					throw new IllegalStateException();
				} else {
					if (manager.ignoreList.size(1761974403) >= 100) {
						if (check <= 2084250241) {
							throw new IllegalStateException();
						}

						if (client.memberStatus * 2006264955 != 1) {
							if (check <= 2084250241) {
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
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bi.ak(" + ')');
		}
	}

	/**
	 * Enqueues FRIEND_SETTING: a length byte equal to measureLength of the name plus one, the
	 * name, then setting written as an int.
	 */
	static final void sendFriendPrivateMessage(String name, int setting) {
		Packet packet = PacketFactory.create(PacketType.FRIEND_SETTING, client.packetWriter.outputStream, 713352539);
		packet.payload.writeByte(WorldMapRegion2.measureLength(name, 1593589010) + 1, 1916889711);
		ByteBuffer.writeStringStaticChecked(packet.payload, name, 1207586712);
		packet.payload.writeInt(setting, 464391324);
		PacketWriter2.enqueue(client.packetWriter, packet, -2044292769);
	}

	/**
	 * Builds the same FRIEND_SETTING packet as sendFriendPrivateMessage.
	 */
	static final void queueFriendSetting(String name, int setting) {
		Packet packet = PacketFactory.create(PacketType.FRIEND_SETTING, client.packetWriter.outputStream, -1479044071);
		packet.payload.writeByte(WorldMapRegion2.measureLength(name, 1599640931) + 1, 1923955211);
		ByteBuffer.writeStringStaticChecked(packet.payload, name, 1410653181);
		packet.payload.writeInt(setting, 1456337963);
		PacketWriter2.enqueue(client.packetWriter, packet, -2004054111);
	}

	/**
	 * Builds the same FRIEND_SETTING packet as sendFriendPrivateMessage.
	 */
	static final void writeFriendSetting(String name, int setting) {
		Packet packet = PacketFactory.create(PacketType.FRIEND_SETTING, client.packetWriter.outputStream, 96078592);
		packet.payload.writeByte(WorldMapRegion2.measureLength(name, -77839264) + 1, 1945315194);
		ByteBuffer.writeStringStaticChecked(packet.payload, name, 1265912091);
		packet.payload.writeInt(setting, 51800153);
		PacketWriter2.enqueue(client.packetWriter, packet, -1790672982);
	}

	// Announces status changes older than five seconds and drops them
	public static void pruneExpired(FriendManager manager) {
		// The walk starts from pendingLogins.pollLast and takes each later node from pollFirst
		// until that returns null. An entry is due when its time, scaled by -1158084829, is below
		// the current second minus five: with the clock at 1000 s, a time of 994 is due and 995 is
		// not.
		for (FriendLoginUpdate request = (FriendLoginUpdate)manager.friendList.pendingLogins.pollLast(); request != null; request = (FriendLoginUpdate)manager.friendList.pendingLogins.pollFirst()) {
			if (request.time * -1158084829 < MathUtil.currentTimeMillis((byte)-30) / 1000L - 5L) {
				// A positive world posts the online suffix and world 0 the offline suffix; a
				// negative world posts nothing but is still unlinked. All of these use chat type 5
				// with an empty sender.
				if (request.world > 0) {
					ChatMessages.addMessage(5, "", "" + request.name + CommandPrefixes.onlineSuffix, -186822531);
				}

				if (0 == request.world) {
					ChatMessages.addMessage(5, "", "" + request.name + CommandPrefixes.offlineSuffix, -186822531);
				}

				// Unlink runs only for due entries; entries that are not yet due are left linked.
				request.unlink();
			}
		}

	}

	/**
	 * Same pass as pruneExpired, with the same five-second rule and the same messages.
	 */
	public static void pruneExpiredEntries(FriendManager manager) {
		for (FriendLoginUpdate request = (FriendLoginUpdate)manager.friendList.pendingLogins.pollLast(); request != null; request = (FriendLoginUpdate)manager.friendList.pendingLogins.pollFirst()) {
			if (request.time * -1158084829 < MathUtil.currentTimeMillis((byte)-93) / 1000L - 5L) {
				if (request.world > 0) {
					ChatMessages.addMessage(5, "", "" + request.name + CommandPrefixes.onlineSuffix, -186822531);
				}

				if (0 == request.world) {
					ChatMessages.addMessage(5, "", "" + request.name + CommandPrefixes.offlineSuffix, -186822531);
				}

				request.unlink();
			}
		}

	}

	/**
	 * Instance form of pruneExpired with identical behaviour.
	 */
	final void pruneExpiredNow() {
		for (FriendLoginUpdate request = (FriendLoginUpdate)this.friendList.pendingLogins.pollLast(); request != null; request = (FriendLoginUpdate)this.friendList.pendingLogins.pollFirst()) {
			if (request.time * -1158084829 < MathUtil.currentTimeMillis((byte)-58) / 1000L - 5L) {
				if (request.world > 0) {
					ChatMessages.addMessage(5, "", "" + request.name + CommandPrefixes.onlineSuffix, -186822531);
				}

				if (0 == request.world) {
					ChatMessages.addMessage(5, "", "" + request.name + CommandPrefixes.offlineSuffix, -186822531);
				}

				request.unlink();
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
	 * memberStatus is 1. Any check of 8 or more throws, so callers pass negative bytes.
	 */
	public static boolean isFriendListFull(FriendManager manager, byte check) {
		if(manager == null){
			manager.isFriendFullCheck(check);
		}
		try {
			if(!manager.friendList.isFull(-101331307)) {
				if (check >= 8) {
					throw new IllegalStateException();
				} else {
					// Example: 200 friends with a memberStatus product of 0 gives true, while 250
					// friends with product 1 gives false unless isFull has already reported full.
					if (manager.friendList.size(1326340425) >= 200) {
						if (check >= 8) {
							throw new IllegalStateException();
						}

						if (1 != 2006264955 * client.memberStatus) {
							if (check >= 8) {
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
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bi.az(" + ')');
		}
	}

	/**
	 * Instance twin of isFriendListFull with the same 200-entry limit and the same byte check
	 * rule.
	 */
	final boolean isFriendFullCheck(byte check) {
		try {
			if(!this.friendList.isFull(-101331307)) {
				if (check >= 8) {
					throw new IllegalStateException();
				} else {
					if (this.friendList.size(1326340425) >= 200) {
						if (check >= 8) {
							throw new IllegalStateException();
						}

						if (1 != 2006264955 * client.memberStatus) {
							if (check >= 8) {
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
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bi.az(" + ')');
		}
	}

	/**
	 * True only when the friend list has an entry for the name and ChatPlayerBase.hasWorldOf holds
	 * for it; a name not on the list gives false without calling hasWorldOf.
	 */
	public static boolean hasFriend(FriendManager manager, NamedEntry name) {
		if(manager == null){
			return manager.hasFriendEntryByKey(name);
		}
		FriendEntry entry = (FriendEntry)manager.friendList.getByName(name, -81245570);
		return null != entry && ChatPlayerBase.hasWorldOf(entry, -506488966);
	}

	/**
	 * True only when state times 308951631 equals 2; every state read in this class goes through
	 * that product.
	 */
	public static boolean isFriendsReady(FriendManager manager) {
		if(manager == null){
			return manager.canAddIgnore();
		}
		return manager.state * 308951631 == 2;
	}

	/**
	 * True for the local player's own name or a name on the friend list. requireOnline is passed on to
	 * FriendList.containsName. check must be 1508802041, otherwise a match throws.
	 */
	public static boolean isSelfOrFriend(FriendManager manager, NamedEntry name, boolean requireOnline, int check) {
		if (manager == null){
			manager.isSelfOrFriendCheck(name, requireOnline, check);
		}
		try {
			if (name == null) {
				return false;
			} else if (name.equals(client.localPlayer.username)) {
				if (check != 1508802041) {
					throw new IllegalStateException();
				} else {
					return true;
				}
			} else if (FriendList.containsName(manager.friendList, name, requireOnline, (byte) 16)) {
				if (check != 1508802041) {
					throw new IllegalStateException();
				} else {
					return true;
				}
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bi.av(" + ')');
		}
	}

	/**
	 * Posts the removal callback before touching the list, so removeIgnoreFromServer can still
	 * find the Ignore by name. After that it matches removeIgnoreNotify, except that check
	 * -1161107602 throws on a null name, a name without a key, or a requested server notice.
	 */
	public final void removeIgnore(String name, boolean notifyServer, int check) {
		this.removeIgnoreFromServer(name, notifyServer);
		try {
			if(null == name) {
				if (check == -1161107602) {
					throw new IllegalStateException();
				}
			} else {
				NamedEntry entry = new NamedEntry(name, this.context);
				if(!entry.hasKey(-618318324)) {
					if (check == -1161107602) {
						throw new IllegalStateException();
					}
				} else {
					if(this.ignoreList.remove(entry, -840527951)) {
						client.friendsChangedCycle = 360423245 * client.renderCycle;
						if (notifyServer) {
							// This test comes after the local removal and the friendsChangedCycle
							// stamp, so a throw here leaves the entry already removed locally with
							// no REMOVE_IGNORE sent.
							if (check == -1161107602) {
								throw new IllegalStateException();
							}

							Packet packet = PacketFactory.create(PacketType.REMOVE_IGNORE, client.packetWriter.outputStream, -1753658356);
							packet.payload.writeByte(WorldMapRegion2.measureLength(name, 1699955774), 1685707524);
							ByteBuffer.writeStringStaticChecked(packet.payload, name, 720853445);
							PacketWriter2.enqueue(client.packetWriter, packet, -1923429273);
						}
					}

					IgnoreListView.refresh(1236618343);
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bi.ax(" + ')');
		}
	}

	/**
	 * Despite its name this sends ADD_IGNORE after the same checks as addIgnoreStatic. check values
	 * of 1238215806 or more turn several branches into exceptions.
	 */
	final void removeFriend(String name, int check) {
		try {
			if (name == null) {
				if (check >= 1238215806) {
					throw new IllegalStateException();
				}
			} else {
				NamedEntry entry = new NamedEntry(name, this.context);
				if (!entry.hasKey(555946008)) {
					return;
				} else if (isIgnoreListFull(this, 2097274574)) {
					if (check >= 1238215806) {
						throw new IllegalStateException();
					}

					ChatNotice.push(CommandPrefixes.ignoreListFull, -968065801);
				} else if (client.localPlayer.username.equals(entry)) {
					if (check >= 1238215806) {
						throw new IllegalStateException();
					}
					SelfIgnoreNotice.show(-1523621566);
				} else if (this.isIgnored(entry, -1031862665)) {
					AddIgnoreNotices.showAlreadyIgnored(name, (byte) -47);
				} else if (isSelfOrFriend(this, entry, false, 1508802041)) {
					ChatNotice.push(CommandPrefixes.friendConflictPrefix + name + CommandPrefixes.friendConflictSuffix, -1510866189);
				} else {
					Packet packet = PacketFactory.create(PacketType.ADD_IGNORE, client.packetWriter.outputStream, 815296546);
					packet.payload.writeByte(WorldMapRegion2.measureLength(name, 1742269704), 1722665214);
					ByteBuffer.writeStringStaticChecked(packet.payload, name, 631729669);
					PacketWriter2.enqueue(client.packetWriter, packet, -1430787453);
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bi.au(" + ')');
		}
	}

	/**
	 * Checked form of pruneExpired: when check is above 285854056 it announces and unlinks due
	 * entries exactly as pruneExpired does.
	 */
	final void pruneAllExpired(int check) {
		try {
			for (FriendLoginUpdate request = (FriendLoginUpdate)this.friendList.pendingLogins.pollLast(); request != null; request = (FriendLoginUpdate)this.friendList.pendingLogins.pollFirst()) {
				// With check at 285854056 or lower, a non-empty list throws on its first node.
				if (check <= 285854056) {
					throw new IllegalStateException();
				}

				if (request.time * -1158084829 < MathUtil.currentTimeMillis((byte) -118) / 1000L - 5L) {
					if (request.world > 0) {
						if (check <= 285854056) {
							break;
						}

						ChatMessages.addMessage(5, "", "" + request.name + CommandPrefixes.onlineSuffix, -186822531);
					}

					if (0 == request.world) {
						if (check <= 285854056) {
							throw new IllegalStateException();
						}

						ChatMessages.addMessage(5, "", "" + request.name + CommandPrefixes.offlineSuffix, -186822531);
					}

					request.unlink();
				}
			}

		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bi.ap(" + ')');
		}
	}

	/**
	 * Posts the RemovedFriend callback first, then removes the friend locally and sends
	 * REMOVE_FRIEND. It refreshes widgets, labels and profile even when the name was not listed.
	 * Any check other than 1359926464 exits early or throws.
	 */
	final void addIgnore(String name, int check) {
		this.removeFriendFromServer(name);

		try {
			if(null == name) {
				if (check != 1359926464) {
					return;
				}
			} else {
				NamedEntry entry = new NamedEntry(name, this.context);
				if (!entry.hasKey(-833736453)) {
					if (check != 1359926464) {
						throw new IllegalStateException();
					}
				} else {
					// Only a real removal stamps friendsChangedCycle and sends REMOVE_FRIEND. With
					// a wrong check the method returns right after the local removal, so the
					// server is not told and nothing is refreshed.
					if (this.friendList.remove(entry, -817669474)) {
						if (check != 1359926464) {
							return;
						}

						client.friendsChangedCycle = client.renderCycle * 360423245;
						Packet packet = PacketFactory.create(PacketType.REMOVE_FRIEND, client.packetWriter.outputStream, -255146259);
						packet.payload.writeByte(WorldMapRegion2.measureLength(name, 1538814932), 2122592105);
						ByteBuffer.writeStringStaticChecked(packet.payload, name, 1815392653);
						PacketWriter2.enqueue(client.packetWriter, packet, -2065968897);
					}

					// Every world view is asked for every active player id. Ids a view does not
					// hold come back null and are skipped, and each player found gets onChange.
					Iterator iterator = client.worldViews.iterator();

					while (iterator.hasNext()) {
						if (check != 1359926464) {
							return;
						}

						WorldView2 view = (WorldView2)iterator.next();

						for (int i = 0; i < 1188562551 * client.players.activeCount; ++i) {
							PlayerEntity listener = (PlayerEntity)view.players.get(client.players.activeIds[i]);
							if (null != listener) {
								if (check != 1359926464) {
									throw new IllegalStateException();
								}

								listener.onChange(-2013195893);
							}
						}
					}

					// Labels and the friends-chat view refresh whether or not a friend was
					// removed, but a wrong check returns before reaching here as soon as any world
					// view exists.
					Labels.update(1214361458);
					if (FriendsChatMembers.active != null) {
						if (check != 1359926464) {
							throw new IllegalStateException();
						}

						FriendsChatMembers.active.refresh((byte) 17);
					}
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bi.ao(" + ')');
		}
	}

	/**
	 * Validates, then checks in order: list full, self, already friend, ignored, and finally sends
	 * ADD_FRIEND. check must stay below -1342995144 for the full, self and ignored branches to show
	 * their notices.
	 */
	final void addFriendEntry(String name, int check) {
		try {
			if (null == name) {
				if (check >= -1342995144) {
					throw new IllegalStateException();
				}
			} else {
				NamedEntry entry = new NamedEntry(name, this.context);
				if (!entry.hasKey(1190074636)) {
					return;
				} else if (isFriendListFull(this, (byte) -60)) {
					if (check >= -1342995144) {
						return;
					}

					FriendLimitNotice.show(2137089095);
				} else if (client.localPlayer.username.equals(entry)) {
					if (check >= -1342995144) {
						throw new IllegalStateException();
					}
					// For the own-name case this runs SortKeyComparator.processPending rather than
					// pushing a chat notice.
					SortKeyComparator.processPending((byte) -7);
				} else if (isSelfOrFriend(this, entry, false, 1508802041)) {
					// The already-friend branch ignores check, so its notice appears for any check
					// value, while the full branch with a large check returns silently.
					ChatNotice.push(name + CommandPrefixes.alreadyFriendSuffix, -1393509855);
				} else if (this.isIgnored(entry, 1971571204)) {
					if (check >= -1342995144) {
						throw new IllegalStateException();
					}
					AddFriendNotices.showIgnored(name, -1664005412);
				} else {
					Packet packet = PacketFactory.create(PacketType.ADD_FRIEND, client.packetWriter.outputStream, 1769677306);
					packet.payload.writeByte(WorldMapRegion2.measureLength(name, 1759490694), 1794305520);
					ByteBuffer.writeStringStaticChecked(packet.payload, name, 794054480);
					PacketWriter2.enqueue(client.packetWriter, packet, -2091045825);
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bi.ar(" + ')');
		}
	}

	/**
	 * Returns true when the state product equals 2, but then throws for any check of 2135557420 or
	 * lower. A not-ready state returns false for every check.
	 */
	boolean isLoaded(int check) {
		try {
			boolean loaded;
			if (308951631 * this.state == 2) {
				if (check <= 2135557420) {
					throw new IllegalStateException();
				}

				loaded = true;
			} else {
				loaded = false;
			}

			return loaded;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bi.aq(" + ')');
		}
	}

	/**
	 * Same readiness test as isFriendsReady, without a check argument; isPrivateReady and
	 * isListsReady below are identical.
	 */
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
	 * Returns true when the friend list is full by isFull, or when it holds 200 or more entries
	 * while the memberStatus product is not 1. This is the same answer isFriendFullCheck gives for
	 * a valid check; for example 199 entries gives false unless isFull reports full.
	 */
	final boolean canAddFriendsNow() {
		if(!this.friendList.isFull(-101331307)) {
			if (this.friendList.size(1533626823) < 200 || 1 == 2006264955 * client.memberStatus) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Same null-safe contains test as isIgnoredEntry; hasIgnoredName, containsIgnoreEntry and
	 * hasIgnoreEntry behave the same way.
	 */
	final boolean isIgnoredByName(NamedEntry name) {
		if (null == name) {
			return false;
		} else if (this.ignoreList.contains(name, -1385139866)) {
			return true;
		} else {
			return false;
		}
	}

	final boolean hasIgnoredName(NamedEntry name) {
		if (null == name) {
			return false;
		} else if (this.ignoreList.contains(name, -1971735236)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Stores the idle value -1341743953, the same value written by setIdleState and resetState.
	 */
	final void setStateIdle() {
		this.state = -1341743953;
	}

	final void setStateReset() {
		this.state = -1341743953;
	}

	/**
	 * Clears both lists and returns state to 0. Since 0 times 308951631 is 0, every readiness
	 * check then returns false.
	 */
	final void resetAll() {
		this.state = 0;
		NodeBase2.clear(this.friendList, -1886198826);
		NodeBase2.clear(this.ignoreList, 472094226);
	}

	/**
	 * Pushes the name followed by CommandPrefixes.nameTrailer as a chat notice.
	 */
	static final void sendRawMessage(String name) {
		ChatNotice.push(name + CommandPrefixes.nameTrailer, 455088928);
	}

	static final void showRawMessage(String name) {
		ChatNotice.push(name + CommandPrefixes.nameTrailer, -592504305);
	}

	/**
	 * True when the ignore list is full by isFull, or when it holds at least 100 entries while the
	 * memberStatus product is not 1; false otherwise. For example 99 entries gives false unless
	 * isFull already reports full.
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
	 * Same shape as canAddIgnore, but it compares the size against 383853058 instead of 100.
	 */
	final boolean isIgnoreListBlocked() {
		if(!this.ignoreList.isFull(-101331307)) {
			if (this.ignoreList.size(2027825741) < 383853058 || 1 == client.memberStatus * 2006264955) {
				return false;
			}
		}

		return true;
	}

	final boolean containsIgnoreEntry(NamedEntry name) {
		if (null == name) {
			return false;
		} else if (this.ignoreList.contains(name, -1652299981)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same friend lookup as hasFriend: true for a listed entry for which ChatPlayerBase.hasWorldOf
	 * holds. hasFriendOrIgnore, hasOnlineFriend and hasFriendEntry repeat it.
	 */
	final boolean hasFriendEntryByKey(NamedEntry name) {
		FriendEntry entry = (FriendEntry)this.friendList.getByName(name, -81245570);
		return entry != null && ChatPlayerBase.hasWorldOf(entry, -506488966);
	}

	final boolean hasFriendOrIgnore(NamedEntry name) {
		FriendEntry entry = (FriendEntry)this.friendList.getByName(name, 323555802);
		return entry != null && ChatPlayerBase.hasWorldOf(entry, 2082532607);
	}

	final boolean hasOnlineFriend(NamedEntry name) {
		FriendEntry entry = (FriendEntry)this.friendList.getByName(name, -556351786);
		return entry != null && ChatPlayerBase.hasWorldOf(entry, -750934432);
	}

	/**
	 * A null entry or a listed entry throws when check is 1485273052. Every other check gives a
	 * plain true/false answer.
	 */
	final boolean isIgnored(NamedEntry name, int check) {
		try {
			if (null == name) {
				if (check == 1485273052) {
					throw new IllegalStateException();
				} else {
					return false;
				}
			} else {
				if (this.ignoreList.contains(name, -1465809871)) {
					if (check == 1485273052) {
						throw new IllegalStateException();
					}

					return true;
				} else {
					return false;
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bi.as(" + ')');
		}
	}

	/**
	 * Check-free form of isSelfOrFriend: it tests the own name by equals, otherwise it asks
	 * FriendList.containsName with requireOnline passed through.
	 */
	final boolean isFriendOrSelf(NamedEntry name, boolean requireOnline) {
		if (name == null) {
			return false;
		} else if (name.equals(client.localPlayer.username)) {
			return true;
		} else if (FriendList.containsName(this.friendList, name, requireOnline, (byte) 16)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same steps as reset, with any failure wrapped under its own label; the int argument does not
	 * affect the result.
	 */
	final void clearLists(int ignored) {
		try {
			this.state = 0;
			NodeBase2.clear(this.friendList, 1856200421);
			NodeBase2.clear(this.ignoreList, 1461680925);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bi.ad(" + ')');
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

	final void setIdleState(int ignored) {
		try {
			this.state = -1341743953;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bi.ac(" + ')');
		}
	}

	/**
	 * Same as isSelfOrFriend, except that the own-name test uses equalsByKey.
	 */
	final boolean isSelfOrFriendCheck(NamedEntry name, boolean requireOnline, int check) {
		try {
			if (name == null) {
				return false;
			} else if (name.equalsByKey(client.localPlayer.username)) {
				if (check != 1508802041) {
					throw new IllegalStateException();
				} else {
					return true;
				}
			} else if (FriendList.containsName(this.friendList, name, requireOnline, (byte) 16)) {
				if (check != 1508802041) {
					throw new IllegalStateException();
				} else {
					return true;
				}
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bi.av(" + ')');
		}
	}

	final boolean hasFriendEntry(NamedEntry name) {
		FriendEntry entry = (FriendEntry)this.friendList.getByName(name, 1372944283);
		return entry != null && ChatPlayerBase.hasWorldOf(entry, 2054033930);
	}

	final boolean hasIgnoreEntry(NamedEntry name) {
		if(null == name) {
			return false;
		} else if (this.ignoreList.contains(name, -1297115926)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only a check of 256 avoids an exception once an entry is found. It returns true only for a
	 * listed friend for whom ChatPlayerBase.hasWorldOf holds.
	 */
	final boolean isFriendEntry(NamedEntry name, short check) {
		try {
			FriendEntry entry = (FriendEntry)this.friendList.getByName(name, 1959612029);
			if (entry != null) {
				if (check != 256) {
					throw new IllegalStateException();
				}

				if (ChatPlayerBase.hasWorldOf(entry, 1407521019)) {
					if (check != 256) {
						throw new IllegalStateException();
					}

					return true;
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bi.an(" + ')');
		}
	}

	final void reset() {
		this.state = 0;
		NodeBase2.clear(this.friendList, 2056435538);
		NodeBase2.clear(this.ignoreList, -1171680280);
	}

	/**
	 * Removes a friend: it deletes the entry locally and sends REMOVE_FRIEND only if something was
	 * removed. It then refreshes every active player, Labels and the friends-chat view even when
	 * the name was not listed, and unlike addIgnore it posts no RemovedFriend callback.
	 */
	final void addFriendByName(String name) {
		if(null == name) {
			return;
		}

		NamedEntry entry = new NamedEntry(name, this.context);
		if(!entry.hasKey(-265520614)) {
			return;
		}

		if(this.friendList.remove(entry, -1227298097)) {
			client.friendsChangedCycle = 360423245 * client.renderCycle;
			Packet packet = PacketFactory.create(PacketType.REMOVE_FRIEND, client.packetWriter.outputStream, -796892078);
			packet.payload.writeByte(WorldMapRegion2.measureLength(name, -457049515), 2038990273);
			ByteBuffer.writeStringStaticChecked(packet.payload, name, 984454051);
			PacketWriter2.enqueue(client.packetWriter, packet, -2139586602);
		}

		Iterator iterator = client.worldViews.iterator();

		while (iterator.hasNext()) {
			WorldView2 view = (WorldView2)iterator.next();

			for (int i = 0; i < 1188562551 * client.players.activeCount; ++i) {
				PlayerEntity listener = (PlayerEntity)view.players.get(client.players.activeIds[i]);
				if (null != listener) {
					listener.onChange(-2016311347);
				}
			}
		}

		Labels.update(1881225938);
		if (FriendsChatMembers.active != null) {
			FriendsChatMembers.active.refresh((byte) -72);
		}

	}

	/**
	 * Reads the friend list from buffer up to end and writes the loaded state. It then sends
	 * onChange to every active player in every world view and updates Labels and the friends-chat
	 * view.
	 */
	final void loadFriendList(ByteBuffer buffer, int end) {
		this.friendList.read(buffer, end, (byte)80);
		this.state = 1611479390;
		Iterator iterator = client.worldViews.iterator();

		while (iterator.hasNext()) {
			WorldView2 view = (WorldView2) iterator.next();

			for(int i = 0; i < client.players.activeCount * 1188562551; ++i) {
				PlayerEntity listener = (PlayerEntity)view.players.get(client.players.activeIds[i]);
				if (null != listener) {
					listener.onChange(-2114152209);
				}
			}
		}

		Labels.update(1388406988);
		if(FriendsChatMembers.active != null) {
			FriendsChatMembers.active.refresh((byte)14);
		}

	}

	/**
	 * Ignore-list counterpart of loadFriendList: NodeFactory.readNodesStatic fills ignoreList with
	 * limit passed on, then the same state write and refresh pass follow.
	 */
	final void loadIgnoreList(ByteBuffer buffer, int limit) {
		NodeFactory.readNodesStatic(this.ignoreList, buffer, limit, (byte)17);
		this.state = 1611479390;
		Iterator iterator = client.worldViews.iterator();

		while (iterator.hasNext()) {
			WorldView2 view = (WorldView2) iterator.next();

			for(int i = 0; i < client.players.activeCount * 1188562551; ++i) {
				PlayerEntity listener = (PlayerEntity)view.players.get(client.players.activeIds[i]);
				if (null != listener) {
					listener.onChange(-2058922152);
				}
			}
		}

		Labels.update(1263702821);
		if(FriendsChatMembers.active != null) {
			FriendsChatMembers.active.refresh((byte)45);
		}

	}

	/**
	 * With check at 1225548786 or higher it returns after the read and the state write, as soon as
	 * one world view exists, so no player, Labels or friends-chat refresh happens. With no world
	 * views the check is never tested and everything runs.
	 */
	final void applyFriendList(ByteBuffer buffer, int end, int check) {
		try {
			this.friendList.read(buffer, end, (byte)62);
			this.state = 1611479390;
			Iterator iterator = client.worldViews.iterator();

			while (iterator.hasNext()) {
				if (check >= 1225548786) {
					return;
				}

				WorldView2 view = (WorldView2) iterator.next();

				for (int i = 0; i < client.players.activeCount * 1188562551; ++i) {
					if (check >= 1225548786) {
						return;
					}

					PlayerEntity listener = (PlayerEntity) view.players.get(client.players.activeIds[i]);
					if (null != listener) {
						if (check >= 1225548786) {
							return;
						}

						listener.onChange(-2054977249);
					}
				}
			}

			Labels.update(1494753545);
			if (FriendsChatMembers.active != null) {
				FriendsChatMembers.active.refresh((byte) 92);
			}

		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bi.aa(" + ')');
		}
	}

	/**
	 * Runs the friend-add sequence: same checks, same order and same ADD_FRIEND packet as
	 * addFriend.
	 */
	final void addIgnoreChecked(String name) {
		if(null == name) {
			return;
		}

		NamedEntry entry = new NamedEntry(name, this.context);
		if(!entry.hasKey(-783889677)) {
			return;
		}

		if(isFriendListFull(this, (byte)-74)) {
			FriendLimitNotice.show(-2108259670);
		} else if(client.localPlayer.username.equals(entry)) {
			SortKeyComparator.processPending((byte)-69);
		} else if(isSelfOrFriend(this, entry, false, 1508802041)) {
			ChatNotice.push(name + CommandPrefixes.alreadyFriendSuffix, -61844720);
		} else if(this.isIgnored(entry, 1553551823)) {
			AddFriendNotices.showIgnored(name, -1601548407);
		} else {
			Packet packet = PacketFactory.create(PacketType.ADD_FRIEND, client.packetWriter.outputStream, 1993348682);
			packet.payload.writeByte(WorldMapRegion2.measureLength(name, -900017938), 1575518138);
			ByteBuffer.writeStringStaticChecked(packet.payload, name, 911337752);
			PacketWriter2.enqueue(client.packetWriter, packet, -1364753286);
		}

	}

	/**
	 * Order is list full, own name, already a friend, ignored; the first hit shows its notice, and
	 * only a name that passes all four is sent as ADD_FRIEND. A name that is both a friend and
	 * ignored therefore gets the already-friend notice.
	 */
	final void addFriend(String name) {
		if(null == name) {
			return;
		}

		NamedEntry entry = new NamedEntry(name, this.context);
		if(!entry.hasKey(-782980606)) {
			return;
		}

		if(isFriendListFull(this, (byte)-98)) {
			FriendLimitNotice.show(-1071740951);
		} else if(client.localPlayer.username.equals(entry)) {
			SortKeyComparator.processPending((byte)-46);
		} else if(isSelfOrFriend(this, entry, false, 1508802041)) {
			ChatNotice.push(name + CommandPrefixes.alreadyFriendSuffix, 399130663);
		} else if(this.isIgnored(entry, -747310919)) {
			AddFriendNotices.showIgnored(name, -1703368044);
		} else {
			Packet packet = PacketFactory.create(PacketType.ADD_FRIEND, client.packetWriter.outputStream, -340132921);
			packet.payload.writeByte(WorldMapRegion2.measureLength(name, 1758501641), 2015718029);
			ByteBuffer.writeStringStaticChecked(packet.payload, name, 1157781173);
			PacketWriter2.enqueue(client.packetWriter, packet, -1267137453);
		}

	}

	/**
	 * Same steps and packet as addFriend.
	 */
	final void addFriendOrNotify(String name) {
		if(null == name) {
			return;
		}

		NamedEntry entry = new NamedEntry(name, this.context);
		if(!entry.hasKey(-1895803567)) {
			return;
		}

		if(isFriendListFull(this, (byte)-12)) {
			FriendLimitNotice.show(2096928738);
		} else if(client.localPlayer.username.equals(entry)) {
			SortKeyComparator.processPending((byte)36);
		} else if(isSelfOrFriend(this, entry, false, 1508802041)) {
			ChatNotice.push(name + CommandPrefixes.alreadyFriendSuffix, -560477340);
		} else if(this.isIgnored(entry, 497015060)) {
			AddFriendNotices.showIgnored(name, -1365617506);
		} else {
			Packet packet = PacketFactory.create(PacketType.ADD_FRIEND, client.packetWriter.outputStream, -1774816112);
			packet.payload.writeByte(WorldMapRegion2.measureLength(name, -2103659102), 1972934402);
			ByteBuffer.writeStringStaticChecked(packet.payload, name, 1608714117);
			PacketWriter2.enqueue(client.packetWriter, packet, -2107060695);
		}

	}

	/**
	 * Sends ADD_IGNORE after the same checks, in the same order, as addIgnoreStatic; no entry is
	 * removed here.
	 */
	final void removeIgnoreByName(String name) {
		if (name == null) {
			return;
		}

		NamedEntry entry = new NamedEntry(name, this.context);
		if(!entry.hasKey(-313560184)) {
			return;
		}

		if(isIgnoreListFull(this, 2105402469)) {
			ChatNotice.push(CommandPrefixes.ignoreListFull, -761690851);
		} else if(client.localPlayer.username.equals(entry)) {
			SelfIgnoreNotice.show(-1488467852);
		} else if (this.isIgnored(entry, -1818009062)) {
			AddIgnoreNotices.showAlreadyIgnored(name, (byte)4);
		} else if (isSelfOrFriend(this, entry, false, 1508802041)) {
			ChatNotice.push(CommandPrefixes.friendConflictPrefix + name + CommandPrefixes.friendConflictSuffix, -1185608562);
		} else {
			Packet packet = PacketFactory.create(PacketType.ADD_IGNORE, client.packetWriter.outputStream, -1726234703);
			packet.payload.writeByte(WorldMapRegion2.measureLength(name, 1597359378), 1775239010);
			ByteBuffer.writeStringStaticChecked(packet.payload, name, 1185900503);
			PacketWriter2.enqueue(client.packetWriter, packet, -1866610491);
		}

	}

	/**
	 * Removal path identical to addFriendByName, including the refresh that runs even when nothing
	 * was removed.
	 */
	final void updateFriend(String name) {
		if(null == name) {
			return;
		}

		NamedEntry entry = new NamedEntry(name, this.context);
		if(!entry.hasKey(1194188896)) {
			return;
		}

		if(this.friendList.remove(entry, -910407893)) {
			// Uses the same multiplier as the other friendsChangedCycle writes.
			client.friendsChangedCycle = client.renderCycle * 360423245;
			Packet packet = PacketFactory.create(PacketType.REMOVE_FRIEND, client.packetWriter.outputStream, 1685604169);
			packet.payload.writeByte(WorldMapRegion2.measureLength(name, 102262765), 1885185719);
			ByteBuffer.writeStringStaticChecked(packet.payload, name, 1571208068);
			PacketWriter2.enqueue(client.packetWriter, packet, -1924197239);
		}

		Iterator iterator = client.worldViews.iterator();

		while (iterator.hasNext()) {
			WorldView2 view = (WorldView2)iterator.next();

			for (int i = 0; i < 1188562551 * client.players.activeCount; ++i) {
				PlayerEntity listener = (PlayerEntity)view.players.get(client.players.activeIds[i]);
				if (null != listener) {
					listener.onChange(-2028150713);
				}
			}
		}

		Labels.update(1524372352);
		if (FriendsChatMembers.active != null) {
			FriendsChatMembers.active.refresh((byte)-39);
		}

	}

	/**
	 * Moves entity part of the way toward the tile at pathX[0] and pathY[0], offset by its size.
	 * It then sets moveStep to 0 and copies targetOrientation into orientation.
	 */
	static final void smoothCamera(MovingEntity entity, int ignored) {
		try {
			// moveEndCycle minus the current cycle, each scaled, is clamped to at least 1, so the
			// division below never divides by zero. A movement already past its end cycle covers
			// the whole remaining distance in this call.
			int remainingSteps = Math.max(1, entity.moveEndCycle * 1999048391 - client.cycle * -1149647067);
			int targetX = 444896960 * entity.size + 1624790400 * entity.pathX[0];
			int targetY = 444896960 * entity.size + entity.pathY[0] * -346174848;
			// Integer division: each call moves the actor a 1/remainingSteps fraction of the remaining
			// distance, truncated toward zero.
			entity.x += (targetX - 685317211 * entity.x) / remainingSteps * 802075603;
			// The y axis takes the same step. Truncation example: a difference of 10 over 4 steps
			// moves 2, and -10 moves -2, before the multiplier is applied.
			entity.y += (targetY - entity.y * 846066717) / remainingSteps * 1916300853;
			entity.moveStep = 0;
			entity.orientation = -381009005 * entity.targetOrientation;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bi.ip(" + ')');
		}
	}

	/**
	 * Computes (log(value) / LogMath.logBase - 7) * 256, truncated to int: a quotient of 8 gives
	 * 256 and 7.5 gives 128. A value of 0 gives negative infinity, which the cast turns into
	 * Integer.MIN_VALUE, and a negative value gives NaN, which casts to 0.
	 */
	static int logScale(int value, byte ignored) {
		try {
			return (int)((Math.log((double)value) / LogMath.logBase - 7.0D) * 256.0D);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bi.bl(" + ')');
		}
	}

	/**
	 * Adds message as chat type 30 with an empty sender; postGameMessage does the same.
	 */
	static final void sendGameMessage(String message) {
		ChatMessages.addMessage(30, "", message, -186822531);
	}

	static final void postGameMessage(String message) {
		ChatMessages.addMessage(30, "", message, -186822531);
	}

	static final void showStandaloneNotice() {
		ChatNotice.push(CommandPrefixes.standaloneNotice, 528846330);
	}

	static final void displayStandaloneNotice() {
		ChatNotice.push(CommandPrefixes.standaloneNotice, -138071);
	}

	static final void showPlainNotice() {
		ChatNotice.push(CommandPrefixes.plainNotice, -338645646);
	}

	static final void displayPlainNotice() {
		ChatNotice.push(CommandPrefixes.plainNotice, -1162322184);
	}

	static final void showShortNotice() {
		ChatNotice.push(CommandPrefixes.shortNotice, -13365775);
	}

	static final void displayShortNotice() {
		ChatNotice.push(CommandPrefixes.shortNotice, -802442612);
	}

	static final void printShortNotice() {
		ChatNotice.push(CommandPrefixes.shortNotice, -574770061);
	}

	/**
	 * Wraps the name in CommandPrefixes.namePrefix and nameSuffix before pushing it as a notice.
	 */
	static final void sendFriendNotice(String name) {
		ChatNotice.push(CommandPrefixes.namePrefix + name + CommandPrefixes.nameSuffix, -1444628951);
	}

	static final void showFriendNotice(String name) {
		ChatNotice.push(CommandPrefixes.namePrefix + name + CommandPrefixes.nameSuffix, -1908025067);
	}

	/**
	 * Same steps and packet as addFriend.
	 */
	final void addFriendChecked(String name) {
		if(null == name) {
			return;
		}

		NamedEntry entry = new NamedEntry(name, this.context);
		if(!entry.hasKey(1867236098)) {
			return;
		}

		if(isFriendListFull(this, (byte)-107)) {
			FriendLimitNotice.show(-782220062);
		} else if(client.localPlayer.username.equals(entry)) {
			SortKeyComparator.processPending((byte)73);
		} else if(isSelfOrFriend(this, entry, false, 1508802041)) {
			ChatNotice.push(name + CommandPrefixes.alreadyFriendSuffix, -440822908);
		} else if(this.isIgnored(entry, 1019604584)) {
			AddFriendNotices.showIgnored(name, -1848509878);
		} else {
			Packet packet = PacketFactory.create(PacketType.ADD_FRIEND, client.packetWriter.outputStream, 1995518088);
			packet.payload.writeByte(WorldMapRegion2.measureLength(name, 154878538), 1870579065);
			ByteBuffer.writeStringStaticChecked(packet.payload, name, 2097899238);
			PacketWriter2.enqueue(client.packetWriter, packet, -1733493245);
		}

	}

	/**
	 * Built in the constructor with the shared context, cleared by reset and its twins, and filled
	 * by loadFriendList or applyFriendList.
	 */
	public final FriendList friendList;
	/**
	 * Built with the same context; loadIgnoreList fills it, and the ignore add, remove and
	 * capacity methods read it.
	 */
	public final NodeFactory ignoreList;
	/**
	 * Every read in this class multiplies it by 308951631 before comparing with 2.
	 */
	int state = 0;
	public static final int LIMIT = 25;
	static final int ZERO = 0;
	static DiskArchive chatHandler;
	static final int STATUS_ACTIVE = 1;
	static final int STATUS_PENDING = 1;
	static final int STATUS_BLOCKED = 3;
	/**
	 * Shared by both lists and by every NamedEntry this class builds from a raw name.
	 */
	final TreeSource context;
	static String lastName;
	static Releasable ui;

	FriendManager(TreeSource context) {
		this.context = context;
		this.friendList = new FriendList(context);
		this.ignoreList = new NodeFactory(context);
	}

	/**
	 * Static form of addFriend with the same order of checks and the same ADD_FRIEND packet.
	 */
	public static void addFriendFor(FriendManager manager, String string) {
		if (manager == null) {
			manager.getFriends();
		}
		if (null == string) {
			return;
		} else {
			NamedEntry entry = new NamedEntry(string, manager.context);
			if (!entry.hasKey(-305179443)) {
				return;
			} else if (isFriendListFull(manager, (byte)-115)) {
				FriendLimitNotice.show(-641814879);
			} else if (client.localPlayer.username.equals(entry)) {
				SortKeyComparator.processPending((byte)83);
			} else if (isSelfOrFriend(manager, entry, false, 1508802041)) {
				ChatNotice.push(string + CommandPrefixes.alreadyFriendSuffix, -742627999);
			} else if (manager.isIgnored(entry, -12799260)) {
				AddFriendNotices.showIgnored(string, -2069066732);
			} else {
				Packet packet = PacketFactory.create(PacketType.ADD_FRIEND, client.packetWriter.outputStream, -371877826);
				packet.payload.writeByte(WorldMapRegion2.measureLength(string, -1086988025), 1754958574);
				ByteBuffer.writeStringStaticChecked(packet.payload, string, 1025393548);
				PacketWriter2.enqueue(client.packetWriter, packet, -1744338951);
			}
		}
	}

	/**
	 * Sends nothing to the server. It looks the name up in the friend list, casts the hit to the
	 * RuneLite Friend type and posts a RemovedFriend event through the main client's callbacks; a
	 * name that is not found posts nothing.
	 */
	public void removeFriendFromServer(String name) {
		Friend friend = (Friend) this.getFriends().findByName(name);

		if (friend != null) {
			GameEngine.mainClient.getCallbacks().post(new RemovedFriend(friend));
		}
	}

	/**
	 * Passes the one check value isSelfOrFriend accepts, so a match returns true instead of
	 * throwing.
	 */
	public boolean matchesFriend(NamedEntry name, boolean requireOnline) {
		return isSelfOrFriend(this, name, requireOnline, 1508802041);
	}

	/**
	 * Works on the ignore list: the same steps as addIgnoreFor, but on this instance, with no
	 * RemovedFriend callback and a view refresh even when nothing was removed.
	 */
	public final void removeFriendNotify(String name, boolean notifyServer) {
		if (null == name) {
			return;
		} else {
			NamedEntry entry = new NamedEntry(name, this.context);
			if (!entry.hasKey(-655740775)) {
				return;
			} else {
				if (this.ignoreList.remove(entry, -1323856549)) {
					client.friendsChangedCycle = 360423245 * client.renderCycle;
					if (notifyServer) {
						Packet packet = PacketFactory.create(PacketType.REMOVE_IGNORE, client.packetWriter.outputStream, -1556760743);
						packet.payload.writeByte(WorldMapRegion2.measureLength(name, -1004070597), 1675971617);
						ByteBuffer.writeStringStaticChecked(packet.payload, name, 1012459890);
						PacketWriter2.enqueue(client.packetWriter, packet, -2115768061);
					}
				}

				IgnoreListView.refresh(876433779);
			}
		}
	}

	/**
	 * Same steps as removeFriendNotify.
	 */
	public final void removeIgnoreNotify(String name, boolean notifyServer) {
		if (null == name) {
			return;
		} else {
			NamedEntry entry = new NamedEntry(name, this.context);
			if (!entry.hasKey(-2010850944)) {
				return;
			} else {
				if (this.ignoreList.remove(entry, -561228171)) {
					client.friendsChangedCycle = 360423245 * client.renderCycle;
					if (notifyServer) {
						Packet packet = PacketFactory.create(PacketType.REMOVE_IGNORE, client.packetWriter.outputStream, -1964353129);
						packet.payload.writeByte(WorldMapRegion2.measureLength(name, -1722772757), 1658209840);
						ByteBuffer.writeStringStaticChecked(packet.payload, name, 981573690);
						PacketWriter2.enqueue(client.packetWriter, packet, -2062131009);
					}
				}

				IgnoreListView.refresh(774704636);
			}
		}
	}

	/**
	 * Looks the name up in ignoreList, casts the hit to RuneLite's Ignore and posts it inside a
	 * RemovedFriend event; nothing is sent to the server.
	 */
	public void removeIgnoreFromServer(String name, boolean flag) {
		Ignore ignore = (Ignore) this.getIgnoreList().findByName(name);

		if (ignore != null) {
			GameEngine.mainClient.getCallbacks().post(new RemovedFriend(ignore));
		}
	}

	/**
	 * Passes -328601432, which is not the throwing value, so the result is a plain contains test
	 * with null giving false.
	 */
	public boolean containsIgnore(NamedEntry name) {
		return this.isIgnored(name, -328601432);
	}
}
