import java.util.ArrayList;

/**
 * The music state: the songs playing, the songs asked for next, the queue of tasks that carry out
 * a change of music, and the players created so far.
 */
public class Playlist {
   /** The songs playing now; the first is the main one. */
   static final ArrayList songs = new ArrayList();
   /** The same list as songs, as the client's checks name it. */
   static final ArrayList active = songs;
   /** Songs waiting to be faded in. */
   static final ArrayList featuredSongs = new ArrayList();
   /** Tasks of the music change in progress, the head first. */
   static final ArrayList tasks = new ArrayList();
   /** The same list as tasks, as the client's checks name it. */
   static final ArrayList queue = tasks;
   /** Every player created, so a failure can silence them all. */
   static final ArrayList decoders = new ArrayList();
   /** The songs of the last request and its timings: fade-out, fade-in, delay and start tick. */
   static ArrayList entries = new ArrayList();
   static int start;
   static int end;
   static int low;
   static int high;
   /** The archive songs are read from. */
   static AbstractArchive archive;

   /**
    * All state is static; an instance carries nothing.
    */
   Playlist() {
   }
}
