import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.runelite.api.Preferences;
import net.runelite.api.events.VolumeChanged;

/**
 * Holds the client's audio, login and free-form preference values and turns them into and out of a
 * versioned byte layout. Setters that call PreferencesSaver.preferencesChanged do so after the field is
 * assigned.
 */
public class ClientPreferences implements Preferences {
	/**
	 * The stored reverb level.
	 */
	int reverbLevel;
	/**
	 * The stored priority value.
	 */
	int priority;
	/**
	 * The stored sound effect volume.
	 */
	int soundEffectVolume;
	/**
	 * The stored music volume.
	 */
	int musicVolume;
	/**
	 * The stored username string.
	 */
	String rememberedUsername;
	/**
	 * Whether the player chose to hide their username.
	 */
	boolean hideUsername;
	/**
	 * The stored sound enabled toggle.
	 */
	boolean soundEnabled;
	/**
	 * The stored volume scale factor.
	 */
	double volumeScale;
	/**
	 * Written as its own byte after musicMuted; the buffer constructor reads it only from layouts
	 * of version 2 and above.
	 */
	boolean enabled;
	/**
	 * Written as the second byte of every layout; the buffer constructor only ever sets it to
	 * true, so a stored 0 leaves the default false.
	 */
	boolean musicMuted;
	/**
	 * The stored area sound volume.
	 */
	int areaVolume;
	/**
	 * The stored sample volume.
	 */
	int sampleVolume;
	/**
	 * Master mute flag, read from layouts of version 9 and above; applyMuteState and the toggle
	 * methods change it through setMutedStatic, so each such change is marked for saving.
	 */
	boolean muted;
	static final int PRE_VERSION_SIZE = 320;
	static final int BUFFER_SIZE = 419;
	/**
	 * Cap on the settings map: each put path in this class evicts the oldest entry before a new
	 * distinct key would become the eleventh.
	 */
	static final int MAX_SETTINGS = 10;
	static final int TAG_LIMIT = 126;
	/**
	 * Version byte written first by all three serializers; the buffer constructor accepts versions
	 * 0 through this value and gates each later field on a minimum version, so adding a field
	 * needs both a bump here and a new gate there.
	 */
	static final int FORMAT_VERSION = 12;
	/**
	 * The stored ambient sound volume.
	 */
	int ambientVolume;
	/**
	 * The stored general setting values.
	 */
	final Map settings = new LinkedHashMap<>();
	static boolean dirty = false;

	/**
	 * Stores the effects volume in scaled form and marks preferences changed without posting a
	 * VolumeChanged event; setSoundEffectNotify is the variant that also posts one.
	 */
	void storeEffectsVolume(int volume) {
		this.soundEffectVolume = volume * 1075435147;
		PreferencesSaver.preferencesChanged(-1409561902);
	}

	boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * Returns without using its arguments, so the constructor paths that call it leave every field
	 * at the default they already assigned.
	 */
	void initFlag(boolean flag, int check) {
		try {
			return;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.ag(" + ')');
		}
	}

	boolean isMusicMuted(int check) {
		try {
			return this.musicMuted;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.ah(" + ')');
		}
	}

	/**
	 * Unmutes when currently muted; when not muted, it mutes only if check is below -1965986324
	 * and otherwise returns with no change, so a caller passing a larger check can only turn
	 * muting off.
	 */
	void applyMuteState(int check) {
		try {
			boolean newMuted;
			if (!this.muted) {
				if (check >= -1965986324) {
					return;
				}

				newMuted = true;
			} else {
				newMuted = false;
			}

			setMutedStatic(this, newMuted, (byte) 3);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.ap(" + ')');
		}
	}

	public static void addSettingStatic(ClientPreferences holder, String name, int value) {
		if (holder == null) {
			holder.getRememberedUsername();
		}

		// Keys are hashes of the lower-cased name, so names that differ only in case share one
		// entry.
		int key = hashSettingKey(holder, name, (byte) 14);
		// Drop the oldest entry once the map is full and the key is new
		if (holder.settings.size() >= MAX_SETTINGS && !holder.settings.containsKey(key)) {
			Iterator iterator = holder.settings.entrySet().iterator();
			iterator.next();
			iterator.remove();
		}

		// LinkedHashMap.put on an existing key keeps that key's original position, so rewriting a
		// setting does not save it from eviction: with ten keys A to J, putting A again leaves A
		// first, and a new key K then evicts A.
		holder.settings.put(key, value);
		PreferencesSaver.preferencesChanged(-993401014);
	}

	void setHideUsername(boolean hideUsername) {
		this.hideUsername = hideUsername;
		PreferencesSaver.preferencesChanged(-717049132);
	}

	void storeHideUsername(boolean hideUsername, int check) {
		try {
			this.hideUsername = hideUsername;
			PreferencesSaver.preferencesChanged(-1873651993);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.aq(" + ')');
		}
	}

	void storeUsername(String username, byte check) {
		try {
			this.rememberedUsername = username;
			PreferencesSaver.preferencesChanged(-719881938);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.al(" + ')');
		}
	}

	public static void setSampleVolumeStatic(ClientPreferences holder, int volume) {
		if (holder == null) {
			holder.getAmbientVolume();
		}

		holder.sampleVolume = volume * 1887686835;
		if (null != Engine.soundEngine) {
			// The channel is given the sample volume of the shared ActorUpdater.preferences rather
			// than of holder, so the engine picks up this value only when holder is that shared
			// instance.
			Engine.soundEngine.channels[0].applyVolume(ActorUpdater.preferences.getSampleVolume((byte) -4));
		}

		PreferencesSaver.preferencesChanged(-1317049452);
	}

	/**
	 * Serializes the shared ActorUpdater.preferences, not a given instance, and writes it to a
	 * file opened in the cache directory; any exception while opening, serializing or writing is
	 * swallowed and nothing is reported to the caller.
	 */
	static void saveSettingsFile() {
		BackingFile file = null;

		try {
			file = Pitch.openFile("", ClientFileDirectory.cacheLocation.directory, true, 2048282189);
			// Passes 108, which is above toBuffer's threshold of 1, so serialization never throws
			// IllegalStateException for set flags, entries or a username.
			ByteBuffer buffer = ActorUpdater.preferences.toBuffer((byte) 108);
			// The length written is derived from the buffer's position after serialization rather
			// than from its BUFFER_SIZE capacity.
			file.writeChecked(buffer.buffer, 0, buffer.position * 140499425, 163725421);
		} catch (Exception e) {
		}

		// Closing sits in its own try so the file is closed even after a failed write, and a
		// failure while closing is also ignored.
		try {
			if (null != file) {
				BackingFile.closeInternal(file, true, (byte) 123);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Flips muted through setMutedStatic, which marks preferences changed; toggleMutedAlt and
	 * toggleMutedCopy do exactly the same.
	 */
	void toggleMuted() {
		setMutedStatic(this, !this.muted, (byte) 3);
	}

	/**
	 * Same bounded insert as addSettingStatic, applied to this instance: oldest entry evicted only
	 * when the map is full and the key is new.
	 */
	void putSettingValue(String name, int value) {
		int key = hashSettingKey(this, name, (byte) 20);
		if (this.settings.size() >= MAX_SETTINGS && !this.settings.containsKey(key)) {
			Iterator iterator = this.settings.entrySet().iterator();
			iterator.next();
			iterator.remove();
		}

		this.settings.put(key, value);
		PreferencesSaver.preferencesChanged(-1542528640);
	}

	void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
		PreferencesSaver.preferencesChanged(-2081679922);
	}

	public static boolean isEnabledStatic(ClientPreferences holder, int check) {
		if (holder == null) {
			return holder.isEnabledCheck(check);
		} else {
			try {
				return holder.enabled;
			} catch (RuntimeException e) {
				throw NodeFactory.wrapError(e, "cg.ac(" + ')');
			}
		}
	}

	int getAmbientLevel(byte check) {
		try {
			return -1598516681 * this.ambientVolume;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.as(" + ')');
		}
	}

	void setAmbientVolume(int volume, int check) {
		try {
			this.ambientVolume = volume * 1502462855;
			PreferencesSaver.preferencesChanged(-959760982);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.ar(" + ')');
		}
	}

	public void postEffectsChanged(int check) {
		GameEngine.mainClient.getCallbacks().post(new VolumeChanged(VolumeChanged.Type.EFFECTS));
	}

	/**
	 * Overwrites priority without marking preferences changed; the no-argument constructor calls
	 * it last, replacing the priority it assigned a few lines earlier.
	 */
	public void resetPriority() {
		this.priority = 2 * -1534893237;
	}

	double getVolumeScale(int check) {
		try {
			return this.volumeScale;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.az(" + ')');
		}
	}

	void storeRememberedUsername(String username) {
		this.rememberedUsername = username;
		PreferencesSaver.preferencesChanged(-1775895706);
	}

	boolean isHideUsername(byte check) {
		try {
			return this.hideUsername;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.ae(" + ')');
		}
	}

	public int getAreaSoundLevel(int check) {
		try {
			return this.areaVolume * -142494829;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.aw(" + ')');
		}
	}

	/**
	 * Serializes the settings to a byte buffer.
	 */
	ByteBuffer toBuffer(byte check) {
		try {
			// The write order here must match the read order in the buffer constructor: version,
			// musicMuted, enabled, priority, settings count and pairs, username, hideUsername,
			// scale, music, effects, area, reverb, muted, ambient as an int, sample, soundEnabled.
			ByteBuffer buffer = new ByteBuffer(BUFFER_SIZE, true);
			buffer.writeByte(FORMAT_VERSION, 1721029536);
			buffer.writeByte(this.musicMuted ? 1 : 0, 1572180233);
			int enabledValue;
			if (this.enabled) {
				// With check at 1 or below, serialization throws IllegalStateException as soon as
				// it meets a true enabled flag, any settings entry, a non-null username or a true
				// muted flag; every caller in this class passes a value above 1.
				if (check <= 1) {
					throw new IllegalStateException();
				}

				enabledValue = 1;
			} else {
				enabledValue = 0;
			}

			buffer.writeByte(enabledValue, 1613586496);
			buffer.writeByte(-1590194589 * this.priority, 1779841171);
			// The count is one byte, followed by a key int and a value int per entry in map
			// iteration order, which the constructor reads back in that same order.
			buffer.writeByte(this.settings.size(), 2035247583);
			Iterator iterator = this.settings.entrySet().iterator();

			while (iterator.hasNext()) {
				if (check <= 1) {
					throw new IllegalStateException();
				}

				Map.Entry entry = (Map.Entry) iterator.next();
				buffer.writeInt((Integer) entry.getKey(), (byte) 53);
				buffer.writeInt((Integer) entry.getValue(), (byte) 11);
			}

			String username;
			if (this.rememberedUsername != null) {
				if (check <= 1) {
					throw new IllegalStateException();
				}

				username = this.rememberedUsername;
			} else {
				username = "";
			}

			ByteBuffer.writeStringStaticChecked(buffer, username, 1919506360);
			ByteBuffer.writeBooleanStatic(buffer, this.hideUsername, -296998153);
			// Scale is written as a whole percentage truncated by the int cast: 0.8 gives 80 and
			// reads back as 0.8, while 0.805 also gives 80 and reads back as 0.80.
			buffer.writeByte((int) (100.0D * this.volumeScale), 1556648127);
			buffer.writeByte(-79788171 * this.musicVolume, 1856917056);
			buffer.writeByte(-1457037021 * this.soundEffectVolume, 1554337800);
			buffer.writeByte(this.areaVolume * -142494829, 1986857175);
			buffer.writeByte(-1796898563 * this.reverbLevel, 1749899469);
			int mutedValue;
			if (this.muted) {
				if (check <= 1) {
					throw new IllegalStateException();
				}

				mutedValue = 1;
			} else {
				mutedValue = 0;
			}

			buffer.writeByte(mutedValue, 1567583563);
			// Ambient volume is the one level written as a full int instead of a byte, matching
			// the readInt the constructor uses for it.
			buffer.writeInt(this.ambientVolume * -1598516681, (byte) -9);
			buffer.writeByte(-346224411 * this.sampleVolume, 1976864198);
			buffer.writeByte(this.soundEnabled ? 1 : 0, 1656634763);
			return buffer;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.aj(" + ')');
		}
	}

	int getMusicVolume() {
		return 2126128686 * this.musicVolume;
	}

	/**
	 * When the map is already at MAX_SETTINGS, check must equal 1021999583 or
	 * IllegalStateException is thrown before anything changes; below the cap any check value is
	 * accepted.
	 */
	void putSettingChecked(String name, int value, int check) {
		try {
			int key = hashSettingKey(this, name, (byte) 45);
			if (this.settings.size() >= MAX_SETTINGS) {
				if (check != 1021999583) {
					throw new IllegalStateException();
				}

				if (!this.settings.containsKey(key)) {
					Iterator iterator = this.settings.entrySet().iterator();
					iterator.next();
					iterator.remove();
				}
			}

			this.settings.put(key, value);
			PreferencesSaver.preferencesChanged(-1557707958);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.bb(" + ')');
		}
	}

	public static void setHideUsernameStatic(ClientPreferences holder, boolean hideUsername) {
		if (holder == null) {
			holder.toggleMutedAlt();
		} else {
			holder.hideUsername = hideUsername;
			PreferencesSaver.preferencesChanged(-1436838715);
		}
	}

	public static int readAmbientVolume(ClientPreferences holder) {
		if (holder == null) {
			holder.toBufferDefault();
		}

		return 467292922 * holder.ambientVolume;
	}

	void setReverbLevel(int level, byte check) {
		try {
			this.reverbLevel = level * -1583702955;
			PreferencesSaver.preferencesChanged(-793229334);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.be(" + ')');
		}
	}

	int getPriority(byte check) {
		try {
			return this.priority * -1590194589;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.ba(" + ')');
		}
	}

	void addSettingEntry(String name, int value) {
		int key = hashSettingKey(this, name, (byte) 81);
		if (this.settings.size() >= MAX_SETTINGS && !this.settings.containsKey(key)) {
			Iterator iterator = this.settings.entrySet().iterator();
			iterator.next();
			iterator.remove();
		}

		this.settings.put(key, value);
		PreferencesSaver.preferencesChanged(-2120195532);
	}

	/**
	 * Stores the fraction as given, but serialization keeps only whole percentages, so precision
	 * finer than 0.01 is lost across a save and load.
	 */
	void setVolumeScale(double scale) {
		try {
			this.volumeScale = scale;
			PreferencesSaver.preferencesChanged(-2079357330);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.au(" + ')');
		}
	}

	boolean isHidingUsername() {
		return this.hideUsername;
	}

	/**
	 * Lower-cases with the default locale before hashing, which makes lookups case-insensitive; a
	 * null name fails in toLowerCase and the NullPointerException is rethrown through
	 * NodeFactory.wrapError.
	 */
	public static int hashSettingKey(ClientPreferences holder, String name, byte check) {
		if (holder == null) {
			return holder.hashKey(name, check);
		} else {
			try {
				return StringHasher.hash(name.toLowerCase(), 1760046722);
			} catch (RuntimeException e) {
				throw NodeFactory.wrapError(e, "cg.bm(" + ')');
			}
		}
	}

	/**
	 * Answers 0 for a name never stored, which cannot be told apart from a stored 0; hasSettingKey
	 * distinguishes the two.
	 */
	int getSettingValue(String name) {
		int key = hashSettingKey(this, name, (byte) 120);
		if (!this.settings.containsKey(key)) {
			return 0;
		}
		return (Integer) this.settings.get(key);
	}

	public void setAreaSoundEffectVolume(int volume) {
		this.areaVolume = volume * 1402888859;
	}

	/**
	 * Same store and engine push as setSampleVolumeStatic, including reading the level back from
	 * the shared ActorUpdater.preferences.
	 */
	void setSampleVolumeChecked(int volume, byte check) {
		try {
			this.sampleVolume = volume * 1024161005;
			if (null != Engine.soundEngine) {
				Engine.soundEngine.channels[0].applyVolume(ActorUpdater.preferences.getSampleVolume((byte) -91));
			}

			PreferencesSaver.preferencesChanged(-1146088101);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.bg(" + ')');
		}
	}

	public int getAreaSoundEffectVolume() {
		return this.areaVolume * -142494829;
	}

	int getSampleVolume(byte check) {
		try {
			return this.sampleVolume * -346224411;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.bu(" + ')');
		}
	}

	boolean isSoundEnabled(byte check) {
		try {
			return this.soundEnabled;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.bs(" + ')');
		}
	}

	public boolean getHideUsername() {
		return this.hideUsername;
	}

	int getSampleVolumeRaw() {
		return this.sampleVolume * -1443489466;
	}

	public int getAmbientVolume() {
		return this.ambientVolume * -1598516681;
	}

	public void postMusicChanged(int check) {
		GameEngine.mainClient.getCallbacks().post(new VolumeChanged(VolumeChanged.Type.MUSIC));
	}

	/**
	 * Starts from a default-constructed instance and replaces it only after the whole file is read
	 * and parsed, so an open failure, early end of file or parse error returns defaults.
	 */
	static ClientPreferences loadSettingsFile() {
		BackingFile file = null;
		ClientPreferences preferences = new ClientPreferences();

		try {
			file = Pitch.openFile("", ClientFileDirectory.cacheLocation.directory, false, 1883880969);
			byte[] data = new byte[(int) file.fileLength((byte) -92)];

			int read;
			// readBytes may deliver fewer bytes than asked, so the loop advances by each count
			// until the array is full; a 100-byte file read as 60 then 40 finishes in two passes,
			// and -1 means the file ended early and is raised as IOException to reach the defaults
			// path.
			for (int offset = 0; offset < data.length; offset += read) {
				read = BackingFile.readBytes(file, data, offset, data.length - offset, (byte) 28);
				if (-1 == read) {
					throw new IOException();
				}
			}

			preferences = new ClientPreferences(new ByteBuffer(data));
		} catch (Exception e) {
		}

		try {
			if (null != file) {
				// Runs whether or not the read succeeded, in its own try so a close failure cannot
				// replace the returned preferences.
				BackingFile.closeQuiet(file, (byte) 2);
			}
		} catch (Exception e) {
		}

		return preferences;
	}

	/**
	 * Same read-and-parse as loadSettingsFile, with the same fallback to defaults on any
	 * exception.
	 */
	static ClientPreferences loadSettingsBackup() {
		BackingFile file = null;
		ClientPreferences preferences = new ClientPreferences();

		try {
			file = Pitch.openFile("", ClientFileDirectory.cacheLocation.directory, false, 1863802131);
			byte[] data = new byte[(int) file.fileLength((byte) 67)];

			int read;
			for (int offset = 0; offset < data.length; offset += read) {
				read = BackingFile.readBytes(file, data, offset, data.length - offset, (byte) -51);
				if (-1 == read) {
					throw new IOException();
				}
			}

			preferences = new ClientPreferences(new ByteBuffer(data));
		} catch (Exception e) {
		}

		try {
			if (null != file) {
				BackingFile.closeQuiet(file, (byte) 2);
			}
		} catch (Exception e) {
		}

		return preferences;
	}

	public String getRememberedUsername() {
		return this.rememberedUsername;
	}

	void storeMusicVolume(int volume) {
		this.musicVolume = volume * 1348391133;
		PreferencesSaver.preferencesChanged(-1198794841);
	}

	/**
	 * Same serialize-and-write as saveSettingsFile, swallowing every exception.
	 */
	static void saveSettingsToCache() {
		BackingFile file = null;

		try {
			file = Pitch.openFile("", ClientFileDirectory.cacheLocation.directory, true, 933625557);
			ByteBuffer buffer = ActorUpdater.preferences.toBuffer((byte) 48);
			file.writeChecked(buffer.buffer, 0, buffer.position * 140499425, 1478145191);
		} catch (Exception e) {
		}

		try {
			if (null != file) {
				BackingFile.closeInternal(file, true, (byte) 118);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Same serialize-and-write as saveSettingsFile, swallowing every exception.
	 */
	static void saveSettingsToBackup() {
		BackingFile file = null;

		try {
			file = Pitch.openFile("", ClientFileDirectory.cacheLocation.directory, true, 1461732816);
			ByteBuffer buffer = ActorUpdater.preferences.toBuffer((byte) 93);
			file.writeChecked(buffer.buffer, 0, buffer.position * 140499425, -483176727);
		} catch (Exception e) {
		}

		try {
			if (null != file) {
				BackingFile.closeInternal(file, true, (byte) 121);
			}
		} catch (Exception e) {
		}

	}

	void storeSoundEnabled(boolean soundEnabled, int check) {
		try {
			this.soundEnabled = soundEnabled;
			PreferencesSaver.preferencesChanged(-1621629767);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.bq(" + ')');
		}
	}

	/**
	 * Same serialize-and-write as saveSettingsFile, swallowing every exception.
	 */
	static void saveSettingsFileAlt() {
		BackingFile file = null;

		try {
			file = Pitch.openFile("", ClientFileDirectory.cacheLocation.directory, true, 1842408059);
			ByteBuffer buffer = ActorUpdater.preferences.toBuffer((byte) 55);
			file.writeChecked(buffer.buffer, 0, buffer.position * 140499425, -409163201);
		} catch (Exception e) {
		}

		try {
			if (null != file) {
				BackingFile.closeInternal(file, true, (byte) 126);
			}
		} catch (Exception e) {
		}

	}

	void noopMute(boolean flag) {
	}

	/**
	 * Writes the same field order as toBuffer but takes no check argument, so it never throws
	 * IllegalStateException for set flags, entries or a username.
	 */
	ByteBuffer toBufferLegacy() {
		ByteBuffer buffer = new ByteBuffer(BUFFER_SIZE, true);
		buffer.writeByte(FORMAT_VERSION, 1541628621);
		buffer.writeByte(this.musicMuted ? 1 : 0, 1990103974);
		buffer.writeByte(this.enabled ? 1 : 0, 1754813485);
		buffer.writeByte(-1590194589 * this.priority, 1787550043);
		buffer.writeByte(this.settings.size(), 1600407029);

		for (Map.Entry entry : (Set<Map.Entry>) this.settings.entrySet()) {
			buffer.writeInt((Integer) entry.getKey(), (byte) 48);
			buffer.writeInt((Integer) entry.getValue(), (byte) -48);
		}

		ByteBuffer.writeStringStaticChecked(buffer, this.rememberedUsername != null ? this.rememberedUsername : "", 1679614010);
		ByteBuffer.writeBooleanStatic(buffer, this.hideUsername, -296998153);
		buffer.writeByte((int) (100.0D * this.volumeScale), 1756705452);
		buffer.writeByte(-79788171 * this.musicVolume, 1547510630);
		buffer.writeByte(-1457037021 * this.soundEffectVolume, 1859997956);
		buffer.writeByte(this.areaVolume * -142494829, 1571238712);
		buffer.writeByte(-1796898563 * this.reverbLevel, 1827240493);
		buffer.writeByte(this.muted ? 1 : 0, 1871767787);
		buffer.writeInt(this.ambientVolume * -1598516681, (byte) -2);
		buffer.writeByte(-346224411 * this.sampleVolume, 1712764999);
		buffer.writeByte(this.soundEnabled ? 1 : 0, 1852361805);
		return buffer;
	}

	public int getPriorityValue() {
		return this.priority * -1590194589;
	}

	boolean isMusicMutedCopy() {
		return this.musicMuted;
	}

	boolean isMusicMutedFlag() {
		return this.musicMuted;
	}

	boolean isMutedAll(int check) {
		try {
			return this.muted;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.ad(" + ')');
		}
	}

	boolean isMusicMutedState() {
		return this.musicMuted;
	}

	void setMusicMuted(boolean musicMuted) {
		this.musicMuted = musicMuted;
		PreferencesSaver.preferencesChanged(-1447983770);
	}

	void setMusicMutedRaw(boolean musicMuted) {
		this.musicMuted = musicMuted;
		PreferencesSaver.preferencesChanged(-2068178976);
	}

	void setHideUsernameRaw(boolean hideUsername) {
		this.hideUsername = hideUsername;
		PreferencesSaver.preferencesChanged(-1792770148);
	}

	public boolean isMusicMutedPublic() {
		return this.musicMuted;
	}

	public static int readSoundEffectVolume(ClientPreferences holder) {
		if (holder == null) {
			holder.isMutedValue();
		}

		return -1457037021 * holder.soundEffectVolume;
	}

	void setHideUsernameFlag(boolean hideUsername) {
		this.hideUsername = hideUsername;
		PreferencesSaver.preferencesChanged(-1295359015);
	}

	int getSettingOrZero(String name, int check) {
		try {
			int key = hashSettingKey(this, name, (byte) 115);
			if (!this.settings.containsKey(key)) {
				return 0;
			} else {
				return (Integer) this.settings.get(key);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.by(" + ')');
		}
	}

	void setEnabled(boolean enabled) {
		this.enabled = enabled;
		PreferencesSaver.preferencesChanged(-1369030593);
	}

	/**
	 * Assigns on holder and marks preferences changed without posting a music VolumeChanged event.
	 */
	public static void writeMusicVolume(ClientPreferences holder, int volume) {
		if (holder == null) {
			holder.setMusicVolume(volume);
		}

		holder.musicVolume = volume * 1482913757;
		PreferencesSaver.preferencesChanged(-2052635651);
	}

	public int getMusicLevel() {
		return this.musicVolume * -79788171;
	}

	/**
	 * Same read-and-parse as loadSettingsFile, with the same fallback to defaults on any
	 * exception.
	 */
	static ClientPreferences loadSettingsFromCache() {
		BackingFile file = null;
		ClientPreferences preferences = new ClientPreferences();

		try {
			file = Pitch.openFile("", ClientFileDirectory.cacheLocation.directory, false, 1433879273);
			byte[] data = new byte[(int) file.fileLength((byte) 10)];

			int read;
			for (int offset = 0; offset < data.length; offset += read) {
				read = BackingFile.readBytes(file, data, offset, data.length - offset, (byte) -47);
				if (-1 == read) {
					throw new IOException();
				}
			}

			preferences = new ClientPreferences(new ByteBuffer(data));
		} catch (Exception e) {
		}

		try {
			if (null != file) {
				BackingFile.closeQuiet(file, (byte) 2);
			}
		} catch (Exception e) {
		}

		return preferences;
	}

	void toggleMutedAlt() {
		setMutedStatic(this, !this.muted, (byte) 3);
	}

	void toggleMutedCopy() {
		setMutedStatic(this, !this.muted, (byte) 3);
	}

	boolean isMutedFlag() {
		return this.muted;
	}

	public static void writeSoundEffectVolume(ClientPreferences holder, int volume) {
		if (holder == null) {
			holder.setSoundEffectVolume(volume);
		}

		holder.soundEffectVolume = -1166863698 * volume;
		PreferencesSaver.preferencesChanged(-801511329);
	}

	void setMuted(boolean muted) {
		this.muted = muted;
		PreferencesSaver.preferencesChanged(-1033601184);
	}

	/**
	 * Bounded insert identical to addSettingStatic: hash the lower-cased name, evict the oldest
	 * entry if full and the key is new, then put and mark changed.
	 */
	public static void writeSetting(ClientPreferences holder, String name, int value) {
		if (holder == null) {
			holder.setAmbientVolumeRaw(value);
		} else {
			int key = hashSettingKey(holder, name, (byte) 111);
			if (holder.settings.size() >= MAX_SETTINGS && !holder.settings.containsKey(key)) {
				Iterator iterator = holder.settings.entrySet().iterator();
				iterator.next();
				iterator.remove();
			}

			holder.settings.put(key, value);
			PreferencesSaver.preferencesChanged(-1463383160);
		}
	}

	public boolean isMuted() {
		return this.muted;
	}

	void setMutedFlag(boolean muted) {
		this.muted = muted;
		PreferencesSaver.preferencesChanged(-1120507321);
	}

	int getAmbientVolumeRaw() {
		return -1598516681 * this.ambientVolume;
	}

	public static int readMusicVolume(ClientPreferences holder, int check) {
		if (holder == null) {
			holder.getSampleAmount(check);
		}

		try {
			return -79788171 * holder.musicVolume;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.ak(" + ')');
		}
	}

	public static int readReverbLevel(ClientPreferences holder, byte check) {
		if (holder == null) {
			return holder.getSampleRaw(check);
		} else {
			try {
				return holder.reverbLevel * -1796898563;
			} catch (RuntimeException e) {
				throw NodeFactory.wrapError(e, "cg.ay(" + ')');
			}
		}
	}

	/**
	 * Posts the AREA VolumeChanged event after the field is assigned, then marks preferences
	 * changed.
	 */
	void setAreaVolumeNotify(int volume, int check) {
		try {
			this.areaVolume = 1402888859 * volume;
			this.postAreaChanged(-1);
			PreferencesSaver.preferencesChanged(-1395343125);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.ai(" + ')');
		}
	}

	void setVolumeScaleRaw(double scale) {
		this.volumeScale = scale;
		PreferencesSaver.preferencesChanged(-1836593186);
	}

	void setAmbientVolumeRaw(int volume) {
		this.ambientVolume = volume * 1502462855;
		PreferencesSaver.preferencesChanged(-1943709471);
	}

	boolean hasSettingChecked(String name, int check) {
		try {
			int key = hashSettingKey(this, name, (byte) 57);
			return this.settings.containsKey(key);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.bn(" + ')');
		}
	}

	void setSoundEnabledRaw(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
		PreferencesSaver.preferencesChanged(-2052071848);
	}

	int getMusicLevelRaw() {
		return -79788171 * this.musicVolume;
	}

	int getAmbientLevelRaw() {
		return -1598516681 * this.ambientVolume;
	}

	String getUsernameValue(byte check) {
		try {
			return this.rememberedUsername;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.am(" + ')');
		}
	}

	ClientPreferences(ByteBuffer buffer) {
		// Defaults are assigned first so that any field absent from an older layout, or every
		// field when the buffer is missing or its version is out of range, keeps these values.
		this.hideUsername = false;
		this.muted = false;
		this.volumeScale = 0.8D;
		this.musicVolume = -553017949;
		// Both constructors post VolumeChanged events through GameEngine.mainClient, so that
		// client must exist before any ClientPreferences is built or construction fails.
		this.postMusicChanged(-1);
		this.soundEffectVolume = -858689803;
		this.postEffectsChanged(-1);
		this.areaVolume = 2073225957;
		this.postAreaChanged(-1);
		this.reverbLevel = 1583702955;
		this.rememberedUsername = null;
		this.priority = -1534893237;
		this.sampleVolume = -165778651;
		this.soundEnabled = true;
		// A null buffer or a null backing array yields pure defaults without reading anything.
		if (buffer == null || buffer.buffer == null) {
			this.initFlag(true, -1480621539);
			return;
		}

		// The leading version byte decides which fields follow; a version above FORMAT_VERSION is
		// rejected as a whole rather than partly read.
		int version = buffer.readUnsignedByte(-430480831);
		if (version >= 0 && version <= FORMAT_VERSION) {
			if (buffer.readUnsignedByte(1689630034) == 1) {
				this.musicMuted = true;
			}

			// Each gate reads a field only from layouts newer than the one before it was added: a
			// version 7 layout supplies musicMuted through the area volume, while reverb, muted,
			// ambient, sample and soundEnabled keep their defaults.
			if (version > 1) {
				this.enabled = buffer.readUnsignedByte(-1167632891) == 1;
			}

			// Priority is read before the settings even though its gate is higher, because the
			// serializers write it before the settings count.
			if (version > 3) {
				this.priority = buffer.readUnsignedByte(-293361196) * -1534893237;
			}

			if (version > 2) {
				// Pairs are put in stored order without the MAX_SETTINGS eviction, so the map's
				// oldest-first order matches the order they were saved in.
				int count = buffer.readUnsignedByte(-129321444);

				for (int index = 0; index < count; ++index) {
					int key = buffer.readInt((short) 256);
					int value = buffer.readInt((short) 256);
					this.settings.put(key, value);
				}
			}

			if (version > 4) {
				this.rememberedUsername = buffer.readNullableString(992103919);
			}

			if (version > 5) {
				this.hideUsername = buffer.readBoolean((byte) 13);
			}

			if (version > 6) {
				// A stored percentage of 80 yields a scale of 0.8.
				this.volumeScale = buffer.readUnsignedByte(830081960) / 100.0D;
				this.musicVolume = buffer.readUnsignedByte(-96556463) * 1348391133;
				// Each of the three loaded levels posts its VolumeChanged event again, after the
				// events already posted for the defaults above.
				this.postMusicChanged(-1);
				this.soundEffectVolume = buffer.readUnsignedByte(517220503) * 1075435147;
				this.postEffectsChanged(-1);
				this.areaVolume = buffer.readUnsignedByte(1803862729) * 1402888859;
				this.postAreaChanged(-1);
			}

			if (version > 7) {
				this.reverbLevel = buffer.readUnsignedByte(352130021) * -1583702955;
			}

			if (version > 8) {
				this.muted = buffer.readUnsignedByte(1642843277) == 1;
			}

			if (version > 9) {
				this.ambientVolume = buffer.readInt((short) 256) * 1502462855;
			}

			if (version > 10) {
				this.sampleVolume = buffer.readUnsignedByte(-212855567) * 1024161005;
			}

			if (version > 11) {
				this.soundEnabled = buffer.readUnsignedByte(929147465) == 1;
			}

		} else {
			// An unsupported version leaves the defaults in place, the same result as a missing
			// buffer.
			this.initFlag(true, 599921348);
		}
	}

	public int getSoundEffectVolume() {
		return this.soundEffectVolume * -1457037021;
	}

	public int getReverbValue() {
		return this.reverbLevel * -1796898563;
	}

	boolean isMusicMutedAlt() {
		return this.musicMuted;
	}

	void storeEffectsVolumeAlt(int volume) {
		this.soundEffectVolume = 1075435147 * volume;
		PreferencesSaver.preferencesChanged(-1691516492);
	}

	void setVolumeScaleAlt(double scale) {
		this.volumeScale = scale;
		PreferencesSaver.preferencesChanged(-1178566538);
	}

	public int getAreaLevel() {
		return this.areaVolume * -142494829;
	}

	void setAreaLevel(int volume) {
		this.areaVolume = 1402888859 * volume;
		PreferencesSaver.preferencesChanged(-1250282953);
	}

	String getUsernameRaw() {
		return this.rememberedUsername;
	}

	String getUsernameCopy() {
		return this.rememberedUsername;
	}

	void setUsernameRaw(String username) {
		this.rememberedUsername = username;
		PreferencesSaver.preferencesChanged(-795394354);
	}

	public int getSoundLevel(int check) {
		try {
			return -1457037021 * this.soundEffectVolume;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.ax(" + ')');
		}
	}

	int getReverbLevel() {
		return this.reverbLevel * -1796898563;
	}

	int getReverbCopy() {
		return this.reverbLevel * -1796898563;
	}

	void setMutedRaw(boolean muted) {
		this.muted = muted;
		PreferencesSaver.preferencesChanged(-1233463559);
	}

	void setAreaLevelRaw(int volume) {
		this.areaVolume = 1402888859 * volume;
		PreferencesSaver.preferencesChanged(-973197840);
	}

	void setReverbValue(int level) {
		this.reverbLevel = level * 1684683578;
		PreferencesSaver.preferencesChanged(-2047706439);
	}

	int getPriorityLevel() {
		return this.priority * -1590194589;
	}

	public static double readVolumeScale(ClientPreferences holder) {
		if (holder == null) {
			holder.isMutedValue();
		}

		return holder.volumeScale;
	}

	int getPriorityCopy() {
		return this.priority * -1125257994;
	}

	boolean hasSettingKey(String name) {
		int key = hashSettingKey(this, name, (byte) 35);
		return this.settings.containsKey(key);
	}

	void setPriorityValue(int value) {
		this.priority = -1534893237 * value;
		PreferencesSaver.preferencesChanged(-1043469498);
	}

	void setPriorityRaw(int value) {
		this.priority = -1534893237 * value;
		PreferencesSaver.preferencesChanged(-918608239);
	}

	void setPriorityAlt(int value) {
		this.priority = -790960220 * value;
		PreferencesSaver.preferencesChanged(-1550738200);
	}

	public static void writeMusicMuted(ClientPreferences holder, boolean musicMuted, int check) {
		if (holder == null) {
			holder.storeMutedFlag(musicMuted, check);
		} else {
			try {
				holder.musicMuted = musicMuted;
				PreferencesSaver.preferencesChanged(-980870266);
			} catch (RuntimeException e) {
				throw NodeFactory.wrapError(e, "cg.af(" + ')');
			}
		}
	}

	public int getAreaValue() {
		return this.areaVolume * -142494829;
	}

	/**
	 * Unlike storeEffectsVolume, posts the EFFECTS VolumeChanged event after assigning and before
	 * marking preferences changed.
	 */
	void setSoundEffectNotify(int volume, int check) {
		try {
			this.soundEffectVolume = 1075435147 * volume;
			this.postEffectsChanged(-1);
			PreferencesSaver.preferencesChanged(-809134395);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.an(" + ')');
		}
	}

	/**
	 * This setter does not call PreferencesSaver.preferencesChanged, unlike storeMusicVolume and
	 * setMusicVolumeNotify.
	 */
	public void setMusicVolume(int volume) {
		this.musicVolume = volume * 1348391133;
	}

	/**
	 * Posts the MUSIC VolumeChanged event after assigning and then marks preferences changed,
	 * unlike storeMusicVolume which only marks.
	 */
	void setMusicVolumeNotify(int volume, byte check) {
		try {
			this.musicVolume = volume * 1348391133;
			this.postMusicChanged(-1);
			PreferencesSaver.preferencesChanged(-2071558179);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.ao(" + ')');
		}
	}

	boolean hasSettingEntry(String name) {
		int key = hashSettingKey(this, name, (byte) 98);
		return this.settings.containsKey(key);
	}

	void storeEnabled(boolean enabled, int check) {
		try {
			this.enabled = enabled;
			PreferencesSaver.preferencesChanged(-937853959);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.aa(" + ')');
		}
	}

	int getSettingEntry(String name) {
		int key = hashSettingKey(this, name, (byte) 53);
		if (!this.settings.containsKey(key)) {
			return 0;
		} else {
			return (Integer) this.settings.get(key);
		}
	}

	int getSettingAlt(String name) {
		int key = hashSettingKey(this, name, (byte) 62);
		if (!this.settings.containsKey(key)) {
			return 0;
		} else {
			return (Integer) this.settings.get(key);
		}
	}

	int getSampleLevel() {
		return this.sampleVolume * 1652709771;
	}

	void setHideUsernameAlt(boolean hideUsername) {
		this.hideUsername = hideUsername;
		PreferencesSaver.preferencesChanged(-1508152289);
	}

	int hashKeyLower(String name) {
		return StringHasher.hash(name.toLowerCase(), -457905152);
	}

	/**
	 * Same store and engine push as setSampleVolumeStatic, reading the level back from the shared
	 * ActorUpdater.preferences before marking preferences changed.
	 */
	void setSampleLevel(int volume) {
		this.sampleVolume = volume * 1024161005;
		if (null != Engine.soundEngine) {
			Engine.soundEngine.channels[0].applyVolume(ActorUpdater.preferences.getSampleVolume((byte) -107));
		}

		PreferencesSaver.preferencesChanged(-1360423400);
	}

	ClientPreferences() {
		this.hideUsername = false;
		this.muted = false;
		this.volumeScale = 0.8D;
		this.musicVolume = -553017949;
		this.postMusicChanged(-1);
		this.soundEffectVolume = -858689803;
		this.postEffectsChanged(-1);
		this.areaVolume = 2073225957;
		this.postAreaChanged(-1);
		this.reverbLevel = 1583702955;
		this.rememberedUsername = null;
		this.priority = -1534893237;
		this.sampleVolume = -165778651;
		this.soundEnabled = true;
		// initFlag has no effect here, and resetPriority then overwrites the priority assigned
		// above without a save notification.
		this.initFlag(true, -589669194);
		this.resetPriority();
	}

	int getSampleValue() {
		return this.sampleVolume * -387254973;
	}

	int getSampleCopy() {
		return this.sampleVolume * -346224411;
	}

	public void postAreaChanged(int check) {
		GameEngine.mainClient.getCallbacks().post(new VolumeChanged(VolumeChanged.Type.AREA));
	}

	public static int getSettingStatic(ClientPreferences holder, String name) {
		if (holder == null) {
			return holder.getSampleCopy();
		} else {
			int key = hashSettingKey(holder, name, (byte) 100);
			if (!holder.settings.containsKey(key)) {
				return 0;
			} else {
				return (Integer) holder.settings.get(key);
			}
		}
	}

	boolean isMutedValue() {
		return this.muted;
	}

	void setPriorityLevel(int value, int check) {
		try {
			this.priority = -1534893237 * value;
			PreferencesSaver.preferencesChanged(-1427687891);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.bj(" + ')');
		}
	}

	boolean isSoundEnabledFlag() {
		return this.soundEnabled;
	}

	/**
	 * Returns the actor's label only when the opcode taken from its flags is nonzero and the label
	 * holds non-whitespace text, and null otherwise; check must be 0, or any path that meets a
	 * zero opcode or a non-null label throws IllegalStateException.
	 */
	static String readStringSetting(Actor component, byte check) {
		try {
			if (PacketFlags.getOpcode(SampleRecorder.getActorFlags(component, 138119875)) == 0) {
				if (check != 0) {
					throw new IllegalStateException();
				}

				return null;
			}

			if (null != component.label) {
				if (check != 0) {
					throw new IllegalStateException();
				}

				// A label of only spaces counts as absent because it is trimmed before the empty
				// test.
				if (!component.label.trim().isEmpty()) {
					return component.label;
				}

				if (check != 0) {
					throw new IllegalStateException();
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.oj(" + ')');
		}
	}

	void setAmbientVolumeAlt(int volume) {
		this.ambientVolume = volume * 1502462855;
		PreferencesSaver.preferencesChanged(-1185737470);
	}

	void setSoundEnabledAlt(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
		PreferencesSaver.preferencesChanged(-1632809830);
	}

	void setSoundEnabledCopy(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
		PreferencesSaver.preferencesChanged(-1203969722);
	}

	/**
	 * Unlike storeRememberedUsername, does not mark preferences changed.
	 */
	public void setRememberedUsername(String username) {
		this.rememberedUsername = username;
	}

	/**
	 * Returns a cached Underlay when present; otherwise fetches its archive data by id, decodes it
	 * if found, refreshes it and caches it, so a missing file still yields a default Underlay that
	 * later lookups get from the cache.
	 */
	public static Underlay loadCachedEntry(int id, byte check) {
		try {
			Underlay entry = (Underlay) Underlay.cache.lookup(id);
			if (entry != null) {
				// A check of 7 or more throws IllegalStateException on the cache-hit path and on
				// the path that decodes found data.
				if (check >= 7) {
					throw new IllegalStateException();
				}

				return entry;
			} else {
				byte[] data = Underlay.archiveStore.getFile(4, id, -1231126522);
				entry = new Underlay();
				if (null != data) {
					if (check >= 7) {
						throw new IllegalStateException();
					}

					entry.decodeOpcodes(new ByteBuffer(data), id, -1205870462);
				}

				Underlay.refreshState(entry, (byte) -39);
				DefinitionCacheRegistry.store(Underlay.cache, entry, id);
				return entry;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.ab(" + ')');
		}
	}

	public boolean isEnabledPublic() {
		return this.enabled;
	}

	/**
	 * Moves the shared ClientState2.counter by a fixed step, calls client.refreshCounter, and
	 * returns a value computed from the updated counter, so each call changes global state.
	 */
	public static int nextId(byte check) {
		try {
			int value = ClientState2.counter -= 1456856767;
			client.refreshCounter(-1);
			return value * 2100522689 - 1;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.ag(" + ')');
		}
	}

	static boolean isDefinedInBoth(AbstractArchive first, AbstractArchive second, int packedId, byte check) {
		try {
			// The packed id holds the group in the high half and the file in the low half
			byte[] data = AbstractArchive.getData(first, packedId >> 16 & '\uffff', packedId & '\uffff', -1788962446);
			if (data == null) {
				// With check of 1 or more, both a missing first record and a record found in the
				// second archive throw IllegalStateException, so only a false result can return
				// normally.
				if (check >= 1) {
					throw new IllegalStateException();
				}

				return false;
			} else {
				boolean defined;
				// Bytes 1 and 2 of the first record are combined big-endian into a group id looked
				// up at file 0 of the second archive; data[1]=0x01 and data[2]=0x2C give group
				// 300, and a record shorter than three bytes fails the index and is rethrown
				// through NodeFactory.wrapError.
				if (null != AbstractArchive.getData(second, (data[1] & 255) << 8 | data[2] & 255, 0, -1917566119)) {
					if (check >= 1) {
						throw new IllegalStateException();
					}

					defined = true;
				} else {
					defined = false;
				}

				return defined;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.at(" + ')');
		}
	}

	/**
	 * Unlike storeEffectsVolume, does not mark preferences changed.
	 */
	public void setSoundEffectVolume(int volume) {
		this.soundEffectVolume = volume * 1075435147;
	}

	/**
	 * Depth-first removal: when the parent's scaled type is 0, each slot in its child index range
	 * is scanned and any child whose owner index equals the parent's index is cleared recursively
	 * first. The recursive call passes -1365959368, below -745756553, so nested calls pass the
	 * check; a top-level caller must also pass a value below it or the first type-0 parent throws.
	 */
	static void clearChildren(Actor parent, Actor root, int check) {
		try {
			if (2142577369 * parent.type == 0) {
				if (check >= -745756553) {
					throw new IllegalStateException();
				}

				for (int index = -1498345315 * parent.firstChildIndex; index <= -145169885 * parent.lastChildIndex; ++index) {
					if (check >= -745756553) {
						throw new IllegalStateException();
					}

					Actor child = root.children[index];
					if (null != child) {
						if (check >= -745756553) {
							throw new IllegalStateException();
						}

						if (1346538289 * child.ownerIndex == -2066937045 * parent.childIndex) {
							if (check >= -745756553) {
								throw new IllegalStateException();
							}

							clearChildren(child, root, -1365959368);
						}
					}
				}
			}

			// Runs for every parent, whether or not it had a child range to scan.
			root.children[-2066937045 * parent.childIndex] = null;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.cu(" + ')');
		}
	}

	/**
	 * Shared by applyMuteState and the three toggle methods, so every mute change made through
	 * them is marked for saving.
	 */
	public static void setMutedStatic(ClientPreferences holder, boolean muted, byte check) {
		if (holder == null) {
			holder.setMusicMutedFlag(muted, check);
		}

		try {
			holder.muted = muted;
			PreferencesSaver.preferencesChanged(-1708733064);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.av(" + ')');
		}
	}

	int getSampleAmount(int check) {
		try {
			return -79788171 * this.sampleVolume;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.ak(" + ')');
		}
	}

	boolean isEnabledCheck(int check) {
		try {
			return this.enabled;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.ac(" + ')');
		}
	}

	public static double readVolumeScalePublic(ClientPreferences holder) {
		return holder.volumeScale;
	}

	void storeMutedFlag(boolean muted, int check) {
		try {
			this.muted = muted;
			PreferencesSaver.preferencesChanged(-1873651993);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.aq(" + ')');
		}
	}

	/**
	 * Writes the same field order as toBuffer but takes no check argument and serializes the given
	 * holder.
	 */
	public static ByteBuffer serializeSettings(ClientPreferences holder) {
		if (holder == null) {
			holder.isMusicMutedAlt();
		}

		ByteBuffer buffer = new ByteBuffer(BUFFER_SIZE, true);
		buffer.writeByte(FORMAT_VERSION, 1610732042);
		buffer.writeByte(holder.musicMuted ? 1 : 0, 2081541304);
		buffer.writeByte(holder.enabled ? 1 : 0, 1687359816);
		buffer.writeByte(-461484485 * holder.priority, 2094531996);
		buffer.writeByte(holder.settings.size(), 2088065370);
		Iterator iterator = holder.settings.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			buffer.writeInt((Integer) entry.getKey(), (byte) -15);
			buffer.writeInt((Integer) entry.getValue(), (byte) 45);
		}

		ByteBuffer.writeStringStaticChecked(buffer, holder.rememberedUsername != null ? holder.rememberedUsername : "", 2043831907);
		ByteBuffer.writeBooleanStatic(buffer, holder.hideUsername, -296998153);
		buffer.writeByte((int) (100.0D * holder.volumeScale), 1976023540);
		buffer.writeByte(-79788171 * holder.musicVolume, 1916135436);
		buffer.writeByte(-1457037021 * holder.soundEffectVolume, 1797684281);
		buffer.writeByte(holder.areaVolume * -142494829, 2062735451);
		buffer.writeByte(-185298510 * holder.reverbLevel, 2034125978);
		buffer.writeByte(holder.muted ? 1 : 0, 1960041769);
		buffer.writeInt(holder.ambientVolume * -1640121304, (byte) -6);
		buffer.writeByte(-346224411 * holder.sampleVolume, 1658590271);
		buffer.writeByte(holder.soundEnabled ? 1 : 0, 1650878826);
		return buffer;
	}

	int getSampleAlt() {
		return this.sampleVolume * -142494829;
	}

	/**
	 * Same case-insensitive hashing as hashSettingKey, on this instance.
	 */
	int hashKey(String name, byte check) {
		try {
			return StringHasher.hash(name.toLowerCase(), 1760046722);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.bm(" + ')');
		}
	}

	public double getVolumeScaleValue() {
		return this.volumeScale;
	}

	public static void writeSoundEffectStatic(ClientPreferences holder, int volume) {
		if (holder == null) {
			holder.setPriorityRaw(volume);
			return;
		}

		holder.soundEffectVolume = 1075435147 * volume;
		PreferencesSaver.preferencesChanged(-1049747456);
	}

	/**
	 * Passes 67, above toBuffer's threshold of 1, so set fields never cause an
	 * IllegalStateException.
	 */
	public ByteBuffer toBufferDefault() {
		return this.toBuffer((byte) 67);
	}

	int getSampleRaw(byte check) {
		try {
			return this.sampleVolume * -1796898563;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.ay(" + ')');
		}
	}

	void setMusicMutedFlag(boolean musicMuted, byte check) {
		try {
			this.musicMuted = musicMuted;
			PreferencesSaver.preferencesChanged(-1708733064);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cg.av(" + ')');
		}
	}

	public int getAmbientNow() {
		return this.ambientVolume * -1590194589;
	}


	/** Draw distance in tiles that world views get when no detail setting is stored. */
	static final int DEFAULT_DETAIL_LEVEL = 25;

	/**
	 * The detail level new world views are built with (their draw distance in tiles): the stored
	 * "detail" setting, or DEFAULT_DETAIL_LEVEL when there is none.
	 */
	int getDetailLevel(byte check) {
		// Presence is tested separately because getSettingValue answers 0 for an absent key, which
		// would otherwise give a zero draw distance; a stored 40 yields 40 and no entry yields 25.
		return this.hasSettingKey("detail") ? this.getSettingValue("detail") : DEFAULT_DETAIL_LEVEL;
	}
}
