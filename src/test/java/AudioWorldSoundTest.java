import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Ambient sound areas placed in the world. */
class AudioWorldSoundTest {

	// Job: an ambient area starts its sounds in range and sets their volume by the listener's distance.
	@Test
	void areaSoundVolumeFollowsListenerDistance() throws Exception {
		ClientPreferences savedPreferences = ActorUpdater.preferences;
		AbstractArchive savedStore = Archives.soundStore;
		AreaSoundEffect area = null;
		try {
			EntityHost.freshRegistry().setActiveWorldView(8, 8, 4, 0);
			ClientPreferences preferences = new ClientPreferences();
			preferences.setAreaSoundEffectVolume(100);
			ActorUpdater.preferences = preferences;
			Archives.soundStore = new AudioTestStore(new int[] {0},
					AudioSoundEffectTest.effect(0, 0, new int[] {440, 32768, 100, 0}));
			AreaDefinition def = new AreaDefinition(1);
			def.set(0, 4, 2, 0, 0, 0, 0, 1, 1);
			def.ambientSoundIds = new int[] {0};
			area = new AreaSoundEffect(-1, 0, 10, 10, 0, def);
			// The area spans x 1280..1408; 192 units past the margin is 5/6 of the way in.
			area.updateForPlayerChecked(null, 0, 1408 + 64 + 192, 1344, 1, 309782003);
			SoundInstance sound = area.currentSound;
			assertNotNull(sound);
			assertTrue(sound.isActive());
			// The area's sound starts silent and takes its distance volume on the next update; the
			// background sound has it at once.
			assertEquals(0, sound.currentVolume());
			assertEquals(83, area.backgroundSound.currentVolume());
			area.updateForPlayerChecked(null, 0, 1408 + 64 + 192, 1344, 1, 309782003);
			assertEquals(83, sound.currentVolume());
			// Inside the area the volume is the full setting.
			area.updateForPlayerChecked(null, 0, 1300, 1344, 1, 309782003);
			assertEquals(100, sound.currentVolume());
			// Far past the range the sound falls to 0.
			area.updateForPlayerChecked(null, 0, 1408 + 64 + 600, 1344, 1, 309782003);
			assertEquals(0, sound.currentVolume());
		} finally {
			if (area != null) {
				// The mixer is shared; sounds left in it would play on into later tests.
				Engine.soundMixer.removeSound(area.currentSound);
				Engine.soundMixer.removeSound(area.backgroundSound);
			}
			ActorUpdater.preferences = savedPreferences;
			Archives.soundStore = savedStore;
			EntityHost.restore();
		}
	}

	/** The sounds in the effects mixer (the sound thread is stopped while it is read). */
	static java.util.List<SoundInstance> mixed() {
		java.util.List<SoundInstance> sounds = new java.util.ArrayList<>();
		for (Object node = Engine.soundMixer.getOutputs().first(); node != null; node = Engine.soundMixer.getOutputs().next()) {
			sounds.add((SoundInstance) node);
		}
		return sounds;
	}

	// Guards the playing of queued sounds: each waits out its delay in cycles; range 0 plays at
	// the sound-effect volume, a range at the area-sound volume lowered by the listener's distance,
	// and not at all past the range or on another plane; an id the archive lacks is dropped; the
	// sounds loop as asked, and each played or dropped one leaves the queue.
	@Test
	void queuedSoundsWaitTheirDelayAndFollowTheListener() throws Exception {
		ClientPreferences savedPreferences = ActorUpdater.preferences;
		AbstractArchive savedStore = Archives.soundStore;
		int savedCount = SoundEffectQueue.count;
		// With the sound thread stopped, the mixer list holds still while mixed() reads it.
		Engine.shutdown();
		// Sounds already in the mixer are left out of every count.
		java.util.List<SoundInstance> before = mixed();
		try {
			EntityHost.freshWorld();
			ClientPreferences preferences = new ClientPreferences();
			preferences.storeEffectsVolume(80);
			preferences.setAreaSoundEffectVolume(100);
			ActorUpdater.preferences = preferences;
			Archives.soundStore = new AudioTestStore(new int[] {0}, AudioSoundEffectTest.effect(0, 0, new int[] {440, 32768, 100, 0}));
			PlayerEntity listener = new PlayerEntity(1);
			listener.pathX[0] = 10;
			listener.pathY[0] = 10;
			client.localPlayer = listener;
			SoundEffectQueue.count = 0;
			// Range 0, delay 3: waits two calls, plays on the third at the effects volume 80,
			// looping twice.
			SoundEffectQueue.queueSound(-1, 0, 0, 0, 0, 0, 3, 2, false);
			// Two tiles off the listener, inside range 4: plays on the first call at the area
			// volume lowered by distance.
			SoundEffectQueue.queueSound(-1, 0, 0, 12, 9, 4, 1, 0, false);
			// Five tiles off, past range 4: dropped.
			SoundEffectQueue.queueSound(-1, 0, 0, 15, 10, 4, 1, 0, false);
			// The listener's own tile but plane 1: dropped.
			SoundEffectQueue.queueSound(-1, 0, 1, 10, 10, 4, 1, 0, false);
			// Sound 5 is not in the archive: dropped.
			SoundEffectQueue.queueSound(-1, 5, 0, 0, 0, 0, 1, 0, false);
			SoundEffectQueue.playQueued();
			java.util.List<SoundInstance> started = mixed();
			started.removeAll(before);
			assertEquals(1, started.size());
			assertEquals(100 * 3 / 5, started.get(0).currentVolume());
			assertEquals(0, started.get(0).loops);
			// Only the delayed sound is still queued.
			assertEquals(1, SoundEffectQueue.count * 1880050749);
			SoundEffectQueue.playQueued();
			assertEquals(1, SoundEffectQueue.count * 1880050749);
			SoundEffectQueue.playQueued();
			assertEquals(0, SoundEffectQueue.count * 1880050749);
			started = mixed();
			started.removeAll(before);
			assertEquals(2, started.size());
			assertEquals(80, started.get(1).currentVolume());
			assertEquals(2, started.get(1).loops);
		} finally {
			// Removes just the sounds this test started.
			for (SoundInstance sound : mixed()) {
				if (!before.contains(sound)) {
					Engine.soundMixer.removeSound(sound);
				}
			}
			SoundEffectQueue.count = savedCount;
			ActorUpdater.preferences = savedPreferences;
			Archives.soundStore = savedStore;
			EntityHost.restore();
			Engine.start();
		}
	}

	// Guards area bounds (a quarter turn swaps width and depth) and the listener distance rule.
	@Test
	void areaBoundsAndListenerDistance() {
		AreaDefinition def = new AreaDefinition(1);
		def.set(5, 4, 2, 0, 0, 0, 0, 2, 3);
		// Width 2 and depth 3 tiles at tile 10, 20 give x 1280..1536 and y 2560..2944.
		AreaSoundEffect area = new AreaSoundEffect(-1, 0, 10, 20, 0, def);
		assertEquals(0, AreaSoundEffect.distanceToArea(1300, 2700, area));
		// 200 short of x 1280, less the 64 margin, is 136.
		assertEquals(136, AreaSoundEffect.distanceToArea(1080, 2700, area));
		// 100 past x 1536 plus 100 past y 2944, less 64, is 136.
		assertEquals(136, AreaSoundEffect.distanceToArea(1636, 3044, area));
		// Within 64 of the corner counts as inside.
		assertEquals(0, AreaSoundEffect.distanceToArea(1240, 2540, area));
		assertEquals(100, AreaSoundEffect.distanceToArea(1700, 2600, area));

		AreaSoundEffect turned = new AreaSoundEffect(-1, 0, 10, 20, 1, def);
		// Turned a quarter, the area is 3 tiles wide, up to x 1664, so x 1700 is 36 out and inside
		// the margin.
		assertEquals(0, AreaSoundEffect.distanceToArea(1700, 2600, turned));
		// y 2900 is 84 past 2816; less 64 is 20.
		assertEquals(20, AreaSoundEffect.distanceToArea(1400, 2900, turned));
	}
}
