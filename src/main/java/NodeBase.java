/**
 * Abstract node with a length field, reset and clear hooks, and four read methods that subclasses
 * implement against a ScheduledRouter; this constructor always throws an Error.
 */
public abstract class NodeBase extends Node {
   int length;

   abstract void reset();

   abstract void clear();

   abstract int readFirst(ScheduledRouter router);

   abstract int readSecond(ScheduledRouter router);

   abstract int readThird(ScheduledRouter router);

   abstract int readFourth(ScheduledRouter router);

    NodeBase() throws Throwable {
        throw new Error();
    }

    public static void detachSlot(Slot slot) {
        if (slot == null) {
            slot.unlink();
        } else {
            slot.parent = null;
        }
    }
}
