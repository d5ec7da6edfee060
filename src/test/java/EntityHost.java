import java.util.Arrays;

import net.runelite.api.hooks.Callbacks;

/**
 * Support for the entity tests (not a test): the shared test client (ShellHostClient) installed
 * as GameEngine.mainClient, fresh world views, and a
 * writer for the bit-packed parts of update packets, which the client only ever reads.
 */
final class EntityHost {
	static final Callbacks CALLBACKS = ShellHostClient.CALLBACKS;

	/** Modular inverse of an odd multiplier, for storing a field that the code reads times k. */
	static int enc(int value, int k) {
		// Multiplies by k's inverse mod 2^32, so the stored field times k gives value back. For k
		// = 3 the inverse is 0xAAAAAAAB, and 3 * 0xAAAAAAAB leaves 1 in the low 32 bits. An even k
		// has no inverse, and BigInteger throws ArithmeticException.
		return value * java.math.BigInteger.valueOf(k & 0xffffffffL).modInverse(java.math.BigInteger.ONE.shiftLeft(32)).intValue();
	}

	/** Installs the host client and an empty registry with a 104 by 104 top-level view as the active one. */
	static WorldView2 freshWorld() throws Exception {
		GameEngine.activeDm = WorldViewManager.newWorldView(freshRegistry(), -1, 104, 104, 25, WorldViewParams.DEFAULT, 0);
		return GameEngine.activeDm;
	}

	private static WorldViewManager savedViews;
	private static WorldView2 savedActive;
	private static PlayerEntity savedLocal;
	private static PlayerEntity savedCached;
	private static client savedClient;

	/** Installs the host client and an empty world view registry under all the client's names for it. */
	static WorldViewManager freshRegistry() throws Exception {
		// Saving only on the first call lets restore bring back the originals, not an earlier
		// fresh registry.
		if (savedViews == null) {
			savedViews = client.worldViews;
			savedActive = GameEngine.activeDm;
			savedLocal = client.localPlayer;
			savedCached = ClanSetNameEffect.cachedDef;
			savedClient = GameEngine.mainClient;
		}
		ShellHostClient.install();
		// All three names must hold the same registry.
		client.worldViews = new WorldViewManager();
		client.worldContext = client.worldViews;
		client.worlds = client.worldViews;
		return client.worldViews;
	}

	/** Puts back the registry, active view and local player that were there before the first fresh one. */
	static void restore() {
		if (savedViews != null) {
			client.worldViews = savedViews;
			client.worldContext = savedViews;
			client.worlds = savedViews;
			GameEngine.activeDm = savedActive;
			client.localPlayer = savedLocal;
			ClanSetNameEffect.cachedDef = savedCached;
			GameEngine.mainClient = savedClient;
		}
	}

	/** Bits written most significant first, as WriteBuffer.readBits reads them. */
	static final class Bits {
		private final StringBuilder bits = new StringBuilder();

		Bits put(int count, int value) {
			for (int i = count - 1; i >= 0; --i) {
				bits.append((value >>> i & 1) == 1 ? '1' : '0');
			}
			return this;
		}

		/** Pads with 0 bits to the next whole byte. */
		Bits align() {
			while (bits.length() % 8 != 0) {
				bits.append('0');
			}
			return this;
		}

		/** The bits padded to whole bytes. */
		byte[] bytes() {
			// Rounds up to whole bytes: 10 bits take 2 bytes.
			byte[] out = new byte[(bits.length() + 7) / 8];
			for (int i = 0; i < bits.length(); ++i) {
				if (bits.charAt(i) == '1') {
					out[i / 8] |= (byte) (0x80 >>> (i % 8));
				}
			}
			return out;
		}
	}

	/** A packet buffer holding the bytes of parts, one after the other, with the cursor at 0. */
	static WriteBuffer packet(byte[]... parts) {
		WriteBuffer buffer = new WriteBuffer(5000);
		for (byte[] part : parts) {
			buffer.writeBytesFrom(part, 0, part.length, 0);
		}
		// The writes moved the cursor, so it goes back to 0 for reading.
		buffer.position = 0;
		return buffer;
	}

	static byte[] bytesOf(ByteBuffer buffer) {
		return Arrays.copyOf(buffer.buffer, buffer.position * 140499425);
	}
}
