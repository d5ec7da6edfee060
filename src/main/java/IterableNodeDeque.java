/*
 * Keeps Node objects in a circular doubly linked list closed by a sentinel node, and exposes that
 * list through java.util.Collection and Iterable. Nodes are linked at the front, at the back or
 * after a given node by rewiring previous and next, and a node whose previous is non-null is
 * detached with unlinkSelf before it is rewired. Counting, array copies and clearing all walk from
 * sentinel.next until they come back to the sentinel. The cursor field lets a caller step through
 * the list: firstNode or nextNode sets it, and pollNext or takeCursor then move it one node per
 * call. Lookup and bulk Collection methods such as contains, remove and addAll throw
 * RuntimeException.
 */
import java.util.Collection;
import java.util.Iterator;

public class IterableNodeDeque implements Iterable, Collection {
   /**
    * The next node for pollNext or takeCursor to return. nextNode and its variants set it to the
    * successor of the node they return, and it becomes null once a walk reaches the sentinel.
    */
   Node cursor;
   // head of the circular list; an empty list links it to itself
   Node sentinel = new Node();

   /**
    * Copies nodes head to tail into the array from index 0 and returns that same array. The array
    * is neither grown nor null-terminated, so it must hold at least size() elements, or an
    * ArrayIndexOutOfBoundsException is thrown after the earlier slots have been written.
    */
   public Object[] fillArray(Object[] array) {
      int index = 0;

      Node node;
      for(node = this.sentinel.next; node != this.sentinel; node = node.next) {
         array[index++] = node;
      }

      return array;
   }

   public void reset() {
      this.unlinkAll();
   }

   /**
    * Removes the current head until sentinel.next points back to the sentinel. The loop ends only
    * because each unlinkSelf call takes that head out of the ring. cursor is left as it was.
    */
   public void unlinkAll() {
      while(this.sentinel.next != this.sentinel) {
         this.sentinel.next.unlinkSelf();
      }
   }

   /**
    * Appends at the tail: the old tail (sentinel.previous) and the sentinel become node's
    * neighbours, and then both are pointed at node. On an empty list both are the sentinel, so
    * afterwards sentinel.next and sentinel.previous are both node.
    */
   public void pushBack(Node node) {
      // A non-null previous marks node as already linked. Without detaching it first, its old
      // neighbours would still point at it after it is rewired here.
      if(node.previous != null) {
         node.unlinkSelf();
      }

      // Order matters: node's own links are set first, because the next two assignments reach the
      // neighbours through node.
      node.previous = this.sentinel.previous;
      node.next = this.sentinel;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * Mirror of pushBack. It inserts between the sentinel and the old head, so node becomes the one
    * firstNode returns.
    */
   public void pushFront(Node node) {
      if(node.previous != null) {
         node.unlinkSelf();
      }

      node.previous = this.sentinel;
      node.next = this.sentinel.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * Returns node, or the head when node is null, and sets cursor to its successor so that
    * pollNext continues from there. When the start point is the sentinel, as it is for an empty
    * list, it returns null and clears cursor. Example: for list A,B and a null argument it returns
    * A and leaves cursor on B.
    */
   Node nextNode(Node node) {
      if(node == null) {
         node = this.sentinel.next;
      }

      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   /**
    * Sizes the array with countNodes and then copies the nodes in list order, so the result length
    * equals the node count. The list is walked twice.
    */
   public static Node[] toNodeArrayOf(IterableNodeDeque queue) {
      if(queue == null) {
         queue.sentinelNode();
      }

      Node[] nodes = new Node[queue.countNodes()];
      int index = 0;

      Node node;
      for(node = queue.sentinel.next; node != queue.sentinel; node = node.next) {
         nodes[index++] = node;
      }

      return nodes;
   }

   /**
    * Static form of unlinkAll for a non-null queue.
    */
   public static void unlinkAllOf(IterableNodeDeque queue) {
      if(queue == null) {
         queue.clearFromCursor();
         return;
      }

      while(queue.sentinel.next != queue.sentinel) {
         queue.sentinel.next.unlinkSelf();
      }

   }

   public void clear() {
      this.unlinkAll();
   }

   /**
    * Always throws RuntimeException without looking at the list, like contains and the other
    * reject methods.
    */
   public boolean rejectRemoval(Object object) {
      throw new RuntimeException();
   }

   public boolean hasNoNodes() {
      return this.listEmpty();
   }

   public boolean listEmpty() {
      return this.sentinel.next == this.sentinel;
   }

   /**
    * Each call returns a new NodeIterator over this queue.
    */
   public Iterator iterator() {
      return new NodeIterator(this);
   }

   public Node headNode() {
      return this.firstNode();
   }

   /**
    * Starts a cursor walk: it returns the head, or null when the list is empty, and leaves cursor
    * on the second node.
    */
   public Node firstNode() {
      return this.nextNode((Node)null);
   }

   /**
    * The same front insertion as pushFront.
    */
   public void linkFront(Node node) {
      if(node.previous != null) {
         node.unlinkSelf();
      }

      node.previous = this.sentinel;
      node.next = this.sentinel.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * Membership tests are not supported and always throw RuntimeException.
    */
   public boolean contains(Object object) {
      throw new RuntimeException();
   }

   /**
    * Returns a new Node[] sized by countNodes, so an empty queue gives a zero-length array.
    */
   public Object[] toArray() {
      return this.toNodes();
   }

   /**
    * Fills the caller's array instead of allocating one, with the same size requirement as
    * fillArray.
    */
   public Object[] toArray(Object[] array) {
      int index = 0;

      Node node;
      for(node = this.sentinel.next; node != this.sentinel; node = node.next) {
         array[index++] = node;
      }

      return array;
   }

   public boolean remove(Object object) {
      throw new RuntimeException();
   }

   public boolean containsAll(Collection collection) {
      throw new RuntimeException();
   }

   public boolean retainAll(Collection collection) {
      throw new RuntimeException();
   }

   public boolean removeAll(Collection collection) {
      throw new RuntimeException();
   }

   /**
    * Identity comparison from Object, without the error wrapping that equals adds.
    */
   public boolean identityEquals(Object other) {
      return super.equals(other);
   }

   /**
    * Casts to Node, so an argument that is not a Node throws ClassCastException. The node is
    * appended at the back, and true is returned in every case that does not throw.
    */
   public boolean add(Object object) {
      return addChecked(this, (Node)object);
   }

   /**
    * The same as nextNode.
    */
   Node nextNodeAlt(Node node) {
      if(node == null) {
         node = this.sentinel.next;
      }

      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   /**
    * Identity hash from Object, so two queues holding the same nodes hash differently. A
    * RuntimeException is passed to NodeFactory.wrapError with a label naming this method, and its
    * result is thrown.
    */
   public int hashCode() {
      try {
         return super.hashCode();
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "qh.hashCode(" + ')');
      }
   }

   public boolean objectEquals(Object other) {
      return super.equals(other);
   }

   public static boolean containsStatic(IterableNodeDeque queue, Object object) {
      if(queue == null) {
         return queue.rejectTest(object);
      } else {
         throw new RuntimeException();
      }
   }

   public boolean baseEquals(Object other) {
      return super.equals(other);
   }

   /**
    * Walks the whole ring, so its cost grows with the node count. nodeCount, sizeCount,
    * elementCount and totalCount do the same walk.
    */
   int countNodes() {
      int count = 0;

      Node node;
      for(node = this.sentinel.next; node != this.sentinel; node = node.next) {
         count++;
      }

      return count;
   }

   /**
    * Returns queue.cursor and moves cursor one node on. When cursor sits on the sentinel it
    * returns null and clears cursor. It needs cursor to have been set by firstNode or nextNode.
    */
   public static Node pollCursorOf(IterableNodeDeque queue) {
      Node node = queue.cursor;
      if(node == queue.sentinel) {
         queue.cursor = null;
         return null;
      } else {
         queue.cursor = node.next;
         return node;
      }
   }

   public Iterator createIterator() {
      return new NodeIterator(this);
   }

   /**
    * Appends node at the back of queue with pushBack and reports true.
    */
   public static boolean addChecked(IterableNodeDeque queue, Node node) {
      if(queue == null) {
         return queue.offerFront(node);
      } else {
         queue.pushBack(node);
         return true;
      }
   }

   /**
    * Always ends by throwing RuntimeException.
    */
   public static boolean rejectBulkStatic(IterableNodeDeque queue, Collection collection) {
      if(queue == null) {
         queue.toArray();
      }

      throw new RuntimeException();
   }

   public Iterator newIterator() {
      return new NodeIterator(this);
   }

   /**
    * Stores musicMuted on holder and then calls PreferencesSaver.update with a fixed argument. It
    * uses no queue state.
    */
   public static void applyFlag(ClientPreferences holder, boolean musicMuted) {
      if(holder == null) {
         holder.setSoundEnabledCopy(musicMuted);
      }

      holder.musicMuted = musicMuted;
      PreferencesSaver.update(-841011622);
   }

   public Iterator openIterator() {
      return new NodeIterator(this);
   }

   public int identityHash() {
      return super.hashCode();
   }

   public int baseHash() {
      return super.hashCode();
   }

   /**
    * Closes the sentinel on itself, so an empty list satisfies sentinel.next == sentinel, the test
    * that every walk and emptiness check uses to stop.
    */
   public IterableNodeDeque() {
      this.sentinel.next = this.sentinel;
      this.sentinel.previous = this.sentinel;
   }

   /**
    * Places node directly after previous, unlinking node from its old list first. previous must already be
    * linked; passing a queue's sentinel puts node at the front.
    */
   public static void linkAfter(Node node, Node previous) {
      if(node.previous != null) {
         node.unlinkSelf();
      }

      node.previous = previous;
      node.next = previous.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * The same splice as linkAfter.
    */
   public static void insertAfter(Node node, Node previous) {
      if(node.previous != null) {
         node.unlinkSelf();
      }

      node.previous = previous;
      node.next = previous.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * The same splice as linkAfter.
    */
   public static void placeAfter(Node node, Node previous) {
      if(node.previous != null) {
         node.unlinkSelf();
      }

      node.previous = previous;
      node.next = previous.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * The same splice as linkAfter.
    */
   public static void spliceAfter(Node node, Node previous) {
      if(node.previous != null) {
         node.unlinkSelf();
      }

      node.previous = previous;
      node.next = previous.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   public boolean isEmpty() {
      return this.listEmpty();
   }

   /**
    * The same loop as unlinkAll.
    */
   public void dropAll() {
      while(this.sentinel.next != this.sentinel) {
         this.sentinel.next.unlinkSelf();
      }

   }

   /**
    * The same tail append as pushBack.
    */
   public void linkBack(Node node) {
      if(node.previous != null) {
         node.unlinkSelf();
      }

      node.previous = this.sentinel.previous;
      node.next = this.sentinel;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * The same tail append as pushBack.
    */
   public void appendBack(Node node) {
      if(node.previous != null) {
         node.unlinkSelf();
      }

      node.previous = this.sentinel.previous;
      node.next = this.sentinel;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * The same tail append as pushBack.
    */
   public void addBack(Node node) {
      if(node.previous != null) {
         node.unlinkSelf();
      }

      node.previous = this.sentinel.previous;
      node.next = this.sentinel;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * Static unlinkAll; queue must be non-null.
    */
   public static void dropAllOf(IterableNodeDeque queue) {
      while(queue.sentinel.next != queue.sentinel) {
         queue.sentinel.next.unlinkSelf();
      }

   }

   /**
    * The same front insertion as pushFront.
    */
   public void insertFront(Node node) {
      if(node.previous != null) {
         node.unlinkSelf();
      }

      node.previous = this.sentinel;
      node.next = this.sentinel.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * Static nextNode, with the same cursor update and the same null result for the sentinel.
    */
   public static Node nextOf(IterableNodeDeque queue, Node node) {
      if(queue == null) {
         queue.openIterator();
      }

      if(node == null) {
         node = queue.sentinel.next;
      }

      if(node == queue.sentinel) {
         queue.cursor = null;
         return null;
      } else {
         queue.cursor = node.next;
         return node;
      }
   }

   /**
    * Recounts on every call. No size field is kept, so the count stays correct however nodes are
    * unlinked elsewhere.
    */
   public int size() {
      return this.countNodes();
   }

   public Node advanceFirst() {
      return this.nextNode((Node)null);
   }

   public boolean rejectLookup(Object object) {
      throw new RuntimeException();
   }

   /**
    * The same step as pollCursorOf. Example: after firstNode on A,B, cursor is B. This call
    * returns B and sets cursor to the sentinel, and the next call returns null and sets cursor to
    * null.
    */
   public Node takeCursor() {
      Node node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   public boolean addAll(Collection collection) {
      throw new RuntimeException();
   }

   int nodeCount() {
      int count = 0;

      Node node;
      for(node = this.sentinel.next; node != this.sentinel; node = node.next) {
         count++;
      }

      return count;
   }

   /**
    * pushBack with a true result.
    */
   boolean offerLast(Node node) {
      this.pushBack(node);
      return true;
   }

   int sizeCount() {
      int count = 0;

      Node node;
      for(node = this.sentinel.next; node != this.sentinel; node = node.next) {
         count++;
      }

      return count;
   }

   int elementCount() {
      int count = 0;

      Node node;
      for(node = this.sentinel.next; node != this.sentinel; node = node.next) {
         count++;
      }

      return count;
   }

   public boolean isEmptyList() {
      return this.sentinel.next == this.sentinel;
   }

   /**
    * The same two-pass copy as toNodeArrayOf.
    */
   Node[] toNodeArray() {
      Node[] nodes = new Node[this.countNodes()];
      int index = 0;

      Node node;
      for(node = this.sentinel.next; node != this.sentinel; node = node.next) {
         nodes[index++] = node;
      }

      return nodes;
   }

   public int sizeOfList() {
      return this.countNodes();
   }

   /**
    * Static nextNode for a non-null queue.
    */
   public static Node nextAfter(IterableNodeDeque queue, Node node) {
      if(queue == null) {
         return queue.advanceFirst();
      } else {
         if(node == null) {
            node = queue.sentinel.next;
         }

         if(node == queue.sentinel) {
            queue.cursor = null;
            return null;
         } else {
            queue.cursor = node.next;
            return node;
         }
      }
   }

   public boolean addItem(Object object) {
      return addChecked(this, (Node)object);
   }

   public boolean emptyCheck() {
      return this.listEmpty();
   }

   public boolean rejectFind(Object object) {
      throw new RuntimeException();
   }

   public int objectHash() {
      return super.hashCode();
   }

   public Object[] toObjectArray() {
      return this.toNodes();
   }

   public void discardAll() {
      this.unlinkAll();
   }

   public boolean rejectBulkA(Collection collection) {
      throw new RuntimeException();
   }

   /**
    * Returns a new NodeIterator on queue.
    */
   public static Iterator iteratorOf(IterableNodeDeque queue) {
      if(queue == null) {
         queue.objectHash();
      }

      return new NodeIterator(queue);
   }

   public Object[] fillArrayAlt(Object[] array) {
      int index = 0;

      Node node;
      for(node = this.sentinel.next; node != this.sentinel; node = node.next) {
         array[index++] = node;
      }

      return array;
   }

   /**
    * A queue is empty exactly when its sentinel links to itself.
    */
   public static boolean isEmptyOf(IterableNodeDeque queue) {
      return queue.sentinel.next == queue.sentinel;
   }

   /**
    * The same splice as linkAfter.
    */
   public static void chainAfter(Node node, Node previous) {
      if(node.previous != null) {
         node.unlinkSelf();
      }

      node.previous = previous;
      node.next = previous.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   public boolean rejectBulkB(Collection collection) {
      throw new RuntimeException();
   }

   /**
    * pushBack with a true result.
    */
   boolean offerBackNode(Node node) {
      this.pushBack(node);
      return true;
   }

   /**
    * Identity hash of queue through the private superHashCode, skipping the error wrapping in
    * hashCode.
    */
   public static int identityHashOf(IterableNodeDeque queue) {
      if(queue == null) {
         queue.clear();
      }

      return queue.superHashCode();
   }

   /**
    * Static fillArray, with the same requirement that the array holds every node.
    */
   public static Object[] fillArrayStatic(IterableNodeDeque queue, Object[] array) {
      if(queue == null) {
         queue.listEmpty();
      }

      int index = 0;

      Node node;
      for(node = queue.sentinel.next; node != queue.sentinel; node = node.next) {
         array[index++] = node;
      }

      return array;
   }

   public boolean rejectProbe(Object object) {
      throw new RuntimeException();
   }

   public boolean rejectBulkC(Collection collection) {
      throw new RuntimeException();
   }

   public boolean rejectBulkD(Collection collection) {
      throw new RuntimeException();
   }

   public boolean rejectBulkE(Collection collection) {
      throw new RuntimeException();
   }

   public boolean rejectBulkF(Collection collection) {
      throw new RuntimeException();
   }

   int totalCount() {
      int count = 0;

      Node node;
      for(node = this.sentinel.next; node != this.sentinel; node = node.next) {
         count++;
      }

      return count;
   }

   public boolean rejectBulkG(Collection collection) {
      throw new RuntimeException();
   }

   public boolean rejectBulkH(Collection collection) {
      throw new RuntimeException();
   }

   public boolean rejectBulkI(Collection collection) {
      throw new RuntimeException();
   }

   /**
    * True only for the same instance, since it defers to Object.equals. A RuntimeException goes
    * through NodeFactory.wrapError, as in hashCode.
    */
   public boolean equals(Object other) {
      try {
         return super.equals(other);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "qh.equals(" + ')');
      }
   }

   /**
    * Static fillArray, with the same array size requirement.
    */
   public static Object[] fillArrayOf(IterableNodeDeque queue, Object[] array) {
      if(queue == null) {
         queue.createIterator();
      }

      int index = 0;

      Node node;
      for(node = queue.sentinel.next; node != queue.sentinel; node = node.next) {
         array[index++] = node;
      }

      return array;
   }

   public boolean rejectBulkJ(Collection collection) {
      throw new RuntimeException();
   }

   public void drain() {
      this.unlinkAll();
   }

   Node[] toNodes() {
      Node[] nodes = new Node[this.countNodes()];
      int index = 0;

      Node node;
      for(node = this.sentinel.next; node != this.sentinel; node = node.next) {
         nodes[index++] = node;
      }

      return nodes;
   }

   /**
    * The same cursor step as takeCursor.
    */
   public Node pollNext() {
      Node node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   /**
    * Exposes the sentinel so callers can pass it to linkAfter, or compare against it when they
    * follow next links by hand.
    */
   public Node sentinelNode() {
      return this.sentinel;
   }

   public void flush() {
      this.unlinkAll();
   }

   public void purge() {
      this.unlinkAll();
   }

   public boolean addObject(Object object) {
      return addChecked(this, (Node)object);
   }

   /**
    * pushFront with a true result.
    */
   boolean offerFront(Node node) {
      this.pushFront(node);
      return true;
   }

   public void clearFromCursor() {
      while(this.sentinel.next != this.sentinel) {
         this.cursor.previous.unlinkNoHook();
      }

   }

   public boolean rejectTest(Object object) {
      throw new RuntimeException();
   }

   /**
    * Object identity hash, reached through identityHashOf.
    */
   private int superHashCode() {
      return super.hashCode();
   }
}
