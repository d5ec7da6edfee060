/**
 * A callback that, when invoked, builds a request for the item and hands it
 * to the Dispatcher, provided the item's data is present.
 */
final class RequestTask implements Callback {
    static final int LIMIT = 507;
    static final int TIMEOUT = 116;
    /**
     * The actor whose script runner supplies both the null check and the request arguments; the
     * constructor sets it and nothing here reassigns it.
     */
    final Actor item;
    static final int PRIORITY = 6;
    static final int NONE = 0;
    public static final int KIND = 2;
    static final int FLAG = 1;

    @Override
    public void onOpen() {
        // No request is queued while the actor's script runner has no objectLocals, so each
        // callback does nothing until those locals exist.
        if (this.item.getScriptRunner(-368787182).objectLocals != null) {
            Request conn = new Request();
            conn.setSourceInternal(this.item, -1653147469);
            conn.setArgumentsChecked(this.item.getScriptRunner(-368787182).objectLocals, 1897843449);
            // A fresh Request is built and queued on every call, so repeated events queue one
            // request each.
            Dispatcher.getScene(778815624).enqueue(conn);
        }
    }

    @Override
    public void onValueChanged(int deterministicCount) {
        try {
            if (this.item.getScriptRunner(-368787182).objectLocals != null) {
                // A count at or below this bound throws before any request is built; the catch
                // below then wraps it like any other runtime failure.
                if (deterministicCount <= -63809640) {
                    throw new IllegalStateException();
                }
                Request conn = new Request();
                conn.setSourceInternal(this.item, -1618136302);
                conn.setArgumentsChecked(this.item.getScriptRunner(-368787182).objectLocals, -149172306);
                Dispatcher.getScene(1444820364).enqueue(conn);
            }
        } catch (RuntimeException runtimeexception) {
            // Any RuntimeException from the lookup, build or enqueue is rethrown through
            // NodeFactory.wrapError with this label.
            throw NodeFactory.wrapError(runtimeexception, "df.ab(" + ')');
        }
    }

    @Override
    public void onClose() {
        if (this.item.getScriptRunner(-368787182).objectLocals != null) {
            Request conn = new Request();
            conn.setSourceInternal(this.item, -1299636891);
            conn.setArgumentsChecked(this.item.getScriptRunner(-368787182).objectLocals, 739803041);
            Dispatcher.getScene(1861529627).enqueue(conn);
        }
    }

    /**
     * Returns a new array of four AccessFlags constants.
     */
    public static AccessFlags[] values(int deterministicCount) {
        try {
            // A new array is built on each call, so a caller may modify the result without
            // affecting later calls.
            return new AccessFlags[]{AccessFlags.EMPTY, AccessFlags.ALL_SET, AccessFlags.NONE, AccessFlags.FULL};
        } catch (RuntimeException runtimeexception) {
            throw NodeFactory.wrapError(runtimeexception, "df.ah(" + ')');
        }
    }

    RequestTask(Actor parent) {
        // The parent must not be null, since every callback dereferences it to reach its script
        // runner.
        this.item = parent;
    }

    @Override
    public void onReset() {
        if (this.item.getScriptRunner(-368787182).objectLocals != null) {
            Request conn = new Request();
            conn.setSourceInternal(this.item, -1251939212);
            conn.setArgumentsChecked(this.item.getScriptRunner(-368787182).objectLocals, 697826695);
            // The same pattern as the other callbacks: check the locals, attach the actor and its
            // locals, then enqueue.
            Dispatcher.getScene(60505471).enqueue(conn);
        }
    }

    @Override
    public void onUpdate() {
        if (this.item.getScriptRunner(-368787182).objectLocals != null) {
            Request conn = new Request();
            conn.setSourceInternal(this.item, -1492300549);
            conn.setArgumentsChecked(this.item.getScriptRunner(-368787182).objectLocals, 1618023152);
            Dispatcher.getScene(1934603580).enqueue(conn);
        }
    }

}
