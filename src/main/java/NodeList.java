/*
 * Keeps BaseDefinition nodes in a circular list around a sentinel, using their previous2 and next2
 * links. Walk order starts at sentinel.previous2 and follows previous2 until it returns to the
 * sentinel. linkTail and insertNode add a node at the end of that order, linkAtTail at its start,
 * and linkBefore right after a given node. nextFrom starts a cursor walk that nextCursor, nextNode
 * and advanceNext continue, while the poll and drain methods unlink nodes from the front.
 */
import java.util.Iterator;

public class NodeList implements Iterable {

   public BaseDefinition sentinel = new BaseDefinition();
   BaseDefinition cursor;


   /**
    * Needs cursor to have been set by nextFrom, firstNode, nodeAfterHead or nextAfter. Returns
    * that node and steps cursor along previous2, or clears cursor and returns null at the
    * sentinel.
    */
   public BaseDefinition nextCursor() {
      BaseDefinition cn = this.cursor;
      if(cn == sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = cn.previous2;
         return cn;
      }
   }

   /**
    * Places obj right after cn in walk order. For walk a, b, linkBefore(c, a) sets c.next2 = a,
    * c.previous2 = b, a.previous2 = c and b.next2 = c, giving a, c, b.
    */
   public static void linkBefore(BaseDefinition obj, BaseDefinition cn) {
      if(obj.next2 != null) {
         obj.unlink2();
      }

      obj.next2 = cn;
      obj.previous2 = cn.previous2;
      obj.next2.previous2 = obj;
      obj.previous2.next2 = obj;
   }

   public BaseDefinition nextNode() {
      BaseDefinition cn = this.cursor;
      if(cn == sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = cn.previous2;
         return cn;
      }
   }

   /**
    * Repeatedly unlinks the first node until the sentinel points back at itself. It ends only
    * because unlink2 detaches that node. drainList, unlinkEach, clearList and removeEach do the
    * same.
    */
   public static void unlinkAll(NodeList list) {
      while(list.sentinel.previous2 != list.sentinel) {
         list.sentinel.previous2.unlink2();
      }
   }

   public static void drainList(NodeList list) {
      while(list.sentinel.previous2 != list.sentinel) {
         list.sentinel.previous2.unlink2();
      }

   }

   /**
    * Removes and returns the first node in walk order, or null when only the sentinel remains.
    */
   public BaseDefinition pollHead() {
      BaseDefinition cn = this.sentinel.previous2;
      if(cn == this.sentinel) {
         return null;
      } else {
         cn.unlink2();
         return cn;
      }
   }

   public BaseDefinition firstNode() {
      return NodeList.nextFrom(this, null);
   }

   public static BaseDefinition pollFirstOf(NodeList list) {
      BaseDefinition cn = list.sentinel.previous2;
      if(cn == list.sentinel) {
         return null;
      } else {
         cn.unlink2();
         return cn;
      }
   }

   @Override
   public  Iterator iterator() {
      return new NodeListIterator(this);
   }

   public void linkTail(BaseDefinition node) {
      if(node.next2 != null) {
         node.unlink2();
      }

      // The node becomes last in walk order. Starting empty, adding a sets both of a's links and
      // both of the sentinel's links to each other. Adding b then sets b.next2 = a, b.previous2 =
      // sentinel, a.previous2 = b and sentinel.next2 = b, so the walk reads a, b.
      node.next2 = sentinel.next2;
      node.previous2 = sentinel;
      node.next2.previous2 = node;
      node.previous2.next2 = node;
   }

   public void addNode(BaseDefinition node) {
      insertNode(this, node);
   }

   public Iterator cursorIterator() {
      return new NodeListIterator(this);
   }

   public static void insertNode(NodeList list, BaseDefinition node) {
      if(list == null) {
         list.linkAtTail(node);
      }

      if(node.next2 != null) {
         node.unlink2();
      }

      node.next2 = list.sentinel.next2;
      node.previous2 = list.sentinel;
      node.next2.previous2 = node;
      node.previous2.next2 = node;
   }

   public Iterator sentinelIterator() {
      return new NodeListIterator(this);
   }

   public Iterator listIterator() {
      return new NodeListIterator(this);
   }

   public static void linkBeforeNode(BaseDefinition node, BaseDefinition target) {
      if(node.next2 != null) {
         node.unlink2();
      }

      node.next2 = target;
      node.previous2 = target.previous2;
      node.next2.previous2 = node;
      node.previous2.next2 = node;
   }

   public void unlinkEach() {
      while(sentinel.previous2 != sentinel) {
         sentinel.previous2.unlink2();
      }

   }

   public static BaseDefinition advanceCursor(NodeList list) {
      BaseDefinition node = list.cursor;
      if (node == list.sentinel) {
         list.cursor = null;
         return null;
      } else {
         list.cursor = node.previous2;
         return node;
      }
   }

   public void clearList() {
      while(sentinel.previous2 != sentinel) {
         sentinel.previous2.unlink2();
      }

   }

   /**
    * Self-links the sentinel so an empty list's walk meets the sentinel immediately.
    */
   public NodeList() {
      this.sentinel.previous2 = this.sentinel;
      this.sentinel.next2 = this.sentinel;
   }

   public BaseDefinition nodeAfterHead() {
      return NodeList.nextFrom(this, null);
   }

   /**
    * A null start means the first node. The returned node's previous2 becomes cursor, so the next
    * cursor call yields the following node.
    */
   BaseDefinition nextAfter(BaseDefinition node) {
      if(node == null) {
         node = this.sentinel.previous2;
      }

      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.previous2;
         return node;
      }
   }

   public void removeEach() {
      while(this.sentinel.previous2 != this.sentinel) {
         this.sentinel.previous2.unlink2();
      }

   }

   public static Iterator iteratorOf(NodeList list) {
      if(list == null) {
         list.advanceNext();
      }

      return new NodeListIterator(list);
   }

   public BaseDefinition takeFirst() {
      BaseDefinition node = this.sentinel.previous2;
      if (node == this.sentinel) {
         return null;
      } else {
         node.unlink2();
         return node;
      }
   }

   public BaseDefinition advanceNext() {
      BaseDefinition cn = this.cursor;
      if(cn == sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = cn.previous2;
         return cn;
      }
   }

   /**
    * Unlike the other link methods, this one tests previous2 and detaches with remove rather than
    * unlink2.
    */
   public void linkAtTail(BaseDefinition node) {
      if(node.previous2 != null) {
         node.remove();
      }

      // Puts the node first in walk order. From a, b, linkAtTail(c) sets c.previous2 = a and
      // sentinel.previous2 = c, giving c, a, b.
      node.previous2 = sentinel.previous2;
      node.next2 = sentinel;
      node.next2.previous2 = node;
      node.previous2.next2 = node;
   }

   /**
    * Same as nextAfter, but takes the list as an argument.
    */
   public static BaseDefinition nextFrom(NodeList list, BaseDefinition start) {
      if(list == null) {
         return list.previousFrom(start);
      }

      BaseDefinition target = start;
      if(target == null) {
         target = list.sentinel.previous2;
      }

      if(target == list.sentinel) {
         list.cursor = null;
         return null;
      } else {
         list.cursor = target.previous2;
         return target;
      }
   }

   /**
    * Moves cursor along next2, the reverse of the other cursor methods. From a, b,
    * previousFrom(null) returns a and sets cursor to a.next2, the sentinel, so the next nextCursor
    * call returns null.
    */
   BaseDefinition previousFrom(BaseDefinition start) {
      BaseDefinition node = start;
      if (node == null) {
         node = sentinel.previous2;
      }

      if(node == sentinel) {
         cursor = null;
         return null;
      } else {
         cursor = node.next2;
         return node;
      }
   }
}
