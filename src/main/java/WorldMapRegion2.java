/*
 * Holds one world map area decoded from a byte buffer: name, subtitle, a packed position, size and
 * flag values, a members flag and an ordered list of MapAccess layers. Each decode method reads
 * the header fields in one fixed order, then reads one layer per count byte through readLayer,
 * which picks the layer class from a type byte and lets the layer read its own bytes. Once the
 * list is filled, initLayers passes the region to every layer. Point and tile queries walk the
 * layers in decode order and answer from the first layer that reports a hit, so list order decides
 * the result when layers overlap. The class also carries two static routines that only touch
 * Playlist and ClientState2: serviceMidiQueue advances a queue of tasks, and resetMidi clears a
 * shared lock reference.
 */
import java.util.Iterator;
import java.util.LinkedList;

import net.runelite.api.WorldMapData;

public class WorldMapRegion2 implements WorldMapData {

	static DiskArchive sharedLoader;
	int minX;
	int maxX;
	int minY;
	int maxY;
	int sizeA;
	int flags;
	/**
	 * Built from a single int read during decoding; it is null after construction, so the position
	 * getters throw until a decode method has run.
	 */
	PackedCoord position;
	int revision;
	public static final int DEFAULT_SIZE = 24;
	boolean members;
	String name;
	String subtitle;
	int flags1;
	/**
	 * Raw list of MapAccess in the order they were read; every query method iterates it front to
	 * back and stops at the first layer that matches.
	 */
	LinkedList layers;
	static final int VERSION_CODE = 101;

	/**
	 * Static form of getTileDataAt: returns the flags array of the first layer whose hasFlags
	 * accepts the plane coordinates and level, or null when none does. The token must be above
	 * -344663637 once at least one layer exists, otherwise an IllegalStateException is raised;
	 * with an empty list it returns null without checking the token.
	 */
	public static int[] lookupTileData(WorldMapRegion2 region, int planeX, int planeY, int level, int token) {
		if (region == null) {
			region.getTileDataAt(planeX, planeX, planeX, planeX);
		}

		try {
			Iterator iterator = region.layers.iterator();

			MapAccess layer;
			do {
				if (!iterator.hasNext()) {
					return null;
				}

				if (token <= -344663637) {
				    throw new IllegalStateException();
				}

				layer = (MapAccess) iterator.next();
			} while (!layer.hasFlags(planeX, planeY, level, -1647486588));

			if (token > -344663637) {
				return layer.getFlagsArray(planeX, planeY, level, (byte) -10);
			} else {
				throw new IllegalStateException();
			}
		} catch (RuntimeException e) {
			// Any runtime failure in the body, including the token guard, is rethrown through
			// NodeFactory.wrapError tagged with a short method label; the other wrapped methods
			// follow the same pattern.
			throw NodeFactory.wrapError(e, "lh.ah(" + ')');
		}
	}

	/**
	 * Passes this region to each layer's addEntity; initLayers, updateLayers, resetLayers and
	 * reloadLayers do the same walk and differ only in the constant passed as the second argument.
	 */
	void refreshLayers() {
		Iterator iterator = this.layers.iterator();

		while (iterator.hasNext()) {
			MapAccess layer = (MapAccess) iterator.next();
			layer.addEntity(this, -13129879);
		}

	}

	public String getName(byte b) {
		try {
			return this.name;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.aa(" + ')');
		}
	}

	/**
	 * World coordinates are reduced to 64-unit cells by integer division before the bounds test,
	 * for example worldX 3263 gives cell 50 and 3264 gives 51. Division truncates toward zero, so
	 * inputs from -63 to -1 land in cell 0 as well.
	 */
	public boolean containsPoint(int worldX, int worldY, byte b) {
		try {
			int regionX = worldX / 64;
			int regionY = worldY / 64;
			if (regionX < 822660215 * this.minX || regionX > 1378092379 * this.maxX) {
			    return false;
			}

			if (regionY < 836128169 * this.minY) {
			    return false;
			}

			// This guard is reached only after the X range and minimum Y checks pass, so a
			// non-positive b can still return false without an exception when the point lies
			// outside those bounds.
			if (b <= 0) {
			    throw new IllegalStateException();
			}

			if (regionY > 1671048075 * this.maxY) {
			    return false;
			}

			// Within the bounds the point counts as contained only if some layer's isSolid accepts
			// the raw world coordinates; an empty list gives false.
			Iterator iterator = this.layers.iterator();

			MapAccess layer;
			do {
				if (!iterator.hasNext()) {
					return false;
				}

				if (b <= 0) {
				    throw new IllegalStateException();
				}

				layer = (MapAccess) iterator.next();
			} while (!layer.isSolid(worldX, worldY, 16374902));

			if (b > 0) {
				return true;
			} else {
				throw new IllegalStateException();
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.aj(" + ')');
		}
	}

	int getCachePriority() {
		return -1763509244 * this.flags;
	}

	/**
	 * Called at the end of every decode method, after all layers have been added, so each layer
	 * receives a region whose header fields are already set. The token -1472786963 throws on the
	 * first iteration, so it only fails when the list is not empty.
	 */
	void initLayers(int token) {
		try {
			Iterator iterator = this.layers.iterator();

			while (iterator.hasNext()) {
				if (token == -1472786963) {
				    throw new IllegalStateException();
				}

				MapAccess layer = (MapAccess) iterator.next();
				layer.addEntity(this, -321528483);
			}

		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.ae(" + ')');
		}
	}

	public int getId(byte b) {
		try {
			return -1420339373 * this.revision;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.aq(" + ')');
		}
	}

	public boolean isMembers(int token) {
		try {
			return this.members;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.ac(" + ')');
		}
	}

	/**
	 * Reads one unsigned type byte, maps it to one of four Loader entries with
	 * DefinitionLoader.findById, and creates the matching layer class. The new layer then reads
	 * its own fields from the same buffer, so the buffer must sit at the start of a layer record
	 * and each layer leaves it at the start of the next.
	 */
	MapAccess readLayer(ByteBuffer buffer, byte b) {
		try {
			int layerType = buffer.readUnsignedByte(-69685330);
			Loader layerDef = (Loader) DefinitionLoader.findById(new Loader[]{Loader.CHAT,
					Loader.LABEL, Loader.ICON, Loader.OVERLAY}, layerType, (byte) 1);
			MapAccess layer = null;

			// The decoded type selects which layer implementation is created
			switch (2121519693 * layerDef.layerType) {
				case 0:
					layer = new RegionMapSection();
					break;
				case 1:
					layer = new RegionRectMapSection();
					break;
				case 2:
					layer = new WorldMapIconLayer();
					break;
				case 3:
					layer = new ChunkRectMapSection();
					break;
				default:
					// Any layerType value outside 0 to 3 stops decoding with an exception, and the
					// rest of the buffer is not read.
					throw new IllegalStateException("");
			}

			layer.loadState(buffer, (byte) -7);
			return layer;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.at(" + ')');
		}
	}

	public int getRevision() {
		return this.revision * -1420339373;
	}

	public int getMaxX() {
		return this.maxX * 1378092379;
	}

	/**
	 * Needs a decoded region, because position is null until decode, decodeLegacy, decodeV2 or
	 * decodeFull has run; a NullPointerException would be wrapped like any other failure.
	 */
	public static int getPlane(WorldMapRegion2 region, int token) {
		if (region == null) {
			region.getLayerCountScaled(token);
		}

		try {
			return -1767433947 * region.position.plane;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.ax(" + ')');
		}
	}

	void updateLayers() {
		Iterator iterator = this.layers.iterator();

		while (iterator.hasNext()) {
			MapAccess layer = (MapAccess) iterator.next();
			layer.addEntity(this, -656056630);
		}

	}

	/**
	 * Returns the tile that the first layer accepting the world coordinates through isSolid
	 * reports, or null when no layer accepts them.
	 */
	public PackedCoord getPositionAt(int worldX, int worldY) {
		Iterator iterator = this.layers.iterator();

		MapAccess layer;
		do {
			if (!iterator.hasNext()) {
				return null;
			}

			layer = (MapAccess) iterator.next();
		} while (!layer.isSolid(worldX, worldY, 16374902));

		return layer.getTile(worldX, worldY, 126893021);
	}

	/**
	 * Returns the bone's current matrix field as it is, not a copy.
	 */
	public static Mat4 getRenderInfo(SkeletonBone group) {
		if (group == null) {
			group.getRootRef();
		}
		return group.current;
	}

	public int getX(int token) {
		try {
			return -560139499 * this.position.localX;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.ao(" + ')');
		}
	}

	public static int getMinX(WorldMapRegion2 region, byte b) {
		if (region == null) {
			return region.getMinYScaled(b);
		} else {
			try {
				return region.minX * 822660215;
			} catch (RuntimeException e) {
				throw NodeFactory.wrapError(e, "lh.ar(" + ')');
			}
		}
	}

	public static String getSubtitle(WorldMapRegion2 region) {
		return region.subtitle;
	}

	public int getY(byte b) {
		try {
			return 119460563 * this.position.localY;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.an(" + ')');
		}
	}

	/**
	 * Always returns a new PackedCoord built from the stored position, so the caller gets a
	 * different object from the field.
	 */
	public PackedCoord clonePosition(int token) {
		try {
			return new PackedCoord(this.position);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.aw(" + ')');
		}
	}

	/**
	 * The revision comes from the version argument rather than the buffer. After it the buffer is
	 * read in this order: name, subtitle, position int, sizeA int, flags int, one ignored byte,
	 * members byte, flags1 byte, layer count byte, then the layers.
	 */
	public void decode(ByteBuffer buf, int version) {
		this.revision = 1862862043 * version;
		this.name = buf.readString(2126596728);
		this.subtitle = buf.readString(1956469553);
		this.position = new PackedCoord(buf.readInt((short) 256));
		this.sizeA = buf.readInt((short) 256) * -1198476055;
		this.flags = buf.readInt((short) 256) * -2065057143;
		// This byte carries nothing that is kept, but it must still be consumed so that the
		// members byte and the fields after it line up.
		buf.readUnsignedByte(899760419);
		// Only a byte value of exactly 1 sets members; 0, 2 or any other value leaves it false.
		this.members = buf.readUnsignedByte(867891442) == 1;
		this.flags1 = buf.readUnsignedByte(1993811235) * 2069863;
		// An unsigned byte, so a region holds from 0 to 255 layers; with 0 the list stays empty
		// and every layer query returns false or null.
		int layerCount = buf.readUnsignedByte(-146402077);
		// A new list replaces any previous one, so decoding into a region that was already used
		// drops its old layers.
		this.layers = new LinkedList<>();

		for (int i = 0; i < layerCount; ++i) {
			this.layers.add(this.readLayer(buf, (byte) -71));
		}

		this.initLayers(-553360679);
	}

	/**
	 * Reads the same layout as decode, field by field, and ends the same way with initLayers.
	 */
	public void decodeLegacy(ByteBuffer buf, int version) {
		this.revision = 1862862043 * version;
		this.name = buf.readString(125423386);
		this.subtitle = buf.readString(1306439255);
		this.position = new PackedCoord(buf.readInt((short) 256));
		this.sizeA = buf.readInt((short) 256) * -1198476055;
		this.flags = buf.readInt((short) 256) * -2065057143;
		buf.readUnsignedByte(1926966806);
		this.members = buf.readUnsignedByte(776588415) == 1;
		this.flags1 = buf.readUnsignedByte(134970667) * 2069863;
		int layerCount = buf.readUnsignedByte(15856843);
		this.layers = new LinkedList();

		for (int i = 0; i < layerCount; ++i) {
			this.layers.add(this.readLayer(buf, (byte) -95));
		}

		this.initLayers(1588009874);
	}

	/**
	 * Also matches the decode layout; only the constants passed to the buffer reads and to
	 * initLayers differ.
	 */
	public void decodeV2(ByteBuffer buf, int version) {
		this.revision = 1862862043 * version;
		this.name = buf.readString(407404850);
		this.subtitle = buf.readString(-1109148427);
		this.position = new PackedCoord(buf.readInt((short) 256));
		this.sizeA = buf.readInt((short) 256) * -1198476055;
		this.flags = buf.readInt((short) 256) * -2065057143;
		buf.readUnsignedByte(281640946);
		this.members = buf.readUnsignedByte(1424949796) == 1;
		this.flags1 = buf.readUnsignedByte(1735600157) * 2069863;
		int layerCount = buf.readUnsignedByte(1560984726);
		this.layers = new LinkedList();

		for (int i = 0; i < layerCount; ++i) {
			this.layers.add(this.readLayer(buf, (byte) -108));
		}

		this.initLayers(-481159761);
	}

	/**
	 * True as soon as one layer's hasFlags accepts the plane coordinates and level;
	 * isLayerVisible, hasVisibleLayer and coversPoint run the same test.
	 */
	public boolean hasLayerAt(int planeX, int planeY, int level) {
		Iterator iterator = this.layers.iterator();

		MapAccess layer;
		do {
			if (!iterator.hasNext()) {
				return false;
			}

			layer = (MapAccess) iterator.next();
		} while (!layer.hasFlags(planeX, planeY, level, -1647486588));

		return true;
	}

	public boolean isLayerVisible(int planeX, int planeY, int level) {
		Iterator iterator = this.layers.iterator();

		MapAccess layer;
		do {
			if (!iterator.hasNext()) {
				return false;
			}

			layer = (MapAccess) iterator.next();
		} while (!layer.hasFlags(planeX, planeY, level, -1647486588));

		return true;
	}

	public boolean hasVisibleLayer(int planeX, int planeY, int level) {
		Iterator iterator = this.layers.iterator();

		MapAccess layer;
		do {
			if (!iterator.hasNext()) {
				return false;
			}

			layer = (MapAccess) iterator.next();
		} while (!layer.hasFlags(planeX, planeY, level, -1647486588));

		return true;
	}

	/**
	 * Same layout as decode, with guards on token. A members byte of 1 with a token of 178723160
	 * or less throws. With such a token and a nonzero layer count, the method returns before
	 * reading any layer, so the list stays empty, initLayers is not called and the buffer is left
	 * at the first layer record.
	 */
	public void decodeFull(ByteBuffer buf, int version, int token) {
		try {
			this.revision = 1862862043 * version;
			this.name = buf.readString(-934622918);
			this.subtitle = buf.readString(149922772);
			this.position = new PackedCoord(buf.readInt((short) 256));
			this.sizeA = buf.readInt((short) 256) * -1198476055;
			this.flags = buf.readInt((short) 256) * -2065057143;
			buf.readUnsignedByte(1943408476);
			boolean isMembers;
			if (buf.readUnsignedByte(-461533200) != 1) {
				isMembers = false;
			} else {
				if (token <= 178723160) {
				    throw new IllegalStateException();
				}

				isMembers = true;
			}

			this.members = isMembers;
			this.flags1 = buf.readUnsignedByte(1979876878) * 2069863;
			int layerCount = buf.readUnsignedByte(291235111);
			this.layers = new LinkedList();

			for (int i = 0; i < layerCount; ++i) {
				if (token <= 178723160) {
				    return;
				}

				this.layers.add(this.readLayer(buf, (byte) -54));
			}

			this.initLayers(-2081775138);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.ab(" + ')');
		}
	}

	public static int getMaxXOf(WorldMapRegion2 region, int token) {
		if (region == null) {
			return region.getPositionYScaled(token);
		} else {
			try {
				return region.maxX * 1378092379;
			} catch (RuntimeException e) {
				throw NodeFactory.wrapError(e, "lh.az(" + ')');
			}
		}
	}

	/**
	 * Returns the string length plus one, for example "abc" gives 4; a null text fails inside the
	 * try and is wrapped.
	 */
	public static int measureLength(String text, int token) {
		try {
			int length = text.length() + 1;
			return length;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.bp(" + ')');
		}
	}

	/**
	 * Same bounds test as containsPoint without the byte guard: the 64-unit cell must lie within
	 * the min and max fields, then a layer must accept the point through isSolid.
	 */
	public boolean containsTile(int worldX, int worldY) {
		int regionX = worldX / 64;
		int regionY = worldY / 64;
		if (regionX >= 822660215 * this.minX && regionX <= 1378092379 * this.maxX) {
			if (regionY < 836128169 * this.minY || regionY > 1671048075 * this.maxY) {
			    return false;
			}

			Iterator iterator = this.layers.iterator();

			MapAccess layer;
			do {
				if (!iterator.hasNext()) {
					return false;
				}

				layer = (MapAccess) iterator.next();
			} while (!layer.isSolid(worldX, worldY, 16374902));

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same structure as containsTile, but it multiplies the bound fields by a different set of
	 * constants before comparing.
	 */
	public boolean inBounds(int worldX, int worldY) {
		int regionX = worldX / 64;
		int regionY = worldY / 64;
		if (regionX >= -1005007931 * this.minX && regionX <= -898954268 * this.maxX) {
			if (regionY < -946401366 * this.minY || regionY > 312745824 * this.maxY) {
			    return false;
			}

			Iterator iterator = this.layers.iterator();

			MapAccess layer;
			do {
				if (!iterator.hasNext()) {
					return false;
				}

				layer = (MapAccess) iterator.next();
			} while (!layer.isSolid(worldX, worldY, 16374902));

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the flags array of the first layer whose hasFlags matches, or null; getTileDataAlt
	 * returns the same thing apart from the constant passed to getFlagsArray.
	 */
	public int[] getTileData(int planeX, int planeY, int level) {
		Iterator iterator = this.layers.iterator();

		MapAccess layer;
		do {
			if (!iterator.hasNext()) {
				return null;
			}

			layer = (MapAccess) iterator.next();
		} while (!layer.hasFlags(planeX, planeY, level, -1647486588));

		return layer.getFlagsArray(planeX, planeY, level, (byte) -120);
	}

	public int[] getTileDataAlt(int planeX, int planeY, int level) {
		Iterator iterator = this.layers.iterator();

		MapAccess layer;
		do {
			if (!iterator.hasNext()) {
				return null;
			} else {
				layer = (MapAccess) iterator.next();
			}
		} while (!layer.hasFlags(planeX, planeY, level, -1647486588));

		return layer.getFlagsArray(planeX, planeY, level, (byte) -30);
	}

	public PackedCoord getPositionCopy() {
		return new PackedCoord(this.position);
	}

	/**
	 * Sets the starting values of the scalar fields only. layers, name and subtitle stay null
	 * until a decode method runs, so layer queries called before decoding throw.
	 */
	public WorldMapRegion2() {
		this.revision = -1862862043;
		this.sizeA = 1198476055;
		this.flags = 1996488704;
		this.flags1 = -2069863;
		this.position = null;
		this.minX = -1959578951;
		this.maxX = 0;
		this.minY = -1980802713;
		this.maxY = 0;
		this.members = false;
	}

	/**
	 * Same test as hasLayerAt, but b must be positive once the list is non-empty or an
	 * IllegalStateException is wrapped and thrown.
	 */
	public boolean containsLayer(int planeX, int planeY, int level, byte b) {
		try {
			Iterator iterator = this.layers.iterator();

			MapAccess layer;
			do {
				if (!iterator.hasNext()) {
					return false;
				}

				if (b <= 0) {
				    throw new IllegalStateException();
				}

				layer = (MapAccess) iterator.next();
			} while (!layer.hasFlags(planeX, planeY, level, -1647486588));

			if (b > 0) {
				return true;
			} else {
				throw new IllegalStateException();
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.ag(" + ')');
		}
	}

	/**
	 * The same logic and constants as containsTile.
	 */
	public boolean containsWorldTile(int worldX, int worldY) {
		int regionX = worldX / 64;
		int regionY = worldY / 64;
		if (regionX >= 822660215 * this.minX && regionX <= 1378092379 * this.maxX) {
			if (regionY < 836128169 * this.minY || regionY > 1671048075 * this.maxY) {
			    return false;
			}

			Iterator iterator = this.layers.iterator();

			MapAccess layer;
			do {
				if (!iterator.hasNext()) {
					return false;
				}

				layer = (MapAccess) iterator.next();
			} while (!layer.isSolid(worldX, worldY, 16374902));

			return true;
		} else {
			return false;
		}
	}

	void resetLayers() {
		Iterator iterator = this.layers.iterator();

		while (iterator.hasNext()) {
			MapAccess layer = (MapAccess) iterator.next();
			layer.addEntity(this, -2064294337);
		}

	}

	void reloadLayers() {
		Iterator iterator = this.layers.iterator();

		while (iterator.hasNext()) {
			MapAccess layer = (MapAccess) iterator.next();
			layer.addEntity(this, -332236422);
		}

	}

	public int getVersion() {
		return 1824974076 * this.revision;
	}

	int getLayerLimit(int token) {
		try {
			return 656268217 * this.flags;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.av(" + ')');
		}
	}

	public boolean isMembersOnly() {
		return this.members;
	}

	public boolean isMembersFlag() {
		return this.members;
	}

	public String getTitle() {
		return this.name;
	}

	/**
	 * Works on at most one task per call, the head of Playlist.tasks. A null head is simply
	 * removed. An unfinished head is stepped and stays in place. A finished head is either
	 * reported as failed or stepped once more, and then removed. The result is the value of the
	 * last step, or false when nothing was stepped.
	 */
	public static boolean serviceMidiQueue(int token) {
		try {
			boolean result = false;
			boolean hasFailed = false;
			if (!Playlist.tasks.isEmpty()) {
				if (token == 1698287205) {
				    throw new IllegalStateException();
				}
				BaseTask task = (BaseTask) Playlist.tasks.get(0);
				if (task == null) {
					if (token == 1698287205) {
					    throw new IllegalStateException();
					}
					Playlist.tasks.remove(0);
				} else if (task.isDone(-1369867803)) {
					if (token == 1698287205) {
					    throw new IllegalStateException();
					}
					if (task.isFailed(1455093197)) {
						if (token == 1698287205) {
						    throw new IllegalStateException();
						}
						System.out.println("Error in midimanager.service: " + task.getErrorMessage(201284223));
						hasFailed = true;
					} else {
						if (task.getNextTask(2102437135) != null) {
							if (token == 1698287205) {
							    throw new IllegalStateException();
							}
							// Inserting at index 1 and then removing index 0 puts the follow-up
							// task first: tasks [A, B] with A done and next N become [A, N, B] and
							// then [N, B]. The inserted value comes from a second getNextTask
							// call, not from the one that was tested.
							Playlist.tasks.add(1, task.getNextTask(1602854440));
						}

						result = task.step(525386927);
					}

					Playlist.tasks.remove(0);
				} else {
					result = task.step(1786198517);
				}
			}

			// After a failure the whole queue is dropped. Each non-null song's player is reset and
			// rewound to cursor 0, its start and end indexes are applied to every decoder in
			// Playlist.decoders, and then the song list is cleared.
			if (hasFailed) {
				if (token == 1698287205) {
				    throw new IllegalStateException();
				}
				Playlist.tasks.clear();
				Iterator songIterator = Playlist.songs.iterator();

				while (songIterator.hasNext()) {
					if (token == 1698287205) {
					    throw new IllegalStateException();
					}
					SongEntry song = (SongEntry) songIterator.next();
					if (song == null) {
						if (token == 1698287205) {
						    throw new IllegalStateException();
						}
					} else {
						song.player.reset(1683467795);
						MidiPlayer.resetFlags(song.player, (byte) 0);
						song.player.configure(0, (byte) -91);
						song.player.cursor = 0;
						int startIndex = song.startIndex * 936624059;
						int endIndex = song.endIndex * 1342593683;
						Iterator decoderIterator = Playlist.decoders.iterator();

						while (decoderIterator.hasNext()) {
							MidiPlayer decoder = (MidiPlayer) decoderIterator.next();
							decoder.applyRange(startIndex, endIndex, -283061629);
						}
					}
				}

				Playlist.songs.clear();
			}

			return result;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.aa(" + ')');
		}
	}

	public boolean surfaceContainsPosition(int worldX, int worldY) {
		return this.containsPoint(worldX, worldY, (byte) 75);
	}

	public String getDisplayName() {
		return this.subtitle;
	}

	public String getLabel() {
		return this.subtitle;
	}

	/**
	 * Clears ClientState2.lock only when it is non-null and token is above 1142154591; a lower
	 * token returns with the lock untouched. The synchronized block locks on the object the field
	 * held when it was read.
	 */
	public static void resetMidi(int token) {
		try {
			if (null != ClientState2.lock) {
				if (token <= 1142154591) {
					return;
				}

				synchronized (ClientState2.lock) {
					ClientState2.lock = null;
				}
			}

		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.at(" + ')');
		}
	}

	public int getFlags() {
		return 426489431 * this.flags1;
	}

	int getLayerLimitAlt() {
		return 656268217 * this.flags;
	}

	public boolean coversPoint(int planeX, int planeY, int level) {
		Iterator iterator = this.layers.iterator();

		MapAccess layer;
		do {
			if (!iterator.hasNext()) {
				return false;
			}

			layer = (MapAccess) iterator.next();
		} while (!layer.hasFlags(planeX, planeY, level, -1647486588));

		return true;
	}

	public int getMinY() {
		return 836128169 * this.minY;
	}

	/**
	 * Returns the tile of the first layer that accepts the world coordinates through isSolid, or
	 * null when none does.
	 */
	public static PackedCoord findPosition(WorldMapRegion2 region, int worldX, int worldY) {
		if (region == null) {
			region.getVersion();
		}
		Iterator iterator = region.layers.iterator();

		MapAccess layer;
		do {
			if (!iterator.hasNext()) {
				return null;
			}

			layer = (MapAccess) iterator.next();
		} while (!layer.isSolid(worldX, worldY, 16374902));

		return layer.getTile(worldX, worldY, 126893021);
	}

	/**
	 * Only b equal to 1 is accepted, and it is checked only after a matching layer is found, so a
	 * miss returns null whatever b is.
	 */
	public static PackedCoord findPositionChecked(WorldMapRegion2 region, int worldX, int worldY, byte b) {
		if (region == null) {
			region.findPositionAt(worldX, worldX, b);
		}

		try {
			Iterator iterator = region.layers.iterator();

			MapAccess layer;
			do {
				if (!iterator.hasNext()) {
					return null;
				}

				layer = (MapAccess) iterator.next();
			} while (!layer.isSolid(worldX, worldY, 16374902));

			if (b == 1) {
				return layer.getTile(worldX, worldY, 126893021);
			} else {
				throw new IllegalStateException();
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.af(" + ')');
		}
	}

	public int getFlagsValue() {
		return 426489431 * this.flags1;
	}

	public static int getMinYOf(WorldMapRegion2 region, int token) {
		if (region == null) {
			region.getMaxYScaled(token);
		}

		try {
			return 836128169 * region.minY;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.au(" + ')');
		}
	}

	public int getFlagsRaw() {
		return 426489431 * this.flags1;
	}

	public int getMinXValue() {
		return 822660215 * this.minX;
	}

	int getSizeA() {
		return this.sizeA * 419652441;
	}

	public int getMinYField() {
		return 439020394 * this.minY;
	}

	int getLayerLimitB() {
		return 656268217 * this.flags;
	}

	public int getMaxYValue() {
		return 542979124 * this.maxY;
	}

	public static int getRegionMinY(WorldMapRegion2 region) {
		return 836128169 * region.minY;
	}

	public int getMaxYField() {
		return 1671048075 * this.maxY;
	}

	public static int getMaxYStatic(WorldMapRegion2 region, byte b) {
		if (region == null) {
			region.getRevisionScaled(b);
		}

		try {
			return 1671048075 * region.maxY;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.ak(" + ')');
		}
	}

	/**
	 * Does the same work as readLayer, but any failure propagates without being wrapped.
	 */
	MapAccess readLayerAlt(ByteBuffer buf) {
		int layerType = buf.readUnsignedByte(-1108752195);
		Loader layerDef = (Loader) DefinitionLoader.findById(new Loader[]{Loader.CHAT, Loader.LABEL,
						Loader.ICON, Loader.OVERLAY}, layerType, (byte) 1);
		MapAccess layer = null;

		switch (2121519693 * layerDef.layerType) {
			case 0:
				layer = new RegionMapSection();
				break;
			case 1:
				layer = new RegionRectMapSection();
				break;
			case 2:
				layer = new WorldMapIconLayer();
				break;
			case 3:
				layer = new ChunkRectMapSection();
				break;
			default:
				throw new IllegalStateException("");
		}

		layer.loadState(buf, (byte) -63);
		return layer;
	}

	public int getPositionX() {
		return 205710527 * this.position.localX;
	}

	public int getPositionPlane() {
		return -1767433947 * this.position.plane;
	}

	public int getPositionY() {
		return 119460563 * this.position.localY;
	}

	public String getDescriptionText(int token) {
		try {
			return this.subtitle;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.ap(" + ')');
		}
	}

	public int getPositionXAlt() {
		return 984147599 * this.position.localX;
	}

	int getSizeB(byte b) {
		try {
			return 419652441 * this.sizeA;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.ad(" + ')');
		}
	}

	public static PackedCoord getPositionCopyStatic(WorldMapRegion2 region) {
		if (region == null) {
			region.resetLayers();
		}
		return new PackedCoord(region.position);
	}

	public int getMaxXValue() {
		return 1378092379 * this.maxX;
	}

	/**
	 * Instance form of findPositionChecked, with the same rule that b must be 1 and the same null
	 * result when no layer matches.
	 */
	public PackedCoord findPositionAt(int worldX, int worldY, byte b) {
		try {
			Iterator iterator = this.layers.iterator();

			MapAccess layer;
			do {
				if (!iterator.hasNext()) {
					return null;
				}

				layer = (MapAccess) iterator.next();
			} while (!layer.isSolid(worldX, worldY, 16374902));

			if (b == 1) {
				return layer.getTile(worldX, worldY, 126893021);
			} else {
				throw new IllegalStateException();
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.af(" + ')');
		}
	}

	public int getFlagsSeen(int token) {
		try {
			return 426489431 * this.flags1;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.as(" + ')');
		}
	}

	/**
	 * Same behaviour as the static lookupTileData: the token must exceed -344663637 whenever at
	 * least one layer is present.
	 */
	public int[] getTileDataAt(int planeX, int planeY, int level, int token) {
		try {
			Iterator iterator = this.layers.iterator();

			MapAccess layer;
			do {
				if (!iterator.hasNext()) {
					return null;
				}

				if (token <= -344663637) {
				    throw new IllegalStateException();
				}

				layer = (MapAccess) iterator.next();
			} while (!layer.hasFlags(planeX, planeY, level, -1647486588));

			if (token > -344663637) {
				return layer.getFlagsArray(planeX, planeY, level, (byte) -10);
			} else {
				throw new IllegalStateException();
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.ah(" + ')');
		}
	}

	public static PackedCoord findPositionStatic(WorldMapRegion2 region, int worldX, int worldY) {
		Iterator iterator = region.layers.iterator();

		MapAccess layer;
		do {
			if (!iterator.hasNext()) {
				return null;
			}

			layer = (MapAccess) iterator.next();
		} while (!layer.isSolid(worldX, worldY, 16374902));

		return layer.getTile(worldX, worldY, 126893021);
	}

	/**
	 * Same search as findPositionStatic: the first layer whose isSolid accepts the coordinates
	 * supplies the tile, otherwise null.
	 */
	public static PackedCoord locatePosition(WorldMapRegion2 region, int worldX, int worldY) {
		if (region == null) {
			region.getTileDataAt(worldX, worldX, worldX, worldX);
		}
		Iterator iterator = region.layers.iterator();

		MapAccess layer;
		do {
			if (!iterator.hasNext()) {
				return null;
			}

			layer = (MapAccess) iterator.next();
		} while (!layer.isSolid(worldX, worldY, 16374902));

		return layer.getTile(worldX, worldY, 126893021);
	}

	public int getMinYScaled(byte token) {
		try {
			return 419652441 * this.minY;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.ad(" + ')');
		}
	}

	public int getPositionYScaled(int token) {
		try {
			return -560139499 * this.position.localY;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.ao(" + ')');
		}
	}

	public int getMaxYScaled(int token) {
		try {
			return 836128169 * this.maxY;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.au(" + ')');
		}
	}

	public static int getMaxYOf(WorldMapRegion2 region) {
		return -2020313159 * region.maxY;
	}

	/**
	 * For a non-null region this returns flags1 multiplied by the same constant that getFlags,
	 * getFlagsValue and getFlagsSeen use, so all four give the same number.
	 */
	public static int getFlagsOf(WorldMapRegion2 region, int token) {
		if (region == null) {
			return region.getFlagsSeen(token);
		} else {
			try {
				return 426489431 * region.flags1;
			} catch (RuntimeException e) {
				throw NodeFactory.wrapError(e, "lh.as(" + ')');
			}
		}
	}

	public int getRevisionScaled(byte b) {
		try {
			return 1671048075 * this.revision;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.ak(" + ')');
		}
	}

	public int getLayerCountScaled(int token) {
		try {
			return 656268217 * this.minX;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "lh.av(" + ')');
		}
	}

	public boolean isMembersEnabled() {
		return this.members;
	}

}
