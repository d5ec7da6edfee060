import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.runelite.api.events.ClanMemberJoined;
import net.runelite.api.events.ClanMemberLeft;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Clan channel (ClanChannelImpl full load, ClanChannelUpdate changes) and clan settings (ClanSettings
 * changed by ClanSettingsUpdate records), read from buffers in the layouts the classes document.
 */
class SocialClanTest {
	static final List<Object> events = new ArrayList<>();

	@BeforeAll
	static void host() throws Exception {
		// Puts the shared client, with CALLBACKS, in GameEngine.mainClient.
		ShellHostClient.install();
		ShellHostClient.CALLBACKS.subscribe(ClanMemberJoined.class, events::add);
		ShellHostClient.CALLBACKS.subscribe(ClanMemberLeft.class, events::add);
	}

	@BeforeEach
	void setUp() {
		events.clear();
	}

	/** Writes fields: 'b' byte, 's' short, 'i' int, 'l' long, 't' string, each before its value. */
	static ByteBuffer write(Object... fields) {
		// 300 bytes is enough for the largest record written here.
		ByteBuffer out = new ByteBuffer(300);
		for (int i = 0; i < fields.length; i += 2) {
			Object value = fields[i + 1];
			// Fields come in tag-then-value pairs; any tag other than b, s, i or l writes a
			// string.
			switch ((Character) fields[i]) {
				case 'b': out.writeByte((Integer) value, 0); break;
				case 's': out.writeShort((Integer) value, 0); break;
				case 'i': out.writeInt((Integer) value, 0); break;
				// Going through Number lets Integer literals be written as longs.
				case 'l': out.writeLong(((Number) value).longValue()); break;
				default: ByteBuffer.writeStringStaticChecked(out, (String) value, 0);
			}
		}
		return out;
	}

	/** The written bytes followed by the 0 that ends a change list, ready to read. */
	static ByteBuffer ended(ByteBuffer out) {
		out.writeByte(0, 0);
		// Rewound so reading starts at the first byte.
		out.position = 0;
		return out;
	}

	/** The world a channel member is on (ClanChannelMemberImpl.joinTime, stored times 1456621255). */
	static int world(ClanChannelImpl channel, int slot) {
		return ((ClanChannelMemberImpl) channel.members.get(slot)).joinTime * -316237065;
	}

	/** A channel of clan 77 at version 5 with Zed, Amy Lee and Bob (join times and format 3). */
	static ClanChannelImpl loadChannel() {
		// Flags 1|2|4 = 7 add the format byte 3, a long key before each name and a byte after each
		// member. With flags 2, as in "Small" below, none of these are written.
		ByteBuffer in = write('b', 1 | 2 | 4, 'b', 3, 'l', 77, 'l', 5, 't', "Clan Chat", 'b', 0, 'b', 3, 'b', -1, 's', 3,
				'l', 1, 't', "Zed", 'b', 10, 's', 301, 'b', 1,
				'l', 2, 't', "Amy Lee", 'b', -1, 's', 302, 'b', 1,
				'l', 3, 't', "Bob", 'b', 0, 's', 0, 'b', 1);
		in.position = 0;
		return new ClanChannelImpl(in);
	}

	// Job: a clan channel's full load: settings, members with rank and world, and the lookups by
	// name; without the join-time and format flags the member records are shorter.
	@Test
	void clanChannelFullLoad() {
		ClanChannelImpl channel = loadChannel();

		assertEquals("Clan Chat", channel.getName());
		assertEquals(77L, channel.hash);
		assertEquals(3, channel.minKickRank);
		assertEquals(-1, channel.minTalkRank);
		assertEquals(3, channel.getMemberCount());
		ClanChannelMemberImpl amy = (ClanChannelMemberImpl) channel.members.get(1);
		assertEquals("Amy Lee", amy.getDisplayName().getPath(0));
		assertEquals(-1, amy.rank);
		assertEquals(302, world(channel, 1));
		// Name lookups ignore case and match '_' to a space.
		assertSame(amy, channel.findMember("amy_lee"));
		assertNull(channel.findMember("Nobody"));
		assertEquals(2, channel.indexOfName("BOB", (short) 0));

		ByteBuffer shorter = write('b', 2, 'l', 1, 'l', 1, 't', "Small", 'b', 0, 'b', 0, 'b', 0, 's', 2,
				't', "Ann", 'b', 1, 's', 7, 't', "Ben", 'b', 2, 's', 8);
		shorter.position = 0;
		ClanChannelImpl small = new ClanChannelImpl(shorter);
		assertEquals(2, small.getMemberCount());
		assertEquals(8, world(small, 1));
		assertSame(small.members.get(1), small.findMember("ben"));
	}

	// Job: clan channel changes (ClanChannelUpdate): join (1), rank/world change (2), rename (5), leave (3)
	// and settings change (4), with the join and leave events; a batch applies once and only to its
	// own channel and version.
	@Test
	void clanChannelChanges() {
		ClanChannelImpl channel = loadChannel();
		// Clan 77 at version 5, matching the channel. Newbie joins as index 3 with world 303 and
		// rank 2; after Bob (index 2) leaves, Newbie is at index 2.
		ClanChannelUpdate batch = new ClanChannelUpdate(ended(write('l', 77, 'l', 5,
				'b', 1, 'b', 255, 't', "Newbie", 's', 303, 'b', 2, 'l', 0,
				'b', 2, 's', 0, 'b', 100, 's', 0,
				'b', 5, 's', 1, 't', "Amy Two",
				'b', 3, 's', 2, 'b', 0, 'b', 255,
				'b', 4, 't', "New Name", 'b', 4, 'b', 1)));

		batch.execute(channel, 0);

		assertEquals(3, channel.getMemberCount());
		ClanChannelMemberImpl zed = (ClanChannelMemberImpl) channel.members.get(0);
		assertEquals(100, zed.rank);
		assertEquals(0, world(channel, 0));
		assertSame(channel.members.get(1), channel.findMember("amy two"));
		assertNull(channel.findMember("Amy Lee"));
		assertNull(channel.findMember("Bob"));
		ClanChannelMemberImpl newbie = (ClanChannelMemberImpl) channel.findMember("newbie");
		assertEquals(2, newbie.rank);
		assertEquals(303, world(channel, 2));
		assertEquals("New Name", channel.getName());
		assertEquals(4, channel.minKickRank);
		assertEquals(1, channel.minTalkRank);
		assertEquals(2, events.size());
		assertSame(newbie, ((ClanMemberJoined) events.get(0)).getClanMember());
		assertEquals("Bob", ((ClanChannelMemberImpl) ((ClanMemberLeft) events.get(1)).getClanMember()).getDisplayName().getPath(0));

		// The applied batch moved the channel to version 6, so replaying the version 5 batch
		// throws. Another clan throws even at version 6, while clan 77 at version 6 applies.
		assertThrows(RuntimeException.class, () -> batch.execute(channel, 0));
		ClanChannelUpdate otherClan = new ClanChannelUpdate(ended(write('l', 78, 'l', 6, 'b', 5, 's', 0, 't', "X")));
		assertThrows(RuntimeException.class, () -> otherClan.execute(channel, 0));
		new ClanChannelUpdate(ended(write('l', 77, 'l', 6, 'b', 5, 's', 0, 't', "X"))).execute(channel, 0);
		assertSame(zed, channel.findMember("x"));
	}

	// Job: clan settings changes (ClanSettingsUpdate, every Effect type): members added (1, 13),
	// ranked (3), given join days (4), renamed (5), packed values (7, 11), the owner moved (6) and a
	// member removed (2), the clan name (12) and variables (8, 9, 10, 14, 15) set; a record applies
	// once, at its stamp, to its own clan.
	@Test
	void clanSettingsChanges() {
		ClanSettings table = new ClanSettings();
		// tableKey is stored through a multiplier; it reads back as 555.
		table.tableKey = 555L * -7964645347743109135L;
		// Key 555, stamp 0. Slots start as Owner 0, Second 1, Third 2, and removing Owner last
		// shifts them down by one. Second ends at rank 126, not the 50 set before it became owner.
		// Variable 1 is 42 = 101010b with bits 0..1 set to 3, giving 101011b = 43. Variable 2 is
		// set and then removed.
		ByteBuffer record = ended(write('l', 555, 'i', 0,
				'b', 1, 'b', 255, 't', "Owner",
				'b', 1, 'l', 1234, 't', "Second",
				'b', 13, 'b', 255, 't', "Third", 's', 700,
				'b', 3, 's', 1, 'b', 50,
				'b', 4, 's', 0, 's', 365,
				'b', 5, 's', 2, 't', "Third Renamed",
				'b', 6, 's', 1,
				'b', 7, 's', 1, 'i', 0x0F0F,
				'b', 11, 'i', 2, 'i', 5, 'b', 4, 'b', 7,
				'b', 12, 't', "My Clan", 'i', 0,
				'b', 8, 'i', 1, 'i', 42,
				'b', 9, 'i', 1, 'i', 3, 'b', 0, 'b', 1,
				'b', 10, 'i', 2, 'l', 99,
				'b', 14, 'i', 3, 't', "motd",
				'b', 15, 'i', 2,
				'b', 2, 's', 0));

		new ClanSettingsUpdate(record).applyEffects(table, 0);

		assertEquals("My Clan", table.getName());
		assertEquals(2, table.count);
		assertArrayEquals(new String[] {"Second", "Third Renamed"}, Arrays.copyOf(table.getNames(), 2));
		assertEquals(1234L, table.keys[0]);
		assertEquals(-1L, table.keys[1]);
		assertEquals(126, table.getRanks()[0]);
		assertEquals(0, table.selectedIndex * -285017711);
		assertEquals(-1, table.previousIndex * 270249205);
		assertEquals(700, table.joinDays[1]);
		assertEquals(0x0F0F, table.values[0]);
		assertEquals(5, PacketWriter2.readBits(table, 1, 4, 7));
		assertEquals(Map.of(1, 43, 3, "motd"), table.variables);

		ClanSettingsUpdate again = new ClanSettingsUpdate(ended(write('l', 555, 'i', 0, 'b', 12, 't', "Next", 'i', 0)));
		// The record at stamp 0 advanced the table to stamp 1. Stamp 0 now throws, as does another
		// clan at stamp 1, and neither changes the name.
		assertThrows(RuntimeException.class, () -> again.applyEffects(table, 0));
		ClanSettingsUpdate otherClan = new ClanSettingsUpdate(ended(write('l', 556, 'i', 1, 'b', 12, 't', "Next", 'i', 0)));
		assertThrows(RuntimeException.class, () -> otherClan.applyEffects(table, 0));
		assertEquals("My Clan", table.getName());
		new ClanSettingsUpdate(ended(write('l', 555, 'i', 1, 'b', 12, 't', "Next", 'i', 0))).applyEffects(table, 0);
		assertEquals("Next", table.getName());
	}

	/** Hands the written bytes (cursor at their end) to ServerPackets as a packet of the type. */
	static void receive(PacketType2 type, ByteBuffer body) {
		// position, read through its multiplier, is the number of bytes written.
		int size = body.position * 140499425;
		WriteBuffer packet = new WriteBuffer(size + 1);
		packet.writeBytesFrom(body.buffer, 0, size, 0);
		packet.position = 0;
		ServerPackets.dispatch(type, packet, size);
	}

	// Rule: joining a channel (CLAN_CHANNEL) makes the clan settings empty, so that a change at
	// an empty table's key and stamp applies to them (CLAN_SETTINGS_DELTA) and one for another
	// clan does not; a later join empties them again, and leaving drops them with the channel.
	@Test
	void joiningMakesTheSettingsEmpty() {
		ByteBuffer channel = write('b', 2, 'l', 77, 'l', 5, 't', "Clan Chat", 'b', 0, 'b', 0, 'b', 0, 's', 1, 't', "Ann", 'b', 0, 's', 1);
		receive(PacketType2.CLAN_CHANNEL, channel);
		// Joining made an empty table, so a change keyed 0 at stamp 0 applies, and one keyed 77
		// throws.
		receive(PacketType2.CLAN_SETTINGS_DELTA, write('l', 0, 'i', 0, 'b', 8, 'i', 1, 'i', 42, 'b', 0));
		assertEquals(Map.of(1, 42), ByteArrayPool.cachedHandle.variables);
		assertThrows(RuntimeException.class, () -> receive(PacketType2.CLAN_SETTINGS_DELTA, write('l', 77, 'i', 1, 'b', 8, 'i', 1, 'i', 43, 'b', 0)));

		receive(PacketType2.CLAN_CHANNEL, channel);
		assertEquals(Map.of(), ByteArrayPool.cachedHandle.variables);
		assertEquals("Ann", ((ClanChannelMemberImpl) Gaussian.holder.members.get(0)).getDisplayName().getPath(0));
		// An empty body means leaving: both the channel and the settings are dropped.
		receive(PacketType2.CLAN_CHANNEL, new ByteBuffer(0));
		assertNull(Gaussian.holder);
		assertNull(ByteArrayPool.cachedHandle);
	}
}
