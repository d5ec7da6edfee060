/*
 * Walks every node of a NodeHashTable bucket by bucket, where each bucket is a head node whose
 * chain loops back to itself. index names the next bucket to scan, and nextNode is the next node
 * to return inside the bucket entered last. Getting back to that bucket's head means the bucket is
 * used up and scanning moves on.
 */
import java.util.Iterator;
import java.util.NoSuchElementException;

class HashTableIterator implements Iterator {
  public Node nextNode;
  public final NodeHashTable table;
  public int index;

  @Override
  public Node next() {
    // Still inside bucket index-1 and not yet back at its head, so the stored node is returned and
    // the walk steps along the chain.
    if (this.index > 0 && this.table.buckets[index - 1] != this.nextNode) {
      Node node = this.nextNode;
      this.nextNode = node.next;
      return node;
    }
    while (index < this.table.bucketCount) {
      Node bucket = this.table.buckets[this.index++];
      Node candidate = bucket.next;
      // A head whose next is itself marks an empty bucket, which is skipped.
      if (bucket != candidate) {
        this.nextNode = candidate.next;
        return candidate;
      }
    }
    throw new NoSuchElementException();
  }

  @Override
  public boolean hasNext() {
    if (this.index > 0 && this.table.buckets[this.index - 1] != this.nextNode)
      return true;
    // Looks ahead without advancing index, so hasNext can be called any number of times between
    // calls to next.
    for (int slot = this.index; slot < this.table.bucketCount; slot++) {
      Node bucket = this.table.buckets[slot];
      if (bucket != bucket.next)
        return true;
    }
    return false;
  }

  public HashTableIterator(NodeHashTable table) {
    this.table = table;
  }
}
