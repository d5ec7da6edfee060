/**
 * Static scene helpers. refreshSlot runs the pending request of each actor in a loaded group of
 * Cache.sceneHolder and then notifies the client. adapt turns a NodeList into a definition.
 * fillSequence writes an arithmetic progression into an int typed array. The constructor throws
 * Error, so the class holds only static members.
 */
public class SceneUtil {

    public static final int SHIFT = 9;
    public static final int LIMIT_LOW = 5000;
    public static final int LIMIT_HIGH = 40000;


    SceneUtil() throws Throwable {
        throw new Error();
    }

    /**
     * Group -1, or a group that fails to load, skips the actors. client.onGroupRefreshed is still
     * called on every path that doesn't throw, after any requests have run.
     */
    static void refreshSlot(int groupId, int guard) {
        try {
            if(groupId == -1) {
                if(guard <= 760595774) {
                    throw new IllegalStateException();
                } else {
                    client.onGroupRefreshed(groupId);
                }
            } else if(!InterfaceLoader.loadGroup(Cache.sceneHolder, groupId, 1763132277)) {
                if(guard <= 760595774) {
                    throw new IllegalStateException();
                } else {
                    client.onGroupRefreshed(groupId);
                }
            } else {
                // entries is indexed by group id, and only after loadGroup has succeeded for that
                // id.
                Actor[] actors = Cache.sceneHolder.entries[groupId];

                for(int i = 0; i < actors.length; ++i) {
                    if(guard <= 760595774) {
                        throw new IllegalStateException();
                    }

                    Actor actor = actors[i];
                    // Actors without request arguments are skipped. Each other actor gets a new
                    // Request that runs at once, in array order.
                    if(null != actor.requestArguments) {
                        if(guard <= 760595774) {
                            throw new IllegalStateException();
                        }

                        Request request = new Request();
                        request.source = actor;
                        request.arguments = actor.requestArguments;
                        request.run();
                    }
                }

                client.onGroupRefreshed(groupId);
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "pv.cx(" + ')');
        }
    }

    /**
     * Returns ListUtils.toDefinition(list, null).
     */
    public static BaseDefinition adapt(NodeList list) {
        if (list == null) {
            list.unlinkEach();
        }

        return ListUtils.toDefinition(list, null);
    }

    // Writes start, start + step, ... into the int array from index "from" for "count" entries.
    public static void fillSequence(TypedArray array, int start, int step, int from, int count, byte guard) {
        try {
            // The array must be int-typed.
            Packet.checkType(array, Flags.intType, true, -1968312882);
                // A negative start index is clamped to 0.
                if(from < 0) {
                    if(guard <= 1) {
                        return;
                    }

                    from = 0;
                }

                // end is from + count. A negative count, or a sum that overflows to a negative
                // number, fills to the array's end, and an end past the size is clamped. For
                // example, with size 10, from 7 and count 5, end 12 becomes 10 and indexes 7 to 9
                // are written.
                int end = from + count;
                if(count >= 0) {
                    if(guard <= 1) {
                        throw new IllegalStateException();
                    }

                    if(end >= 0) {
                        if(guard <= 1) {
                            return;
                        }

                        if(end > TypedArray.getSizeStatic(array, (byte) -53)) {
                            if(guard <= 1) {
                                return;
                            }

                            end = TypedArray.getSizeStatic(array, (byte) -112);
                        }
                    } else {
                        end = TypedArray.getSizeStatic(array, (byte) -112);
                    }
                } else {
                    end = TypedArray.getSizeStatic(array, (byte) -112);
                }

                int[] data = TypedArray.getIntData(array, (byte) -9);
                int value = start;
                int index = from;

                while(true) {
                    if(index >= end) {
                        if(guard <= 1) {
                            break;
                        }

                        return;
                    }

                    if(guard <= 1) {
                        throw new IllegalStateException();
                    }

                    // For example, with start 10, step 5 and from 3, data[3] is 10 and data[4] is
                    // 15. value wraps on int overflow.
                    data[index] = value;
                    value += step;
                    ++index;
                }
            } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "pv.aq(" + ')');
        }

    }
}
