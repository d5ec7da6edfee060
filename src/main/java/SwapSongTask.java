/**
 * Task that swaps the first two entries of Playlist.songs when both are non-null and both pass a
 * MidiPlayer test. Every entry point returns true whether or not the swap happened.
 */
public class SwapSongTask extends BaseTask {
   public static final int TASK_CODE = 42;
   public static final int BIT_MASK = 2047;
   static final int BIT_SHIFT = 24;

   // Swaps the first two songs when both entries pass the flag check.
   @Override
   public boolean run(int guard) {
      try {
         if(Playlist.songs.size() > 1 && Playlist.songs.get(0) != null) {
            if(guard != -1369867803) {
               throw new IllegalStateException();
            }

            // Each flag test runs only after its entry passed the null check. The cast to
            // SongEntry assumes every non-null element is a SongEntry.
            if(MidiPlayer.matches(((SongEntry)Playlist.songs.get(0)).flag, -1971234165)) {
               if(guard != -1369867803) {
                  throw new IllegalStateException();
               }

               if(Playlist.songs.get(1) != null) {
                  if(guard != -1369867803) {
                     throw new IllegalStateException();
                  }

                  if(MidiPlayer.matches(((SongEntry)Playlist.songs.get(1)).flag, -720232821)) {
                     // The first entry is held in a local because the set on the next line
                     // overwrites slot 0. The list size never changes.
                     SongEntry first = (SongEntry)Playlist.songs.get(0);
                     Playlist.songs.set(0, Playlist.songs.get(1));
                     Playlist.songs.set(1, first);
                  }
               }
            }
         }

         return true;
      } catch (RuntimeException e) {
         // Any runtime failure is rethrown as a ContextException that carries this method's
         // context string.
         throw NodeFactory.wrapError(e, "sn.ab(" + ')');
      }
   }

   @Override
   public boolean execute() {
      // The conditions short-circuit in order, so get(1) is only read once the size exceeds 1.
      // This method differs from the others only in the constants passed to MidiPlayer.
      if(Playlist.songs.size() > 1 && Playlist.songs.get(0) != null && MidiPlayer.matches(((SongEntry)Playlist.songs.get(0)).flag, 238422571) && Playlist.songs.get(1) != null && MidiPlayer.matches(((SongEntry)Playlist.songs.get(1)).flag, 313389493)) {
         SongEntry first = (SongEntry)Playlist.songs.get(0);
         Playlist.songs.set(0, Playlist.songs.get(1));
         Playlist.songs.set(1, first);
      }

      return true;
   }

   @Override
   public boolean apply() {
      if(Playlist.songs.size() > 1 && Playlist.songs.get(0) != null && MidiPlayer.matches(((SongEntry)Playlist.songs.get(0)).flag, 1034910010) && Playlist.songs.get(1) != null && MidiPlayer.matches(((SongEntry)Playlist.songs.get(1)).flag, 972406263)) {
         SongEntry first = (SongEntry)Playlist.songs.get(0);
         Playlist.songs.set(0, Playlist.songs.get(1));
         Playlist.songs.set(1, first);
      }

      return true;
   }

   public static void assignName(FriendsChatChannel track, String text) {
      if(track == null) {
         track.setText(text);
      } else {
         // A null result from parse and trim becomes an empty name, so the name is never set to
         // null.
         String name = TextUtil.trim(Base37Encoder.parse(text, (byte)32));
         if(null == name) {
            name = "";
         }

         track.name = name;
      }
   }

   static void resetMessages(int unused) {
      try {
         // ChatHistory.messages is iterated as ChatMessage elements, so any other element type fails
         // at the cast.
         for(ChatMessage message : (Iterable<ChatMessage>)ChatHistory.entriesByIndex) {
            message.resetSecondaryState(943293545);
         }

      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "sn.ae(" + ')');
      }
   }

   public static WorldView2 getSourceStore(WorldEntity state) {
      return state.worldView;
   }

   @Override
   public boolean perform() {
      if(Playlist.songs.size() > 1 && Playlist.songs.get(0) != null && MidiPlayer.matches(((SongEntry)Playlist.songs.get(0)).flag, 840834830) && Playlist.songs.get(1) != null && MidiPlayer.matches(((SongEntry)Playlist.songs.get(1)).flag, -2053907654)) {
         SongEntry first = (SongEntry)Playlist.songs.get(0);
         Playlist.songs.set(0, Playlist.songs.get(1));
         Playlist.songs.set(1, first);
      }

      return true;
   }

   @Override
   public boolean process() {
      if(Playlist.songs.size() > 1 && Playlist.songs.get(0) != null && MidiPlayer.matches(((SongEntry)Playlist.songs.get(0)).flag, -1134138265) && Playlist.songs.get(1) != null && MidiPlayer.matches(((SongEntry)Playlist.songs.get(1)).flag, -402642044)) {
         SongEntry first = (SongEntry)Playlist.songs.get(0);
         Playlist.songs.set(0, Playlist.songs.get(1));
         Playlist.songs.set(1, first);
      }

      return true;
   }

   public SwapSongTask(BaseTask parent) {
      // taskName is set after the parent constructor, so the parent cannot observe it during
      // construction.
      super(parent);
      this.taskName = "SwapSongTask";
   }
}
