import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The script interpreter: scripts read from the scripts archive and run for a Request. */
class UiScriptTest {

	/** An archive held in memory: the index and each group's container, as AbstractArchive reads them. */
	static AbstractArchive store(Map<Integer, byte[][]> groups) {
		// Every group is placed in groups below before any read, so a request has nothing to fetch
		// and each group reports 100 percent.
		AbstractArchive store = new AbstractArchive(false, false) {
			void requestGroup(int group) {
			}

			int groupPercent(int group) {
				return 100;
			}
		};
		ByteBuffer index = new ByteBuffer(4096);
		// The header decodeIndex reads: the bytes 5 and 0, then the group count.
		index.writeByte(5, 0);
		index.writeByte(0, 0);
		index.writeShort(groups.size(), 0);
		int last = 0;
		for (int group : groups.keySet()) {
			// Group ids go in as gaps from the previous id. The TreeMap keeps keys ascending, so
			// no gap is negative: groups 3, 14, 19 are written 3, 11, 5.
			index.writeShort(group - last, 0);
			last = group;
		}
		for (int i = 0; i < groups.size() * 2; ++i) {
			index.writeInt(0, 0);
		}
		for (byte[][] files : groups.values()) {
			index.writeShort(files.length, 0);
		}
		// File ids are gaps too, 0 and then 1s, so a group's files are ids 0, 1, 2 in array order.
		for (byte[][] files : groups.values()) {
			for (int file = 0; file < files.length; ++file) {
				index.writeShort(file == 0 ? 0 : 1, 0);
			}
		}
		// The position field is in stored form; times 140499425 it is the byte count written, so
		// the copy drops the unused tail.
		store.decodeIndex(container(java.util.Arrays.copyOf(index.buffer, index.position * 140499425)));
		for (Map.Entry<Integer, byte[][]> group : groups.entrySet()) {
			byte[][] files = group.getValue();
			ByteBuffer data = new ByteBuffer(65536);
			for (byte[] file : files) {
				data.writeBytesFrom(file, 0, file.length, 0);
			}
			// A group of several files is their bytes back to back, then each file's size as the
			// change from the previous file's size, then a closing 1. Sizes 2, 1, 2 are written 2,
			// -1, 1. A one-file group has no trailer.
			if (files.length > 1) {
				int previous = 0;
				for (byte[] file : files) {
					data.writeInt(file.length - previous, 0);
					previous = file.length;
				}
				data.writeByte(1, 0);
			}
			// Written straight into groups, so requestGroup is never needed.
			store.groups[group.getKey()] = container(java.util.Arrays.copyOf(data.buffer, data.position * 140499425));
		}
		return store;
	}

	static byte[] container(byte[] data) {
		// Five extra bytes: the leading 0 and the length int.
		ByteBuffer buffer = new ByteBuffer(data.length + 5);
		buffer.writeByte(0, 0);
		buffer.writeInt(data.length, 0);
		buffer.writeBytesFrom(data, 0, data.length, 0);
		return buffer.buffer;
	}

	static byte[] bytes(ByteBuffer buffer) {
		return java.util.Arrays.copyOf(buffer.buffer, buffer.position * 140499425);
	}

	/** A script in ClientScript's format; code holds opcode, operand pairs (a String operand for 3). */
	static byte[] script(int ints, int objects, int intArgs, int objectArgs, Object... code) {
		return script(new int[0][], ints, objects, intArgs, objectArgs, code);
	}

	/** As above, with switch tables: each row holds case value, offset pairs. */
	static byte[] script(int[][] tables, int ints, int objects, int intArgs, int objectArgs, Object... code) {
		ByteBuffer buffer = new ByteBuffer(4096);
		buffer.writeShort(ints, 0);
		buffer.writeShort(objects, 0);
		buffer.writeShort(intArgs, 0);
		buffer.writeShort(objectArgs, 0);
		buffer.writeShort(tables.length, 0);
		for (int[] table : tables) {
			buffer.writeShort(table.length / 2, 0);
			for (int value : table) {
				buffer.writeInt(value, 0);
			}
		}
		buffer.writeInt(code.length / 2, 0);
		for (int i = 0; i < code.length; i += 2) {
			int opcode = (Integer) code[i];
			buffer.writeShort(opcode, 0);
			if (opcode == 3) {
				// Opcode 3 is the only one with a String operand; every other opcode takes an int.
				ByteBuffer.writeStringStaticChecked(buffer, (String) code[i + 1], 0);
			} else {
				buffer.writeInt((Integer) code[i + 1], 0);
			}
		}
		return bytes(buffer);
	}

	/**
	 * A script's id is its place in the argument list, and each is file 0 of its own group.
	 */
	static void scripts(byte[]... scripts) {
		Map<Integer, byte[][]> groups = new TreeMap<>();
		for (int id = 0; id < scripts.length; ++id) {
			groups.put(id, new byte[][] {scripts[id]});
		}
		ClientScript.archive = store(groups);
		// Drops scripts decoded from an earlier archive, which would otherwise run in place of
		// these.
		ClientScript.cache.reset();
	}

	static Request request(Object... arguments) {
		Request request = new Request();
		// The first argument is the script id; the rest fill its int and object locals in order.
		request.setArgumentsChecked(arguments, 0);
		return request;
	}

	@BeforeEach
	void reset() {
		// VarpTable.values is static and shared by every test.
		java.util.Arrays.fill(VarpTable.values, 0);
	}

	// Guards the job: a Request runs its script (arithmetic, branches, a call, varps, a handler op).
	@Test
	void requestRunsScript() {
		Actor actor = new Actor();
		// Stored form; the field reads back as 321, which varp 13 must hold.
		actor.width = 321 * -1669219621;
		NodeIndex.primaryActor = actor;
		scripts(
			script(1, 1, 0, 0,
				33, 0, 0, 5, 4000, 0, 0, 3, 4002, 0, 2, 10, // (local0 + 5) * 3 into varp 10
				1, 10, 0, 36, 8, 2, 0, 999, 2, 11,          // varp 10 == 36: skips the write to varp 11
				1, 10, 0, 1, 7, 2, 0, 50, 2, 14,            // 36 != 1 taken as well; 50 never lands in varp 14
				0, 100, 40, 1,                              // call script 1 with 100
				1502, 1, 2, 13,                             // width of the primary component into varp 13
				35, 0, 3, "!", 37, 2, 3, "hi", 4107, 0, 2, 15, // "hi" + "!" sorts after "hi"
				21, 0),
			script(1, 0, 1, 0, 33, 0, 0, 58, 4001, 0, 2, 12, 21, 0));
		// Locals are int 7 and object "hi". Script 1 gets 100 and stores 100 - 58 = 42 in varp 12.
		Request request = request(0, 7, "hi");
		request.run();
		assertEquals(36, VarpTable.values[10]);
		assertEquals(0, VarpTable.values[11]);
		assertEquals(0, VarpTable.values[14]);
		assertEquals(42, VarpTable.values[12]);
		assertEquals(321, VarpTable.values[13]);
		assertEquals(1, VarpTable.values[15]);
		assertEquals(0, UrlResource.counter, "int stack left balanced");
	}

	// Guards the event arguments: the stand-in values for mouse, op and source, and the op text.
	@Test
	void eventArgumentsFillLocals() {
		Actor source = new Actor();
		source.id = 0x20005 * -1113174399;
		scripts(script(3, 1, 0, 0, 33, 0, 2, 1, 33, 1, 2, 2, 33, 2, 2, 3, 35, 0, 3, "w", 4107, 0, 2, 4, 21, 0));
		// These markers are replaced when the script starts: MIN_VALUE + 1 by the mouse x, + 4 by
		// the op index, + 3 by the source's id, and "event_opbase" by the op text.
		Request request = request(0, Integer.MIN_VALUE + 1, Integer.MIN_VALUE + 4, Integer.MIN_VALUE + 3, "event_opbase");
		// mouseX is kept in stored form, so 17 is converted before it is set.
		request.mouseX = stored(17, 147879895);
		request.setOpIndex(3);
		request.setSourceInternal(source, 0);
		request.opbase = "x";
		request.run();
		assertEquals(17, VarpTable.values[1]);
		assertEquals(3, VarpTable.values[2]);
		assertEquals(0x20005, VarpTable.values[3]);
		assertEquals(1, VarpTable.values[4], "op text \"x\" sorts after \"w\"");
	}

	// Guards the switch op: the popped value picks its case's offset; a value with no case falls through.
	@Test
	void switchJumpsByCase() {
		// The local is pushed twice because the switch pops one. Offsets count from the
		// instruction after the switch: case 4 lands on the varp write with 4 on the stack, and
		// case 9 lands on push 20, giving 29. The value 5 runs on: 5 + 10 + 20 = 35.
		scripts(script(new int[][] {{4, 4, 9, 2}}, 1, 0, 0, 0,
			33, 0, 33, 0, 60, 0, 0, 10, 4000, 0, 0, 20, 4000, 0, 2, 6, 21, 0));
		// 100 is the instruction limit, far above what this script runs.
		SequenceDef.runScript(request(0, 4), 100, new ScriptState());
		assertEquals(4, VarpTable.values[6], "case 4 jumps past both additions");
		SequenceDef.runScript(request(0, 9), 100, new ScriptState());
		assertEquals(29, VarpTable.values[6], "case 9 skips the first addition only");
		SequenceDef.runScript(request(0, 5), 100, new ScriptState());
		assertEquals(35, VarpTable.values[6], "no case: both additions run");
	}

	// Guards the op limit: an endless script stops once the limit's number of instructions has run.
	@Test
	void opLimitStopsEndlessScript() {
		// The jump of -5 goes back to the read of varp 5, so each turn is five instructions and
		// adds one.
		scripts(script(0, 0, 0, 0, 1, 5, 0, 1, 4000, 0, 2, 5, 6, -5));
		// Preemptive, so a limit that never fires fails the test instead of hanging it.
		assertTimeoutPreemptively(java.time.Duration.ofSeconds(3), () -> {
			try {
				SequenceDef.runScript(request(0), 40, new ScriptState());
			} catch (NullPointerException noHost) {
				// The stop is reported to GameEngine.mainClient, an applet that a headless test
				// cannot make; the stop itself has happened by then.
			}
		});
		assertEquals(8, VarpTable.values[5], "40 instructions are 8 turns of the 5-instruction loop");
	}

	/** The stored form of value for a field read times multiplier. */
	static int stored(int value, int multiplier) {
		// Multiplies by the inverse of multiplier modulo 2^32, so stored(v, m) * m wraps back to
		// v. The multiplier must be odd: an even one has no inverse, and modInverse throws
		// ArithmeticException.
		return value * java.math.BigInteger.valueOf(multiplier & 0xffffffffL).modInverse(java.math.BigInteger.ONE.shiftLeft(32)).intValue();
	}
}
