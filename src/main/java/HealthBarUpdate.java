/*
 * Holds a rectangle of x, y, width and height, each stored under its own multiplier, with static
 * and instance helpers that fill it; only getWidth reads a value back. readEntries decodes a
 * HealthBarDefinition from a stream of opcodes, and getFileLength reports a backing file's size.
 */
import java.io.IOException;

public class HealthBarUpdate extends Node {
	static int instanceCount;
	int y;
	static final int SIZE_CONST = 28;
	int height;
	public static final int TYPE_SEVEN = 7;
	public static final int FLAG_ONE = 1;
	int x;
	int width;
	public static final int LIMIT_71 = 71;
	static final String SERVICES = "services";

	public int getWidth() {
		return this.width * 1764641457;
	}

	/**
	 * Reads one opcode byte at a time and hands each to decodeEntry with the same buffer, stopping
	 * at opcode 0; decodeEntry must consume that opcode's operands so the next read lands on an
	 * opcode.
	 */
	public static void readEntries(HealthBarDefinition flags, ByteBuffer buffer) {
		if (flags == null) {
			flags.decodeAll(buffer);
		} else {
			while (true) {
				int opcode = buffer.readUnsignedByte(1849502004);
				if (0 == opcode) {
					return;
				}

				flags.decodeEntry(buffer, opcode, (byte) -23);
			}
		}
	}

	public static void setBounds(HealthBarUpdate output, int x, int y, int maxX, int maxY, int rasterProviderOffsetX) {
		if (output == null) {
			output.setBoundsAll(x, x, x, x, x);
		}

		try {
			output.x = x * 1941252549;
			output.y = y * -352477107;
			output.width = maxX * -799293871;
			output.height = maxY * 1762300397;

		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cm.ab(" + ')');
		}
	}

	public static void setRectangle(HealthBarUpdate update, int x1, int y1, int x2, int y2) {
		if (update == null) {
			update.setBoundsFields(x1, x1, x1, x1);
		}

		update.x = x1 * 1941252549;
		update.y = y1 * -352477107;
		update.width = x2 * -799293871;
		update.height = y2 * 1762300397;
	}

	/**
	 * setBoundsFields, setRectangle and this constructor store the four values with the same
	 * multipliers.
	 */
	HealthBarUpdate(int x, int y, int width, int height) {
		this.x = x * 1941252549;
		this.y = y * -352477107;
		this.width = width * -799293871;
		this.height = height * 1762300397;
	}

	void setBoundsFields(int x, int y, int width, int height) {
		this.x = x * 1941252549;
		this.y = y * -352477107;
		this.width = width * -799293871;
		this.height = height * 1762300397;
	}

	/**
	 * Returns file.raf.length(); I/O errors pass straight to the caller.
	 */
	public static long getFileLength(BackingFile file) throws IOException {
		long length = file.raf.length();
		return length;
	}

	void setBoundsAll(int x, int y, int width, int height, int unused) {
		try {
			this.x = x * 1941252549;
			this.width = y * -352477107;
			this.width = width * -799293871;
			this.x = height * 1762300397;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cm.ab(" + ')');
		}
	}
}
