/**
 * Holds up to 50 pending sound effects in eight arrays that share one index per entry, with the
 * index taken from a scaled count. The adding methods write a new entry at that index with its
 * effect slot cleared. queueGlobalSound and queueAreaSound first check preferences, loop count and
 * free space, then pass the entry to HeatmapRenderer.enqueue. playQueued walks the queue in order:
 * it ages delays, loads effects from the sound archive, starts ready sounds in Engine.soundMixer,
 * and removes each handled entry by shifting later ones down. Small null-tolerant WorldEntity
 * comparisons and a few client hooks sit alongside.
 */
public class SoundEffectQueue {

    /**
     * Stored scaled: every array index is count * 1880050749. The adding methods subtract
     * 1522881771 per entry, and playQueued adds it back per removal.
     */
    public static int count = 0;

    public static final int CAPACITY = 50;

    // Parallel arrays holding the queued sound entries.
    static final int[] worldViewIds;

    /**
     * The loaded effect for each entry; it stays null until playQueued reads the effect from the
     * archive.
     */
    static final SoundEffect[] soundEffects = new SoundEffect[CAPACITY];

    /**
     * Each value is x << 8, plane << 16 and y added together: plane 1, x 10, y 20 gives 65536 +
     * 2560 + 20 = 68116. playQueued reads x and y back as single bytes, so both must lie in 0 to
     * 255.
     */
    static final int[] packedCoords;

    static final int[] delays;

    static final int[] loopCounts;

    static final int[] soundIds;

    static final boolean[] flags;

    static final int[] ranges = new int[CAPACITY];

    static {
        worldViewIds = new int[CAPACITY];
        packedCoords = new int[CAPACITY];
        delays = new int[CAPACITY];
        loopCounts = new int[CAPACITY];
        soundIds = new int[CAPACITY];
        flags = new boolean[CAPACITY];
    }

    /**
     * There is no capacity check: writing when the count already indexes 50 throws
     * ArrayIndexOutOfBoundsException. Callers must gate on count first, as queueGlobalSound does.
     */
    public static void queueSound(int worldViewId, int soundId, int plane, int x, int y, int range, int loops, int delay, boolean flag) {
        SoundEffectQueue.worldViewIds[1880050749 * SoundEffectQueue.count] = worldViewId;
        // Clearing the slot matters because playQueued's shift leaves the old last entry's effect
        // behind. Without this, a new id could play a stale effect.
        SoundEffectQueue.soundEffects[1880050749 * SoundEffectQueue.count] = null;
        SoundEffectQueue.packedCoords[SoundEffectQueue.count * 1880050749] = (x << 8) + (plane << 16) + y;
        SoundEffectQueue.soundIds[SoundEffectQueue.count * 1880050749] = soundId;
        SoundEffectQueue.loopCounts[SoundEffectQueue.count * 1880050749] = loops;
        SoundEffectQueue.delays[SoundEffectQueue.count * 1880050749] = delay;
        SoundEffectQueue.ranges[1880050749 * SoundEffectQueue.count] = range;
        SoundEffectQueue.flags[SoundEffectQueue.count * 1880050749] = flag;
        SoundEffectQueue.count -= 1522881771;
    }

    public static void pushSound(int worldViewId, int soundId, int plane, int x, int y, int range, int loops, int delay, boolean flag) {
        SoundEffectQueue.worldViewIds[1782485112 * SoundEffectQueue.count] = worldViewId;
        SoundEffectQueue.soundEffects[-1736648474 * SoundEffectQueue.count] = null;
        SoundEffectQueue.packedCoords[1494083977 * SoundEffectQueue.count] = (x << 8) + (plane << 16) + y;
        SoundEffectQueue.soundIds[SoundEffectQueue.count * 1880050749] = soundId;
        SoundEffectQueue.loopCounts[238825502 * SoundEffectQueue.count] = loops;
        SoundEffectQueue.delays[SoundEffectQueue.count * 1880050749] = delay;
        SoundEffectQueue.ranges[1721564073 * SoundEffectQueue.count] = range;
        SoundEffectQueue.flags[SoundEffectQueue.count * 1880050749] = flag;
        SoundEffectQueue.count += 1471202639;
    }

    static final void flushCommands(int arg) {
        try {
            // Passes CommandPrefixes.pending to ChatNotice.push; runtime errors come back wrapped
            // with the ci.af tag.
            ChatNotice.push(CommandPrefixes.pending, 506583601);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "ci.af(" + ')');
        }
    }

    static boolean matchesTask(WorldEntity worldEntity, WorldEntity taskState2, boolean fallback) {
        // The same reference, or an unset second argument, always matches. A null first against a
        // set second never matches. Two different non-null entities return fallback.
        // isSameOrUnset, acceptsTask and canReplaceTask apply the same rule.
        if (worldEntity == taskState2) {
            return true;
        }
        if (taskState2 == null) {
            return true;
        }
        if (null == worldEntity) {
            return false;
        }
        return fallback;
    }

    static void queueGlobalSound(int soundId, int loops, int delay) {
        // Global sounds carry world view -1, position 0 and range 0, so playQueued plays them
        // regardless of distance. Any non-zero loops passes, negative included.
        if (ActorUpdater.preferences.getSoundLevel(327558694) != 0 && loops != 0 && SoundEffectQueue.count * 1880050749 < CAPACITY) {
            HeatmapRenderer.enqueue(-1, soundId, 0, 0, 0, 0, loops, delay, false, -1668051457);
        }
    }

    static void queueAreaSound(int origin, int soundId, int plane, int x, int y, int range, int loops, int delay) {
        // Unlike the global case, loops must be positive here, and the entry is tagged with the
        // active world view's id.
        if (ActorUpdater.preferences.getAreaSoundLevel(-1983353623) != 0 && loops > 0 && SoundEffectQueue.count * 1880050749 < CAPACITY) {
            HeatmapRenderer.enqueue(GameEngine.activeDm.id * 342219453, soundId, plane, x, y, range, loops, delay, false, -954469401);
        }
    }

    /**
     * Each game cycle: plays the queued sounds for the local player. A sound waits out its delay
     * (in cycles) and, once its effect is read from the sound archive (the group's file type: 0
     * tracks, 1 compressed), starts in Engine.soundMixer, played loops times (a negative count
     * loops it for ever), and leaves the queue. Range 0 is heard everywhere at the sound-effect
     * volume; a sound with a range is heard on its plane at the area-sound volume, lowered by the
     * listener's distance in tiles, and not at all farther than range. An id the archive lacks
     * leaves the queue unplayed.
     */
    static void playQueued() {
        PlayerEntity listener = client.localPlayer;
        AbstractArchive store = Archives.soundStore;
        // index advances only on skips, because after a removal the next entry has shifted into
        // the same index. With no local player, nothing is processed this cycle.
        for (int index = 0; listener != null && index < SoundEffectQueue.count * 1880050749;) {
            int id = SoundEffectQueue.soundIds[index];
            if (SoundEffectQueue.soundEffects[index] == null && store.hasGroup(id, 0)) {
                // The group's last file is used, at index getSubCount - 1. Loading is tried again
                // every cycle while the slot stays null.
                SoundEffectQueue.soundEffects[index] = SoundEffect.loadSampleAlt(store, id, store.getSubCount(id, (byte) 0) - 1);
            }

            if (SoundEffectQueue.delays[index] > 0) {
                --SoundEffectQueue.delays[index++];
                continue;
            }

            // If the group exists but the effect is not loaded yet, the entry keeps waiting. If
            // the group is missing, control falls through with no effect, and the entry is removed
            // below without playing.
            if (SoundEffectQueue.soundEffects[index] == null && store.hasGroup(id, 0)) {
                ++index;
                continue;
            }

            int range = SoundEffectQueue.ranges[index];
            int packed = SoundEffectQueue.packedCoords[index];
            // Distance is the larger of the x and y gaps to the listener's first path tile: a
            // sound at 10,20 and a listener at 13,18 give 3.
            int distance = Math.max(Math.abs((packed >> 8 & 255) - listener.pathX[0]), Math.abs((packed & 255) - listener.pathY[0]));
            int volume = ActorUpdater.preferences.getSoundLevel(0);
            if (range > 0) {
                boolean heard = packed >> 16 == GameEngine.activeDm.plane * 1633830575 && distance <= range;
                // Volume falls linearly with distance. Area level 100, range 5 and distance 2 give
                // 100 * 4 / 6 = 66 by integer division; distance 5 gives 16.
                volume = heard ? ActorUpdater.preferences.getAreaSoundLevel(0) * (range + 1 - distance) / (range + 1) : 0;
            }

            SoundInstance sound = SoundEffectQueue.soundEffects[index] == null || volume <= 0 ? null : SoundInstance.create(ChannelState.resolveSound(SoundEffectQueue.soundEffects[index]), 100, volume);
            if (sound != null) {
                int loops = SoundEffectQueue.loopCounts[index];
                sound.setPriority(loops < 0 ? -1 : loops - 1);
                Engine.soundMixer.addSound(sound);
            }

            SoundEffectQueue.count += 1522881771;
            // moved counts the entries after index under the new count. With 4 entries and index
            // 1, count becomes 3 and two entries shift down into positions 1 and 2. The old last
            // slot keeps its values until it is written again.
            int moved = SoundEffectQueue.count * 1880050749 - index;
            for (Object array : new Object[] {worldViewIds, soundEffects, packedCoords, soundIds, loopCounts, delays, ranges, flags}) {
                System.arraycopy(array, index + 1, array, index, moved);
            }
        }
    }

    public static void addSound(int worldViewId, int soundId, int plane, int x, int y, int range, int loops, int delay, boolean flag) {
        SoundEffectQueue.worldViewIds[1880050749 * SoundEffectQueue.count] = worldViewId;
        SoundEffectQueue.soundEffects[1880050749 * SoundEffectQueue.count] = null;
        SoundEffectQueue.packedCoords[SoundEffectQueue.count * 1880050749] = (x << 8) + (plane << 16) + y;
        SoundEffectQueue.soundIds[SoundEffectQueue.count * 1880050749] = soundId;
        SoundEffectQueue.loopCounts[SoundEffectQueue.count * 1880050749] = loops;
        SoundEffectQueue.delays[SoundEffectQueue.count * 1880050749] = delay;
        SoundEffectQueue.ranges[1880050749 * SoundEffectQueue.count] = range;
        SoundEffectQueue.flags[SoundEffectQueue.count * 1880050749] = flag;
        SoundEffectQueue.count -= 1522881771;
    }

    static boolean isSameOrUnset(WorldEntity worldEntity, WorldEntity taskState2, boolean fallback) {
        if (worldEntity == taskState2) {
            return true;
        }
        if (taskState2 == null) {
            return true;
        }
        if (null == worldEntity) {
            return false;
        }
        return fallback;
    }

    static boolean acceptsTask(WorldEntity worldEntity, WorldEntity taskState2, boolean fallback) {
        if (worldEntity == taskState2) {
            return true;
        }
        if (taskState2 == null) {
            return true;
        }
        if (null == worldEntity) {
            return false;
        }
        return fallback;
    }

    public static MapElement getRegionElement(MapRegion mapRegion, int id) {
        if (mapRegion == null)
            mapRegion.getMapIcons();
        return mapRegion.getElement(Pitch.forId(id, 2024745244), 288122165);
    }

    SoundEffectQueue() throws Throwable {
        // Only static members are used, so construction is refused.
        throw new Error();
    }

    static void markRefreshPending(byte arg) {
        try {
            // refreshPending is set only when updateMode times -945043031 equals 1; other modes
            // leave it unchanged. An arg of -30 throws before the flag is set.
            if (1 == client.updateMode * -945043031) {
                if (arg == -30) {
                    throw new IllegalStateException();
                }
                client.refreshPending = true;
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "ci.pj(" + ')');
        }
    }

    static boolean canReplaceTask(WorldEntity worldEntity, WorldEntity taskState2, boolean fallback) {
        if (worldEntity == taskState2) {
            return true;
        }
        if (taskState2 == null) {
            return true;
        }
        if (null == worldEntity) {
            return false;
        }
        return fallback;
    }

}
