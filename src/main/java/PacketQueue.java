import java.util.Collection;
import java.util.Iterator;

/**
 * Circular doubly linked list of Node around one sentinel. Only add, size, isEmpty, clear,
 * iterator and toArray do real work; contains, remove and the bulk Collection methods throw
 * RuntimeException.
 */
public class PacketQueue implements Iterable, Collection {
   /**
    * Holds the node after the one last returned by nextNode or a poll method. It is null once a
    * walk has reached the sentinel.
    */
   Node cursor;
   // head of the circular list; an empty list links it to itself
   Node sentinel = new Node();

   /**
    * Writes into the caller's array and never allocates. The array must hold at least countNodes()
    * slots or an ArrayIndexOutOfBoundsException is thrown; extra slots are left as they were.
    */
   public Object[] fillArray(Object[] var1) {
      int var2 = 0;

      Node var3;
      for(var3 = this.sentinel.next; var3 != this.sentinel; var3 = var3.next) {
         var1[var2++] = var3;
      }

      return var1;
   }

   public void reset() {
      this.unlinkAll();
   }

   /**
    * Each pass removes the current first node. The loop only ends because unlinkSelf makes
    * sentinel.next move on.
    */
   public void unlinkAll() {
      while(this.sentinel.next != this.sentinel) {
         this.sentinel.next.unlinkSelf();
      }
   }

   /**
    * A node whose previous link is set is unlinked first, so a node is in at most one list at a
    * time and can be moved within the same list.
    */
   public void pushBack(Node var1) {
      if(var1.previous != null) {
         var1.unlinkSelf();
      }

      // The node gets both links before its neighbours point at it. On an empty list
      // sentinel.previous is the sentinel, so the node becomes both first and last.
      var1.previous = this.sentinel.previous;
      var1.next = this.sentinel;
      var1.previous.next = var1;
      var1.next.previous = var1;
   }

   /**
    * Same unlink-first rule as pushBack, but the node goes just after the sentinel.
    */
   public void pushFront(Node var1) {
      if(var1.previous != null) {
         var1.unlinkSelf();
      }

      var1.previous = this.sentinel;
      var1.next = this.sentinel.next;
      var1.previous.next = var1;
      var1.next.previous = var1;
   }

   /**
    * A null argument starts from the first node. The given node is returned and the cursor is left
    * on its successor, so pollNext can continue the walk. Reaching the sentinel returns null and
    * clears the cursor.
    */
   Node nextNode(Node var1) {
      if(var1 == null) {
         var1 = this.sentinel.next;
      }

      if(var1 == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = var1.next;
         return var1;
      }
   }

   /**
    * Counts first, then fills. The list must not change between the two walks, or the array length
    * will not match.
    */
   public static Node[] toNodeArrayOf(PacketQueue var0) {
      if(var0 == null) {
         var0.sentinelNode();
      }

      Node[] var1 = new Node[var0.countNodes()];
      int var2 = 0;

      Node var3;
      for(var3 = var0.sentinel.next; var3 != var0.sentinel; var3 = var3.next) {
         var1[var2++] = var3;
      }

      return var1;
   }

   public static void unlinkAllOf(PacketQueue var0) {
      if(var0 == null) {
         var0.clearFromCursor();
         return;
      }

      while(var0.sentinel.next != var0.sentinel) {
         var0.sentinel.next.unlinkSelf();
      }

   }

   public void clear() {
      this.unlinkAll();
   }

   public boolean rejectRemoval(Object var1) {
      throw new RuntimeException();
   }

   public boolean hasNoNodes() {
      return this.listEmpty();
   }

   public boolean listEmpty() {
      return this.sentinel.next == this.sentinel;
   }

   public Iterator iterator() {
      return new NodeIterator(this);
   }

   public Node headNode() {
      return this.firstNode();
   }

   public Node firstNode() {
      return this.nextNode((Node)null);
   }

   /**
    * Same as pushFront: the node is unlinked from any list and placed first.
    */
   public void linkFront(Node var1) {
      if(var1.previous != null) {
         var1.unlinkSelf();
      }

      var1.previous = this.sentinel;
      var1.next = this.sentinel.next;
      var1.previous.next = var1;
      var1.next.previous = var1;
   }

   public boolean contains(Object var1) {
      throw new RuntimeException();
   }

   public Object[] toArray() {
      return this.toNodes();
   }

   public Object[] toArray(Object[] var1) {
      int var2 = 0;

      Node var3;
      for(var3 = this.sentinel.next; var3 != this.sentinel; var3 = var3.next) {
         var1[var2++] = var3;
      }

      return var1;
   }

   public boolean remove(Object var1) {
      throw new RuntimeException();
   }

   public boolean containsAll(Collection var1) {
      throw new RuntimeException();
   }

   public boolean retainAll(Collection var1) {
      throw new RuntimeException();
   }

   public boolean removeAll(Collection var1) {
      throw new RuntimeException();
   }

   public boolean identityEquals(Object var1) {
      return super.equals(var1);
   }

   /**
    * The argument is cast to Node, so any other type throws ClassCastException. The node is
    * appended and true is always returned.
    */
   public boolean add(Object var1) {
      return addChecked(this, (Node)var1);
   }

   Node nextNodeAlt(Node var1) {
      if(var1 == null) {
         var1 = this.sentinel.next;
      }

      if(var1 == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = var1.next;
         return var1;
      }
   }

   /**
    * Identity hash; a RuntimeException is rethrown through NodeFactory.wrapError with a label.
    */
   public int hashCode() {
      try {
         return super.hashCode();
      } catch (RuntimeException var2) {
         throw NodeFactory.wrapError(var2, "qh.hashCode(" + ')');
      }
   }

   public boolean objectEquals(Object var1) {
      return super.equals(var1);
   }

   public static boolean containsStatic(PacketQueue var0, Object var1) {
      if(var0 == null) {
         return var0.rejectTest(var1);
      } else {
         throw new RuntimeException();
      }
   }

   public boolean baseEquals(Object var1) {
      return super.equals(var1);
   }

   /**
    * Walks the whole list, so each call costs time proportional to the length.
    */
   int countNodes() {
      int var1 = 0;

      Node var2;
      for(var2 = this.sentinel.next; var2 != this.sentinel; var2 = var2.next) {
         var1++;
      }

      return var1;
   }

   /**
    * Call only after nextNode or firstNode has set the cursor. Once this returns null the cursor
    * is null and must be set again before the next poll.
    */
   public static Node pollCursorOf(PacketQueue var0) {
      Node var1 = var0.cursor;
      if(var1 == var0.sentinel) {
         var0.cursor = null;
         return null;
      } else {
         var0.cursor = var1.next;
         return var1;
      }
   }

   public Iterator createIterator() {
      return new NodeIterator(this);
   }

   /**
    * For a non-null queue the node goes to the back and true is returned.
    */
   public static boolean addChecked(PacketQueue var0, Node var1) {
      if(var0 == null) {
         return var0.offerFront(var1);
      } else {
         var0.pushBack(var1);
         return true;
      }
   }

   public static boolean rejectBulkStatic(PacketQueue var0, Collection var1) {
      if(var0 == null) {
         var0.toArray();
      }

      throw new RuntimeException();
   }

   public Iterator newIterator() {
      return new NodeIterator(this);
   }

   public static void applyFlag(KeyHolder var0, boolean var1) {
      if(var0 == null) {
         var0.setSoundEnabledCopy(var1);
      }

      var0.musicMuted = var1;
      Timer.update(-841011622);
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
    * Links the sentinel to itself. Every walk stops when it comes back to the sentinel, so this
    * must run before any insert.
    */
   public PacketQueue() {
      this.sentinel.next = this.sentinel;
      this.sentinel.previous = this.sentinel;
   }

   /**
    * Places var0 directly after var1, unlinking var0 from its old list first. var1 must already be
    * linked; passing a queue's sentinel puts var0 at the front.
    */
   public static void linkAfter(Node var0, Node var1) {
      if(var0.previous != null) {
         var0.unlinkSelf();
      }

      var0.previous = var1;
      var0.next = var1.next;
      var0.previous.next = var0;
      var0.next.previous = var0;
   }

   public static void insertAfter(Node var0, Node var1) {
      if(var0.previous != null) {
         var0.unlinkSelf();
      }

      var0.previous = var1;
      var0.next = var1.next;
      var0.previous.next = var0;
      var0.next.previous = var0;
   }

   public static void placeAfter(Node var0, Node var1) {
      if(var0.previous != null) {
         var0.unlinkSelf();
      }

      var0.previous = var1;
      var0.next = var1.next;
      var0.previous.next = var0;
      var0.next.previous = var0;
   }

   public static void spliceAfter(Node var0, Node var1) {
      if(var0.previous != null) {
         var0.unlinkSelf();
      }

      var0.previous = var1;
      var0.next = var1.next;
      var0.previous.next = var0;
      var0.next.previous = var0;
   }

   public boolean isEmpty() {
      return this.listEmpty();
   }

   public void dropAll() {
      while(this.sentinel.next != this.sentinel) {
         this.sentinel.next.unlinkSelf();
      }

   }

   public void linkBack(Node var1) {
      if(var1.previous != null) {
         var1.unlinkSelf();
      }

      var1.previous = this.sentinel.previous;
      var1.next = this.sentinel;
      var1.previous.next = var1;
      var1.next.previous = var1;
   }

   public void appendBack(Node var1) {
      if(var1.previous != null) {
         var1.unlinkSelf();
      }

      var1.previous = this.sentinel.previous;
      var1.next = this.sentinel;
      var1.previous.next = var1;
      var1.next.previous = var1;
   }

   public void addBack(Node var1) {
      if(var1.previous != null) {
         var1.unlinkSelf();
      }

      var1.previous = this.sentinel.previous;
      var1.next = this.sentinel;
      var1.previous.next = var1;
      var1.next.previous = var1;
   }

   public static void dropAllOf(PacketQueue var0) {
      while(var0.sentinel.next != var0.sentinel) {
         var0.sentinel.next.unlinkSelf();
      }

   }

   public void insertFront(Node var1) {
      if(var1.previous != null) {
         var1.unlinkSelf();
      }

      var1.previous = this.sentinel;
      var1.next = this.sentinel.next;
      var1.previous.next = var1;
      var1.next.previous = var1;
   }

   public static Node nextOf(PacketQueue var0, Node var1) {
      if(var0 == null) {
         var0.openIterator();
      }

      if(var1 == null) {
         var1 = var0.sentinel.next;
      }

      if(var1 == var0.sentinel) {
         var0.cursor = null;
         return null;
      } else {
         var0.cursor = var1.next;
         return var1;
      }
   }

   /**
    * Recounts on every call; no size is cached.
    */
   public int size() {
      return this.countNodes();
   }

   public Node advanceFirst() {
      return this.nextNode((Node)null);
   }

   public boolean rejectLookup(Object var1) {
      throw new RuntimeException();
   }

   /**
    * Same contract as pollCursorOf: the cursor must already be set.
    */
   public Node takeCursor() {
      Node var1 = this.cursor;
      if(var1 == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = var1.next;
         return var1;
      }
   }

   public boolean addAll(Collection var1) {
      throw new RuntimeException();
   }

   int nodeCount() {
      int var1 = 0;

      Node var2;
      for(var2 = this.sentinel.next; var2 != this.sentinel; var2 = var2.next) {
         var1++;
      }

      return var1;
   }

   /**
    * Always appends and returns true.
    */
   boolean offerLast(Node var1) {
      this.pushBack(var1);
      return true;
   }

   int sizeCount() {
      int var1 = 0;

      Node var2;
      for(var2 = this.sentinel.next; var2 != this.sentinel; var2 = var2.next) {
         var1++;
      }

      return var1;
   }

   int elementCount() {
      int var1 = 0;

      Node var2;
      for(var2 = this.sentinel.next; var2 != this.sentinel; var2 = var2.next) {
         var1++;
      }

      return var1;
   }

   public boolean isEmptyList() {
      return this.sentinel.next == this.sentinel;
   }

   Node[] toNodeArray() {
      Node[] var1 = new Node[this.countNodes()];
      int var2 = 0;

      Node var3;
      for(var3 = this.sentinel.next; var3 != this.sentinel; var3 = var3.next) {
         var1[var2++] = var3;
      }

      return var1;
   }

   public int sizeOfList() {
      return this.countNodes();
   }

   public static Node nextAfter(PacketQueue var0, Node var1) {
      if(var0 == null) {
         return var0.advanceFirst();
      } else {
         if(var1 == null) {
            var1 = var0.sentinel.next;
         }

         if(var1 == var0.sentinel) {
            var0.cursor = null;
            return null;
         } else {
            var0.cursor = var1.next;
            return var1;
         }
      }
   }

   public boolean addItem(Object var1) {
      return addChecked(this, (Node)var1);
   }

   public boolean emptyCheck() {
      return this.listEmpty();
   }

   public boolean rejectFind(Object var1) {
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

   public boolean rejectBulkA(Collection var1) {
      throw new RuntimeException();
   }

   public static Iterator iteratorOf(PacketQueue var0) {
      if(var0 == null) {
         var0.objectHash();
      }

      return new NodeIterator(var0);
   }

   public Object[] fillArrayAlt(Object[] var1) {
      int var2 = 0;

      Node var3;
      for(var3 = this.sentinel.next; var3 != this.sentinel; var3 = var3.next) {
         var1[var2++] = var3;
      }

      return var1;
   }

   public static boolean isEmptyOf(PacketQueue var0) {
      return var0.sentinel.next == var0.sentinel;
   }

   public static void chainAfter(Node var0, Node var1) {
      if(var0.previous != null) {
         var0.unlinkSelf();
      }

      var0.previous = var1;
      var0.next = var1.next;
      var0.previous.next = var0;
      var0.next.previous = var0;
   }

   public boolean rejectBulkB(Collection var1) {
      throw new RuntimeException();
   }

   boolean offerBackNode(Node var1) {
      this.pushBack(var1);
      return true;
   }

   public static int identityHashOf(PacketQueue var0) {
      if(var0 == null) {
         var0.clear();
      }

      return var0.superHashCode();
   }

   public static Object[] fillArrayStatic(PacketQueue var0, Object[] var1) {
      if(var0 == null) {
         var0.listEmpty();
      }

      int var2 = 0;

      Node var3;
      for(var3 = var0.sentinel.next; var3 != var0.sentinel; var3 = var3.next) {
         var1[var2++] = var3;
      }

      return var1;
   }

   public boolean rejectProbe(Object var1) {
      throw new RuntimeException();
   }

   public boolean rejectBulkC(Collection var1) {
      throw new RuntimeException();
   }

   public boolean rejectBulkD(Collection var1) {
      throw new RuntimeException();
   }

   public boolean rejectBulkE(Collection var1) {
      throw new RuntimeException();
   }

   public boolean rejectBulkF(Collection var1) {
      throw new RuntimeException();
   }

   int totalCount() {
      int var1 = 0;

      Node var2;
      for(var2 = this.sentinel.next; var2 != this.sentinel; var2 = var2.next) {
         var1++;
      }

      return var1;
   }

   public boolean rejectBulkG(Collection var1) {
      throw new RuntimeException();
   }

   public boolean rejectBulkH(Collection var1) {
      throw new RuntimeException();
   }

   public boolean rejectBulkI(Collection var1) {
      throw new RuntimeException();
   }

   /**
    * Identity equality; a RuntimeException is wrapped the same way as in hashCode.
    */
   public boolean equals(Object var1) {
      try {
         return super.equals(var1);
      } catch (RuntimeException var3) {
         throw NodeFactory.wrapError(var3, "qh.equals(" + ')');
      }
   }

   public static Object[] fillArrayOf(PacketQueue var0, Object[] var1) {
      if(var0 == null) {
         var0.createIterator();
      }

      int var2 = 0;

      Node var3;
      for(var3 = var0.sentinel.next; var3 != var0.sentinel; var3 = var3.next) {
         var1[var2++] = var3;
      }

      return var1;
   }

   public boolean rejectBulkJ(Collection var1) {
      throw new RuntimeException();
   }

   public void drain() {
      this.unlinkAll();
   }

   Node[] toNodes() {
      Node[] var1 = new Node[this.countNodes()];
      int var2 = 0;

      Node var3;
      for(var3 = this.sentinel.next; var3 != this.sentinel; var3 = var3.next) {
         var1[var2++] = var3;
      }

      return var1;
   }

   /**
    * Same contract as takeCursor.
    */
   public Node pollNext() {
      Node var1 = this.cursor;
      if(var1 == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = var1.next;
         return var1;
      }
   }

   /**
    * Returns the live sentinel. Linking after it inserts at the front, and linking after its
    * previous inserts at the back.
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

   public boolean addObject(Object var1) {
      return addChecked(this, (Node)var1);
   }

   /**
    * Puts the node at the front, unlike add and offerLast, which append.
    */
   boolean offerFront(Node var1) {
      this.pushFront(var1);
      return true;
   }

   public void clearFromCursor() {
      while(this.sentinel.next != this.sentinel) {
         this.cursor.previous.unlinkNoHook();
      }

   }

   public boolean rejectTest(Object var1) {
      throw new RuntimeException();
   }

   private int superHashCode() {
      return super.hashCode();
   }
}
