import java.util.Iterator;
import java.util.NoSuchElementException;

class LinkedListIterator implements Iterator {
  public final NodeList list;
  public ListNode current;

  /**
   * current is the node to return next; reaching the sentinel means the list has been used up.
   */
  @Override
  public ListEntry next() {
    if (this.current == this.list.sentinel)
      throw new NoSuchElementException();
    ListEntry node = (ListEntry) this.current;
    this.current = this.current.getNext();
    return node;
  }

  @Override
  public void remove() {
    // Removes the node most recently returned, which sits just before current. Calling this before
    // any next throws.
    ListNode prev = this.current.getPrevious();
    if (prev == this.list.sentinel)
      throw new IllegalStateException();
    prev.unlink();
  }

  @Override
  public boolean hasNext() {
    return (this.current != this.list.sentinel);
  }

  public LinkedListIterator(NodeList list) {
    this.list = list;
    this.current = list.sentinel.getNext();
  }
}
