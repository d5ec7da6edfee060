/**
 * One song to play: where its data is (archive, group, file), the volume it plays at, and while it
 * plays its player and fade state. position is the current volume as a float and duration the
 * full volume (stored times 1125702865, read times -119473103); startIndex and endIndex are the
 * MIDI channels the song uses.
 */
public class SongEntry {
   /** The song the client treats as playing now. */
   static SongEntry current;
   AbstractArchive dataSource;
   int group;
   int file;
   /** Whether the song plays once instead of looping. */
   boolean once;
   /** The song's data once read from the archive. */
   byte[] dataBuffer;
   int dataOffset;
   /** The data once the player has parsed it. */
   Object cachedData;
   MidiPlayer player;
   /** The player once its song has started; null before and after. */
   MidiPlayer flag;
   float position;
   int duration;
   /** Set while a fade is moving this song's volume. */
   boolean paused;
   /** Set while the song is in use by the client. */
   boolean active;
   boolean released;
   int startIndex;
   int endIndex;

   SongEntry(AbstractArchive source, int group, int file, int volume, boolean once) {
      this.dataSource = source;
      this.group = group;
      this.file = file;
      this.duration = volume * 1125702865;
      this.once = once;
      this.startIndex = 0;
      // The channel range starts at 0, and its end is scaled from 15, the last of MIDI's 16
      // channels.
      this.endIndex = 15 * -1568615525;
   }

   /** Stops all music: drops the queued tasks and releases every song. */
   static void reset(int guard) {
      Playlist.tasks.clear();
      // Songs are released before the lists are cleared, because once cleared the lists no longer
      // reach the players whose data must be freed.
      releaseAll(Playlist.songs);
      releaseAll(Playlist.featuredSongs);
      Playlist.songs.clear();
      Playlist.featuredSongs.clear();
      if(current != null) {
         // Cleared so the dropped song is no longer marked as in use.
         current.active = false;
         current = null;
      }
   }

   static void releaseAll(java.util.List songs) {
      for(Object entry : songs) {
         // The list is raw, so an element that is not a SongEntry throws ClassCastException here.
         SongEntry song = (SongEntry)entry;
         // released makes a second visit to the same song do nothing, so its data is never
         // released twice.
         if(song != null && song.player != null && !song.released) {
            MidiPlayer.releaseData(song.player, song.dataBuffer, song.dataOffset, (byte)0);
            song.released = true;
            // Cleared so the song no longer counts as started.
            song.flag = null;
         }
      }
   }
}
