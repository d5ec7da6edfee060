import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Ambient sound areas placed in the world. */
class AudioWorldSoundTest {

	// Job: an ambient area starts its sounds in range and sets their volume by the listener's distance.
	@Test
	void areaSoundVolumeFollowsListenerDistance() throws Exception {
		KeyHolder savedPreferences = ActorUpdater.preferences;
		ConfigStore savedStore = Archives.soundStore;
		AreaSoundEffect area = null;
		try {
			EntityHost.freshRegistry().setActiveWorldView(8, 8, 4, 0);
			KeyHolder preferences = new KeyHolder();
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
			assertEquals(0, sound.currentVolume());
			assertEquals(83, area.backgroundSound.currentVolume());
			area.updateForPlayerChecked(null, 0, 1408 + 64 + 192, 1344, 1, 309782003);
			assertEquals(83, sound.currentVolume());
			area.updateForPlayerChecked(null, 0, 1300, 1344, 1, 309782003);
			assertEquals(100, sound.currentVolume());
			area.updateForPlayerChecked(null, 0, 1408 + 64 + 600, 1344, 1, 309782003);
			assertEquals(0, sound.currentVolume());
		} finally {
			if (area != null) {
				Engine.soundMixer.removeSound(area.currentSound);
				Engine.soundMixer.removeSound(area.backgroundSound);
			}
			ActorUpdater.preferences = savedPreferences;
			Archives.soundStore = savedStore;
			EntityHost.restore();
		}
	}

	// Guards area bounds (a quarter turn swaps width and depth) and the listener distance rule.
	@Test
	void areaBoundsAndListenerDistance() {
		AreaDefinition def = new AreaDefinition(1);
		def.set(5, 4, 2, 0, 0, 0, 0, 2, 3);
		AreaSoundEffect area = new AreaSoundEffect(-1, 0, 10, 20, 0, def);
		assertEquals(0, AreaSoundEffect.distanceToArea(1300, 2700, area));
		assertEquals(136, AreaSoundEffect.distanceToArea(1080, 2700, area));
		assertEquals(136, AreaSoundEffect.distanceToArea(1636, 3044, area));
		assertEquals(0, AreaSoundEffect.distanceToArea(1240, 2540, area));
		assertEquals(100, AreaSoundEffect.distanceToArea(1700, 2600, area));

		AreaSoundEffect turned = new AreaSoundEffect(-1, 0, 10, 20, 1, def);
		assertEquals(0, AreaSoundEffect.distanceToArea(1700, 2600, turned));
		assertEquals(20, AreaSoundEffect.distanceToArea(1400, 2900, turned));
	}
}
