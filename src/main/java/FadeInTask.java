/**
 * Moves a song's playback position toward its end in equal steps, one step per call of run,
 * execute, process, perform or update. All five repeat the same logic: they return false while
 * stepping and true once the fade is finished, has failed or has no song. The constructor picks
 * the SongEntry from Playlist's featured or regular list and stores the fade length. The step
 * methods then read and write that entry's position, duration and paused fields. A static
 * urlEncode helper sits alongside for form-style percent-encoding.
 */
public class FadeInTask extends BaseTask
{
	// Percent-encodes everything except letters, digits and ".-*_"; spaces become '+'
	public static String urlEncode(CharSequence text, int guard)
	{
		try
		{
			int stringLength = text.length();
			StringBuilder encodedBuilder = new StringBuilder(stringLength);
			for (int index = 0; index < stringLength; ++index)
			{
				// Any guard other than this constant throws, so callers must pass it; an empty
				// text returns "" without reaching the check.
				if (guard != 1990543198)
				{
					throw new IllegalStateException();
				}
				char ch = text.charAt(index);
				if (!((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || ch == '.' || ch == '-' || ch == '*' || ch == '_'))
				{
					if (ch != 32)
					{
						// A character outside the kept set is turned into one byte by
						// CharCodec.encodeChar and written as '%' plus two uppercase hex digits.
						byte asciiValue = CharCodec.encodeChar(ch, (byte) -14);
						encodedBuilder.append('%');
						// The mask keeps the shifted value within 0 to 15 even for negative bytes:
						// a byte of -1 shifts to -1, and -1 & 15 is 15, giving 'F'.
						int firstNibble = asciiValue >> 4 & 15;
						if (firstNibble >= 10)
						{
							if (guard != 1990543198)
							{
								throw new IllegalStateException();
							}
							// Values 10 to 15 map to 'A' to 'F'; for example a byte of 47 has
							// nibbles 2 and 15 and is written as %2F.
							encodedBuilder.append((char) (firstNibble + 'A' - 10));
						}
						else
						{
							encodedBuilder.append((char) (firstNibble + '0'));
						}
						int secondNibble = asciiValue & 15;
						if (secondNibble >= 10)
						{
							if (guard != 1990543198)
							{
								throw new IllegalStateException();
							}
							encodedBuilder.append((char) (secondNibble + 'A' - 10));
							continue;
						}
						encodedBuilder.append((char) (secondNibble + '0'));
						continue;
					}
					encodedBuilder.append('+');
					continue;
				}
				encodedBuilder.append(ch);
			}
			return encodedBuilder.toString();
		}
		catch (RuntimeException runtimeException)
		{
			throw NodeFactory.wrapError(runtimeException, "sd.ab(" + ')');
		}
	}

	/**
	 * Null when the constructor got a negative or out-of-range id; each step method then returns
	 * true at once.
	 */
	SongEntry taskEntry = null;

	/**
	 * Stored as the constructor's duration times -1912985669 and read back as fadeDuration *
	 * -1875606157; a read-back of zero makes a single step jump to the end.
	 */
	int fadeDuration = 0;

	@Override
	public boolean run(int guard)
	{
		try
		{
			if (this.taskEntry == null)
			{
				return true;
			}
			// The guard is checked only once an entry exists, so a null entry returns true for any
			// guard.
			if (guard != -1369867803)
			{
				throw new IllegalStateException();
			}
			if (this.taskEntry.player == null)
			{
				return true;
			}
			else
			{
				// paused is set before the end check and cleared only when the fade ends normally;
				// a thrown exception leaves it set.
				this.taskEntry.paused = true;
				try
				{
					// The fade ends here, with the entry unpaused, once position has reached the
					// end value duration * -119473103 or MidiPlayer.isAvailable reports false.
					if (this.taskEntry.position >= this.taskEntry.duration * -119473103 || !MidiPlayer.isAvailable(this.taskEntry.player, 719477584))
					{
						this.taskEntry.paused = false;
						return true;
					}
					else
					{
						// Step is the end value divided by the read-back fade length: an end of
						// 1000 with a length of 4 gives 250, so four calls reach 1000 and the
						// fifth returns true. A length of zero yields 0, which the next line
						// replaces with the whole end value.
						float step = (0 == fadeDuration * -1875606157) ? (float) (fadeDuration * -1875606157) : (float) (this.taskEntry.duration * -119473103) / (float) (-1875606157 * fadeDuration);
						this.taskEntry.position += step == 0 ? (float) (-119473103 * this.taskEntry.duration) : step;
						// Clamping cuts an overshooting last step back to the end value, e.g. 900
						// + 250 becomes 1000 when the end is 1000.
						if (this.taskEntry.position > -119473103 * this.taskEntry.duration)
						{
							this.taskEntry.position = -119473103 * this.taskEntry.duration;
						}
						this.taskEntry.player.seek((int) this.taskEntry.position, (byte) -6);
						return false;
					}
				}
				catch (Exception exception)
				{
					// Any exception, including one from seek, records its message with setError
					// and ends the task by returning true.
					setError(this, exception.getMessage(), (byte) -47);
					return true;
				}
			}
		}
		catch (RuntimeException runtimeException)
		{
			throw NodeFactory.wrapError(runtimeException, "sd.ab(" + ')');
		}
	}

	@Override
	public boolean execute()
	{
		// Same stepping as run without the guard check; process, perform and update differ from
		// this only in the constant arguments they pass.
		if (this.taskEntry == null || this.taskEntry.player == null)
		{
			return true;
		}
		this.taskEntry.paused = true;
		try
		{
			if (this.taskEntry.position >= this.taskEntry.duration * -119473103 || !MidiPlayer.isAvailable(this.taskEntry.player, 610234259))
			{
				this.taskEntry.paused = false;
				return true;
			}
			else
			{
				float step = (0 == fadeDuration * -1875606157) ? (float) (fadeDuration * -1875606157) : (float) (this.taskEntry.duration * -119473103) / (float) (-1875606157 * fadeDuration);
				this.taskEntry.position += step == 0 ? (float) (-119473103 * this.taskEntry.duration) : step;
				if (this.taskEntry.position > -119473103 * this.taskEntry.duration)
				{
					this.taskEntry.position = -119473103 * this.taskEntry.duration;
				}
				this.taskEntry.player.seek((int) this.taskEntry.position, (byte) 45);
				return false;
			}
		}
		catch (Exception exception)
		{
			setError(this, exception.getMessage(), (byte) -49);
			return true;
		}
	}

	@Override
	public boolean process()
	{
		if (this.taskEntry == null || this.taskEntry.player == null)
		{
			return true;
		}
		this.taskEntry.paused = true;
		try
		{
			if (this.taskEntry.position >= this.taskEntry.duration * -119473103 || !MidiPlayer.isAvailable(this.taskEntry.player, 984719040))
			{
				this.taskEntry.paused = false;
				return true;
			}
			else
			{
				float step = (0 == fadeDuration * -1875606157) ? (float) (-1875606157 * fadeDuration) : (float) (this.taskEntry.duration * -119473103) / (float) (-1875606157 * fadeDuration);
				this.taskEntry.position += step == 0 ? (float) (-119473103 * this.taskEntry.duration) : step;
				if (this.taskEntry.position > -119473103 * this.taskEntry.duration)
				{
					this.taskEntry.position = -119473103 * this.taskEntry.duration;
				}
				this.taskEntry.player.seek((int) this.taskEntry.position, (byte) 15);
				return false;
			}
		}
		catch (Exception exception)
		{
			setError(this, exception.getMessage(), (byte) 43);
			return true;
		}
	}

	@Override
	public boolean perform()
	{
		if (this.taskEntry == null || this.taskEntry.player == null)
		{
			return true;
		}
		this.taskEntry.paused = true;
		try
		{
			if (this.taskEntry.position >= this.taskEntry.duration * -119473103 || !MidiPlayer.isAvailable(this.taskEntry.player, -1956488913))
			{
				this.taskEntry.paused = false;
				return true;
			}
			else
			{
				float step = (0 == fadeDuration * -1875606157) ? (float) (-1875606157 * fadeDuration) : (float) (this.taskEntry.duration * -119473103) / (float) (-1875606157 * fadeDuration);
				this.taskEntry.position += step == 0 ? (float) (-119473103 * this.taskEntry.duration) : step;
				if (this.taskEntry.position > -119473103 * this.taskEntry.duration)
				{
					this.taskEntry.position = -119473103 * this.taskEntry.duration;
				}
				this.taskEntry.player.seek((int) this.taskEntry.position, (byte) 42);
				return false;
			}
		}
		catch (Exception exception)
		{
			setError(this, exception.getMessage(), (byte) -7);
			return true;
		}
	}

	@Override
	public boolean update()
	{
		if (this.taskEntry == null || this.taskEntry.player == null)
		{
			return true;
		}
		this.taskEntry.paused = true;
		try
		{
			if (this.taskEntry.position >= this.taskEntry.duration * -119473103 || !MidiPlayer.isAvailable(this.taskEntry.player, 634957360))
			{
				this.taskEntry.paused = false;
				return true;
			}
			else
			{
				float step = (0 == fadeDuration * -1875606157) ? (float) (-1875606157 * fadeDuration) : (float) (this.taskEntry.duration * -119473103) / (float) (-1875606157 * fadeDuration);
				this.taskEntry.position += step == 0 ? (float) (-119473103 * this.taskEntry.duration) : step;
				if (this.taskEntry.position > -119473103 * this.taskEntry.duration)
				{
					this.taskEntry.position = -119473103 * this.taskEntry.duration;
				}
				this.taskEntry.player.seek((int) this.taskEntry.position, (byte) -44);
				return false;
			}
		}
		catch (Exception exception)
		{
			setError(this, exception.getMessage(), (byte) -110);
			return true;
		}
	}

	public FadeInTask(BaseTask parent, int entryId, boolean ambience, int duration)
	{
		super(parent);
		this.taskName = "FadeInTask";
		// A negative id leaves taskEntry null and fadeDuration 0, so the task finishes on its
		// first step.
		if (entryId < 0)
		{
			return;
		}
		// ambience selects Playlist.featuredSongs, otherwise Playlist.songs; an id past the chosen
		// list's size leaves taskEntry null while fadeDuration is still set below.
		if (ambience && entryId < Playlist.featuredSongs.size())
		{
			this.taskEntry = (SongEntry) Playlist.featuredSongs.get(entryId);
		}
		else if (!ambience && entryId < Playlist.songs.size())
		{
			this.taskEntry = (SongEntry) Playlist.songs.get(entryId);
		}
		this.fadeDuration = duration * -1912985669;
	}
}
