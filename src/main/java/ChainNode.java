/**
 * A node of a doubly linked chain through next and previous; removeFromChain, unlinkNode, detach
 * and unlink all remove it by joining its neighbours to each other and then clearing its own
 * links.
 */
public class ChainNode {
   public ChainNode next;
   public ChainNode previous;

   public void removeFromChain() {
      this.unlink();
   }

   public ChainNode getNext() {
      return this.next;
   }

   public static void unlinkNode(ChainNode node) {
      if(node == null) {
         node.getPrevious();
      }

      // A node whose previous is null is treated as already detached; a linked node must have next
      // set as well, because next.previous is written unconditionally.
      if(node.previous == null) {
         return;
      }

      node.previous.next = node.next;
      node.next.previous = node.previous;
      node.next = null;
      node.previous = null;
   }

   public void detach() {
      if(this.previous == null) {
         return;
      }

      this.previous.next = this.next;
      this.next.previous = this.previous;
      this.next = null;
      this.previous = null;
   }

   public ChainNode getPrevious() {
      return this.previous;
   }

   public void unlink() {
      if(this.previous == null) {
         return;
      }

      this.previous.next = this.next;
      this.next.previous = this.previous;
      this.next = null;
      this.previous = null;
   }

   /** Cleared by FriendsChatPlayer.deactivate when the node is put out of use. */
   boolean active;
}
