import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The effects mixer: sounds played through SoundMixer into an output channel's 16-bit buffer. */
class AudioMixerTest {

	/** A 16-bit sound at the output rate whose sample i is i * step. */
	static Sound ramp(int length, int step, int loopStart, int loopEnd) {
		short[] samples = new short[length];
		for (int i = 0; i < length; ++i) {
			samples[i] = (short) (i * step);
		}
		// At the output rate each sample fills exactly one frame, so frame i is expected to hold i
		// * step.
		return new Sound(22050, samples, loopStart, loopEnd, false, false);
	}

	/** Mixes frames frames on the channel, block by block, and returns the left-channel values. */
	static int[] play(AudioStream channel, int frames) {
		int[] left = new int[frames];
		for (int done = 0; done < frames; done += AudioStream.BLOCK) {
			int n = Math.min(AudioStream.BLOCK, frames - done);
			channel.mix(n, 2);
			for (int f = 0; f < n; ++f) {
				// Each stereo frame is 4 little-endian bytes. The right channel must equal the
				// left.
				left[done + f] = (short) (channel.bytes[4 * f] & 255 | channel.bytes[4 * f + 1] << 8);
				assertEquals(left[done + f], (short) (channel.bytes[4 * f + 2] & 255 | channel.bytes[4 * f + 3] << 8));
			}
		}
		return left;
	}

	// Job: a sound in the effects mixer reaches the output as it is, then ends and leaves the mixer.
	@Test
	void soundPlaysThroughMixerOnceAndEnds() {
		SoundMixer mixer = new SoundMixer();
		AudioStream channel = AudioStream.open(mixer);
		SoundInstance sound = SoundInstance.create(ramp(1000, 8, 0, 0), 100, 127);
		mixer.addSound(sound);
		int[] out = play(channel, 1024);
		for (int i = 0; i < 1000; ++i) {
			assertEquals(i * 8, out[i], "frame " + i);
		}
		for (int i = 1000; i < 1024; ++i) {
			assertEquals(0, out[i]);
		}
		assertFalse(sound.isActive());
		assertNull(mixer.outputs.first());
		channel.close();
	}

	// Guards volume: lower volume scales, a change ramps over 1/50 s, 8-bit sounds are widened first.
	@Test
	void volumeScalesAndRampsAndEightBitIsWidened() {
		SoundMixer mixer = new SoundMixer();
		AudioStream channel = AudioStream.open(mixer);
		short[] flat = new short[2000];
		java.util.Arrays.fill(flat, (short) 40);
		SoundInstance sound = SoundInstance.create(new Sound(22050, flat, 0, 0, false, true), 100, 64);
		mixer.addSound(sound);
		int[] out = play(channel, 256);
		// 40 is widened to 40 * 256 = 10240 and scaled by 64/127 to about 5160.
		assertEquals(40 * 256 * 64 / 127, out[10], 40);
		sound.setVolume(127);
		out = play(channel, 512);
		// A ramp of 1/50 s lasts 441 frames, so frame 200 lies between the two levels and frame
		// 500 is past the ramp.
		assertTrue(out[200] > 40 * 256 * 64 / 127 + 500 && out[200] < 40 * 256 - 500, "mid-ramp " + out[200]);
		assertEquals(40 * 256, out[500]);
		channel.close();
	}

	// Guards looping: n loops replay the loop section n times then run to the end; -1 loops for ever.
	@Test
	void loopsRepeatTheLoopSection() {
		SoundMixer mixer = new SoundMixer();
		AudioStream channel = AudioStream.open(mixer);
		SoundInstance twice = SoundInstance.create(ramp(1000, 8, 100, 200), 100, 127);
		twice.setPriority(2);
		mixer.addSound(twice);
		int[] out = play(channel, 1280);
		assertEquals(199 * 8, out[199]);
		// At the loop end, playback jumps back to sample 100. Two extra passes fill frames 200 to
		// 399.
		assertEquals(100 * 8, out[200]);
		assertEquals(100 * 8, out[300]);
		assertEquals(200 * 8, out[400]);
		// 1000 samples plus 200 replayed make the sound end at frame 1200.
		assertEquals(999 * 8, out[1199]);
		assertEquals(0, out[1200]);
		assertFalse(twice.isActive());

		SoundInstance forever = SoundInstance.create(ramp(1000, 8, 100, 200), 100, 127);
		forever.setPriority(-1);
		mixer.addSound(forever);
		out = play(channel, 5000);
		// After frame 200 the period is 100 frames, and (4950 - 200) % 100 = 50 lands on sample
		// 150.
		assertEquals(150 * 8, out[4950]);
		assertTrue(forever.isActive());
		channel.close();
	}

	// Job: the sound engine services a channel without a sound card by the time elapsed, so sounds play out.
	@Test
	void engineAdvancesChannelByElapsedTime() throws Exception {
		SoundMixer mixer = new SoundMixer();
		AudioStream channel = AudioStream.open(mixer);
		// Closed, so the channel is advanced only by the time elapsed.
		channel.close();
		SoundInstance sound = SoundInstance.create(ramp(2205, 1, 0, 0), 100, 127);
		mixer.addSound(sound);
		SoundEngine engine = new SoundEngine();
		engine.channels[0] = channel;
		channel.timestamp = (System.currentTimeMillis() - 50L) * -8731089552959428531L;
		Thread service = new Thread(engine);
		service.start();
		service.join();
		// position >> 8 gives whole frames. 50 ms at 22050 Hz is at least 1102 frames, and under
		// 2000 leaves the 2205-frame sound still playing.
		int frames = sound.position >> 8;
		assertTrue(frames >= 1102 && frames < 2000, "frames " + frames);
		assertTrue(sound.isActive());
		// Another 60 ms or more takes the total past the sound's 100 ms, so it ends.
		channel.timestamp = (System.currentTimeMillis() - 60L) * -8731089552959428531L;
		service = new Thread(engine);
		service.start();
		service.join();
		assertFalse(sound.isActive());

		// Updated 17 ms after the last, the channel counts at least the time of the frames it mixed,
		// so its streams do not run ahead of the clock.
		SoundInstance steady = SoundInstance.create(ramp(22050, 0, 0, 0), 100, 127);
		mixer.addSound(steady);
		long last = System.currentTimeMillis() - 17L;
		channel.timestamp = last * -8731089552959428531L;
		channel.update(0);
		long counted = channel.timestamp * -3020040893522980731L - last;
		int mixed = steady.position >> 8;
		assertTrue(mixed > 0 && mixed * 1000L <= counted * 22050L, mixed + " frames in " + counted + " ms");
	}

	// Guards resampling: a sound at half the output rate plays at half speed, interpolated.
	@Test
	void lowerRateSoundIsResampled() {
		SoundMixer mixer = new SoundMixer();
		AudioStream channel = AudioStream.open(mixer);
		short[] samples = new short[300];
		for (int i = 0; i < 300; ++i) {
			samples[i] = (short) (i * 16);
		}
		SoundInstance sound = SoundInstance.create(new Sound(11025, samples, 0, 0, false, false), 100, 127);
		mixer.addSound(sound);
		int[] out = play(channel, 640);
		assertEquals(100 * 16, out[200]);
		// At half rate, frame 201 falls halfway between samples 100 and 101, at 1600 + 8.
		assertEquals(100 * 16 + 8, out[201]);
		assertEquals(299 * 16, out[598]);
		assertEquals(0, out[600]);
		channel.close();
	}
}
