/*
 * Releases the playback resources of the songs in Playlist.songs in one pass. For each non-null,
 * unreleased song that has a player, it resets the player, seeks to 0 and hands any data buffer
 * back through MidiPlayer.releaseData. It then clears the buffer, source and cached data and marks
 * the song released. run, perform, execute, process and update all do this and return true; only
 * run checks a guard.
 */
import java.util.ArrayList;

public class ReleaseSongsTask extends BaseTask
{
	@Override
	public boolean run(int guard)
	{
		try
		{
			for (SongEntry song : (ArrayList<SongEntry>) Playlist.songs)
			{
				// The guard is checked only inside the loop, so an empty song list completes for
				// any guard.
				if (guard != -1369867803)
				{
					throw new IllegalStateException();
				}
				if (null != song && !song.released)
				{
					if (guard != -1369867803)
					{
						throw new IllegalStateException();
					}
					// A song without a player is skipped and stays unreleased, so a later pass
					// considers it again.
					if (song.player == null)
					{
						if (guard != -1369867803)
						{
							throw new IllegalStateException();
						}
						continue;
					}
					try
					{
						song.player.reset(19341530);
						song.player.seek(0, (byte) 3);
						// releaseData is called only when a buffer exists, but the three
						// references are cleared and released is set either way.
						if (null != song.dataBuffer)
						{
							if (guard != -1369867803)
							{
								throw new IllegalStateException();
							}
							MidiPlayer.releaseData(song.player, song.dataBuffer, song.dataOffset, (byte) 73);
						}
						song.dataBuffer = null;
						song.dataSource = null;
						song.cachedData = null;
						song.released = true;
					}
					catch (Exception exception)
					{
						// The first failure is logged and recorded, and the method returns without
						// setting done; songs already marked released are skipped on a retry, and
						// the failed one is tried again because released was never set.
						RequestQueue.logError(null, exception, (byte) 30);
						setError(this, exception.getMessage(), (byte) 100);
						return true;
					}
				}
			}
			// done is set only after the whole list has been walked without an exception.
			this.done = true;
			return true;
		}
		catch (RuntimeException runtimeException)
		{
			throw NodeFactory.wrapError(runtimeException, "sh.ab(" + ')');
		}
	}

	@Override
	public boolean perform()
	{
		// Same release pass as run without the guard checks; execute, process and update repeat it
		// with other constant arguments.
		for (SongEntry song : (ArrayList<SongEntry>) Playlist.songs)
		{
			if (null != song && !song.released && song.player != null)
			{
				try
				{
					song.player.reset(-1408485817);
					song.player.seek(0, (byte) -67);
					if (null != song.dataBuffer)
					{
						MidiPlayer.releaseData(song.player, song.dataBuffer, song.dataOffset, (byte) -66);
					}
					song.dataBuffer = null;
					song.dataSource = null;
					song.cachedData = null;
					song.released = true;
				}
				catch (Exception exception)
				{
					RequestQueue.logError(null, exception, (byte) 52);
					setError(this, exception.getMessage(), (byte) 4);
					return true;
				}
			}
		}
		this.done = true;
		return true;
	}

	@Override
	public boolean execute()
	{
		for (SongEntry song : (ArrayList<SongEntry>) Playlist.songs)
		{
			if (null != song && !song.released && song.player != null)
			{
				try
				{
					song.player.reset(-1221307197);
					song.player.seek(0, (byte) -115);
					if (null != song.dataBuffer)
					{
						MidiPlayer.releaseData(song.player, song.dataBuffer, song.dataOffset, (byte) 27);
					}
					song.dataBuffer = null;
					song.dataSource = null;
					song.cachedData = null;
					song.released = true;
				}
				catch (Exception exception)
				{
					RequestQueue.logError(null, exception, (byte) 35);
					setError(this, exception.getMessage(), (byte) 11);
					return true;
				}
			}
		}
		this.done = true;
		return true;
	}

	@Override
	public boolean process()
	{
		for (SongEntry song : (ArrayList<SongEntry>) Playlist.songs)
		{
			if (null != song && !song.released && song.player != null)
			{
				try
				{
					song.player.reset(507410405);
					song.player.seek(0, (byte) -2);
					if (null != song.dataBuffer)
					{
						MidiPlayer.releaseData(song.player, song.dataBuffer, song.dataOffset, (byte) 59);
					}
					song.dataBuffer = null;
					song.dataSource = null;
					song.cachedData = null;
					song.released = true;
				}
				catch (Exception exception)
				{
					RequestQueue.logError(null, exception, (byte) 42);
					setError(this, exception.getMessage(), (byte) -13);
					return true;
				}
			}
		}
		this.done = true;
		return true;
	}

	public ReleaseSongsTask(BaseTask parent)
	{
		super(parent);
		this.taskName = "ReleaseSongsTask";
	}

	@Override
	public boolean update()
	{
		for (SongEntry song : (ArrayList<SongEntry>) Playlist.songs)
		{
			if (null != song && !song.released && song.player != null)
			{
				try
				{
					song.player.reset(-1000271696);
					song.player.seek(0, (byte) -21);
					if (null != song.dataBuffer)
					{
						MidiPlayer.releaseData(song.player, song.dataBuffer, song.dataOffset, (byte) 3);
					}
					song.dataBuffer = null;
					song.dataSource = null;
					song.cachedData = null;
					song.released = true;
				}
				catch (Exception exception)
				{
					RequestQueue.logError(null, exception, (byte) 115);
					setError(this, exception.getMessage(), (byte) -45);
					return true;
				}
			}
		}
		this.done = true;
		return true;
	}
}
