/**
 * Sounds waiting to be started.
 */
public class Sounds {
   static final Sounds queue = new Sounds();
   final LinkedNodeList entries = new LinkedNodeList();

   /** Drops every waiting sound. */
   synchronized void clear(byte guard) {
      // Unlinks every node in turn while holding this object's monitor.
      for(Node node = this.entries.first(); node != null; node = this.entries.next()) {
         node.unlink();
      }
   }
}
