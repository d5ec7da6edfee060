import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Sound-effect synthesis: a track-built effect read from the sound archive becomes PCM. */
class AudioSoundEffectTest {

	/** One voice in the archive layout: sine pitch envelope, flat volume, no options, no filter. */
	static void writeTrack(ByteBuffer out, int hz, int volume, int durationMs, int offsetMs) {
		out.writeByte(2, 0);
		out.writeInt(hz, 0);
		out.writeInt(hz, 0);
		out.writeByte(2, 0);
		// Two points, at time 0 and 65535, both at level 65535, keep the envelope flat.
		out.writeShort(0, 0);
		out.writeShort(65535, 0);
		out.writeShort(65535, 0);
		out.writeShort(65535, 0);
		out.writeByte(0, 0);
		out.writeInt(volume, 0);
		out.writeInt(volume, 0);
		out.writeByte(2, 0);
		out.writeShort(0, 0);
		out.writeShort(65535, 0);
		out.writeShort(65535, 0);
		out.writeShort(65535, 0);
		out.writeByte(0, 0); // no vibrato
		out.writeByte(0, 0); // no tremolo
		out.writeByte(0, 0); // no gate
		out.writeByte(0, 0); // no harmonic list
		out.writeByte(0, 0); // echo delay
		out.writeByte(0, 0); // echo volume
		// At 22050 Hz, 100 ms makes 2205 samples.
		out.writeShort(durationMs, 0);
		out.writeShort(offsetMs, 0);
		out.writeByte(0, 0); // no filter
	}

	/** An effect file: the given tracks in the first slots, the rest empty, then the loop. */
	static byte[] effect(int loopStart, int loopEnd, int[]... tracks) {
		ByteBuffer out = new ByteBuffer(1000);
		for (int[] t : tracks) {
			writeTrack(out, t[0], t[1], t[2], t[3]);
		}
		// Ten track slots in all; an empty slot is a single 0 byte.
		for (int i = tracks.length; i < 10; ++i) {
			out.writeByte(0, 0);
		}
		out.writeShort(loopStart, 0);
		out.writeShort(loopEnd, 0);
		return java.util.Arrays.copyOf(out.buffer, out.position * 140499425);
	}

	/** Rising zero crossings in samples[from, to). */
	static int cycles(short[] samples, int from, int to) {
		int count = 0;
		for (int i = from + 1; i < to; ++i) {
			if (samples[i - 1] < 0 && samples[i] >= 0) {
				++count;
			}
		}
		return count;
	}

	/** Loads group 0 the way the area sounds do: the file type is the group's file count less one. */
	static Sound load(byte[] file) {
		AudioTestStore store = new AudioTestStore(new int[] {0}, file);
		// One file in the group gives type 0, the track-built form.
		int type = store.getSubCount(0, (byte) 0) - 1;
		assertEquals(0, type);
		SoundEffect effect = SoundEffect.loadSampleAlt(store, 0, type);
		assertNotNull(effect);
		return effect.getSound();
	}

	// Job: a track-built sound effect from the sound archive decodes to PCM of its length and pitch.
	@Test
	void trackEffectDecodesToToneOfItsLengthAndPitch() {
		Sound sound = load(effect(0, 0, new int[] {440, 32768, 100, 0}));
		assertEquals(22050, sound.sampleRate);
		assertEquals(2205, sound.shortData.length);
		int cycles = cycles(sound.shortData, 0, 2205);
		assertTrue(cycles >= 43 && cycles <= 45, "cycles " + cycles);
		int peak = 0;
		for (short s : sound.shortData) {
			peak = Math.max(peak, Math.abs(s));
		}
		// Volume 32768 peaks at no more than 16384; the next test's 65536 reaches the 16-bit
		// limits.
		assertTrue(peak > 12000 && peak <= 16384, "peak " + peak);
	}

	// Guards mixing of voices: offsets, total length, 16-bit clipping, loop points in samples.
	@Test
	void voicesArePlacedSummedClippedAndLooped() {
		Sound sound = load(effect(20, 80, new int[] {440, 65536, 100, 0}, new int[] {880, 65536, 100, 50}));
		// Voice two starts at 50 ms and lasts 100 ms, so 150 ms in all: 3307 samples, the half
		// sample dropped.
		assertEquals(150 * 22050 / 1000, sound.shortData.length);
		// Loop points in ms become samples: 20 ms is 441, 80 ms is 1764.
		assertEquals(441, sound.loopStart);
		assertEquals(1764, sound.loopEnd);
		int max = 0;
		int min = 0;
		for (short s : sound.shortData) {
			max = Math.max(max, s);
			min = Math.min(min, s);
		}
		assertEquals(32767, max);
		assertEquals(-32768, min);
		// Only the 440 Hz voice sounds before 50 ms; only the 880 Hz one after 100 ms.
		int lone = cycles(sound.shortData, 0, 1102);
		// Samples 0..1102 are the first 50 ms: 22 cycles of 440 Hz.
		assertTrue(lone >= 21 && lone <= 23, "first voice cycles " + lone);
		int late = cycles(sound.shortData, 2205, 3307);
		// Samples 2205..3307 are 100..150 ms: 44 cycles of 880 Hz.
		assertTrue(late >= 43 && late <= 45, "second voice cycles " + late);
	}

	// Guards the file-type rule: a type other than 0 (tracks) or 1 (compressed) gives no effect.
	@Test
	void unknownFileTypeGivesNoEffect() {
		AudioTestStore store = new AudioTestStore(new int[] {2}, effect(0, 0, new int[] {440, 32768, 100, 0}));
		// Type 2 is neither form, so nothing is decoded.
		assertNull(SoundEffect.loadSampleAlt(store, 0, 2));
	}
}
