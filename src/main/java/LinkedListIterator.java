/*
 * Iterates a LinkedDeque from the node after its sentinel until the sentinel comes round again.
 * current is always the node next will return.
 */
import java.util.Iterator;
import java.util.NoSuchElementException;

class LinkedListIterator implements Iterator {
  public final LinkedDeque list;
  public ChainNode current;

  @Override
  public ChainNode next() {
    if (this.current == this.list.sentinel)
      throw new NoSuchElementException();
    ChainNode node = this.current;
    this.current = this.current.getNext();
    return node;
  }

  @Override
  public void remove() {
    // The node last returned is current's predecessor; if that is the sentinel, next has not yet
    // returned anything, so removal is refused.
    ChainNode prev = this.current.getPrevious();
    if (prev == this.list.sentinel)
      throw new IllegalStateException();
    prev.unlink();
  }

  @Override
  public boolean hasNext() {
    return (this.current != this.list.sentinel);
  }

  public LinkedListIterator(LinkedDeque list) {
    this.list = list;
    this.current = list.sentinel.getNext();
  }
}
