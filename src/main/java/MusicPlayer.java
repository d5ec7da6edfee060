import java.util.ArrayList;

/**
 * Changes the music: fades out and releases what plays, then starts the new songs and fades them
 * in. The work is queued in Playlist.tasks and done a step per client cycle by
 * WorldMapRegion2.serviceMidiQueue. Fade lengths and the delay are counted in those cycles.
 */
public class MusicPlayer {
   MusicPlayer() {
   }

   /**
    * Plays songs (SongEntry). With replace set the songs now playing are faded out over fadeOut
    * cycles and released; otherwise the new songs join them. The new songs start after delay
    * cycles at startTick and fade in over fadeIn cycles.
    */
   static void playSongs(ArrayList songs, int fadeOut, int fadeIn, int delay, int startTick, boolean replace, int guard) {
      VorbisDecoder.setRange(songs, fadeOut, fadeIn, delay, startTick, 0);
      // Any change still queued is dropped, and this request replaces it.
      Playlist.tasks.clear();
      Playlist.featuredSongs.clear();
      Playlist.featuredSongs.addAll(songs);
      BaseTask head = null;
      BaseTask last = null;
      // With nothing playing there is nothing to fade or release, so the chain starts at the load.
      if(replace && !Playlist.songs.isEmpty()) {
         // Without a fade-out the playing songs are released at once.
         if(fadeOut > 0) {
            MusicTracks.primary.clear();
            ArrayList fades = new ArrayList();

            for(int i = 0; i < Playlist.songs.size(); ++i) {
               SongEntry song = (SongEntry)Playlist.songs.get(i);
               // Null slots stay null, so primary lines up with Playlist.songs index by index, as
               // each FadeOutTask's index expects.
               MusicTracks.primary.add(song == null ? null : new MusicTrack(song));
               fades.add(new FadeOutTask(null, i, true, fadeOut));
            }

            // The fade-outs run side by side as one step.
            head = new ConcurrentMidiTask(null, fades);
            last = head;
         }

         // head is the first task, and each later task is built with the task before it.
         last = new ReleaseSongsTask(last);
         if(head == null) {
            head = last;
         }
      }

      // The load is always queued, even when songs is empty.
      last = new LoadSongTask(last, delay, startTick, fadeIn > 0);
      if(head == null) {
         head = last;
      }

      if(fadeIn > 0) {
         // Each fade-in task takes its song now, while the new songs wait in featuredSongs.
         for(int i = 0; i < songs.size(); ++i) {
            last = new FadeInTask(last, i, true, fadeIn);
         }
      }

      // Only head is queued; the other tasks hang off it.
      Playlist.tasks.add(head);
   }

   /**
    * Sets the music volume (0 to 255) of the songs playing and of those about to start. A volume
    * of 0 stops the music; the next request starts it again.
    */
   static void setVolume(int volume, int guard) {
      if(volume == 0) {
         SongEntry.reset(0);
         return;
      }

      // Waiting songs get only the stored volume; no player is touched for them.
      for(Object entry : Playlist.featuredSongs) {
         if(entry != null) {
            ((SongEntry)entry).duration = volume * 1125702865;
         }
      }

      for(Object entry : Playlist.songs) {
         SongEntry song = (SongEntry)entry;
         if(song != null) {
            song.duration = volume * 1125702865;
            // A paused song keeps its player's volume, though its stored volume still changes.
            if(!song.paused && song.player != null) {
               song.player.setVolume(volume, (byte)0);
               song.position = (float)volume;
            }
         }
      }
   }
}
