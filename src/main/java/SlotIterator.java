/*
 * Walks the owner IndexedHeapQueue's heap array from slot 0 up to its count and returns each
 * entry's wrappedObject. The owner's modCount is recorded at construction, and next, nextChecked
 * and nextStatic throw ConcurrentModificationException once it differs, or NoSuchElementException
 * past the end. Each remove variant throws UnsupportedOperationException. cursor and both counts
 * are read through constant multipliers. Two unrelated static getters, getCount and getNodeKey,
 * sit here too.
 */
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class SlotIterator implements Iterator {

    IndexedHeapQueue owner;

    int cursor = 0;

    int expectedModCount;

    SlotIterator(IndexedHeapQueue owner) {
        this.owner = owner;
        // A snapshot of the owner's modification count, compared on each call that fetches a
        // value.
        expectedModCount = -1717444955 * owner.modCount;
    }

    /**
     * Static form of nextChecked, with the same checks and the same result for the given iterator.
     */
    public static Object nextStatic(SlotIterator it) {
        if (it.owner.modCount * -467516741 != 495205855 * it.expectedModCount)
            throw new ConcurrentModificationException();
        else if (-1736114905 * it.cursor < 1382092093 * it.owner.count) {
            // The value is read before the cursor moves on, so each call returns the next slot in
            // array order.
            Object value = it.owner.heap[-1736114905 * it.cursor].wrappedObject;
            it.cursor += 625255063;
            return value;
        } else
            throw new NoSuchElementException();
    }

    /**
     * Removal is refused, and the exception is rethrown wrapped by NodeFactory.wrapError.
     */
    @Override
    public void remove() {
        try {
            throw new UnsupportedOperationException();
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "rj.remove(" + ')');
        }
    }

    /**
     * Same as nextChecked, except that runtime exceptions, including the two it throws itself,
     * come back wrapped by NodeFactory.wrapError.
     */
    @Override
    public Object next() {
        try {
            if (owner.modCount * -467516741 != 495205855 * expectedModCount)
                throw new ConcurrentModificationException();
            else if (cursor * -1736114905 < 1382092093 * owner.count) {
                Object value = owner.heap[-1736114905 * cursor].wrappedObject;
                cursor += 625255063;
                return value;
            } else
                throw new NoSuchElementException();
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "rj.next(" + ')');
        }
    }

    public Object nextChecked() {
        if (owner.modCount * -467516741 != 495205855 * expectedModCount)
            throw new ConcurrentModificationException();
        else if (cursor * -1736114905 < 1382092093 * owner.count) {
            Object value = owner.heap[-1736114905 * cursor].wrappedObject;
            cursor += 625255063;
            return value;
        } else
            throw new NoSuchElementException();
    }

    /**
     * True while the cursor is below the owner's count. hasNextCheck and hasMore compute the same
     * without wrapping.
     */
    @Override
    public boolean hasNext() {
        try {
            return cursor * -1736114905 < owner.count * 1382092093;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "rj.hasNext(" + ')');
        }
    }

    public boolean hasNextCheck() {
        return cursor * -1736114905 < owner.count * 1382092093;
    }

    public static int getCount(CountHolder holder) {
        if (holder == null)
            holder.validate();
        // Returns holder.count through its multiplier.
        return holder.count * 2095355023;
    }

    public boolean hasMore() {
        return cursor * -1736114905 < owner.count * 1382092093;
    }

    public void removeUnsupportedAlt() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns buf.frameTicks through its multiplier.
     */
    public static int getNodeKey(SequencePlayback buf) {
        return 413280109 * buf.frameTicks;
    }

    public void removeUnsupportedOther() {
        throw new UnsupportedOperationException();
    }
}
