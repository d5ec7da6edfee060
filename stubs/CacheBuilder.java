// Stand-in for the game's cache as its update server holds it: builds, in memory, the archives
// the client's start reads (ArchiveIds), as the containers UpdateServer sends: each archive's index
// (255, id), its groups (id, group) and the master index (255, 255). The content is generated: a
// Huffman table, the font rendered from a system font, empty config groups, one map chunk under
// the game server's start tile, and a small interface with its scripts (addInterface).

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

public final class CacheBuilder {

	/** The archive and group of the master index, which lists every archive's index CRC and version. */
	public static final int MASTER = 255;
	/** The version written into every index (and the master entry of every archive). */
	public static final int INDEX_VERSION = 1;
	/** The version of every group. */
	public static final int GROUP_VERSION = 1;
	/** Name of the binary group that holds the Huffman code lengths. */
	public static final String HUFFMAN = "huffman";
	/** The font the start draws with (PendingData.fontKey), rendered from a plain 12-point system font. */
	public static final String FONT = "p12_full";
	/** The group of the font in the font archive and of its glyph sprite in the sprite archive. */
	public static final int FONT_GROUP = 0;
	/** Config group types the start reads (ArchiveIds.CONFIG); standard() leaves them empty. */
	public static final int[] CONFIG_GROUPS = {3, 4, 5, 12, 14, 19, 32, 33, 34, 38, 39, 72};
	/** The underlay of every tile of a map chunk, and the object (and its type) on tile (1, 1) of it. */
	public static final int MAP_UNDERLAY = 1;
	public static final int MAP_OBJECT = 1;
	public static final int MAP_OBJECT_TYPE = 10;
	/** The interface groups (ArchiveIds.INTERFACES): the top-level one and the one opened in its BOTTOM box. */
	public static final int ROOT_GROUP = 1;
	public static final int SUB_GROUP = 2;
	/** Components of ROOT_GROUP: a panel on the right holding a text field, a scrolled layer with two text fields, a button and an animated model; a box at the bottom. */
	public static final int PANEL = 0, FIELD = 1, SCROLL = 2, SCROLL_TOP = 3, SCROLL_BOTTOM = 4, BUTTON = 5, ANIMATED = 6, BOTTOM = 7;
	/** Components of SUB_GROUP: a box holding a text field that drags the box, and a web content component (WebServer.NEWS). */
	public static final int DRAG_BOX = 0, DRAG_FIELD = 1, WEB = 2;
	/** Screen place of the panel and of the bottom box, and the scrolled layer's height. */
	public static final int PANEL_X = 553, PANEL_Y = 5, BOTTOM_X = 5, BOTTOM_Y = 345, SCROLL_HEIGHT = 120;
	/** Scripts (ArchiveIds.SCRIPTS, group = id): the panel's load listener, the button's op listener, FIELD's open and close listener, ROOT_GROUP's secondary listener and the one the game server runs. */
	public static final int SCRIPT_LOAD = 0, SCRIPT_CLICK = 1, SCRIPT_KEY = 2, SCRIPT_OPENED = 3, SCRIPT_SERVER = 4;
	/** Varps the scripts set: button toggle, loaded, param found, varbit's varp, varbit read back, secondary events, FIELD's listener runs, server value. */
	public static final int VARP_CLICKED = 110, VARP_LOADED = 111, VARP_PARAM = 112, VARP_BITS = 113, VARP_VARBIT = 114, VARP_OPENED = 115, VARP_KEYS = 116, VARP_SERVER = 117;
	/** Config: the int param (group 11) and its default, the varbit (group 14: VARP_BITS bits 4 to 7), the sequences (group 12) of the animated component. */
	public static final int PARAM = 0, PARAM_DEFAULT = 42, VARBIT = 0, SEQUENCE = 20, ACTIVE_SEQUENCE = 21;
	/** Sprite group of the scroll bar arrows (up, down), named as ClientLoader.SCROLLBAR. */
	public static final int SCROLLBAR_GROUP = 1;
	/** Groups with more bytes than this are gzipped (compression 2), smaller ones stored plainly. */
	static final int GZIP_ABOVE = 64;

	static final Charset CP1252 = Charset.forName("windows-1252");

	/** A group of an archive: its files by id, and its name where given. */
	static final class Group {
		String name;
		final TreeMap<Integer, byte[]> files = new TreeMap<>();
	}

	final TreeMap<Integer, TreeMap<Integer, Group>> archives = new TreeMap<>();
	Map<Integer, byte[]> containers;

	/** The cache the start needs: every archive of ArchiveIds, holding what ClientLoader reads. */
	public static CacheBuilder standard() {
		CacheBuilder cache = new CacheBuilder();
		for (int archive = 0; archive < ArchiveIds.COUNT; archive++) {
			cache.addArchive(archive);
		}

		for (int type : CONFIG_GROUPS) {
			cache.addGroup(ArchiveIds.CONFIG, type, null);
		}

		cache.addFile(ArchiveIds.BINARY, 0, HUFFMAN, 0, huffmanLengths());
		byte[][] rendered = renderFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
		// ResourceLoader.load reads the glyph sprite and the metrics under the same group and file.
		cache.addFile(ArchiveIds.SPRITES, FONT_GROUP, FONT, 0, rendered[0]);
		cache.addFile(ArchiveIds.FONTS, FONT_GROUP, FONT, 0, rendered[1]);
		cache.addMapChunk(GameServer.START_X >> 6, GameServer.START_Y >> 6, GameServer.START_X >> 3 & 7, GameServer.START_Y >> 3 & 7);
		cache.addInterface();

		return cache;
	}

	/**
	 * Puts one map chunk (8 x 8 tiles) of a region into ArchiveIds.MAPS, in the region's group
	 * (regionX << 8 | regionY): file 0 its header (TileLocation.readFields: version 0, flags,
	 * planes, its place on the map as region x and y, chunk x and y, then its region and chunk,
	 * and the group and file of its tiles as smarts), file 1 its tiles (TileLocation.readData:
	 * version 1, region x and y, chunk x and y, then per tile, x outer and y inner, a flags byte
	 * and its fields). Every tile has underlay MAP_UNDERLAY (the short form, flags 1) except tile
	 * (1, 1) of the chunk, which also holds object MAP_OBJECT (flags 4: underlay, then one layer of
	 * a count, the object's id and its type << 2 | rotation).
	 */
	public CacheBuilder addMapChunk(int regionX, int regionY, int chunkX, int chunkY) {
		int group = regionX << 8 | regionY;
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream headerOut = new DataOutputStream(header);
		ByteArrayOutputStream tiles = new ByteArrayOutputStream();
		DataOutputStream tilesOut = new DataOutputStream(tiles);
		try {
			headerOut.write(new byte[] {0, 0, 1});
			headerOut.writeShort(regionX);
			headerOut.writeShort(regionY);
			headerOut.write(new byte[] {(byte) chunkX, (byte) chunkY});
			headerOut.writeShort(regionX);
			headerOut.writeShort(regionY);
			headerOut.write(new byte[] {(byte) chunkX, (byte) chunkY});
			headerOut.writeShort(group);
			headerOut.writeShort(1);
			tilesOut.write(new byte[] {1, (byte) regionX, (byte) regionY, (byte) chunkX, (byte) chunkY});
			for (int x = 0; x < 8; x++) {
				for (int y = 0; y < 8; y++) {
					tilesOut.writeByte(x == 1 && y == 1 ? 4 : 1);
					tilesOut.writeShort(MAP_UNDERLAY);
					if (x == 1 && y == 1) {
						tilesOut.writeByte(1);
						tilesOut.writeShort(MAP_OBJECT);
						tilesOut.writeByte(MAP_OBJECT_TYPE << 2);
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}

		this.addFile(ArchiveIds.MAPS, group, null, 0, header.toByteArray());
		return this.addFile(ArchiveIds.MAPS, group, null, 1, tiles.toByteArray());
	}

	/**
	 * The stand-in interface: ROOT_GROUP and SUB_GROUP, the scripts they name, the scroll bar
	 * arrows, and the config the scripts and the animated component read (param, varbit,
	 * sequences). The load script sets VARP_LOADED, gives FIELD its open and close listener (op
	 * 1436), makes a child of the panel (op 100) and finds it by PARAM's default (op 210, into
	 * VARP_PARAM), and writes and reads VARBIT (ops 27 and 25, into VARP_VARBIT). The button's op
	 * toggles VARP_CLICKED, which the animated component's condition compares with 1 to play
	 * ACTIVE_SEQUENCE. FIELD's listener counts in VARP_KEYS and copies the count into the client
	 * value of ops 7900/7901; the secondary listener counts in VARP_OPENED; the server's script
	 * puts its int argument into VARP_SERVER.
	 */
	public CacheBuilder addInterface() {
		int drag = 1 << 17;
		int[] none = null;
		int panel = ROOT_GROUP << 16 | PANEL;
		int scroll = ROOT_GROUP << 16 | SCROLL;
		byte[][] root = {
			component(0, PANEL_X, PANEL_Y, 207, 330, -1, null, none, -1, -1, 0, SCRIPT_LOAD, -1, SCRIPT_OPENED),
			component(12, 8, 8, 190, 20, PANEL, null, none, -1, -1, 0, -1, -1, -1),
			component(0, 8, 40, 174, SCROLL_HEIGHT, PANEL, null, none, -1, -1, 0, -1, -1, -1),
			component(12, 4, 4, 166, 20, SCROLL, null, none, -1, -1, 0, -1, -1, -1),
			component(12, 4, 280, 166, 20, SCROLL, null, none, -1, -1, 0, -1, -1, -1),
			component(0, 8, 170, 190, 30, PANEL, "Press", none, -1, -1, drag, -1, SCRIPT_CLICK, -1),
			component(6, 8, 210, 64, 64, PANEL, null, new int[] {Animation.VARP, VARP_CLICKED}, SEQUENCE, ACTIVE_SEQUENCE, 0, -1, -1, -1),
			component(0, BOTTOM_X, BOTTOM_Y, 510, 150, -1, null, none, -1, -1, 0, -1, -1, -1)};
		byte[][] sub = {
			component(0, 10, 10, 250, 40, -1, null, none, -1, -1, 0, -1, -1, -1),
			component(12, 5, 10, 240, 20, DRAG_BOX, null, none, -1, -1, drag, -1, -1, -1),
			web(component(11, 270, 10, 200, 100, -1, null, none, -1, -1, 0, -1, -1, -1), WebServer.NEWS)};
		for (int file = 0; file < root.length; file++) {
			this.addFile(ArchiveIds.INTERFACES, ROOT_GROUP, null, file, root[file]);
		}

		for (int file = 0; file < sub.length; file++) {
			this.addFile(ArchiveIds.INTERFACES, SUB_GROUP, null, file, sub[file]);
		}

		this.addFile(ArchiveIds.SCRIPTS, SCRIPT_LOAD, null, 0, script(0,
				0, 1, 2, VARP_LOADED,
				0, ROOT_GROUP << 16 | FIELD, 201, 1, 38, 0, 0, SCRIPT_KEY, 3, "", 1436, 1,
				0, panel, 0, 0, 0, 0, 0, 0, 100, 1,
				0, panel, 0, PARAM, 0, -1, 0, PARAM_DEFAULT, 0, 0, 210, 1, 2, VARP_PARAM,
				0, 5, 27, VARBIT, 25, VARBIT, 2, VARP_VARBIT, 21, 0));
		this.addFile(ArchiveIds.SCRIPTS, SCRIPT_CLICK, null, 0, script(0, 0, 1, 1, VARP_CLICKED, 4001, 0, 2, VARP_CLICKED, 21, 0));
		this.addFile(ArchiveIds.SCRIPTS, SCRIPT_KEY, null, 0, script(0, 1, VARP_KEYS, 0, 1, 4000, 0, 2, VARP_KEYS, 1, VARP_KEYS, 7900, 0, 21, 0));
		this.addFile(ArchiveIds.SCRIPTS, SCRIPT_OPENED, null, 0, script(0, 1, VARP_OPENED, 0, 1, 4000, 0, 2, VARP_OPENED, 21, 0));
		this.addFile(ArchiveIds.SCRIPTS, SCRIPT_SERVER, null, 0, script(1, 33, 0, 2, VARP_SERVER, 21, 0));

		ByteBuffer param = new ByteBuffer(16);
		param.writeByte(1, 0);
		param.writeByte('i', 0);
		param.writeByte(2, 0);
		param.writeInt(PARAM_DEFAULT, 0);
		param.writeByte(0, 0);
		this.addFile(ArchiveIds.CONFIG, ParamLoader.CONFIG_GROUP, null, PARAM, bytes(param));
		this.addFile(ArchiveIds.CONFIG, 14, null, VARBIT, new byte[] {1, (byte) (VARP_BITS >> 8), (byte) VARP_BITS, 4, 7, 0});
		this.addFile(ArchiveIds.CONFIG, 12, null, SEQUENCE, sequence(60));
		this.addFile(ArchiveIds.CONFIG, 12, null, ACTIVE_SEQUENCE, sequence(61));
		return this.addFile(ArchiveIds.SPRITES, SCROLLBAR_GROUP, ClientLoader.SCROLLBAR, 0, encodeSprites(new int[] {0, 0x7d8899, 0x2c323b}, List.of(arrow(false), arrow(true))));
	}

	/**
	 * A component in the extended record form (Actor.decodeExtended): type, place and size (size
	 * mode 0), parent entry (-1 for none), one op or none, a condition script (kind, id) compared
	 * with 1 or none, the animations (-1 for none), the event flags, and the load, op and
	 * secondary listeners (a script id with no arguments, -1 for none).
	 */
	static byte[] component(int type, int x, int y, int width, int height, int parent, String op, int[] condition, int animation, int activeAnimation, int flags, int load, int onOp, int secondary) {
		ByteBuffer b = new ByteBuffer(128);
		b.writeByte(-1, 0);
		b.writeByte(1, 0);
		b.writeByte(type, 0);
		for (int value : new int[] {0, x, y, width, height}) {
			b.writeShort(value, 0);
		}

		b.writeShort(0, 0);
		b.writeShort(parent & 65535, 0);
		b.writeByte(0, 0);
		b.writeByte(op == null ? 0 : 1, 0);
		for (String text : op == null ? new String[] {"", ""} : new String[] {op, "", ""}) {
			ByteBuffer.writeStringStaticChecked(b, text, 0);
		}

		b.writeByte(condition == null ? 0 : 1, 0);
		if (condition != null) {
			b.writeShort(condition.length, 0);
			for (int value : condition) {
				b.writeShort(value, 0);
			}

			b.writeInt(1, 0);
		}

		b.writeInt(0, 0);
		ByteBuffer.writeSmartStatic(b, animation + 1, 0);
		ByteBuffer.writeSmartStatic(b, activeAnimation + 1, 0);
		b.writeInt(0, 0);
		b.writeShort(0, 0);
		b.writeByte(0, 0);
		b.writeInt(flags, 0);
		for (int script : new int[] {load, onOp, secondary}) {
			b.writeByte(script < 0 ? 0 : 1, 0);
			if (script >= 0) {
				b.writeByte(0, 0);
				b.writeInt(script, 0);
			}
		}

		return bytes(b);
	}

	/** A type-11 component record with the address of its web content after it. */
	static byte[] web(byte[] component, String address) {
		ByteBuffer b = new ByteBuffer(component.length + address.length() + 1);
		b.writeBytesFrom(component, 0, component.length, 0);
		ByteBuffer.writeStringStaticChecked(b, address, 0);
		return bytes(b);
	}

	/**
	 * A script (CacheContext.decode) with intLocals int locals and no other locals, arguments or
	 * switch tables: code is its instructions as opcode, operand pairs (a string operand for op 3).
	 */
	static byte[] script(int intLocals, Object... code) {
		ByteBuffer b = new ByteBuffer(16 + code.length * 4);
		for (int value : new int[] {intLocals, 0, 0, 0, 0}) {
			b.writeShort(value, 0);
		}

		b.writeInt(code.length / 2, 0);
		for (int i = 0; i < code.length; i += 2) {
			b.writeShort((Integer) code[i], 0);
			if (code[i + 1] instanceof String) {
				ByteBuffer.writeStringStaticChecked(b, (String) code[i + 1], 0);
			} else {
				b.writeInt((Integer) code[i + 1], 0);
			}
		}

		return bytes(b);
	}

	/** A sequence (SequenceDef opcode 1): two frames of 10 cycles, frames 0 and 1 of frame group frames, then the end. */
	static byte[] sequence(int frames) {
		return new byte[] {1, 0, 2, 0, 10, 0, 10, 0, 0, 0, 1, 0, (byte) frames, 0, (byte) frames, 0};
	}

	/** A 16 x 16 scroll bar arrow: a box (palette index 2) with a triangle (index 1) pointing up, or down. */
	static Picture arrow(boolean down) {
		byte[] pixels = new byte[256];
		for (int y = 0; y < 16; y++) {
			int row = down ? 15 - y : y;
			for (int x = 0; x < 16; x++) {
				pixels[y * 16 + x] = (byte) (row >= 4 && row < 11 && Math.abs(2 * x - 15) <= 2 * (row - 4) + 1 ? 1 : 2);
			}
		}

		return new Picture(0, 0, 16, 16, pixels);
	}

	static byte[] bytes(ByteBuffer buffer) {
		return java.util.Arrays.copyOf(buffer.buffer, buffer.position * 140499425);
	}

	/** Lists an archive (empty until groups are added). */
	public CacheBuilder addArchive(int archive) {
		if (archive < 0 || archive >= MASTER) {
			throw new IllegalArgumentException("archive " + archive);
		}

		this.archives.computeIfAbsent(archive, a -> new TreeMap<>());
		this.containers = null;
		return this;
	}

	/** Lists a group (with no files until files are added); name may be null. */
	public CacheBuilder addGroup(int archive, int group, String name) {
		this.addArchive(archive);
		Group entry = this.archives.get(archive).computeIfAbsent(group, g -> new Group());
		if (name != null) {
			entry.name = name;
		}

		return this;
	}

	/** Puts a file into a group; groupName may be null. */
	public CacheBuilder addFile(int archive, int group, String groupName, int file, byte[] data) {
		this.addGroup(archive, group, groupName);
		this.archives.get(archive).get(group).files.put(file, data);
		return this;
	}

	/**
	 * Every container the update server serves, by key (archive << 16) | group: the groups, then
	 * each archive's index under (255, archive), then the master index under (255, 255).
	 */
	public synchronized Map<Integer, byte[]> build() {
		if (this.containers != null) {
			return this.containers;
		}

		Map<Integer, byte[]> built = new LinkedHashMap<>();
		ByteArrayOutputStream master = new ByteArrayOutputStream();
		DataOutputStream masterOut = new DataOutputStream(master);
		int last = this.archives.isEmpty() ? -1 : this.archives.lastKey();
		try {
			for (int archive = 0; archive <= last; archive++) {
				TreeMap<Integer, Group> groups = this.archives.get(archive);
				if (groups == null) {
					// (0, 0) tells the client the archive is absent.
					masterOut.writeInt(0);
					masterOut.writeInt(0);
					continue;
				}

				Map<Integer, byte[]> packed = new TreeMap<>();
				for (Map.Entry<Integer, Group> group : groups.entrySet()) {
					byte[] data = pack(group.getValue());
					byte[] container = container(data, data.length > GZIP_ABOVE ? 2 : 0);
					packed.put(group.getKey(), container);
					built.put(archive << 16 | group.getKey(), container);
				}

				byte[] index = container(index(groups, packed), 2);
				built.put(MASTER << 16 | archive, index);
				masterOut.writeInt(crc(index));
				masterOut.writeInt(INDEX_VERSION);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}

		// ResourceLoader3 reads the master straight from its container, so it is never compressed.
		built.put(MASTER << 16 | MASTER, container(master.toByteArray(), 0));
		this.containers = Collections.unmodifiableMap(built);
		return this.containers;
	}

	/** Writes every container to dir/ARCHIVE/GROUP.dat (for looking at, or serving from a folder). */
	public void writeTo(Path dir) throws IOException {
		for (Map.Entry<Integer, byte[]> entry : this.build().entrySet()) {
			Path file = dir.resolve(Integer.toString(entry.getKey() >>> 16)).resolve((entry.getKey() & 0xffff) + ".dat");
			Files.createDirectories(file.getParent());
			Files.write(file, entry.getValue());
		}
	}

	/** Writes the standard cache to the folder given. */
	public static void main(String[] args) throws IOException {
		Path dir = Path.of(args.length > 0 ? args[0] : "cache");
		standard().writeTo(dir);
		System.out.println("cache written to " + dir.toAbsolutePath());
	}

	/** CRC32 of a whole container, as the index and the master index give it. */
	public static int crc(byte[] container) {
		CRC32 crc = new CRC32();
		crc.update(container, 0, container.length);
		return (int) crc.getValue();
	}

	/**
	 * A container (ConfigStore.decompress): compression byte, stored length, for gzip the plain
	 * length, then the data.
	 */
	static byte[] container(byte[] data, int compression) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			if (compression == 0) {
				out.writeByte(0);
				out.writeInt(data.length);
				out.write(data);
			} else if (compression == 2) {
				ByteArrayOutputStream gzipped = new ByteArrayOutputStream();
				try (GZIPOutputStream gzip = new GZIPOutputStream(gzipped)) {
					gzip.write(data);
				}

				out.writeByte(2);
				out.writeInt(gzipped.size());
				out.writeInt(data.length);
				gzipped.writeTo(out);
			} else {
				throw new IllegalArgumentException("compression " + compression);
			}

			return bytes.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * A group's data (ConfigStore.unpackGroup): one file as it is; several files one after the
	 * other (one chunk), then each file's size as a difference from the previous one, then the
	 * chunk count 1.
	 */
	static byte[] pack(Group group) throws IOException {
		if (group.files.size() == 1) {
			return group.files.firstEntry().getValue();
		}

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (byte[] file : group.files.values()) {
			out.write(file);
		}

		int previous = 0;
		for (byte[] file : group.files.values()) {
			out.writeInt(file.length - previous);
			previous = file.length;
		}

		if (!group.files.isEmpty()) {
			out.writeByte(1);
		}

		return bytes.toByteArray();
	}

	/**
	 * An archive index, protocol 6 (ConfigStore.decodeIndex): version, flags (bit 0 when any group
	 * is named), group count, group ids as differences, [group name hashes], CRCs, versions, file
	 * counts, file ids as differences, [file name hashes]. Unnamed (every file here) is -1.
	 */
	static byte[] index(TreeMap<Integer, Group> groups, Map<Integer, byte[]> containers) throws IOException {
		boolean named = false;
		for (Group group : groups.values()) {
			named |= group.name != null;
		}

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(6);
		out.writeInt(INDEX_VERSION);
		out.writeByte(named ? 1 : 0);
		out.writeShort(groups.size());
		int previous = 0;
		for (int id : groups.keySet()) {
			out.writeShort(id - previous);
			previous = id;
		}

		if (named) {
			for (Group group : groups.values()) {
				out.writeInt(group.name == null ? -1 : nameHash(group.name));
			}
		}

		for (int id : groups.keySet()) {
			out.writeInt(crc(containers.get(id)));
		}

		for (int id : groups.keySet()) {
			out.writeInt(GROUP_VERSION);
		}

		for (Group group : groups.values()) {
			out.writeShort(group.files.size());
		}

		for (Group group : groups.values()) {
			previous = 0;
			for (int file : group.files.keySet()) {
				out.writeShort(file - previous);
				previous = file;
			}
		}

		if (named) {
			for (Group group : groups.values()) {
				for (int file = 0; file < group.files.size(); file++) {
					out.writeInt(-1);
				}
			}
		}

		return bytes.toByteArray();
	}

	/** The client's name hash (StringHasher): h = 31 * h + c over the lower-cased cp1252 bytes. */
	static int nameHash(String name) {
		int hash = 0;
		for (byte b : name.toLowerCase().getBytes(CP1252)) {
			hash = 31 * hash + (b & 255);
		}

		return hash;
	}

	/**
	 * Huffman code lengths (HuffmanCodec) for the 256 byte values: a real Huffman code over rough
	 * frequencies of chat text, so every byte has a code and the lengths form a complete prefix code.
	 */
	static byte[] huffmanLengths() {
		String common = " etaoinshrdlcumwfgypbvkjxqz";
		int[] weight = new int[256];
		for (int value = 0; value < 256; value++) {
			weight[value] = value >= 32 && value < 127 ? 4 : 1;
		}

		for (int rank = 0; rank < common.length(); rank++) {
			int letter = common.charAt(rank);
			weight[letter] = 2000 / (rank + 1) + 8;
			if (letter != ' ') {
				weight[Character.toUpperCase(letter)] = weight[letter] / 6 + 4;
			}
		}

		for (char c : "0123456789.,!?'-:".toCharArray()) {
			weight[c] = 20;
		}

		// Nodes: 0..255 leaves, then the inner nodes; each inner node remembers its two children.
		int[] nodeWeight = new int[511];
		int[][] children = new int[511][];
		PriorityQueue<Integer> queue = new PriorityQueue<>((a, b) -> nodeWeight[a] != nodeWeight[b] ? Integer.compare(nodeWeight[a], nodeWeight[b]) : Integer.compare(a, b));
		for (int value = 0; value < 256; value++) {
			nodeWeight[value] = weight[value];
			queue.add(value);
		}

		int next = 256;
		while (queue.size() > 1) {
			int first = queue.poll();
			int second = queue.poll();
			nodeWeight[next] = nodeWeight[first] + nodeWeight[second];
			children[next] = new int[] {first, second};
			queue.add(next++);
		}

		byte[] lengths = new byte[256];
		setDepths(children, queue.poll(), 0, lengths);
		return lengths;
	}

	static void setDepths(int[][] children, int node, int depth, byte[] lengths) {
		if (node < 256) {
			if (depth > 32) {
				throw new IllegalStateException("code too long");
			}

			lengths[node] = (byte) depth;
			return;
		}

		setDepths(children, children[node][0], depth + 1, lengths);
		setDepths(children, children[node][1], depth + 1, lengths);
	}

	/**
	 * A font as ResourceLoader.load reads it, rendered from a system font: [0] the glyph sprite
	 * file (256 images, one per cp1252 byte, cropped to their set pixels, offsets from the top-left
	 * of the line box), [1] the metrics (256 advances, ascent, descent; TextRenderer.readMetrics).
	 */
	static byte[][] renderFont(Font font) {
		BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D probeGraphics = probe.createGraphics();
		FontMetrics metrics = probeGraphics.getFontMetrics(font);
		probeGraphics.dispose();
		int ascent = metrics.getAscent();
		int descent = metrics.getDescent();
		int lineHeight = ascent + descent;
		byte[] advances = new byte[258];
		List<Picture> glyphs = new ArrayList<>();
		for (int value = 0; value < 256; value++) {
			String text = new String(new byte[] {(byte) value}, CP1252);
			char c = text.charAt(0);
			if (value < 32 || value == 127 || c == '\ufffd' || !font.canDisplay(c)) {
				glyphs.add(new Picture(0, 0, 0, 0, new byte[0]));
				continue;
			}

			int advance = Math.min(255, metrics.charWidth(c));
			advances[value] = (byte) advance;
			int width = advance + lineHeight;
			BufferedImage image = new BufferedImage(width, lineHeight, BufferedImage.TYPE_INT_ARGB);
			Graphics2D graphics = image.createGraphics();
			graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			graphics.setFont(font);
			graphics.setColor(Color.WHITE);
			graphics.drawString(text, 0, ascent);
			graphics.dispose();
			glyphs.add(crop(image));
		}

		advances[256] = (byte) ascent;
		advances[257] = (byte) descent;
		return new byte[][] {encodeSprites(new int[] {0, 0xffffff}, glyphs), advances};
	}

	/** One image of a sprite file: its offset in the sprite's box, size and palette indexes. */
	record Picture(int offsetX, int offsetY, int width, int height, byte[] pixels) {
	}

	/** The glyph cropped to its set pixels: palette index 1 where set, 0 where clear. */
	static Picture crop(BufferedImage image) {
		int left = image.getWidth();
		int top = image.getHeight();
		int right = -1;
		int bottom = -1;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				if (image.getRGB(x, y) >>> 24 >= 128) {
					left = Math.min(left, x);
					top = Math.min(top, y);
					right = Math.max(right, x);
					bottom = Math.max(bottom, y);
				}
			}
		}

		if (right < 0) {
			return new Picture(0, 0, 0, 0, new byte[0]);
		}

		int width = right - left + 1;
		int height = bottom - top + 1;
		byte[] pixels = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = (byte) (image.getRGB(left + x, top + y) >>> 24 >= 128 ? 1 : 0);
			}
		}

		return new Picture(left, top, width, height, pixels);
	}

	/**
	 * A sprite file (EntitySync.decodeArchive): each image's flags byte (0: rows in order, no alpha)
	 * and palette indexes, the palette from entry 1 (3 bytes each), the largest width and height,
	 * the palette size less one, the images' x offsets, y offsets, widths and heights, the count.
	 */
	static byte[] encodeSprites(int[] palette, List<Picture> images) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			int maxWidth = 0;
			int maxHeight = 0;
			for (Picture image : images) {
				out.writeByte(0);
				out.write(image.pixels());
				maxWidth = Math.max(maxWidth, image.offsetX() + image.width());
				maxHeight = Math.max(maxHeight, image.offsetY() + image.height());
			}

			for (int index = 1; index < palette.length; index++) {
				int colour = palette[index] == 0 ? 1 : palette[index];
				out.writeByte(colour >> 16);
				out.writeByte(colour >> 8);
				out.writeByte(colour);
			}

			out.writeShort(maxWidth);
			out.writeShort(maxHeight);
			out.writeByte(palette.length - 1);
			for (Picture image : images) {
				out.writeShort(image.offsetX());
			}

			for (Picture image : images) {
				out.writeShort(image.offsetY());
			}

			for (Picture image : images) {
				out.writeShort(image.width());
			}

			for (Picture image : images) {
				out.writeShort(image.height());
			}

			out.writeShort(images.size());
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
