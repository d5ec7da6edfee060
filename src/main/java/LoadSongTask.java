/**
 * Starts the waiting songs (Playlist.featuredSongs): waits out the delay, reads each song's data
 * from its archive (waiting while the archive has not got it yet), gives each a player in the
 * music mixer and moves the songs into Playlist.songs. A song that fades in afterwards starts at
 * volume 0. Songs already released leave Playlist.songs first.
 */
public class LoadSongTask extends BaseTask {
   int delay;
   int startTick;
   boolean fadeIn;

   LoadSongTask(BaseTask parent, int delay, int startTick, boolean fadeIn) {
      super(parent);
      this.taskName = "LoadSongTask";
      this.delay = delay;
      this.startTick = startTick;
      this.fadeIn = fadeIn;
   }

   @Override
   public boolean run(int guard) {
      // Each run spends one tick of the delay before any loading starts.
      if(this.delay > 0) {
         --this.delay;
         return false;
      }

      for(Object entry : Playlist.featuredSongs) {
         SongEntry song = (SongEntry)entry;
         if(song != null && song.dataBuffer == null && song.dataSource != null) {
            song.dataBuffer = song.dataSource.getFile(song.group, song.file, 1505823593);
            if(song.dataBuffer == null) {
               // Returning false retries the whole pass on the next run; songs already read keep
               // their buffers.
               return false;
            }
         }
      }

      try {
         for(Object entry : Playlist.featuredSongs) {
            SongEntry song = (SongEntry)entry;
            if(song == null || song.dataBuffer == null) {
               continue;
            }

            MidiPlayer player = new MidiPlayer();
            player.looping = !song.once;
            player.load(song.dataBuffer);
            player.configure(this.startTick, (byte)0);
            // The stored duration field, read back, gives the volume used here.
            int volume = song.duration * -119473103;
            player.setVolume(this.fadeIn ? 0 : volume, (byte)0);
            // position records the starting volume, 0 when fading in, so the fade starts from
            // silence.
            song.position = this.fadeIn ? 0.0F : (float)volume;
            song.cachedData = player.events;
            song.player = player;
            song.flag = player;
            song.released = false;
            Playlist.decoders.add(player);
            Engine.musicMixer.addOutput(player);
         }
      } catch (Exception exception) {
         // An error ends the task, and featuredSongs is not moved, so songs already given players
         // stay in the mixer.
         setError(this, exception.getMessage(), (byte)0);
         return true;
      }

      // Songs released by an earlier task make room for the new ones.
      Playlist.songs.removeIf(entry -> entry != null && ((SongEntry)entry).released);
      // A song without data has nothing to play and is dropped.
      Playlist.featuredSongs.removeIf(entry -> entry == null || ((SongEntry)entry).player == null);
      // Released songs leave first, then the new songs are appended after those still playing.
      Playlist.songs.addAll(Playlist.featuredSongs);
      Playlist.featuredSongs.clear();
      if(!Playlist.songs.isEmpty()) {
         // The head of the list becomes current, and it may be an older song rather than a new
         // one.
         SongEntry.current = (SongEntry)Playlist.songs.get(0);
         if(SongEntry.current != null) {
            SongEntry.current.active = true;
         }
      }

      this.done = true;
      return true;
   }
}
