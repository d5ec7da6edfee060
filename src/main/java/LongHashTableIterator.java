/*
 * Walks every node of a LongHashTable one bucket after another. Each bucket is a head node whose
 * next3 chain comes back to itself, so an empty bucket is a head that points to itself. current
 * holds the next node to hand out, and index sits one past the bucket being walked. When current
 * reaches that bucket's head, the iterator scans forward for the next bucket with a node.
 * lastReturned keeps the node last handed out, so that a removal method can unlink it. The same
 * check, next, remove and reset steps appear under several names.
 */
import java.util.Iterator;

public class LongHashTableIterator implements Iterator {

    LongHashTable list;
    /**
     * The next node to return, or the head of bucket index - 1 once that bucket is used up.
     */
    BaseNode current;
    /**
     * One past the current bucket. A reset sets it to 1, so buckets[index - 1] starts as bucket 0.
     */
    int index;
    BaseNode lastReturned = null;


    /**
     * Returns true without moving when current is a real node. Otherwise it scans forward and sets
     * current to the first node of the next non-empty bucket. For example, with 4 buckets where
     * only bucket 2 has nodes and the iterator sits at head 0, it checks bucket 1 (index becomes
     * 2), then bucket 2 (index becomes 3), and returns true with current on bucket 2's first node.
     */
    public boolean advanceCheck() {
        if(this.current != this.list.buckets[this.index - 1]) {
            return true;
        } else {
            while(this.index < this.list.bucketCount) {
                // index++ is evaluated before the right-hand side, so both sides refer to the same
                // bucket, index - 1 after the increment.
                if(this.list.buckets[this.index++].next3 != this.list.buckets[this.index - 1]) {
                    this.current = this.list.buckets[this.index - 1].next3;
                    return true;
                }

                // An empty bucket leaves current on its head, so the first test of the next call
                // still reads the position as used up.
                this.current = this.list.buckets[this.index - 1];
            }

            // After the last bucket index equals bucketCount, so later calls skip the loop and
            // return false at once.
            return false;
        }
    }

    @Override
    public Object next() {
        // Follows the same walk as the check methods, but hands the node out and moves current to
        // its successor. It returns null rather than throwing when no node is left.
        if(this.current != this.list.buckets[this.index - 1]) {
            BaseNode node = this.current;
            this.current = node.next3;
            this.lastReturned = node;
            return node;
        } else {
            while(this.index < this.list.bucketCount) {
                BaseNode node = this.list.buckets[this.index++].next3;
                if(node != this.list.buckets[this.index - 1]) {
                    this.current = node.next3;
                    this.lastReturned = node;
                    return node;
                }
            }

            return null;
        }
    }

    /**
     * Same steps as hasNext, under an Enumeration-style name.
     */
    public boolean hasMoreElements() {
        if(this.current != this.list.buckets[this.index - 1]) {
            return true;
        } else {
            while(this.index < this.list.bucketCount) {
                if(this.list.buckets[this.index++].next3 != this.list.buckets[this.index - 1]) {
                    this.current = this.list.buckets[this.index - 1].next3;
                    return true;
                }

                this.current = this.list.buckets[this.index - 1];
            }

            return false;
        }
    }

    /**
     * Sets current to bucket 0's first node, or to its head if the bucket is empty, sets index to
     * 1 and forgets the last returned node.
     */
    public static void resetIterator(LongHashTableIterator iterator) {
        iterator.current = iterator.list.buckets[0].next3;
        iterator.index = 1;
        iterator.lastReturned = null;
    }

    @Override
    public boolean hasNext() {
        if(this.current != this.list.buckets[this.index - 1]) {
            return true;
        } else {
            while(this.index < this.list.bucketCount) {
                if(this.list.buckets[this.index++].next3 != this.list.buckets[this.index - 1]) {
                    this.current = this.list.buckets[this.index - 1].next3;
                    return true;
                }

                this.current = this.list.buckets[this.index - 1];
            }

            return false;
        }
    }

    /**
     * Resets at once, so the iterator can be used right after construction.
     */
    LongHashTableIterator(LongHashTable list) {
        this.list = list;
        LongHashTableIterator.resetIterator(this);
    }

    public Object nextElement() {
        if(this.current != this.list.buckets[this.index - 1]) {
            BaseNode node = this.current;
            this.current = node.next3;
            this.lastReturned = node;
            return node;
        } else {
            while(this.index < this.list.bucketCount) {
                BaseNode node = this.list.buckets[this.index++].next3;
                if(node != this.list.buckets[this.index - 1]) {
                    this.current = node.next3;
                    this.lastReturned = node;
                    return node;
                }
            }

            return null;
        }
    }

    @Override
    public void remove() {
        if(this.lastReturned == null) {
            throw new IllegalStateException();
        } else {
            BaseNode.unlinkFrom(this.lastReturned);
            this.lastReturned = null;
        }
    }

    public boolean hasMoreItems() {
        if(this.current != this.list.buckets[this.index - 1]) {
            return true;
        } else {
            while(this.index < this.list.bucketCount) {
                if(this.list.buckets[this.index++].next3 != this.list.buckets[this.index - 1]) {
                    this.current = this.list.buckets[this.index - 1].next3;
                    return true;
                }

                this.current = this.list.buckets[this.index - 1];
            }

            return false;
        }
    }

    /**
     * Same steps as remove.
     */
    public void removeCurrent() {
        if(this.lastReturned == null) {
            throw new IllegalStateException();
        } else {
            BaseNode.unlinkFrom(this.lastReturned);
            this.lastReturned = null;
        }
    }

    /**
     * Returns renderer.lookup(text, value) unchanged.
     */
    public static int lookupIndex(TextRenderer renderer, String text, int value) {
        if (renderer == null) {
            renderer.lookup(text, value);
        }

        return renderer.lookup(text, value);
    }

    /**
     * Same steps as remove.
     */
    public void unlinkCurrent() {
        if(this.lastReturned == null) {
            throw new IllegalStateException();
        } else {
            BaseNode.unlinkFrom(this.lastReturned);
            this.lastReturned = null;
        }
    }

    /**
     * Same steps as resetIterator.
     */
    void reset() {
        this.current = this.list.buckets[0].next3;
        this.index = 1;
        this.lastReturned = null;
    }

    /**
     * Same steps as next.
     */
    public Object nextItem() {
        if(this.current != this.list.buckets[this.index - 1]) {
            BaseNode node = this.current;
            this.current = node.next3;
            this.lastReturned = node;
            return node;
        } else {
            while(this.index < this.list.bucketCount) {
                BaseNode node = this.list.buckets[this.index++].next3;
                if(node != this.list.buckets[this.index - 1]) {
                    this.current = node.next3;
                    this.lastReturned = node;
                    return node;
                }
            }

            return null;
        }
    }

    /**
     * Same steps as resetIterator.
     */
    void resetToStart() {
        this.current = this.list.buckets[0].next3;
        this.index = 1;
        this.lastReturned = null;
    }
}
