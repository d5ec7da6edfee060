// Stand-in for the game's cache as its update server holds it: builds, in memory, the archives
// the client's start reads (ArchiveIds), as the containers UpdateServer sends: each archive's index
// (255, id), its groups (id, group) and the master index (255, 255). The content is generated: a
// Huffman table, the font rendered from a system font, empty config groups, and one map chunk
// under the game server's start tile; the login screen's flame sprites (twelve outlined polygons),
// the varp definitions of the settings and the client-variable definitions; the sounds, the song
// and the definitions that play them; the scene's kits, models, sequences and spot animation; and
// a small interface with its scripts (addInterface).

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
import java.util.Arrays;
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
	public static final int[] CONFIG_GROUPS = {3, 4, 5, 10, 12, 13, 14, 19, 32, 33, 34, 38, 39, 72};
	/** The underlay of every tile of a map chunk, and the object (and its type) on tile (1, 1) of it. */
	public static final int MAP_UNDERLAY = 1;
	public static final int MAP_OBJECT = 1;
	public static final int MAP_OBJECT_TYPE = 10;
	/** The group of the login screen's flame sprites (ClientLoader.FLAMES) in the sprite archive. */
	public static final int FLAMES_GROUP = 10;
	/** Setting types (KeyboardInput.applyConfig) of varps 1 to 9 (config group 16, VarpDefinition: opcode 1, u16 type, 0). */
	public static final int[] SETTING_TYPES = {1, 4, 10, 5, 6, 17, 18, 19, 22};
	/** Client variables 0 to VARC_COUNT - 1 (config group 19, VarClientDefinition); only VARC_PERSISTENT persists (opcode 2). */
	public static final int VARC_COUNT = 4;
	public static final int VARC_PERSISTENT = 1;
	/** The object with an ambient sound (SOUND_COMPRESSED) on tile (AMBIENT_X, AMBIENT_Y) of each map chunk, heard AMBIENT_DISTANCE tiles away. */
	public static final int AMBIENT_OBJECT = 10;
	public static final int AMBIENT_X = 3;
	public static final int AMBIENT_Y = 1;
	public static final int AMBIENT_DISTANCE = 5;
	/** The sound effects (group = id): a 330 Hz tone made of tracks, and a compressed tone. */
	public static final int SOUND_TONE = 1;
	public static final int SOUND_COMPRESSED = 2;
	/** The song (ArchiveIds.MUSIC, group = track id): a MIDI file. */
	public static final int SONG = 1;
	/** The varp of the music volume (type 3) and the sequence whose frame SOUND_FRAME plays SOUND_COMPRESSED. */
	public static final int MUSIC_VOLUME_VARP = 100;
	public static final int SOUND_SEQUENCE = 10;
	public static final int SOUND_FRAME = 1;
	/** The interface groups (ArchiveIds.INTERFACES): the top-level one and the one opened in its BOTTOM box. */
	public static final int ROOT_GROUP = 1;
	public static final int SUB_GROUP = 2;
	/** Components of ROOT_GROUP: a panel on the right holding a text field, a scrolled layer with two text fields, a button and an animated model; a box at the bottom. */
	public static final int PANEL = 0, FIELD = 1, SCROLL = 2, SCROLL_TOP = 3, SCROLL_BOTTOM = 4, BUTTON = 5, ANIMATED = 6, BOTTOM = 7;
	/** Components of SUB_GROUP: a box holding a text field that drags the box, and a web content component (WebServer.NEWS). */
	public static final int DRAG_BOX = 0, DRAG_FIELD = 1, WEB = 2;
	/**
	 * Components of ROOT_GROUP after those: a layer over the game view's area (VIEW) holding the
	 * game view's component (GAME_VIEW, content type 1337: client.viewportActor), whose press drags
	 * the layer (drag depth 1); and the minimap (content type client.MINIMAP_CONTENT), not drawn,
	 * at MINIMAP_X, MINIMAP_Y, MINIMAP_SIZE pixels square.
	 */
	public static final int VIEW = 8, GAME_VIEW = 9, MINIMAP = 10, MINIMAP_X = 580, MINIMAP_Y = 345, MINIMAP_SIZE = 150;
	/** Screen place of the panel and of the bottom box, and the scrolled layer's height. */
	public static final int PANEL_X = 553, PANEL_Y = 5, BOTTOM_X = 5, BOTTOM_Y = 345, SCROLL_HEIGHT = 120;
	/** Scripts (ArchiveIds.SCRIPTS, group = id): the panel's load listener, the button's op listener, FIELD's open and close listener, ROOT_GROUP's secondary listener and the one the game server runs. */
	public static final int SCRIPT_LOAD = 0, SCRIPT_CLICK = 1, SCRIPT_KEY = 2, SCRIPT_OPENED = 3, SCRIPT_SERVER = 4, SCRIPT_CHANGED = 5;
	/** Varps the scripts set: button toggle, loaded, param found, varbit's varp, varbit read back, secondary events, FIELD's listener runs, server value, FIELD's changes and focus changes, VARC_PERSISTENT as loaded. */
	public static final int VARP_CLICKED = 110, VARP_LOADED = 111, VARP_PARAM = 112, VARP_BITS = 113, VARP_VARBIT = 114, VARP_OPENED = 115, VARP_KEYS = 116, VARP_SERVER = 117, VARP_CHANGES = 118, VARP_RESTORED = 119;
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
		final TreeMap<Integer, String> fileNames = new TreeMap<>();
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
		cache.addFile(ArchiveIds.SPRITES, FLAMES_GROUP, ClientLoader.FLAMES, 0, flameSprites()).nameFile(ArchiveIds.SPRITES, FLAMES_GROUP, 0, ClientLoader.FLAMES);
		for (int varp = 1; varp <= SETTING_TYPES.length; varp++) {
			cache.addFile(ArchiveIds.CONFIG, 16, null, varp, new byte[] {1, (byte) (SETTING_TYPES[varp - 1] >> 8), (byte) SETTING_TYPES[varp - 1], 0});
		}
		for (int varc = 0; varc < VARC_COUNT; varc++) {
			cache.addFile(ArchiveIds.CONFIG, 19, null, varc, varc == VARC_PERSISTENT ? new byte[] {2, 0} : new byte[] {0});
		}
		cache.addSoundsAndMusic();
		cache.addSceneData();
		cache.addInterface();

		return cache;
	}

	/** The kits a player wears (config group 3, each with the model of the same id): head, torso and legs. */
	public static final int KIT_HEAD = 0;
	public static final int KIT_TORSO = 1;
	public static final int KIT_LEGS = 2;
	/** The worn item (config group 10), a hat worn in slot 0, and its model. */
	public static final int HAT = 0;
	public static final int HAT_MODEL = 3;
	/** The spot animation's model (GameServer.GRAPHIC, config group 13). */
	public static final int GRAPHIC_MODEL = 4;
	/** The sequences (config group 12): stand and walk poses, a looping wave, and the spot animation's skeletal bob. */
	public static final int STAND = 0;
	public static final int WALK = 1;
	public static final int WAVE = 2;
	public static final int BOB = 3;
	/** How many cycles the bob plays (one skeletal frame a cycle), and its key spacing and height. */
	public static final int BOB_CYCLES = 6000;
	static final int BOB_STEP = 50;
	static final int BOB_HEIGHT = 60;
	/** The frame set (group of the frames and bases archives) of the player sequences, and the skeleton's base. */
	static final int FRAMES = 0;
	static final int SKELETON = 1;
	/** The skeletal animation (group of the skeletal archive, file 0). */
	static final int SKELETAL = 0;
	/** The sprite group of the hint arrows (named GameAssets.MARKER_SPRITES). */
	public static final int HINT_GROUP = 100;

	/**
	 * The scene's data. Models (ModelBuilder's layout) are boxes and pyramids in the appearance
	 * colours PlayerAppearance.RECOLOR_FROM, their vertices labelled 1 (arm), 2 (head and hat) or 3
	 * (legs) for the frame base, which moves each label group (type 1); frame 1 nods the head,
	 * 2 raises the arm, nods and steps (the wave), 3 steps the legs. The spot animation's model
	 * is bound to the one bone of the skeleton base, which the skeletal animation moves up and
	 * down.
	 */
	CacheBuilder addSceneData() {
		short[] colours = PlayerAppearance.RECOLOR_FROM;
		int hair = colours[0];
		int torso = colours[1];
		int legs = colours[2];
		int skin = colours[4];
		addFile(ArchiveIds.MODELS, KIT_HEAD, null, 0, new Mesh().box(-16, -182, -16, 16, -150, 16, skin, 2).box(-17, -188, -17, 17, -180, 17, hair, 2).bytes(false));
		addFile(ArchiveIds.MODELS, KIT_TORSO, null, 0, new Mesh().box(-28, -150, -14, 28, -80, 14, torso, 0).box(28, -148, -8, 40, -90, 8, skin, 1).box(-40, -148, -8, -28, -90, 8, skin, 0).bytes(false));
		addFile(ArchiveIds.MODELS, KIT_LEGS, null, 0, new Mesh().box(-24, -80, -12, 24, 0, 12, legs, 3).bytes(false));
		addFile(ArchiveIds.MODELS, HAT_MODEL, null, 0, new Mesh().pyramid(22, -186, -230, 0 << 10 | 6 << 7 | 50, 2).bytes(false));
		addFile(ArchiveIds.MODELS, GRAPHIC_MODEL, null, 0, new Mesh().pyramid(30, -60, -120, 11 << 10 | 7 << 7 | 70, 0).pyramid(30, -60, 0, 11 << 10 | 7 << 7 | 50, 0).bytes(true));
		int[] parts = {0, 2, 5};
		for (int kit = KIT_HEAD; kit <= KIT_LEGS; kit++) {
			addFile(ArchiveIds.CONFIG, KitDefinition.CONFIG_GROUP, null, kit, new byte[] {1, (byte) parts[kit], 2, 1, 0, (byte) kit, 0});
		}

		addFile(ArchiveIds.CONFIG, ItemDefinition.CONFIG_GROUP, null, HAT, new byte[] {1, 0, 4, 1, 0, HAT_MODEL, 0});
		addFile(ArchiveIds.CONFIG, 13, null, GameServer.GRAPHIC, new byte[] {1, 0, GRAPHIC_MODEL, 2, 0, BOB, 0});
		addFile(ArchiveIds.BASES, FRAMES, null, 0, new byte[] {3, 1, 1, 1, 1, 1, 1, 1, 2, 3});
		int[][][] moves = {{}, {null, {0, 6, 0}}, {{8, -50, 0}, {0, 8, 0}, {0, 0, 12}}, {null, null, {0, 0, 16}}};
		for (int file = 0; file < moves.length; file++) {
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			frame.write(FRAMES >> 8);
			frame.write(FRAMES);
			frame.write(3);
			for (int group = 0; group < 3; group++) {
				frame.write(group < moves[file].length && moves[file][group] != null ? 7 : 0);
			}
			for (int[] move : moves[file]) {
				for (int axis = 0; move != null && axis < 3; axis++) {
					frame.write(move[axis] + 64);
				}
			}
			addFile(ArchiveIds.FRAMES, FRAMES, null, file, frame.toByteArray());
		}

		addFile(ArchiveIds.CONFIG, 12, null, STAND, sequence(new int[] {0, 1}, 30));
		addFile(ArchiveIds.CONFIG, 12, null, WALK, sequence(new int[] {0, 3}, 10));
		addFile(ArchiveIds.CONFIG, 12, null, WAVE, sequence(new int[] {0, 2}, 40));
		ByteBuffer bob = new ByteBuffer(16);
		bob.writeByte(13, 0);
		bob.writeInt(SKELETAL << 16, 0);
		bob.writeByte(15, 0);
		bob.writeShort(0, 0);
		bob.writeShort(BOB_CYCLES, 0);
		bob.writeByte(0, 0);
		addFile(ArchiveIds.CONFIG, 12, null, BOB, Arrays.copyOf(bob.buffer, bob.position * 140499425));

		// The skeleton: no transform groups, one bone (one pose) with no parent, at rest.
		ByteBuffer skeleton = new ByteBuffer(100);
		skeleton.writeByte(0, 0);
		skeleton.writeShort(1, 0);
		skeleton.writeByte(1, 0);
		skeleton.writeShort(-1, 0);
		for (int i = 0; i < 19; i++) {
			skeleton.writeInt(Float.floatToIntBits(i % 5 == 0 && i < 16 ? 1.0F : 0.0F), 0);
		}
		addFile(ArchiveIds.BASES, SKELETON, null, 0, Arrays.copyOf(skeleton.buffer, skeleton.position * 140499425));
		// The animation: one curve of the bone's y move (type 1, track 0, key code 5), straight
		// lines between keys every BOB_STEP cycles, up and down by turns.
		int keys = BOB_CYCLES / BOB_STEP + 1;
		ByteBuffer animation = new ByteBuffer(20 + 22 * keys);
		animation.writeByte(0, 0);
		animation.writeShort(SKELETON, 0);
		animation.writeShort(0, 0);
		animation.writeShort(0, 0);
		animation.writeByte(0, 0);
		animation.writeShort(1, 0);
		for (int value : new int[] {1, 64, 5}) {
			animation.writeByte(value, 0);
		}
		animation.writeShort(keys, 0);
		for (int i = 0; i < 4; i++) {
			animation.writeByte(0, 0);
		}
		for (int key = 0; key < keys; key++) {
			int rise = key % 2 == 0 ? BOB_HEIGHT : -BOB_HEIGHT;
			animation.writeShort(key * BOB_STEP, 0);
			float[] values = {key % 2 == 0 ? 0 : -BOB_HEIGHT, key == 0 ? 0 : BOB_STEP, key == 0 ? 0 : rise, key == keys - 1 ? 0 : BOB_STEP, key == keys - 1 ? 0 : -rise};
			for (float value : values) {
				animation.writeInt(Float.floatToIntBits(value), 0);
			}
		}
		addFile(ArchiveIds.SKELETAL, SKELETAL, null, 0, Arrays.copyOf(animation.buffer, animation.position * 140499425));

		// Two hint arrows pointing down, 24 by 28 pixels: a shaft over a head, tip at the bottom middle.
		List<Picture> arrows = new ArrayList<>();
		for (int arrow = 0; arrow < 2; arrow++) {
			byte[] pixels = new byte[24 * 28];
			for (int y = 0; y < 28; y++) {
				int half = y < 14 ? 4 : (28 - y) * 12 / 14;
				for (int x = 12 - half; x < 12 + half; x++) {
					pixels[y * 24 + x] = 1;
				}
			}
			arrows.add(new Picture(0, 0, 24, 28, pixels));
		}
		return addFile(ArchiveIds.SPRITES, HINT_GROUP, GameAssets.MARKER_SPRITES, 0, encodeSprites(new int[] {0, 0xffff00}, arrows));
	}

	/**
	 * A sequence (SequenceDef.readOpcode) of two frames of the player frame set, each length
	 * cycles long: opcode 1 the frame lengths and ids, 2 the loop step back to the first frame, 8
	 * the most loops, 9 and 10 mode 2 (a player walks on while it plays); 0 ends.
	 */
	static byte[] sequence(int[] files, int length) {
		ByteBuffer out = new ByteBuffer(64);
		out.writeByte(1, 0);
		out.writeShort(files.length, 0);
		for (int file : files) {
			out.writeShort(length, 0);
		}
		for (int file : files) {
			out.writeShort(file, 0);
		}
		for (int file : files) {
			out.writeShort(FRAMES, 0);
		}
		out.writeByte(2, 0);
		out.writeShort(files.length, 0);
		for (int value : new int[] {8, 255, 9, 2, 10, 2, 0}) {
			out.writeByte(value, 0);
		}
		return Arrays.copyOf(out.buffer, out.position * 140499425);
	}

	/**
	 * A model in ModelBuilder's layout, made of boxes and pyramids: the vertex and face counts, the
	 * flags (4 vertex labels, and 32 bone weights when skinned: each vertex wholly on bone 0),
	 * the vertices, the faces (three vertex indexes and a colour), then the blocks of the flags.
	 */
	static final class Mesh {
		final List<int[]> vertices = new ArrayList<>();
		final List<int[]> faces = new ArrayList<>();

		void vertex(int x, int y, int z, int label) {
			this.vertices.add(new int[] {x, y, z, label});
		}

		/** A box from (x0, y0, z0) to (x1, y1, z1): eight corners labelled label, twelve faces in colour. */
		Mesh box(int x0, int y0, int z0, int x1, int y1, int z1, int colour, int label) {
			int base = this.vertices.size();
			for (int corner = 0; corner < 8; corner++) {
				this.vertex((corner & 1) == 0 ? x0 : x1, (corner & 2) == 0 ? y0 : y1, (corner & 4) == 0 ? z0 : z1, label);
			}
			for (int[] side : new int[][] {{0, 1, 3, 2}, {4, 6, 7, 5}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 5, 7, 3}}) {
				this.faces.add(new int[] {base + side[0], base + side[1], base + side[2], colour});
				this.faces.add(new int[] {base + side[0], base + side[2], base + side[3], colour});
			}
			return this;
		}

		/** A four-sided pyramid: its base a square of half-width half at height y, its apex at apexY; labelled label, in colour. */
		Mesh pyramid(int half, int y, int apexY, int colour, int label) {
			int base = this.vertices.size();
			for (int corner = 0; corner < 4; corner++) {
				this.vertex(corner == 0 || corner == 3 ? -half : half, y, corner < 2 ? -half : half, label);
			}
			this.vertex(0, apexY, 0, label);
			for (int side = 0; side < 4; side++) {
				this.faces.add(new int[] {base + side, base + (side + 1) % 4, base + 4, colour});
			}
			this.faces.add(new int[] {base, base + 1, base + 2, colour});
			this.faces.add(new int[] {base, base + 2, base + 3, colour});
			return this;
		}

		byte[] bytes(boolean skinned) {
			ByteBuffer out = new ByteBuffer(16 + this.vertices.size() * 10 + this.faces.size() * 8);
			out.writeShort(this.vertices.size(), 0);
			out.writeShort(this.faces.size(), 0);
			out.writeByte(skinned ? 4 | 32 : 4, 0);
			for (int[] vertex : this.vertices) {
				for (int axis = 0; axis < 3; axis++) {
					out.writeShort(vertex[axis], 0);
				}
			}
			for (int[] face : this.faces) {
				for (int value : face) {
					out.writeShort(value, 0);
				}
			}
			for (int[] vertex : this.vertices) {
				out.writeByte(vertex[3], 0);
			}
			for (int i = 0; skinned && i < this.vertices.size(); i++) {
				out.writeByte(1, 0);
				out.writeByte(0, 0);
				out.writeByte(255, 0);
			}
			return Arrays.copyOf(out.buffer, out.position * 140499425);
		}
	}

	/**
	 * Puts one map chunk (8 x 8 tiles) of a region into ArchiveIds.MAPS, in the region's group
	 * (regionX << 8 | regionY): file 0 its header (TileLocation.readFields: version 0, flags,
	 * planes, its place on the map as region x and y, chunk x and y, then its region and chunk,
	 * and the group and file of its tiles as smarts), file 1 its tiles (TileLocation.readData:
	 * version 1, region x and y, chunk x and y, then per tile, x outer and y inner, a flags byte
	 * and its fields). Every tile has underlay MAP_UNDERLAY (the short form, flags 1) except tile
	 * (1, 1) of the chunk, which also holds object MAP_OBJECT (flags 4: underlay, then one layer of
	 * a count, the object's id and its type << 2 | rotation), and tile (AMBIENT_X, AMBIENT_Y),
	 * which holds AMBIENT_OBJECT the same way.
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
					int object = x == 1 && y == 1 ? MAP_OBJECT : x == AMBIENT_X && y == AMBIENT_Y ? AMBIENT_OBJECT : -1;
					tilesOut.writeByte(object != -1 ? 4 : 1);
					tilesOut.writeShort(MAP_UNDERLAY);
					if (object != -1) {
						tilesOut.writeByte(1);
						tilesOut.writeShort(object);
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
	 * The sound effects, the song and the definitions that play them: SOUND_TONE (file 0,
	 * toneEffect) and SOUND_COMPRESSED (file 1, compressedEffect); SONG (song); in the config
	 * archive, object AMBIENT_OBJECT (group 6, ObjectType: opcode 10 its ambient sound
	 * SOUND_COMPRESSED, AMBIENT_DISTANCE tiles, fading from 2 tiles), the varp MUSIC_VOLUME_VARP
	 * (group 16, VarpDefinition: opcode 1 type 3) and sequence SOUND_SEQUENCE (group 12,
	 * SequenceDef: opcode 1 two frames of 5 cycles, opcode 14 SOUND_COMPRESSED once at frame
	 * SOUND_FRAME, heard everywhere); its frames (frame group 50, AnimationFrame: base 50, one
	 * transform group left unmoved) and their base (base group 50, AnimHeader: one group of type 0).
	 */
	public CacheBuilder addSoundsAndMusic() {
		this.addFile(ArchiveIds.SOUND_EFFECTS, SOUND_TONE, null, 0, toneEffect(330, 16384, 1000));
		this.addFile(ArchiveIds.SOUND_EFFECTS, SOUND_COMPRESSED, null, 1, compressedEffect(160));
		this.addFile(ArchiveIds.MUSIC, SONG, null, 0, song());
		this.addFile(ArchiveIds.CONFIG, 6, null, AMBIENT_OBJECT, new byte[] {10, 0, SOUND_COMPRESSED, AMBIENT_DISTANCE, 2, 0});
		this.addFile(ArchiveIds.CONFIG, 16, null, MUSIC_VOLUME_VARP, new byte[] {1, 0, 3, 0});
		this.addFile(ArchiveIds.CONFIG, 12, null, SOUND_SEQUENCE, new byte[] {1, 0, 2, 0, 5, 0, 5, 0, 0, 0, 1, 0, 50, 0, 50,
				14, 0, 1, 0, SOUND_FRAME, 0, SOUND_COMPRESSED, 100, 1, 0, 0, 0});
		this.addFile(ArchiveIds.FRAMES, 50, null, 0, new byte[] {0, 50, 1, 0});
		this.addFile(ArchiveIds.FRAMES, 50, null, 1, new byte[] {0, 50, 1, 0});
		return this.addFile(ArchiveIds.BASES, 50, null, 0, new byte[] {1, 0, 0});
	}

	/**
	 * A sound effect made of tracks (SoundEffect.readHeader): one track (Track.decode) of a sine
	 * pitch of hz and a flat volume (each a modulator: its form, 2 for the sine and 0, then start
	 * and end, then 2 envelope points of a u16 time and a u16 level), no vibrato, tremolo or gate, no harmonics, no echo,
	 * durationMs long from 0, no filter; nine empty track slots; then the loop, the whole sound in
	 * milliseconds.
	 */
	static byte[] toneEffect(int hz, int volume, int durationMs) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			for (int value : new int[] {hz, volume}) {
				out.writeByte(value == hz ? 2 : 0);
				out.writeInt(value);
				out.writeInt(value);
				out.write(new byte[] {2, 0, 0, -1, -1, -1, -1, -1, -1});
			}

			out.write(new byte[6]);
			out.writeShort(durationMs);
			out.writeShort(0);
			out.write(new byte[10]);
			out.writeShort(0);
			out.writeShort(durationMs);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}

		return bytes.toByteArray();
	}

	/**
	 * A compressed sound effect (file 1; SoundEffect.loadSample, VorbisDecoder): an int, the
	 * length of the setup; the setup (VorbisDecoder.load: bits low first); the sample rate, the
	 * sample count, the loop start and the loop end (complemented: the clip loops, from 0 to its
	 * end) as ints; the packet count, and each packet after its size byte. No library encodes
	 * this format, so the stream is written by hand in the decoder's reading order. Setup: block
	 * sizes 2^8 and 2^8; 2 codebooks (Codebook: sync 0x564342, dimensions, entries, unordered,
	 * not sparse, 5-bit lengths less one, lookup type): book 0 four 2-bit codes and no vectors,
	 * book 1 two 1-bit codes standing for 0 and 0.25 (lookup 1: minimum, delta, 1-bit values); one
	 * time entry; one floor (FloorConfig: one partition of class 0, one point, book 0, multiplier
	 * 1, x range 2^7, the point at 64); one residue (ResidueConfig type 1: 0 to 128 in steps of 16,
	 * one class, classified by book 0, class 0 read in pass 0 with book 1); one mapping
	 * (VorbisMapping: floor 0, residue 0); one short-block mode on mapping 0. Every packet (the
	 * first only primes the overlap) is the same: mode, a floor with both end points at 255 and the
	 * middle one predicted, and a residue whose only non-zero value is bin 4 of the first
	 * partition, so the clip is a steady tone.
	 */
	static byte[] compressedEffect(int packets) {
		// 1.0 in the setup's float form (Codebook.unpackFloat); book 1's delta is a quarter of it.
		int one = 788 << 21 | 1;
		LowBits setup = new LowBits().put(8, 4).put(8, 4).put(1, 8)
				.put(0x564342, 24).put(1, 16).put(4, 24).put(0, 2).put(1, 5).put(1, 5).put(1, 5).put(1, 5).put(0, 4)
				.put(0x564342, 24).put(1, 16).put(2, 24).put(0, 2).put(0, 5).put(0, 5).put(1, 4).put(0, 32)
				.put(one - (2 << 21), 32).put(0, 4).put(0, 1).put(0, 1).put(1, 1)
				.put(0, 6).put(0, 16)
				.put(0, 6).put(1, 16).put(1, 5).put(0, 4).put(0, 3).put(0, 2).put(1, 8).put(0, 2).put(7, 4).put(64, 7)
				.put(0, 6).put(1, 16).put(0, 24).put(128, 24).put(15, 24).put(0, 6).put(0, 8).put(1, 3).put(0, 1).put(1, 8)
				.put(0, 6).put(0, 16).put(0, 4).put(0, 8).put(0, 8).put(0, 8)
				.put(0, 6).put(0, 1).put(0, 16).put(0, 16).put(0, 8);
		LowBits packet = new LowBits().put(0, 1).put(1, 1).put(255, 8).put(255, 8).put(0, 2);
		for (int partition = 0; partition < 8; ++partition) {
			packet.put(0, 2).put(partition == 0 ? 1 << 4 : 0, 16);
		}

		byte[] head = setup.bytes();
		byte[] body = packet.bytes();
		int samples = (packets - 1) * 128;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(head.length);
			out.write(head);
			for (int value : new int[] {22050, samples, 0, ~samples, packets}) {
				out.writeInt(value);
			}

			for (int i = 0; i < packets; ++i) {
				out.writeByte(body.length);
				out.write(body);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}

		return bytes.toByteArray();
	}

	/** Bits packed low bit first, as the client's BitReader reads them. */
	static final class LowBits {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int current;
		int count;

		LowBits put(int value, int width) {
			for (int bit = 0; bit < width; ++bit) {
				this.current |= (value >>> bit & 1) << this.count;
				if (++this.count == 8) {
					this.bytes.write(this.current);
					this.current = 0;
					this.count = 0;
				}
			}

			return this;
		}

		byte[] bytes() {
			if (this.count > 0) {
				this.put(0, 8 - this.count);
			}

			return this.bytes.toByteArray();
		}
	}

	/**
	 * The song, a standard MIDI file (MidiPlayer.load) made with the runtime's MIDI writer: C, E
	 * and G of the middle octave, half a second each, on channel 0.
	 */
	static byte[] song() {
		try {
			javax.sound.midi.Sequence sequence = new javax.sound.midi.Sequence(javax.sound.midi.Sequence.PPQ, 480);
			javax.sound.midi.Track track = sequence.createTrack();
			int[] notes = {60, 64, 67};
			for (int i = 0; i < notes.length; ++i) {
				track.add(new javax.sound.midi.MidiEvent(new javax.sound.midi.ShortMessage(0x90, notes[i], 90), i * 480));
				track.add(new javax.sound.midi.MidiEvent(new javax.sound.midi.ShortMessage(0x80, notes[i], 0), i * 480 + 470));
			}

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			javax.sound.midi.MidiSystem.write(sequence, 0, out);
			return out.toByteArray();
		} catch (javax.sound.midi.InvalidMidiDataException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The stand-in interface: ROOT_GROUP and SUB_GROUP, the scripts they name, the scroll bar
	 * arrows, and the config the scripts and the animated component read (param, varbit,
	 * sequences). The load script sets VARP_LOADED, gives FIELD its open and close listener (op
	 * 1436) and its change listener (op 1439, counting in VARP_CHANGES), makes a child of the panel (op 100) and finds it by PARAM's default (op 210, into
	 * VARP_PARAM), writes and reads VARBIT (ops 27 and 25, into VARP_VARBIT) and reads the client
	 * variable VARC_PERSISTENT (op 42, into VARP_RESTORED). The button's op
	 * toggles VARP_CLICKED, which the animated component's condition compares with 1 to play
	 * ACTIVE_SEQUENCE, and copies it into the persistent client variable VARC_PERSISTENT. FIELD's listener counts in VARP_KEYS and copies the count into the client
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

		this.addFile(ArchiveIds.INTERFACES, ROOT_GROUP, null, VIEW, component(0, 0, 0, PANEL_X, BOTTOM_Y, -1, null, none, -1, -1, 0, -1, -1, -1));
		this.addFile(ArchiveIds.INTERFACES, ROOT_GROUP, null, GAME_VIEW, content(component(0, 0, 0, PANEL_X, BOTTOM_Y, VIEW, null, none, -1, -1, drag, -1, -1, -1), 1337));
		this.addFile(ArchiveIds.INTERFACES, ROOT_GROUP, null, MINIMAP, content(component(0, MINIMAP_X, MINIMAP_Y, MINIMAP_SIZE, MINIMAP_SIZE, -1, null, none, -1, -1, 0, -1, -1, -1), client.MINIMAP_CONTENT));

		this.addFile(ArchiveIds.SCRIPTS, SCRIPT_LOAD, null, 0, script(0,
				0, 1, 2, VARP_LOADED,
				0, ROOT_GROUP << 16 | FIELD, 201, 1, 38, 0, 0, SCRIPT_KEY, 3, "", 1436, 1,
				0, ROOT_GROUP << 16 | FIELD, 201, 1, 38, 0, 0, SCRIPT_CHANGED, 3, "", 1439, 1,
				0, panel, 0, 0, 0, 0, 0, 0, 100, 1,
				0, panel, 0, PARAM, 0, -1, 0, PARAM_DEFAULT, 0, 0, 210, 1, 2, VARP_PARAM,
				0, 5, 27, VARBIT, 25, VARBIT, 2, VARP_VARBIT, 42, VARC_PERSISTENT, 2, VARP_RESTORED, 21, 0));
		this.addFile(ArchiveIds.SCRIPTS, SCRIPT_CLICK, null, 0, script(0, 0, 1, 1, VARP_CLICKED, 4001, 0, 2, VARP_CLICKED, 1, VARP_CLICKED, 43, VARC_PERSISTENT, 21, 0));
		this.addFile(ArchiveIds.SCRIPTS, SCRIPT_KEY, null, 0, script(0, 1, VARP_KEYS, 0, 1, 4000, 0, 2, VARP_KEYS, 1, VARP_KEYS, 7900, 0, 21, 0));
		this.addFile(ArchiveIds.SCRIPTS, SCRIPT_OPENED, null, 0, script(0, 1, VARP_OPENED, 0, 1, 4000, 0, 2, VARP_OPENED, 21, 0));
		this.addFile(ArchiveIds.SCRIPTS, SCRIPT_SERVER, null, 0, script(1, 33, 0, 2, VARP_SERVER, 21, 0));
		this.addFile(ArchiveIds.SCRIPTS, SCRIPT_CHANGED, null, 0, script(0, 1, VARP_CHANGES, 0, 1, 4000, 0, 2, VARP_CHANGES, 21, 0));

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

	/** The component record with its content type (the short after its type) set. */
	static byte[] content(byte[] component, int contentType) {
		component[3] = (byte) (contentType >> 8);
		component[4] = (byte) contentType;
		return component;
	}

	/** A type-11 component record with the address of its web content after it. */
	static byte[] web(byte[] component, String address) {
		ByteBuffer b = new ByteBuffer(component.length + address.length() + 1);
		b.writeBytesFrom(component, 0, component.length, 0);
		ByteBuffer.writeStringStaticChecked(b, address, 0);
		return bytes(b);
	}

	/**
	 * A script (ClientScript.decode) with intLocals int locals and no other locals, arguments or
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

	/** Names a file of a group: the index lists its name hash (AbstractArchive.getFileId); unnamed files have -1. */
	public CacheBuilder nameFile(int archive, int group, int file, String name) {
		this.archives.get(archive).get(group).fileNames.put(file, name);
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
	 * A container (AbstractArchive.decompress): compression byte, stored length, for gzip the plain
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
	 * A group's data (AbstractArchive.unpackGroup): one file as it is; several files one after the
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
	 * An archive index, protocol 6 (AbstractArchive.decodeIndex): version, flags (bit 0 when any group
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
				for (int file : group.files.keySet()) {
					out.writeInt(group.fileNames.containsKey(file) ? nameHash(group.fileNames.get(file)) : -1);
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

	/** The flame sprites: twelve outlined polygons (3 to 8 sides, growing), each cropped from a 96 x 96 box. */
	static byte[] flameSprites() {
		List<Picture> images = new ArrayList<>();
		for (int n = 0; n < 12; n++) {
			BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
			Graphics2D graphics = image.createGraphics();
			graphics.setColor(Color.WHITE);
			graphics.setStroke(new java.awt.BasicStroke(6));
			java.awt.Polygon polygon = new java.awt.Polygon();
			int sides = 3 + n % 6;
			for (int corner = 0; corner < sides; corner++) {
				double angle = 2 * Math.PI * corner / sides;
				polygon.addPoint((int) (48 + (24 + 2 * n) * Math.sin(angle)), (int) (48 - (24 + 2 * n) * Math.cos(angle)));
			}
			graphics.drawPolygon(polygon);
			graphics.dispose();
			images.add(crop(image));
		}

		return encodeSprites(new int[] {0, 0xffffff}, images);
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
