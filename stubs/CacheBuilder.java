// Stand-in for the game's cache as its update server holds it: builds, in memory, the archives
// the client's start reads (ArchiveIds), as the containers UpdateServer sends: each archive's index
// (255, id), its groups (id, group) and the master index (255, 255). The content is generated: a
// Huffman table, the font rendered from a system font, empty config groups, and one map chunk
// under the game server's start tile; the login screen's flame sprites (twelve outlined polygons),
// the varp definitions of the settings and the client-variable definitions; the sounds, the song
// and the definitions that play them.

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
	/** The group of the login screen's flame sprites (ClientLoader.FLAMES) in the sprite archive. */
	public static final int FLAMES_GROUP = 10;
	/** Setting types (KeyboardInput.applyConfig) of varps 1 to 9 (config group 16, VarpDefinition: opcode 1, u16 type, 0). */
	public static final int[] SETTING_TYPES = {1, 4, 10, 5, 6, 17, 18, 19, 22};
	/** Client variables 0 to VARC_COUNT - 1 (config group 19, Renderer2); only VARC_PERSISTENT persists (opcode 2). */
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
	 * A compressed sound effect (file 1; SoundEffect.loadSample, EnvelopeDecoder): an int, the
	 * length of the setup; the setup (EnvelopeDecoder.load: bits low first); the sample rate, the
	 * sample count, the loop start and the loop end (complemented: the clip loops, from 0 to its
	 * end) as ints; the packet count, and each packet after its size byte. No library encodes
	 * this format, so the stream is written by hand in the decoder's reading order. Setup: block
	 * sizes 2^8 and 2^8; 2 codebooks (Codebook: sync 0x564342, dimensions, entries, unordered,
	 * not sparse, 5-bit lengths less one, lookup type): book 0 four 2-bit codes and no vectors,
	 * book 1 two 1-bit codes standing for 0 and 0.25 (lookup 1: minimum, delta, 1-bit values); one
	 * time entry; one floor (FloorConfig: one partition of class 0, one point, book 0, multiplier
	 * 1, x range 2^7, the point at 64); one residue (ResidueConfig type 1: 0 to 128 in steps of 16,
	 * one class, classified by book 0, class 0 read in pass 0 with book 1); one mapping
	 * (BitstreamHeader: floor 0, residue 0); one short-block mode on mapping 0. Every packet (the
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
	 * The song, a standard MIDI file (FlagChecker.load) made with the runtime's MIDI writer: C, E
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

	/** Names a file of a group: the index lists its name hash (ConfigStore.getFileId); unnamed files have -1. */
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
