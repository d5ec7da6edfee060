/**
 * Forwards lifecycle callbacks for one Actor into scene requests. Each of onValueChanged, onOpen,
 * onClose, onReset and onUpdate reads the actor's script runner and checks its objectLocals. When
 * they are present, it builds a Request with the actor as source and those locals as arguments,
 * then enqueues it on the scene returned by Dispatcher.getScene. The static helpers are
 * independent of the instance. One sorts parallel int and long arrays by key, one reads a string
 * from a LongHashTable2 with a fallback, and one turns a deque into an array.
 */
final class ItemListener implements Callback {
    public static final int KIND = 2;

    /** The item this listener reports on. */
    final Actor item;

    static final int LIMIT = 6;

    static Sprite[] entries;

    static BitmapFont cache;

    public static boolean isEnabled(ClientPreferences holder) {
        return holder.hideUsername;
    }

    /**
     * Quicksorts keys[low..high] (both ends inclusive) and applies every swap to values as well,
     * so each value stays paired with its key. A range of zero or one element returns at once, and
     * recursive calls pass the same guard value.
     */
    public static void sortByKey(int[] keys, long[] values, int low, int high, int guard) {
        try {
            if (low < high) {
                if (guard != -1504533849) {
                    return;
                }

                // The middle element is the pivot and is parked at high during partitioning, so
                // already-sorted input does not degrade to worst-case depth.
                int mid = (high + low) / 2;
                int store = low;
                int pivotKey = keys[mid];

                keys[mid] = keys[high];
                keys[high] = pivotKey;

                long pivotValue = values[mid];
                values[mid] = values[high];
                values[high] = pivotValue;

                int adjust;
                // At odd j, adjust 1 makes the test keys[j] < pivot+1, which sends keys equal to
                // the pivot left; at even j they stay right, spreading duplicates over both sides.
                // For pivot Integer.MAX_VALUE, pivot+1 would overflow to Integer.MIN_VALUE and no
                // key would go left, so adjust is 0 instead.
                if (Integer.MAX_VALUE == pivotKey) {
                    if (guard != -1504533849) {
                        return;
                    }
                    adjust = 0;
                } else {
                    adjust = 1;
                }

                for (int j = low; j < high; j++) {
                    if (guard != -1504533849) {
                        throw new IllegalStateException();
                    }

                    if (keys[j] < (j & adjust) + pivotKey) {
                        if (guard != -1504533849) {
                            throw new IllegalStateException();
                        }

                        int tmpKey = keys[j];
                        keys[j] = keys[store];
                        keys[store] = tmpKey;

                        long tmpValue = values[j];
                        values[j] = values[store];
                        values[store++] = tmpValue;
                    }
                }

                // Moves the pivot from high to store, its final sorted slot; everything before
                // store is smaller.
                keys[high] = keys[store];
                keys[store] = pivotKey;

                values[high] = values[store];
                values[store] = pivotValue;

                // Recurses on both sides, excluding store because the pivot is already in place.
                sortByKey(keys, values, low, store - 1, -1504533849);
                sortByKey(keys, values, 1 + store, high, -1504533849);
            }
        } catch (RuntimeException e) {
            // Any runtime failure is rethrown through wrapError, tagged with this method's label.
            throw NodeFactory.wrapError(e, "dl.aq(" + ')');
        }
    }

    @Override
    public void onValueChanged(int value) {
        try {
            // With no object locals there is nothing to pass, so no request is queued. The value
            // argument is not sent.
            if (item.getScriptRunner(-368787182).objectLocals != null) {
                Request request = new Request();

                request.setSourceInternal(item, -1574704381);
                request.setArgumentsChecked(item.getScriptRunner(-368787182).objectLocals, 1657590765);

                Dispatcher.getScene(1625347492).enqueue(request);
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "dl.ab(" + ')');
        }
    }

    @Override
    public void onOpen() {
        if (item.getScriptRunner(-368787182).objectLocals != null) {
            Request request = new Request();

            request.setSourceInternal(item, -1013512838);
            request.setArgumentsChecked(item.getScriptRunner(-368787182).objectLocals, 1997245421);

            Dispatcher.getScene(453093172).enqueue(request);
        }
    }

    @Override
    public void onClose() {
        if (item.getScriptRunner(-368787182).objectLocals != null) {
            Request request = new Request();

            request.setSourceInternal(item, -1730941391);
            request.setArgumentsChecked(item.getScriptRunner(-368787182).objectLocals, -1483617970);

            Dispatcher.getScene(1338628322).enqueue(request);
        }
    }

    public static Object[] toArray(IterableNodeDeque queue) {
        if (queue == null) {
            queue.isEmpty();
        }
        return queue.toNodes();
    }

    @Override
    public void onReset() {
        if (item.getScriptRunner(-368787182).objectLocals != null) {
            Request request = new Request();

            request.setSourceInternal(item, -1479905212);
            request.setArgumentsChecked(item.getScriptRunner(-368787182).objectLocals, -733739942);

            Dispatcher.getScene(1802216370).enqueue(request);
        }
    }

    ItemListener(Actor actor) {
        this.item = actor;
    }

    /**
     * Returns the String stored under key, or defaultValue when the table is null or has no node
     * for key. A nonzero mode turns those default cases into an IllegalStateException.
     */
    static String getStringParam(LongHashTable2 table, int key, String defaultValue, byte mode) {
        try {
            if (null == table) {
                if (mode != 0) {
                    throw new IllegalStateException();
                }
                return defaultValue;
            }

            ObjectWrapper wrapper = (ObjectWrapper) table.getNode(key);
            if (null == wrapper) {
                if (mode != 0) {
                    throw new IllegalStateException();
                }
                return defaultValue;
            }

            // A wrapped value that is not a String fails the cast here, and the error is rethrown
            // through wrapError.
            return (String) wrapper.value;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "dl.at(" + ')');
        }
    }

    @Override
    public void onUpdate() {
        if (item.getScriptRunner(-368787182).objectLocals != null) {
            Request request = new Request();

            request.setSourceInternal(item, -2079767869);
            request.setArgumentsChecked(item.getScriptRunner(-368787182).objectLocals, -1670697039);

            Dispatcher.getScene(1622397585).enqueue(request);
        }
    }
}
