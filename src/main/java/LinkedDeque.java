/*
 * Keeps ChainNode objects in a circular doubly linked list around a sentinel, so an empty deque is
 * the sentinel pointing at itself. The three link methods each attach a node just before the
 * sentinel, at the tail. pollLast or pollFirstOf starts a forward walk from the head by setting
 * cursor, and pollFirst then continues it one node per call until it meets the sentinel. None of
 * the poll methods unlink anything.
 */
import java.util.Iterator;

import net.runelite.api.Deque;

public class LinkedDeque implements Deque {

   ChainNode cursor;

   ChainNode sentinel = new ChainNode();


   /**
    * Needs cursor to have been set by pollLast or pollFirstOf. Returns the cursor node and moves
    * cursor to its next, or clears cursor and returns null once the walk reaches the sentinel.
    */
   public ChainNode pollFirst() {
      ChainNode node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   /**
    * A node whose previous is set counts as linked, so it is unlinked first and moved rather than
    * spliced into two places. On an empty deque, linkLast(a) sets a.previous and a.next to the
    * sentinel, then sentinel.next and sentinel.previous to a.
    */
   public void linkLast(ChainNode obj) {
      if(obj.previous != null) {
         obj.unlink();
      }

      obj.previous = this.sentinel.previous;
      obj.next = this.sentinel;
      obj.previous.next = obj;
      obj.next.previous = obj;
   }

   /**
    * Returns the head (sentinel.next) without removing it and points cursor at the node after it,
    * ready for pollFirst; an empty deque gives null.
    */
   public ChainNode pollLast() {
      ChainNode node = this.sentinel.next;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   /**
    * Any argument that is not a FriendLoginUpdate fails with ClassCastException.
    */
   public void addLast(Object obj) {
      this.addNode((FriendLoginUpdate)obj);
   }

   public Iterator iterator() {
      return new LinkedListIterator(this);
   }

   public void linkFront(ChainNode obj) {
      if(obj.previous != null) {
         obj.unlink();
      }

      obj.previous = this.sentinel.previous;
      obj.next = this.sentinel;
      obj.previous.next = obj;
      obj.next.previous = obj;
   }

   public void addNode(FriendLoginUpdate update) {
      this.linkLast(update);
   }

   public static ChainNode pollFirstOf(LinkedDeque deque) {
      ChainNode cn = deque.sentinel.next;
      if (cn == deque.sentinel) {
         deque.cursor = null;
         return null;
      } else {
         deque.cursor = cn.next;
         return cn;
      }
   }

   /**
    * Empties the deque by removing each element through the iterator rather than relinking the
    * sentinel directly.
    */
   public void clear() {
      Iterator iterator = this.iterator();

      while(iterator.hasNext()) {
         iterator.next();
         iterator.remove();
      }
   }

   public void linkAfterSentinel(ChainNode node) {
      if(node.previous != null) {
         node.unlink();
      }

      node.previous = sentinel.previous;
      node.next = sentinel;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * Self-links the sentinel so the first link finds sentinel.previous already pointing at a list
    * end.
    */
   public LinkedDeque() {
      this.sentinel.next = this.sentinel;
      this.sentinel.previous = this.sentinel;
   }
}
