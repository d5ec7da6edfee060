/**
 * The notes a MidiPlayer is sounding, oldest first.
 */
public class VoiceQueue {
   /**
    * Voices sit in a linked list with a separate count; add appends at the tail, and remove and
    * clear unlink voices and lower the count.
    */
   final LinkedNodeList queue = new LinkedNodeList();
   int count;

   void add(MidiVoice voice) {
      this.queue.addLast(voice);
      ++this.count;
   }

   void remove(MidiVoice voice) {
      // A voice with no previous link is treated as unlinked, so removing it again leaves count
      // unchanged.
      if(voice.previous != null) {
         voice.unlink();
         --this.count;
      }
   }

   void clear() {
      for(MidiVoice voice = (MidiVoice)this.queue.first(); voice != null; voice = (MidiVoice)this.queue.next()) {
         voice.unlink();
      }

      this.count = 0;
   }
}
