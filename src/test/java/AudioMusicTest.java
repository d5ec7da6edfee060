import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

@SuppressWarnings("unchecked")
/** Music: songs started and faded out through MusicPlayer and the Playlist task queue. */
class AudioMusicTest {

	/** A one-track MIDI file (480 ticks a beat, 120 bpm) of {tick, status, data1, data2} events. */
	static byte[] midi(int[]... events) throws Exception {
		// With no tempo event MIDI runs at 120 bpm, half a second a beat, so 480 ticks a beat
		// makes 960 ticks one second.
		Sequence sequence = new Sequence(Sequence.PPQ, 480);
		javax.sound.midi.Track track = sequence.createTrack();
		for (int[] e : events) {
			track.add(new MidiEvent(new ShortMessage(e[1], e[2], e[3]), e[0]));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Type 0 writes the single track as a one-track file.
		MidiSystem.write(sequence, 0, out);
		return out.toByteArray();
	}

	/** One second of A4 (note 69) on channel 0. */
	static byte[] a4() throws Exception {
		return midi(new int[] {0, 0x90, 69, 100}, new int[] {960, 0x80, 69, 0});
	}

	/** Renders frames stereo frames from node and returns the left channel. */
	static int[] render(AudioNode node, int frames) {
		// The mixer writes interleaved stereo with left at even indexes, so it needs two ints a
		// frame.
		int[] mixed = new int[frames * 2];
		node.dispatchSamples(mixed, 0, frames);
		int[] left = new int[frames];
		for (int i = 0; i < frames; ++i) {
			left[i] = mixed[2 * i];
		}
		return left;
	}

	/**
	 * Counts rising zero crossings, one for each cycle of a steady tone.
	 */
	static int cycles(int[] samples) {
		int count = 0;
		for (int i = 1; i < samples.length; ++i) {
			if (samples[i - 1] < 0 && samples[i] >= 0) {
				++count;
			}
		}
		return count;
	}

	static int peak(int[] samples) {
		int peak = 0;
		for (int s : samples) {
			peak = Math.max(peak, Math.abs(s));
		}
		return peak;
	}

	/** Steps the music queue as the client does once a cycle, until it is empty. */
	static void service() {
		// The cap of 50 steps turns a queue that never empties into a failed assertion rather than
		// a hang.
		for (int steps = 0; !Playlist.tasks.isEmpty() && steps < 50; ++steps) {
			WorldMapRegion2.serviceMidiQueue(0);
		}
		assertTrue(Playlist.tasks.isEmpty());
	}

	@BeforeEach
	void stopEngineThread() {
		// The mixers are pulled by the test alone, not by the sound thread as well.
		Engine.shutdown();
		SongEntry.reset(0);
	}

	@AfterEach
	void restart() {
		SongEntry.reset(0);
		// Restarts the sound thread that was stopped before each test.
		Engine.start();
	}

	// Job: a requested song is read from the music archive and plays in the music mixer at the set volume.
	@Test
	void requestedSongPlaysInMusicMixer() throws Exception {
		// These statics are shared with other tests, so the finally block puts them back.
		ClientPreferences savedPreferences = ActorUpdater.preferences;
		DiskArchive savedArchive = TradeOffer.configCache;
		try {
			EntityHost.freshRegistry();
			ActorUpdater.preferences = new ClientPreferences();
			TradeOffer.configCache = new DiskArchive(null, null, new ResourceLoader3(), 6, false, false, false, false);
			AudioTestStore.fill(TradeOffer.configCache, new int[] {0}, a4());
			client.musicChanged = false;
			SoundEngine.queueInteraction(0, 0, (byte) 0);
			// The request only marks the change; the song loads and starts while the queue is
			// serviced.
			assertTrue(client.musicChanged);
			service();
		} finally {
			ActorUpdater.preferences = savedPreferences;
			TradeOffer.configCache = savedArchive;
			EntityHost.restore();
		}
		MidiPlayer player = SongEntry.current.player;
		assertTrue(MidiPlayer.isAvailable(player, 0));
		assertEquals(127, player.volume);
		int[] left = render(Engine.musicMixer, 2205);
		assertTrue(peak(left) > 1000, "peak " + peak(left));
		int cycles = cycles(left);
		// 440 Hz over 2205 frames at 22050 Hz is 44 cycles; one either way allows for the starting
		// phase.
		assertTrue(cycles >= 43 && cycles <= 45, "cycles " + cycles);
	}

	// Guards the music fades: a fade-in rises step by step; a fade-out falls step by step, then releases.
	@Test
	void songFadesInAndOut() throws Exception {
		AudioTestStore store = new AudioTestStore(new int[] {0}, a4());
		ArrayList songs = new ArrayList();
		songs.add(new SongEntry(store, 0, 0, 255, false));
		// A fade-in of 4 steps to 255 gives 255 * k / 4 at step k: 63, 127, 191, 255.
		MusicPlayer.playSongs(songs, 0, 4, 0, 0, true, 0);
		WorldMapRegion2.serviceMidiQueue(0);
		MidiPlayer player = SongEntry.current.player;
		int[] rising = new int[5];
		for (int i = 0; i < 5; ++i) {
			// Read before each step, so the first value is the starting volume 0.
			rising[i] = player.volume;
			WorldMapRegion2.serviceMidiQueue(0);
		}
		assertArrayEquals(new int[] {0, 63, 127, 191, 255}, rising);
		service();

		// An empty list with a fade of 4 steps takes the playing song from 255 down by the same
		// steps, then releases it.
		MusicPlayer.playSongs(new ArrayList(), 4, 0, 0, 0, true, 0);
		int[] falling = new int[4];
		for (int i = 0; i < 4; ++i) {
			WorldMapRegion2.serviceMidiQueue(0);
			// Read after each step, since the fade-out moves on the service call.
			falling[i] = player.volume;
		}
		assertArrayEquals(new int[] {191, 127, 63, 0}, falling);
		service();
		assertFalse(MidiPlayer.isAvailable(player, 0));
		assertTrue(Playlist.songs.isEmpty());
		assertEquals(0, peak(render(Engine.musicMixer, 512)));
	}

	// Job: the music volume setting sets the volume of the song about to start and of the playing
	// song; 0 stops the music.
	@Test
	void musicVolumeSettingAppliesAndZeroStops() throws Exception {
		ArrayList songs = new ArrayList();
		songs.add(new SongEntry(new AudioTestStore(new int[] {0}, a4()), 0, 0, 255, false));
		MusicPlayer.playSongs(songs, 0, 0, 0, 0, true, 0);
		// Set before servicing, so it applies to the song about to start.
		MusicPlayer.setVolume(192, 0);
		service();
		MidiPlayer player = SongEntry.current.player;
		assertEquals(192, player.volume);
		MusicPlayer.setVolume(64, 0);
		assertEquals(64, player.volume);
		int quiet = peak(render(Engine.musicMixer, 2205));
		MusicPlayer.setVolume(0, 0);
		assertFalse(MidiPlayer.isAvailable(player, 0));
		assertNull(SongEntry.current);
		assertTrue(quiet > 0);
		assertEquals(0, peak(render(Engine.musicMixer, 512)));
	}

	// Guards the MIDI player: pitch bend over the bend range, sustain pedal, a once-only song ends.
	@Test
	void bendSustainAndEndOfSong() throws Exception {
		MidiPlayer bent = new MidiPlayer();
		// Pitch bend 127, 127 is the top of the 14-bit range; over the usual two-semitone range
		// 440 Hz becomes about 494 Hz, so 494 cycles in one second.
		bent.load(midi(new int[] {0, 0xE0, 127, 127}, new int[] {0, 0x90, 69, 100}, new int[] {960, 0x80, 69, 0}));
		int cycles = cycles(render(bent, 22050));
		assertTrue(Math.abs(cycles - 494) <= 2, "bent cycles " + cycles);

		MidiPlayer held = new MidiPlayer();
		// Not looping, so the song ends after its last event instead of starting over.
		held.looping = false;
		// Pedal down at 0, note off at tick 48 (50 ms), pedal up at tick 960 (one second).
		held.load(midi(new int[] {0, 0xB0, 64, 127}, new int[] {0, 0x90, 69, 100}, new int[] {48, 0x80, 69, 0},
				new int[] {960, 0xB0, 64, 0}));
		render(held, 11025);
		// Half a second in, the note is long released but the pedal still holds it.
		assertTrue(peak(render(held, 2205)) > 1000, "pedal lets go of the note");
		render(held, 22050);
		// Past the pedal release and the song's end the output is silent.
		assertEquals(0, peak(render(held, 2205)));
		assertFalse(MidiPlayer.isAvailable(held, 0));
	}
}
