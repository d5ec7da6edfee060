/**
 * A song being faded out: its player, the volume it has left (a float, so small steps add up) and
 * the volume it started from (stored times 1125702865, read times -119473103).
 */
public class MusicTrack {
   MidiPlayer handle;
   float remaining;
   int rate;
   /** Set while the fade is running. */
   boolean active;

   MusicTrack(SongEntry song) {
      this.handle = song.player;
      this.remaining = song.position;
      // The cast truncates the float volume, so a fraction is dropped from rate.
      this.rate = (int)song.position * 1125702865;
   }
}
