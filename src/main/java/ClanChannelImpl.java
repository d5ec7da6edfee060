/*
 * Holds a clan channel's decoded state (flags, a name, two minimum ranks, a join time and a list
 * of members) and exposes it through RuneLite's ClanChannel interface. The constructor decodes
 * everything from a ByteBuffer via decodeChannel, and readChannel, readChannelData and
 * readChannelDataChecked repeat that decode. Every add or remove here changes members and sets
 * sortedIndices to null. buildSortedIndices then rebuilds that cache lazily so findMember can
 * binary-search by name key. Joins and leaves can be broadcast as ClanMemberJoined and
 * ClanMemberLeft events through the main client's callbacks. A leave is posted before the removal
 * so the event still sees the departing member.
 */
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import net.runelite.api.clan.ClanChannel;
import net.runelite.api.clan.ClanChannelMember;
import net.runelite.api.events.ClanMemberJoined;
import net.runelite.api.events.ClanMemberLeft;

public class ClanChannelImpl extends Node implements ClanChannel {

    /**
     * Starts true and the decoders here only ever set it, never clear it, so flag bit 2 cannot
     * turn display names off; the name lookups throw when it is false.
     */
    boolean hasDisplayNames = true;

    /**
     * Set when flag bit 1 is present; each member record then carries an extra long, which the
     * decoders read and discard.
     */
    boolean hasJoinTimes;

    public String name = null;

    /**
     * Raw list of ClanChannelMemberImpl, addressed by position; a decode assigns it only when the
     * member count is above zero, so on a new channel with no members it stays null.
     */
    public List members;

    /**
     * Cache of member positions ordered by name key; null means stale, and every method here that
     * adds or removes members sets it to null so the next getSortedIndices call rebuilds it.
     */
    int[] sortedIndices;

    /**
     * Holds the decoded long multiplied by a fixed constant, not the raw value read from the
     * buffer.
     */
    public long joinTime;

    public byte minKickRank;

    public byte minTalkRank;

    /**
     * Appends without posting a join event and drops the sorted cache, since the new member is not
     * yet in the ordering.
     */
    public static void addMember(ClanChannelImpl _this, ClanChannelMemberImpl m) {
        if (_this == null) _this.getMemberCount();

        _this.members.add(m);
        _this.sortedIndices = null;
    }

    public int getMemberCount() {
        return members.size();
    }

    /**
     * Linear scan that returns the first member whose display name matches ignoring case, or -1;
     * later duplicates are never reached. Throws when display names are unavailable.
     */
    public static int indexOfDisplayName(ClanChannelImpl _this, String displayName) {
        if (!_this.hasDisplayNames)
            throw new RuntimeException("Displaynames not available");

        for (int i = 0; i < _this.members.size(); i++) {

            ClanChannelMemberImpl cm = (ClanChannelMemberImpl) _this.members.get(i);

            if (cm.displayName.getPath(1291704747).equalsIgnoreCase(displayName))
                return i;
        }

        return -1;
    }

    /**
     * Builds the join event around this channel and the member and hands it to the main client's
     * callbacks for subscribers.
     */
    public void postMemberJoined(ClanChannelMemberImpl member) {
        var event = new ClanMemberJoined(this, member);
        GameEngine.mainClient.getCallbacks().post(event);
    }

    public List getMembers() {
        return members;
    }

    /**
     * Decodes the whole channel from in; the guard passed here is above -171267385, so none of
     * decodeChannel's guard branches fire on this path.
     */
    public ClanChannelImpl(ByteBuffer in) {
        ClanChannelImpl.decodeChannel(this, in, 754680367);
    }

    /**
     * Adds, invalidates the cache and only then posts the join event, so subscribers see the
     * member already in the list; any runtime failure is rewrapped with the tag gr.at.
     */
    void addMemberAndNotify(ClanChannelMemberImpl m, int guard) {
        try {
            members.add(m);
            sortedIndices = null;
            postMemberJoined(m);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("gr.at(").append(')').toString());
        }
    }

    /**
     * Reads the same layout as decodeChannel but without guard checks or error wrapping.
     */
    public static void readChannel(ClanChannelImpl _this, ByteBuffer in) {
        if (_this == null) _this.getSortedIndices();

        // Flag byte: bit 1 adds a per-member long, bit 2 enables display names, bit 4 means an
        // explicit format byte follows.
        int flags = in.readUnsignedByte(1332292604);
        if ((flags & 1) != 0)
            _this.hasJoinTimes = true;

        if (0 != (flags & 2))
            _this.hasDisplayNames = true;

        // Without bit 4 the format stays 2, which skips the per-member trailing boolean, read only
        // when format is 3 or more.
        int format = 2;
        if ((flags & 4) != 0)
            format = in.readUnsignedByte(1211091449);

        // Fills the inherited hash field first; the field order here must match the byte layout
        // exactly, since each read advances in.
        _this.hash = in.readLong((byte) 0);
        _this.joinTime = in.readLong((byte) 0) * -1040068125452116139L;
        _this.name = in.readString(-15902912);
        // Value discarded; read only to keep the buffer aligned for the rank bytes.
        in.readBoolean((byte) 13);
        _this.minKickRank = in.readByteAlt2(-2073797234);
        _this.minTalkRank = in.readByteAlt2(-2056570877);
        // For example flags 0x05 (bits 1 and 4), format byte 3 and count 2: since hasDisplayNames
        // already starts true, each member reads a skipped long, a display name, a rank byte, an
        // unsigned short join time and a skipped boolean.
        int memberCount = in.readUnsignedShort((short) -16367);
        if (memberCount > 0) {
            _this.members = new ArrayList(memberCount);

            for (int index = 0; index < memberCount; index++) {
                ClanChannelMemberImpl cm = new ClanChannelMemberImpl();
                if (_this.hasJoinTimes) {
                    in.readLong((byte) 0);
                }
                if (_this.hasDisplayNames) {
                    cm.displayName = new NamedEntry(in.readString(848572106));
                }

                cm.rank = in.readByteAlt2(-2083657502);
                cm.joinTime = in.readUnsignedShort((short) 15794) * 1456621255;
                if (format >= 3) {
                    in.readBoolean((byte) 13);
                }

                // Inserting at index into a list that starts empty is the same as appending, so
                // member order follows the buffer.
                _this.members.add(index, cm);
            }
        }
    }

    /**
     * Posts the leave event first because postMemberLeft looks the member up by index; removing
     * first would report the next member or go out of range. Later members shift down one
     * position, so the sorted cache is dropped. The guard argument is not used.
     */
    public static void removeMemberAt(ClanChannelImpl _this, int index, int guard) {
        if (_this == null) {
            _this.removeMemberChecked(index, index);
            return;
        }

        // Broadcast the removal
        _this.postMemberLeft(index);

        try {
            // update the members and indices
            _this.members.remove(index);
            _this.sortedIndices = null;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("gr.ag(").append(')').toString());
        }
    }

    /**
     * Guarded copy of the decode: its guard branches return or throw only when guard is at most
     * -171267385, and the constructor passes 754680367, so they are skipped there. Failures are
     * rewrapped with the tag gr.af.
     */
    public static void decodeChannel(ClanChannelImpl _this, ByteBuffer in, int guard) {
        if (_this == null) {
            _this.readChannelDataChecked(in, guard);
            return;
        }

        try {
            int flags = in.readUnsignedByte(1277944207);
            if ((flags & 1) != 0) {
                if (guard <= -171267385)
                    return;
                _this.hasJoinTimes = true;
            }

            if (0 != (flags & 2)) {
                if (guard <= -171267385)
                    throw new IllegalStateException();
                _this.hasDisplayNames = true;
            }

            int format = 2;
            if ((flags & 4) != 0) {
                if (guard <= -171267385)
                    throw new IllegalStateException();
                format = in.readUnsignedByte(-187008527);
            }

            _this.hash = in.readLong((byte) 0);
            _this.joinTime = in.readLong((byte) 0) * -1040068125452116139L;
            _this.name = in.readString(-1137957544);
            in.readBoolean((byte) 13);
            _this.minKickRank = in.readByteAlt2(-1999662303);
            _this.minTalkRank = in.readByteAlt2(-2107117858);
            int memberCount = in.readUnsignedShort((short) 12189);
            if (memberCount > 0) {
                if (guard <= -171267385)
                    throw new IllegalStateException();
                _this.members = new ArrayList(memberCount);

                for (int index = 0; index < memberCount; index++) {
                    if (guard <= -171267385)
                        throw new IllegalStateException();
                    ClanChannelMemberImpl cm = new ClanChannelMemberImpl();
                    if (_this.hasJoinTimes) {
                        if (guard <= -171267385)
                            return;
                        in.readLong((byte) 0);
                    }

                    if (_this.hasDisplayNames) {
                        if (guard <= -171267385)
                            throw new IllegalStateException();
                        cm.displayName = new NamedEntry(in.readString(-159356815));
                    }

                    cm.rank = in.readByteAlt2(-2128534175);
                    cm.joinTime = in.readUnsignedShort((short) -2848) * 1456621255;
                    if (format >= 3) {
                        if (guard <= -171267385)
                            throw new IllegalStateException();
                        in.readBoolean((byte) 13);
                    }

                    _this.members.add(index, cm);
                }
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("gr.af(").append(')').toString());
        }
    }

    /**
     * Same scan as indexOfDisplayName with errors rewrapped as gr.ah; a guard of 977 throws inside
     * the loop, so it fails only when there is at least one member.
     */
    public int indexOfName(String displayName, short guard) {
        try {
            if (!hasDisplayNames)
                throw new RuntimeException("Displaynames not available");

            for (int i = 0; i < members.size(); i++) {
                if (guard == 977)
                    throw new IllegalStateException();

                ClanChannelMemberImpl cm = (ClanChannelMemberImpl) members.get(i);

                if (cm.displayName.getPath(1291704747).equalsIgnoreCase(displayName))
                    return i;
            }

            return -1;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("gr.ah(").append(')').toString());
        }
    }

    /**
     * Clamps value into 0..127 before storing it as the sound effect notify preference, e.g. 200
     * becomes 127 and -5 becomes 0.
     */
    static final void setClampedLevel(int value, int guard) {
        try {
            int level = Math.min(Math.max(value, 0), 127);
            ActorUpdater.preferences.setSoundEffectNotify(level, -1733680250);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("gr.nt(").append(')').toString());
        }
    }

    /**
     * Binary search over getSortedIndices, so it relies on that ordering agreeing with compareTo
     * on getKeyValue; returns null when the name yields no key or no member matches.
     */
    public ClanChannelMember findMember(String name) {

        var key = new NamedEntry(name, CacheDirectory.nameMode).getKeyValue();
        if (key == null) {
            return null;
        }

        var members = getMembers();

        var indices = getSortedIndices();

        int low = 0;
        // An empty channel gives high = -1, so the loop never runs and null is returned.
        int high = indices.length - 1;
        while (low <= high) {
            // The unsigned shift halves the sum correctly even if it overflowed into the sign bit.
            // With five members: low 0, high 4, mid 2; a smaller key at mid moves low to 3, so the
            // next mid is 3.
            int mid = (low + high) >>> 1;

            var member = (ClanChannelMemberImpl) members.get(indices[mid]);
            var memberName = member.getDisplayName().getKeyValue();

            int comparison = memberName.compareTo(key);
            if (comparison < 0) {
                low = mid + 1;
            } else if (comparison > 0) {
                high = mid - 1;
            } else {
                return member;
            }
        }
        return null;
    }

    /**
     * Appends with no join event; the cache is dropped as in every mutation.
     */
    void addMemberSilently(ClanChannelMemberImpl member) {
        this.members.add(member);
        this.sortedIndices = null;
    }

    /**
     * Must run while the member is still at index, since it reads the list before the event is
     * built.
     */
    public void postMemberLeft(int index) {
        var member = (ClanChannelMemberImpl) getMembers().get(index);

        var event = new ClanMemberLeft(this, member);
        GameEngine.mainClient.getCallbacks().post(event);
    }

    /**
     * Removes without a leave event; later members shift down, which invalidates the cache.
     */
    void dropMemberAt(int index) {
        this.members.remove(index);
        this.sortedIndices = null;
    }

    /**
     * Same effect as dropMemberAt.
     */
    void eraseMemberAt(int index) {
        this.members.remove(index);
        this.sortedIndices = null;
    }

    /**
     * One of several equivalent size accessors, alongside getMemberCount, getNumMembers and
     * getMemberTally.
     */
    public int getMemberSize() {
        return this.members.size();
    }

    /**
     * Passes a guard other than -2009727527, so the rebuild never throws on this path.
     */
    public int[] getSortedIndices() {
        return buildSortedIndices(-243030340);
    }

    static int[] scratchIndices;

    static final int SORT_LIMIT = 61;

    public static int getMemberCountStatic(ClanChannelImpl _this, int guard) {
        if (_this == null) _this.getMemberCountChecked(guard);

        try {
            return _this.members.size();
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("gr.aj(").append(')').toString());
        }
    }

    /**
     * Rebuilds only when the cache is null. It copies each member's display name key into names
     * and fills indices with 0..n-1, e.g. three members give [0, 1, 2]. It then hands both arrays
     * to NameSorter.sortNames, and findMember uses the resulting order. The same array object is
     * returned until the next mutation nulls it, so callers must not modify it.
     */
    public int[] buildSortedIndices(int guard) {
        try {
            if (null == this.sortedIndices) {
                if (guard == -2009727527)
                    throw new IllegalStateException();

                // there may be as many names as members
                String[] names = new String[this.members.size()];
                this.sortedIndices = new int[this.members.size()];

                for (int col = 0; col < this.members.size(); col++) {
                    var key = ((ClanChannelMemberImpl) this.members.get(col)).displayName.getKey(317451761);
                    names[col] = key;
                    sortedIndices[col] = col;
                }

                // order the indices by the members' name keys
                NameSorter.sortNames(names, this.sortedIndices, (short) -30100);
            }

            return this.sortedIndices;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("gr.ab(").append(')').toString());
        }
    }

    public int getNumMembers() {
        return members.size();
    }

    public int getMemberTally() {
        return members.size();
    }

    public int findIndexByName(String name) {
        if (!hasDisplayNames)
            throw new RuntimeException("Displaynames not available");

        for (int i = 0; i < members.size(); i++) {

            var member = (ClanChannelMemberImpl) members.get(i);

            if (member.displayName.getPath(1291704747).equalsIgnoreCase(name))
                return i;
        }

        return -1;
    }

    public int findIndexByDisplayName(String name) {
        if (!hasDisplayNames)
            throw new RuntimeException("Displaynames not available");

        for (int i = 0; i < members.size(); i++) {

            var member = (ClanChannelMemberImpl) members.get(i);

            if (member.displayName.getPath(1291704747).equalsIgnoreCase(name))
                return i;
        }

        return -1;
    }

    public String getName() {
        return name;
    }

    /**
     * Unguarded instance form of readChannel with the same layout.
     */
    void readChannelData(ByteBuffer in) {
        int flags = in.readUnsignedByte(1431703214);
        if ((flags & 1) != 0)
            hasJoinTimes = true;

        if (0 != (flags & 2))
            hasDisplayNames = true;

        int format = 2;
        if ((flags & 4) != 0)
            format = in.readUnsignedByte(662475197);

        hash = in.readLong((byte) 0);
        joinTime = in.readLong((byte) 0) * -1040068125452116139L;
        name = in.readString(45935393);
        in.readBoolean((byte) 13);
        minKickRank = in.readByteAlt2(-2117163402);
        minTalkRank = in.readByteAlt2(-2137229970);
        int memberCount = in.readUnsignedShort((short) -17844);
        if (memberCount > 0) {
            members = new ArrayList(memberCount);

            for (int index = 0; index < memberCount; index++) {
                ClanChannelMemberImpl cm = new ClanChannelMemberImpl();
                if (hasJoinTimes) {
                    in.readLong((byte) 0);
                }
                if (hasDisplayNames) {
                    cm.displayName = new NamedEntry(in.readString(777013266));
                }

                cm.rank = in.readByteAlt2(-2098521028);
                cm.joinTime = in.readUnsignedShort((short) 5663) * 1456621255;
                if (format >= 3) {
                    in.readBoolean((byte) 13);
                }

                members.add(index, cm);
            }
        }
    }

    /**
     * Returns the size, with failures rewrapped under gr.aj.
     */
    public int getMemberCountChecked(int guard) {
        try {
            return members.size();
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("gr.aj(").append(')').toString());
        }
    }

    /**
     * Instance form of removeMemberAt: the leave event is posted before removal, for the same
     * reason.
     */
    void removeMemberChecked(int index, int guard) {
        // Broadcast the removal
        postMemberLeft(index);

        try {
            // update the members and indices
            members.remove(index);
            sortedIndices = null;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("gr.ag(").append(')').toString());
        }
    }

    /**
     * Same field order and guard checks as decodeChannel. The flags, name, ranks, member count and
     * member join time go through different ByteBuffer reader methods.
     */
    void readChannelDataChecked(ByteBuffer in, int guard) {
        try {
            int flags = in.readSmartCm(1277944207);
            if ((flags & 1) != 0) {
                if (guard <= -171267385)
                    return;
                hasJoinTimes = true;
            }
            if (0 != (flags & 2)) {
                if (guard <= -171267385)
                    throw new IllegalStateException();
                hasDisplayNames = true;
            }

            int format = 2;
            if ((flags & 4) != 0) {
                if (guard <= -171267385)
                    throw new IllegalStateException();
                format = in.readUnsignedByte(-187008527);
            }

            hash = in.readLong((byte) 0);

            joinTime = in.readLong((byte) 0) * -1040068125452116139L;
            name = in.readNullableString(-1137957544);
            in.readBoolean((byte) 13);
            minKickRank = in.readNegByteOffset(-1999662303);
            minTalkRank = in.readNegByteOffset(-2107117858);

            // The count here comes from readIntAltTwo rather than an unsigned short, and is still
            // used only when above zero.
            int memberCount = in.readIntAltTwo((short) 12189);
            if (memberCount > 0) {
                if (guard <= -171267385)
                    throw new IllegalStateException();
                members = new ArrayList(memberCount);
                for (int index = 0; index < memberCount; index++) {
                    if (guard <= -171267385)
                        throw new IllegalStateException();
                    ClanChannelMemberImpl cm = new ClanChannelMemberImpl();
                    if (hasJoinTimes) {
                        if (guard <= -171267385)
                            return;
                        in.readLong((byte) 0);
                    }
                    if (hasDisplayNames) {
                        if (guard <= -171267385)
                            throw new IllegalStateException();
                        cm.displayName = new NamedEntry(in.readString(-159356815));
                    }
                    cm.rank = in.readNegByteOffset(-2128534175);
                    cm.joinTime = in.readInt((short) -2848) * 1456621255;
                    if (format >= 3) {
                        if (guard <= -171267385)
                            throw new IllegalStateException();
                        in.readBoolean((byte) 13);
                    }
                    members.add(index, cm);
                }
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("gr.af(").append(')').toString());
        }
    }

    static {
        new BitSet(1 << 16);
    }
}
