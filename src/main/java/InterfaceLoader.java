/*
 * Decodes Actor definitions from archive files on demand and keeps them in a two-level array,
 * group first and file index second, addressed by a packed int. Every lookup path reads
 * entries[group][entry] and, on a miss, calls a group loader. That loader decodes each missing
 * file of the group, applies any overlay bytes, records name hashes in nameToGroup, then runs a
 * second pass that updates each parent's first and last child markers. loadedFlags marks groups as
 * loaded so later loads return at once. The release methods unload the group from an archive, drop
 * its decoded entries and clear the flag so the group can load again. Child lookups resolve a
 * parent and index its children array, with -1 returning the parent itself.
 */
import java.util.HashMap;
import java.util.Map;

public class InterfaceLoader {

    /**
     * Resolves the parent through resolveEntry, then returns the parent for entry -1 or its child
     * at entry when the children array is long enough, and null otherwise. Mode 100 makes the
     * first guarded step reached throw IllegalStateException, which the catch below rewraps.
     */
    public Actor getChildAt(int archive, int entry, byte mode) {
        try {
            Actor actor = this.resolveEntry(archive, -1884609767);
            // Entry -1 asks for the parent itself, so the result is null whenever resolveEntry
            // returned null.
            if (-1 == entry) {
                if (mode == 100) throw new IllegalStateException();
                return actor;            
            }
            if (null != actor) {
                if (mode == 100) throw new IllegalStateException();
                if (actor.children != null) {
                    if (mode == 100) throw new IllegalStateException();
                    // A negative entry other than -1 passes this test and makes the array access
                    // throw, so callers must pass -1 or a non-negative index.
                    if (entry < actor.children.length) {
                        return actor.children[entry];
                    }
                    if (mode == 100) throw new IllegalStateException();
                }
            }
            return null;
        } catch (RuntimeException e) {
            // Any RuntimeException, including an out-of-bounds group or entry, goes to
            // NodeFactory.wrapError with a fixed label and the returned exception is thrown.
            throw NodeFactory.wrapError(e, "np.at(" + ')');
        }
    }

    /**
     * On a miss it loads the whole group and reads the same slot again; while index reports the
     * group not ready it returns null, so a later call can still succeed.
     */
    public Actor getEntry(int packed) {
        // high 16 bits select the group, low 16 bits the entry within it
        int archive = packed >> 16;
        // Example: packed 196613 (0x30005) gives group 3 and entry 5; the group must be below
        // entries.length or the array access throws.
        int entry = packed & 65535;
        return null == entries[archive] || null == entries[archive][entry] ? (loadGroup(this, archive, 1763132277) ? entries[archive][entry] : null) : entries[archive][entry];
    }

    /**
     * Loads every missing entry of one group and returns true once the group is flagged loaded, or
     * false when index reports the group not ready, in which case nothing is flagged. Every caller
     * in this class passes 1763132277 as entryId; any other value makes the guarded branches throw
     * IllegalStateException, which the catch rewraps.
     */
    public static boolean loadGroup(InterfaceLoader loader, int archiveId, int entryId) {
        if (loader == null) {
            loader.loadGroupChecked(archiveId, archiveId);
        }
        try {
            // An already loaded group returns true at once, even if some of its slots stayed null
            // because their files had no data.
            if (loader.loadedFlags[archiveId]) {
                if (entryId != 1763132277) throw new IllegalStateException();
                return true;
            } else if (!loader.index.isGroupReady(archiveId, 1772055210)) {
                if (entryId != 1763132277) throw new IllegalStateException();
                return false;
            } else {
                // The file count fixes the length of the group's entry array and the range of both
                // passes below.
                int childCount = loader.index.getFileCount(archiveId, (byte) -69);
                // A group with no files is flagged loaded without allocating an entry array.
                if (0 == childCount) {
                    if (entryId != 1763132277) throw new IllegalStateException();
                    loader.loadedFlags[archiveId] = true;
                    return true;
                } else {
                    // The array is allocated only when absent, so a partly filled array is kept
                    // and only its null slots are fetched below.
                    if (null == loader.entries[archiveId]) {
                        if (entryId != 1763132277) throw new IllegalStateException();
                        loader.entries[archiveId] = new Actor[childCount];
                    }

                    for (int childIndex = 0; childIndex < childCount; ++childIndex) {
                        if (entryId != 1763132277) throw new IllegalStateException();
                        if (null == loader.entries[archiveId][childIndex]) {
                            if (entryId != 1763132277) throw new IllegalStateException();
                            // A null file leaves its slot null; because the group is still flagged
                            // loaded at the end, that slot is not retried until the group is
                            // released.
                            byte[] rawData = loader.index.getFile(archiveId, childIndex, 879393794);
                            if (rawData != null) {
                                if (entryId != 1763132277) throw new IllegalStateException();
                                Actor definition = new Actor();
                                loader.entries[archiveId][childIndex] = definition;
                                // The id is built from the same packed key lookups use, the group
                                // shifted left 16 plus the file index, then multiplied by a
                                // constant; group 3, file 5 gives 196613 before the
                                // multiplication.
                                definition.id = (childIndex + (archiveId << 16)) * -1113174399;
                                // a leading -1 byte selects the alternate decoder
                                if (rawData[0] == -1) {
                                    if (entryId != 1763132277) throw new IllegalStateException();
                                    definition.decodeExtended(new ByteBuffer(rawData), (byte) -95);
                                } else {
                                    Actor.decodeStandard(definition, new ByteBuffer(rawData), 512167137);
                                }

                                // Overlay bytes are decoded after the base decode; absent or empty
                                // overlay data skips both the overlay decode and the nameToGroup
                                // update.
                                if (null != loader.overlayStore) {
                                    if (entryId != 1763132277) throw new IllegalStateException();
                                    byte[] overlayData = loader.overlayStore.getFile(archiveId, childIndex, 1164878961);
                                    if (null != overlayData) {
                                        if (entryId != 1763132277) throw new IllegalStateException();
                                        if (overlayData.length > 0) {
                                            if (entryId != 1763132277) throw new IllegalStateException();
                                            definition.decodeOverlay(new ByteBuffer(overlayData), (byte) -4);
                                            // Map.put keys the definition's nameHash to this
                                            // group, so a later definition with the same hash
                                            // replaces the earlier group id.
                                            loader.nameToGroup.put(definition.nameHash, archiveId);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // This pass runs only after every file is decoded, so a parent stored at a
                    // higher index than its child already exists when the child is processed.
                    for (int childIndex = 0; childIndex < childCount; ++childIndex) {
                        if (entryId != 1763132277) throw new IllegalStateException();
                        Actor definition = loader.entries[archiveId][childIndex];
                        if (definition != null) {
                            if (entryId != 1763132277) throw new IllegalStateException();
                            if (definition.parentId * 1515971413 != -1) {
                                // The parent index is the low 16 bits of the decoded parentId and
                                // always points into this same group.
                                Actor parentDefinition = loader.entries[archiveId][1515971413 * definition.parentId & '\uffff'];
                                // Each child with a parent moves that parent's last-child marker
                                // up and its first-child marker down when the child lies outside
                                // them.
                                if (childIndex > parentDefinition.lastChildIndex * -145169885) {
                                    parentDefinition.lastChildIndex = 909630859 * childIndex;
                                }

                                if (childIndex < parentDefinition.firstChildIndex * -1498345315) {
                                    if (entryId != 1763132277) throw new IllegalStateException();
                                    parentDefinition.firstChildIndex = 1555953077 * childIndex;
                                }
                            }
                        }
                    }

                    // The flag is set only after both passes, so an exception in either pass
                    // leaves the group unflagged and a later call fetches the remaining null
                    // slots.
                    loader.loadedFlags[archiveId] = true;
                    return true;
                }
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "np.ag(" + ')');
        }
    }

    /**
     * Same lookup as resolveEntry with the guard value it expects; it returns null while the group
     * is not ready.
     */
    public Actor getDefinition(int packed) {
        return resolveEntry(packed, -1884609767);
    }

    /**
     * Static form of the child lookup: -1 returns the resolved parent, a valid index returns that
     * child, and a missing parent, a missing children array or an index past the end returns null.
     */
    public static Actor peekDefinition(InterfaceLoader loader, int packed, int entry) {
        if (loader == null) {
            loader.getChildEntry(packed, packed);
        }
        Actor parentDefinition = loader.resolveEntry(packed, -1884609767);
        if (-1 == entry) {
            return parentDefinition;
        } else if (null != parentDefinition && parentDefinition.children != null && entry < parentDefinition.children.length) {
            return parentDefinition.children[entry];
        } else {
            return null;
        }
    }
    /**
     * loadGroup, loadGroupPlain and loadGroupWithMask query this archive for readiness, file
     * counts and file bytes; discardGroup and releaseGroupStatic unload groups from it.
     */
    AbstractArchive index;
    /**
     * releaseGroup unloads groups through this archive.
     */
    AbstractArchive fileStore;
    /**
     * With a null index the stores stay null and count is 0, so entries and loadedFlags are empty
     * and every lookup by group goes out of bounds.
     */
    public InterfaceLoader(AbstractArchive index, AbstractArchive fileStore, AbstractArchive headerStore, AbstractArchive patchStore, AbstractArchive overlayStore) {
        this.nameToGroup = new HashMap();
        this.entryCacheSmall = new DefinitionCacheRegistry(50);
        this.entryCacheMedium = new DefinitionCacheRegistry(20);
        this.entryCacheTiny = new DefinitionCacheRegistry(8);
        
        this.keyedCache = new LongKeyCache(10, CacheSizes.DEFAULT);
        this.hashedCache = new LongKeyCache(10, CacheSizes.DEFAULT);
        
        int count = 0;
        if (index != null) {
            this.index = index;
            this.fileStore = fileStore;
            this.headerStore = headerStore;
            this.patchStore = patchStore;
            this.overlayStore = overlayStore;       
            count = this.index.getGroupCount(2032753344);
        }

        // Inner arrays stay null until their group is loaded, because each group's file count is
        // only read at load time.
        this.entries = new Actor[count][];
        // loadedFlags belongs to this instance, sized to this instance's group count.
        this.loadedFlags = new boolean[count];
    }

    /**
     * Reads an unsigned opcode byte and hands each non-zero opcode to model.decodeBlock, which
     * reads that opcode's payload from the same buffer, so the next opcode starts wherever
     * decodeBlock stopped; opcode 0 ends the loop.
     */
    public static void decodeRecords(DbTableDefinition model, ByteBuffer buffer) {
        if (model == null) {
            model.getModels();
        }
        while (true)
        {
            int opcode;
            opcode = buffer.readUnsignedByte(198141195);
            if (opcode == 0) return; else model.decodeBlock(buffer, opcode, (byte) 120);
        }
    }

    /**
     * Clears the four DefinitionCacheRegistry caches; decoded groups in entries and their
     * loadedFlags are left as they are.
     */
    public void clearCaches(byte b) {
        try {
            this.entryCacheLarge.clear();
            this.entryCacheSmall.clear();
            this.entryCacheMedium.clear();
            this.entryCacheTiny.clear();
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "np.ah(" + ')');
        }
    }

    /**
     * Returns the stored slot, or on a miss loads the group through loadGroup and reads the slot
     * again; returns null while the group is not ready.
     */
    public Actor fetchEntry(int packed) {
        int archive = packed >> 16;
        int entry = packed & -1370149488;
        return null == this.entries[archive] || null == this.entries[archive][entry] ? (loadGroup(this, archive, 1763132277) ? this.entries[archive][entry] : null) : this.entries[archive][entry];
    }

    /**
     * On a miss it loads the group and reads the slot again, returning null while the group is not
     * ready.
     */
    public Actor findEntry(int packed) {
        int archive = packed >> 16;
        int entry = packed & -976675497;
        return null == this.entries[archive] || null == this.entries[archive][entry] ? (loadGroup(this, archive, 1763132277) ? this.entries[archive][entry] : null) : this.entries[archive][entry];
    }

    /**
     * Drops one group: -1 and groups not flagged loaded are ignored. Otherwise index unloads the
     * group, each decoded slot is nulled, the group's array is dropped and the flag cleared, so
     * the next load allocates a fresh array sized to the current file count.
     */
    public static void releaseGroupStatic(InterfaceLoader loader, int archiveId, int entryId) {
        if (loader == null) {
            loader.releaseGroup(archiveId, archiveId);
            return;
        }
        try {
            if (archiveId == -1) {
                return;
            } else {
                if (!loader.loadedFlags[archiveId]) {
                    if (entryId == 681811798) throw new IllegalStateException();
                    return;
                }

                // Unloading happens before any state changes, so if unloadGroup throws, the group
                // still counts as loaded and its entries stay reachable.
                loader.index.unloadGroup(archiveId, (byte) -65);
                if (null == loader.entries[archiveId]) {
                    if (entryId == 681811798) throw new IllegalStateException();
                    return;
                }

                for (int childIndex = 0; childIndex < loader.entries[archiveId].length; ++childIndex) {
                    if (entryId == 681811798) throw new IllegalStateException();
                    if (loader.entries[archiveId][childIndex] != null) {
                        if (entryId == 681811798) return;
                        loader.entries[archiveId][childIndex] = null;
                    }
                }

                // Clearing the flag last makes loadGroup treat the group as new on its next call.
                loader.entries[archiveId] = null;
                loader.loadedFlags[archiveId] = false;
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "np.aj(" + ')');
        }
    }

    /**
     * Uses the same miss-then-load pattern: it returns the slot, or null when the group cannot be
     * loaded yet.
     */
    public Actor lookupEntry(int packed) {
        int archive = packed >> 16;
        int entry = packed & 2036401561;
        return null == this.entries[archive] || null == this.entries[archive][entry] ? (loadGroup(this, archive, 1763132277) ? this.entries[archive][entry] : null) : this.entries[archive][entry];
    }

    /**
     * Loads the group as a side effect and returns true when it is now loaded or already was,
     * false when index reports it not ready.
     */
    public boolean isLoadable(int archiveId) {
        return loadGroup(this, archiveId, 1763132277);
    }

    /**
     * Clears the static GlobalCaches.sharedCache rather than anything held by a loader instance.
     */
    public static void resetShared(int cacheTypeFlag) {
        try {
            GlobalCaches.sharedCache.clear();
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "np.ag(" + ')');
        }
    }

    /**
     * Does the same work as loadGroup without the guard checks: the same readiness check on index,
     * the same two passes and the same flag handling, returning false while the group is not
     * ready.
     */
    public boolean loadGroupPlain(int archive) {
        if (loadedFlags[archive]) {
            return true;
        } else if (!this.index.isGroupReady(archive, 1313995120)) {
            return false;
        } else {
            int load = this.index.getFileCount(archive, (byte) -84);
            if (0 == load) {
                loadedFlags[archive] = true;
                return true;
            } else {
                if (null == this.entries[archive]) {
                    this.entries[archive] = new Actor[load];
                }

                for(int i = 0; i < load; ++i) {
                    if (null == this.entries[archive][i]) {
                        byte[] data = this.index.getFile(archive, i, -1659682420);
                        if (data != null) {
                            Actor definition = new Actor();
                            this.entries[archive][i] = definition;
                            definition.id = (i + (archive << 16)) * -1113174399;
                            if (data[0] == -1) {
                                definition.decodeExtended(new ByteBuffer(data), (byte) -30);
                            } else {
                                Actor.decodeStandard(definition, new ByteBuffer(data), -73687260);
                            }

                            if (null != this.overlayStore) {
                                byte[] overlayData = this.overlayStore.getFile(archive, i, -1012371394);
                                if (null != overlayData && overlayData.length > 0) {
                                    definition.decodeOverlay(new ByteBuffer(overlayData), (byte) 64);
                                    this.nameToGroup.put(definition.nameHash, archive);
                                }
                            }
                        }
                    }
                }

                for(int i = 0; i < load; ++i) {
                    Actor definition = this.entries[archive][i];
                    if (definition != null && definition.parentId * 1515971413 != -1) {
                        Actor parentDefinition = this.entries[archive][1515971413 * definition.parentId & '\uffff'];
                        if (i > parentDefinition.lastChildIndex * -145169885) {
                            parentDefinition.lastChildIndex = 909630859 * i;
                        }

                        if (i < parentDefinition.firstChildIndex * -1498345315) {
                            parentDefinition.firstChildIndex = 1555953077 * i;
                        }
                    }
                }

                this.loadedFlags[archive] = true;
                return true;
            }
        }
    }

    /**
     * Instance form of the child rule in peekDefinition; a negative entry other than -1 throws on
     * the array access.
     */
    public Actor getChildEntry(int archive, int entry) {
        Actor parent = this.resolveEntry(archive, -1884609767);
        if (-1 == entry) {
            return parent;
        } else if (null != parent && parent.children != null && entry < parent.children.length) {
            return parent.children[entry];
        } else {
            return null;
        }
    }

    /**
     * The fast path returns a decoded slot without consulting loadedFlags; only a null group array
     * or null slot falls through to loadGroup. Callers pass -1884609767 as entryId, and any other
     * value throws once a guarded branch is reached.
     */
    public Actor resolveEntry(int packed, int entryId) {
        try {
            int archive = packed >> 16;
            // Example: packed 131073 (0x20001) yields group 2, entry 1; the entry part can reach
            // 65535, past the end of a group with fewer files.
            int entry = packed & '\uffff';
            if (null != this.entries[archive]) {
                if (entryId != -1884609767) throw new IllegalStateException();
                if (null != this.entries[archive][entry]) {
                    return this.entries[archive][entry];
                }

                if (entryId != -1884609767) throw new IllegalStateException();
            }

            if (!loadGroup(this, archive, 1763132277)) {
                if (entryId != -1884609767) throw new IllegalStateException();
                return null;
            } else {
                // After a successful load the slot can still be null when its file had no data.
                return this.entries[archive][entry];
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "np.ab(" + ')');
        }
    }

    /**
     * Returns the parent for -1, the child when the index fits its children array, and null
     * otherwise.
     */
    public Actor findChildEntry(int packed, int entry) {
        Actor parent = this.resolveEntry(packed, -1884609767);
        if (-1 == entry) {
            return parent;
        } else if (null != parent && parent.children != null && entry < parent.children.length) {
            return parent.children[entry];
        } else {
            return null;
        }
    }

    /**
     * Loads a group in two passes without guard checks: it decodes and overlays every missing file
     * from index, then updates the parents' child markers, and only then flags the group loaded.
     */
    public boolean loadGroupWithMask(int archive) {
        if (loadedFlags[archive]) {
            return true;
        } else if (!this.index.isGroupReady(archive, 2025903926)) {
            return false;
        } else {
            int load = this.index.getFileCount(archive, (byte) -74);
            if (0 == load) {
                loadedFlags[archive] = true;
                return true;
            } else {
                if (null == this.entries[archive]) {
                    this.entries[archive] = new Actor[load];
                }

                for(int i = 0; i < load; ++i) {
                    if (null == this.entries[archive][i]) {
                        byte[] data = this.index.getFile(archive, i, 36174259);
                        if (data != null) {
                            Actor definition = new Actor();
                            this.entries[archive][i] = definition;
                            definition.id = (i + (archive << 16)) * -1113174399;
                            if (data[0] == -1) {
                                definition.decodeExtended(new ByteBuffer(data), (byte) -35);
                            } else {
                                Actor.decodeStandard(definition, new ByteBuffer(data), 776799629);
                            }

                            if (null != this.overlayStore) {
                                byte[] overlayData = this.overlayStore.getFile(archive, i, -1106523296);
                                if (null != overlayData && overlayData.length > 0) {
                                    definition.decodeOverlay(new ByteBuffer(overlayData), (byte) 7);
                                    this.nameToGroup.put(definition.nameHash, archive);
                                }
                            }
                        }
                    }
                }

                for(int i = 0; i < load; ++i) {
                    Actor definition = this.entries[archive][i];
                    if (definition != null && definition.parentId * 1515971413 != -1) {
                        Actor parentDefinition = this.entries[archive][1515971413 * definition.parentId & 608356313];
                        if (i > parentDefinition.lastChildIndex * -2012329740) {
                            parentDefinition.lastChildIndex = 909630859 * i;
                        }

                        if (i < parentDefinition.firstChildIndex * -568266887) {
                            parentDefinition.firstChildIndex = -1744019983 * i;
                        }
                    }
                }

                this.loadedFlags[archive] = true;
                return true;
            }
        }
    }

    /**
     * Releases a group through index without guards: -1 and unloaded groups are ignored; otherwise
     * the group is unloaded, its slots and array dropped and its flag cleared.
     */
    public void discardGroup(int archive) {
        if (archive == -1) {
            return;
        } else {
            if (!loadedFlags[archive]) {
                return;
            }

            this.index.unloadGroup(archive, (byte) -124);
            if (null == this.entries[archive]) {
                return;
            }

            for (int i = 0; i < this.entries[archive].length; ++i) {
                if (this.entries[archive][i] != null) {
                    this.entries[archive][i] = null;
                }
            }

            this.entries[archive] = null;
            loadedFlags[archive] = false;
        }
    }
    /**
     * When this is null, loadGroup, loadGroupPlain and loadGroupWithMask skip overlays;
     * loadGroupChecked also asks it whether a group has data.
     */
    AbstractArchive overlayStore;
    /**
     * loadGroupChecked reads file counts and overlay bytes from this archive.
     */
    AbstractArchive headerStore;
    /**
     * loadGroupChecked applies headerStore overlay bytes only when this is non-null.
     */
    AbstractArchive patchStore;
    /**
     * Held per instance and indexed by group id.
     */
    boolean[] loadedFlags;
    /**
     * Indexed [group][file]; an inner array is null until its group is loaded and again after
     * release, and a slot stays null for a file that had no data.
     */
    public Actor[][] entries;
    /**
     * Raw map from a definition's nameHash to its group id, filled only when overlay bytes are
     * applied; releasing a group does not remove its names.
     */
    Map nameToGroup;
    /**
     * Initialized at declaration, so it exists before the constructor body creates the three
     * smaller caches.
     */
    DefinitionCacheRegistry entryCacheLarge = new DefinitionCacheRegistry(200);
    DefinitionCacheRegistry entryCacheSmall;
    DefinitionCacheRegistry entryCacheMedium;
    DefinitionCacheRegistry entryCacheTiny;
    LongKeyCache keyedCache;
    LongKeyCache hashedCache;

    /**
     * Same lookup as getEntry; a group id at or past entries.length throws
     * ArrayIndexOutOfBoundsException, which nothing here catches.
     */
    public Actor requireEntry(int packed) {
        int archive = packed >> 16;
        int entry = packed & 65535;
        return null == this.entries[archive] || null == this.entries[archive][entry] ? (loadGroup(this, archive, 1763132277) ? this.entries[archive][entry] : null) : this.entries[archive][entry];
    }

    /**
     * Clears the four entry caches without touching entries or loadedFlags.
     */
    public void flushEntryCaches() {
        this.entryCacheLarge.clear();
        this.entryCacheSmall.clear();
        this.entryCacheMedium.clear();
        this.entryCacheTiny.clear();
    }

    /**
     * Clears the same four caches as flushEntryCaches.
     */
    public void resetEntryCaches() {
        this.entryCacheLarge.clear();
        this.entryCacheSmall.clear();
        this.entryCacheMedium.clear();
        this.entryCacheTiny.clear();
    }

    /**
     * Clears the static ClientCaches.sharedCache; RuntimeExceptions are rewrapped through
     * NodeFactory.wrapError.
     */
    public static void flushSharedCache(byte b) {
        try {
            ClientCaches.sharedCache.clear();
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "np.aj(" + ')');
        }
    }

    /**
     * Static counterpart of flushEntryCaches for the given loader.
     */
    public static void clearEntryCachesOf(InterfaceLoader loader) {
        loader.entryCacheLarge.clear();
        loader.entryCacheSmall.clear();
        loader.entryCacheMedium.clear();
        loader.entryCacheTiny.clear();
    }

    /**
     * Follows the same release sequence as releaseGroupStatic, but the group is unloaded from
     * fileStore; entries and loadedFlags are reset the same way.
     */
    public void releaseGroup(int archive, int entry) {
        try {
            if (archive == -1) {
                return;
            } else {
                if (!loadedFlags[archive]) {
                    if (entry == 681811798) throw new IllegalStateException();
                    return;
                }

                this.fileStore.unloadGroup(archive, (byte) -65);
                if (null == this.entries[archive]) {
                    if (entry == 681811798) throw new IllegalStateException();
                    return;
                }

                for (int childIndex = 0; childIndex < this.entries[archive].length; ++childIndex) {
                    if (entry == 681811798) throw new IllegalStateException();
                    if (this.entries[archive][childIndex] != null) {
                        if (entry == 681811798) return;
                        this.entries[archive][childIndex] = null;
                    }
                }

                this.entries[archive] = null;
                loadedFlags[archive] = false;
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "np.aj(" + ')');
        }
    }

    /**
     * Variant of loadGroup that takes readiness from overlayStore.hasGroupData and the file count
     * from headerStore while still decoding file bytes from index. Overlay bytes come from
     * headerStore and are applied only when patchStore is non-null, so overlayStore and
     * headerStore must both be set.
     */
    public boolean loadGroupChecked(int archive, int entryId) {
        try {
            if (loadedFlags[archive]) {
                if (entryId != 1763132277) throw new IllegalStateException();
                return true;
            } else if (!this.overlayStore.hasGroupData(archive, 1772055210)) {
                if (entryId != 1763132277) throw new IllegalStateException();
                return false;
            } else {
                // The count from headerStore sizes the array, so files 0 to count-1 are fetched
                // from index.
                int childCount = this.headerStore.getFileCount(archive, (byte) -69);
                if (0 == childCount) {
                    if (entryId != 1763132277) throw new IllegalStateException();
                    loadedFlags[archive] = true;
                    return true;
                } else {
                    if (null == this.entries[archive]) {
                        if (entryId != 1763132277) throw new IllegalStateException();
                        this.entries[archive] = new Actor[childCount];
                    }

                    for (int childIndex = 0; childIndex < childCount; ++childIndex) {
                        if (entryId != 1763132277) throw new IllegalStateException();
                        if (null == this.entries[archive][childIndex]) {
                            if (entryId != 1763132277) throw new IllegalStateException();
                            byte[] rawData = this.index.getFile(archive, childIndex, 879393794);
                            if (rawData != null) {
                                if (entryId != 1763132277) throw new IllegalStateException();
                                Actor definition = new Actor();
                                this.entries[archive][childIndex] = definition;
                                definition.id = (childIndex + (archive << 16)) * -1113174399;
                                if (rawData[0] == -1) {
                                    if (entryId != 1763132277) throw new IllegalStateException();
                                    definition.decodeExtended(new ByteBuffer(rawData), (byte) -95);
                                } else {
                                    Actor.decodeStandard(definition, new ByteBuffer(rawData), 512167137);
                                }

                                if (null != this.patchStore) {
                                    if (entryId != 1763132277) throw new IllegalStateException();
                                    byte[] overlayData = this.headerStore.getFile(archive, childIndex, 1164878961);
                                    if (null != overlayData) {
                                        if (entryId != 1763132277) throw new IllegalStateException();
                                        if (overlayData.length > 0) {
                                            if (entryId != 1763132277) throw new IllegalStateException();
                                            definition.decodeOverlay(new ByteBuffer(overlayData), (byte) -4);
                                            this.nameToGroup.put(definition.nameHash, archive);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    for (int childIndex = 0; childIndex < childCount; ++childIndex) {
                        if (entryId != 1763132277) throw new IllegalStateException();
                        Actor definition = this.entries[archive][childIndex];
                        if (definition != null) {
                            if (entryId != 1763132277) throw new IllegalStateException();
                            if (definition.parentId * 1515971413 != -1) {
                                Actor parentDefinition = this.entries[archive][1515971413 * definition.parentId & '\uffff'];
                                if (childIndex > parentDefinition.lastChildIndex * -145169885) {
                                    parentDefinition.lastChildIndex = 909630859 * childIndex;
                                }

                                if (childIndex < parentDefinition.firstChildIndex * -1498345315) {
                                    if (entryId != 1763132277) throw new IllegalStateException();
                                    parentDefinition.firstChildIndex = 1555953077 * childIndex;
                                }
                            }
                        }
                    }

                    loadedFlags[archive] = true;
                    return true;
                }
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "np.ag(" + ')');
        }
    }
}
