import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Varps and varbits, and the client variables with their file. */
class UiVarsTest {

	@TempDir
	File cacheDirectory;

	static byte[] varbit(int varp, int low, int high) {
		// Field 1 holds the varp as a big-endian short, then the low and high bit; the trailing 0
		// ends the record.
		return new byte[] {1, (byte) (varp >> 8), (byte) varp, (byte) low, (byte) high, 0};
	}

	/** The config archive: group 3 (kits, counted at open), 14 (varbits) and 19 (client variables: 0 and 2 persist). */
	@BeforeEach
	void openConfig() {
		Map<Integer, byte[][]> groups = new TreeMap<>();
		groups.put(3, new byte[][] {{0}});
		// Varbit 0 is bits 3 to 7 of varp 20, varbit 1 is bit 8 of it, and varbit 2 is all 32 bits
		// of varp 21.
		groups.put(14, new byte[][] {varbit(20, 3, 7), varbit(20, 8, 8), varbit(21, 0, 31)});
		// {2, 0} marks a variable that persists, {0} one that does not.
		groups.put(19, new byte[][] {{2, 0}, {0}, {2, 0}});
		AbstractArchive config = UiScriptTest.store(groups);
		ClientGraphicsObject.setSharedContext(config, null, 0);
		VarbitDefinition.setArchive(config);
		VarbitDefinition.cache.clear();
		VarClientDefinition.cache.reset();
		ClientFileDirectory.cacheLocation = new ClientFileDirectory(cacheDirectory);
		ClientFileDirectory.config = ClientFileDirectory.cacheLocation;
		java.util.Arrays.fill(VarpTable.values, 0);
	}

	// Guards varbits: reading and writing a bit range of a varp through the script ops and ClientUtil2.readBits.
	@Test
	void varbitsCutBitRanges() {
		VarpTable.values[20] = 0x1ff;
		// 0x1ff >> 3 & 31 = 31, and bit 8 of 0x1ff is 1.
		assertEquals(31, ClientUtil2.readBits(0, 0));
		assertEquals(1, ClientUtil2.readBits(1, 0));
		UiScriptTest.scripts(UiScriptTest.script(0, 0, 0, 0,
			0, 0x25, 27, 0,   // only the low 5 bits of 0x25 fit varbit 0
			0, 0, 27, 1,
			0, -2, 27, 2,     // a 32-bit varbit takes the whole int
			25, 0, 2, 22, 21, 0));
		UiScriptTest.request(0).run();
		assertEquals(5, ClientUtil2.readBits(0, 0));
		// 0x1ff becomes 0x2f: bits 0 to 2 keep 7, bits 3 to 7 take 5, and writing 0 to varbit 1
		// clears bit 8.
		assertEquals(5 << 3 | 7, VarpTable.values[20], "bits outside the varbit are kept");
		assertEquals(-2, VarpTable.values[21]);
		assertEquals(5, VarpTable.values[22]);
	}

	// Guards component conditions: a component is selected while each varp / varbit condition holds its value.
	@Test
	void conditionsFollowVars() {
		Actor actor = new Actor();
		// The first condition compares varp 30 with 4, the second varbit 1 (bit 8 of varp 20) with
		// 1; both must hold.
		actor.scripts = new int[][] {{5, 30}, {14, 1}};
		actor.values = new int[] {4, 1};
		VarpTable.values[30] = 4;
		assertFalse(Animation.isSelected(actor, 0));
		VarpTable.values[20] = 1 << 8;
		assertTrue(Animation.isSelected(actor, 0));
		VarpTable.values[30] = 3;
		assertFalse(Animation.isSelected(actor, 0));
	}

	// Guards the client variables: persistent values are saved to the client-variable file and read back; others are not.
	@Test
	void clientVariablesPersist() throws Exception {
		VarClientStore store = new VarClientStore();
		// The temporary cache directory holds no file yet.
		assertFalse(store.hasUnsavedChanges((byte) 0), "a first start has nothing to load");
		store.putIntValue(1, 11);
		assertFalse(store.hasUnsavedChanges((byte) 0), "variable 1 does not persist");
		store.putIntValue(0, 10);
		store.putIntValue(2, -3);
		assertTrue(store.hasUnsavedChanges((byte) 0));
		// Writes the file, which clears the unsaved flag.
		store.checkAutoSave(0);
		assertFalse(store.hasUnsavedChanges((byte) 0));
		assertTrue(new File(cacheDirectory, "preferences2.dat").length() > 0);
		// A new store reads the file when built, so only persistent variables come back.
		VarClientStore loaded = new VarClientStore();
		assertEquals(10, loaded.values.get(0));
		assertEquals(-3, loaded.values.get(2));
		assertNull(loaded.values.get(1));
	}

	// Guards the file's reader: the old int-only layout is still read (its strings dropped); a newer version is left alone.
	@Test
	void clientVariableFileVersions() throws Exception {
		File file = new File(cacheDirectory, "preferences2.dat");
		Files.write(file.toPath(), new byte[] {1, 0, 2, 0, 0, 0, 0, 0, 5, 0, 1, 0, 0, 0, 6, 0, 1, 0, 2, 's', 0});
		assertEquals(Map.of(0, 5), new VarClientStore().values);
		// Version 3 is newer than the reader handles, so the file is ignored and no value loads.
		Files.write(file.toPath(), new byte[] {3, 0, 1, 0, 0, 0, 0, 0, 0, 9});
		assertTrue(new VarClientStore().values.isEmpty());
	}
}
