/**
 * Scene settings read from the HIGH search path of an AbstractArchive as a stream of one-byte opcodes.
 * The four readers share one opcode layout, so a change to an opcode must be made in each of them.
 */
public class SceneConfig {

	/**
	 * groupCount, levelCount, tileCount, planeCount and depthCount are final and fixed by the
	 * constructor.
	 */
	final int groupCount;

	final int levelCount;

	public int offsetX;

	final int tileCount;

	final int planeCount;

	final int depthCount;

	public int speedLimit;

	public int baseWidth;

	public int detailLevel;

	public int baseHeight;

	public int padTop;

	public int padBottom;

	public int paddingLeft;

	public int paddingRight;

	public int rotationBias;

	public int scaleFactor;

	final int minimumIndex = 1;

	public int alphaLevel;

	/**
	 * Created as 3 rows of 5 and starting as zeros; opcode 3 overwrites each cell, row by row.
	 */
	public final int[][] tileFlags;

	public int brightness;

	// Reads an opcode stream terminated by opcode 0
	public static void decodeInto(SceneConfig config, AbstractArchive store) {
		if (config == null) {
			config.load(store);
		}

		// The file comes from AbstractArchive.getFile using the HIGH search path code times a
		// constant. This static form fills the config it is given, not a new one.
		byte[] data = AbstractArchive.getFile(store, CacheSearchPaths.HIGH.code * 2026044578, 1080086473);
		ByteBuffer buffer = new ByteBuffer(data);

		for (;;) {
			int opcode = buffer.readUnsignedByte(1946933670);
			// A stream holding only the terminator leaves every field at its constructor value.
			if (opcode == 0) {
				return;
			}

			// Opcodes are unsigned bytes. Values above 4 match no case and read no data, so the
			// byte that follows is taken as the next opcode.
			switch (opcode) {
			case 1:
				// Opcode 1 reads one medium value and discards it, which keeps the read position
				// in step with the stream.
				buffer.readMedium((byte) 1);
				break;
			case 2:
				// Opcode 2 carries eleven values that must appear in exactly this order, from
				// baseWidth to speedLimit. Each is multiplied by a per-field constant before it is
				// stored.
				config.baseWidth = buffer.readSmartOrMinusOne((byte) 2) * -1049723856;
				config.paddingRight = buffer.readSmartOrMinusOne((byte) -86) * 2060911393;
				config.baseHeight = buffer.readSmartOrMinusOne((byte) -57) * 890814297;
				config.padTop = buffer.readSmartOrMinusOne((byte) 61) * -1487592580;
				config.padBottom = buffer.readSmartOrMinusOne((byte) 9) * 45601113;
				config.paddingLeft = buffer.readSmartOrMinusOne((byte) -38) * -436606736;
				config.offsetX = buffer.readSmartOrMinusOne((byte) -115) * -620747575;
				config.rotationBias = buffer.readSmartOrMinusOne((byte) 29) * -2139184671;
				config.scaleFactor = buffer.readSmartOrMinusOne((byte) 35) * 733951009;
				config.alphaLevel = buffer.readSmartOrMinusOne((byte) -23) * -1513266091;
				config.speedLimit = buffer.readSmartOrMinusOne((byte) -119) * -1054844653;
				break;
			case 3:
				// With the 3 by 5 array this reads 15 medium values, starting with row 0, columns
				// 0 to 4.
				for (int row = 0; row < config.tileFlags.length; row++) {
					for (int column = 0; column < config.tileFlags[row].length; column++) {
						config.tileFlags[row][column] = buffer.readMedium((byte) 1);
					}
				}
				break;
			case 4:
				// Opcode 4 carries detailLevel then brightness, and as the last case it needs no
				// break.
				config.detailLevel = buffer.readSmartOrMinusOne((byte) 23) * 427174071;
				config.brightness = buffer.readSmartOrMinusOne((byte) 11) * -765954185;
			}
		}
	}

	/**
	 * Same opcode layout as decodeInto, decoded into this instance with its own per-field
	 * multipliers.
	 */
	public void load(AbstractArchive store) {
		byte[] data = AbstractArchive.getFile(store, CacheSearchPaths.HIGH.code * 366987827, 1872735931);
		ByteBuffer buffer = new ByteBuffer(data);

		for (;;) {
			int opcode = buffer.readUnsignedByte(876337994);
			if (opcode == 0) {
				return;
			}

			switch (opcode) {
			case 1:
				buffer.readMedium((byte) 1);
				break;
			case 2:
				baseWidth = buffer.readSmartOrMinusOne((byte) -17) * 1704938439;
				paddingRight = buffer.readSmartOrMinusOne((byte) -11) * 2060911393;
				baseHeight = buffer.readSmartOrMinusOne((byte) -19) * 142666881;
				padTop = buffer.readSmartOrMinusOne((byte) 26) * 1016392515;
				padBottom = buffer.readSmartOrMinusOne((byte) -14) * 45601113;
				paddingLeft = buffer.readSmartOrMinusOne((byte) -26) * -1837130243;
				offsetX = buffer.readSmartOrMinusOne((byte) -73) * -620747575;
				rotationBias = buffer.readSmartOrMinusOne((byte) 12) * -2139184671;
				scaleFactor = buffer.readSmartOrMinusOne((byte) -106) * 733951009;
				alphaLevel = buffer.readSmartOrMinusOne((byte) -123) * -1513266091;
				speedLimit = buffer.readSmartOrMinusOne((byte) -54) * -1054844653;
				break;
			case 3:
				for (int row = 0; row < tileFlags.length; row++) {
					for (int column = 0; column < tileFlags[row].length; column++) {
						tileFlags[row][column] = buffer.readMedium((byte) 1);
					}
				}
				break;
			case 4:
				detailLevel = buffer.readSmartOrMinusOne((byte) -11) * 427174071;
				brightness = buffer.readSmartOrMinusOne((byte) -90) * -765954185;
			}
		}
	}

	/**
	 * Stores worldValue and indexValue on the player, each multiplied by a fixed constant.
	 */
	public static void setPosition(ChatPlayerBase player, int worldValue, int indexValue) {
		if (player == null) {
			player.getWorld();
		}
		player.world = worldValue * -487551925;
		player.index = indexValue * -2050848683;
	}

	/**
	 * A flags value of 9 returns at the first opcode 3, before reading any tile value, and keeps
	 * whatever fields earlier opcodes set. If no opcode 3 appears, flags 9 instead throws
	 * IllegalStateException, wrapped by NodeFactory.wrapError, once the stream ends. Any other
	 * value uses the layout and multipliers of load.
	 */
	public void loadWithFlags(AbstractArchive store, byte flags) {
		try {
			byte[] data = AbstractArchive.getFile(store, CacheSearchPaths.HIGH.code * 366987827, 626073590);
			ByteBuffer buffer = new ByteBuffer(data);

			for (;;) {
				int opcode = buffer.readUnsignedByte(1815653597);
				if (opcode == 0) {
					// The loop exits by break rather than return, so the flags check after it
					// still runs.
					break;
				}

				switch (opcode) {
				case 1:
					buffer.readMedium((byte) 1);
					break;
				case 2:
					baseWidth = buffer.readSmartOrMinusOne((byte) -37) * 1704938439;
					paddingRight = buffer.readSmartOrMinusOne((byte) 9) * 2060911393;
					baseHeight = buffer.readSmartOrMinusOne((byte) 40) * 142666881;
					padTop = buffer.readSmartOrMinusOne((byte) -77) * 1016392515;
					padBottom = buffer.readSmartOrMinusOne((byte) -109) * 45601113;
					paddingLeft = buffer.readSmartOrMinusOne((byte) 53) * -1837130243;
					offsetX = buffer.readSmartOrMinusOne((byte) -37) * -620747575;
					rotationBias = buffer.readSmartOrMinusOne((byte) -76) * -2139184671;
					scaleFactor = buffer.readSmartOrMinusOne((byte) 23) * 733951009;
					alphaLevel = buffer.readSmartOrMinusOne((byte) -81) * -1513266091;
					speedLimit = buffer.readSmartOrMinusOne((byte) -118) * -1054844653;
					break;
				case 3:
					for (int row = 0; row < tileFlags.length; row++) {
						if (flags == 9) {
							return;
						}

						for (int column = 0; column < tileFlags[row].length; column++) {
							if (flags == 9) {
								return;
							}

							tileFlags[row][column] = buffer.readMedium((byte) 1);
						}
					}
					break;
				case 4:
					detailLevel = buffer.readSmartOrMinusOne((byte) -31) * 427174071;
					brightness = buffer.readSmartOrMinusOne((byte) -122) * -765954185;
				}
			}

			if (flags == 9) {
				throw new IllegalStateException();
			}
		} catch (RuntimeException exception) {
			throw NodeFactory.wrapError(exception, "un.ab(" + ')');
		}
	}

	/**
	 * Each setting gets a fixed starting value, which is kept when the stream carries no opcode 2
	 * or 4 to overwrite it.
	 */
	public SceneConfig() {
		levelCount = 2;
		groupCount = 3;
		tileCount = 4;
		planeCount = 3;
		depthCount = 5;
		tileFlags = new int[3][5];
		baseWidth = -1704938439;
		paddingRight = -2060911393;
		baseHeight = -142666881;
		padTop = -1016392515;
		padBottom = -45601113;
		paddingLeft = 1837130243;
		offsetX = 620747575;
		rotationBias = 2139184671;
		scaleFactor = -733951009;
		alphaLevel = 1513266091;
		speedLimit = 1054844653;
		detailLevel = -427174071;
		brightness = 765954185;
	}

	/**
	 * Same layout and termination as load, writing into this instance with no error wrapping.
	 */
	public void loadFromArchive(AbstractArchive store) {
		byte[] data = AbstractArchive.getFile(store, CacheSearchPaths.HIGH.code * 366987827, 149123877);
		ByteBuffer buffer = new ByteBuffer(data);

		for (;;) {
			int opcode = buffer.readUnsignedByte(-1194751265);
			if (opcode == 0) {
				return;
			}

			switch (opcode) {
			case 1:
				buffer.readMedium((byte) 1);
				break;
			case 2:
				baseWidth = buffer.readSmartOrMinusOne((byte) -76) * -184364070;
				paddingRight = buffer.readSmartOrMinusOne((byte) -18) * -1814489037;
				baseHeight = buffer.readSmartOrMinusOne((byte) -103) * 1499825422;
				padTop = buffer.readSmartOrMinusOne((byte) 33) * -367031451;
				padBottom = buffer.readSmartOrMinusOne((byte) 9) * -199565599;
				paddingLeft = buffer.readSmartOrMinusOne((byte) -11) * -444695716;
				offsetX = buffer.readSmartOrMinusOne((byte) -69) * -620747575;
				rotationBias = buffer.readSmartOrMinusOne((byte) -90) * 1501935885;
				scaleFactor = buffer.readSmartOrMinusOne((byte) 45) * 733951009;
				alphaLevel = buffer.readSmartOrMinusOne((byte) -37) * -1513266091;
				speedLimit = buffer.readSmartOrMinusOne((byte) 43) * -1054844653;
				break;
			case 3:
				for (int row = 0; row < tileFlags.length; row++) {
					for (int column = 0; column < tileFlags[row].length; column++) {
						tileFlags[row][column] = buffer.readMedium((byte) 1);
					}
				}
				break;
			case 4:
				detailLevel = buffer.readSmartOrMinusOne((byte) 31) * 938781674;
				brightness = buffer.readSmartOrMinusOne((byte) -20) * -765954185;
			}
		}
	}
}
