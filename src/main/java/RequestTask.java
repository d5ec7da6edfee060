/**
 * A callback that, when invoked, builds a request for the item and hands it
 * to the Dispatcher, provided the item's data is present.
 */
final class RequestTask implements Callback {
    static final int LIMIT = 507;
    static final int TIMEOUT = 116;
    final Actor item;
    static final int PRIORITY = 6;
    static final int NONE = 0;
    public static final int KIND = 2;
    static final int FLAG = 1;

    @Override
    public void submit() {
        if (this.item.getDefinition(-368787182).data != null) {
            Request conn = new Request();
            conn.setItem(this.item, -1653147469);
            conn.setData(this.item.getDefinition(-368787182).data, 1897843449);
            Dispatcher.getInstance(778815624).enqueue(conn);
        }
    }

    @Override
    public void submitSafe(int deterministicCount) {
        try {
            if (this.item.getDefinition(-368787182).data != null) {
                if (deterministicCount <= -63809640) {
                    throw new IllegalStateException();
                }
                Request conn = new Request();
                conn.setItem(this.item, -1618136302);
                conn.setData(this.item.getDefinition(-368787182).data, -149172306);
                Dispatcher.getInstance(1444820364).enqueue(conn);
            }
        } catch (RuntimeException runtimeexception) {
            throw NodeFactory.wrapError(runtimeexception, "df.ab(" + ')');
        }
    }

    @Override
    public void submitNow() {
        if (this.item.getDefinition(-368787182).data != null) {
            Request conn = new Request();
            conn.setItem(this.item, -1299636891);
            conn.setData(this.item.getDefinition(-368787182).data, 739803041);
            Dispatcher.getInstance(1861529627).enqueue(conn);
        }
    }

    /**
     * Returns a new array of four AccessFlags constants.
     */
    public static AccessFlags[] values(int deterministicCount) {
        try {
            return new AccessFlags[]{AccessFlags.EMPTY, AccessFlags.ALL_SET, AccessFlags.NONE, AccessFlags.FULL};
        } catch (RuntimeException runtimeexception) {
            throw NodeFactory.wrapError(runtimeexception, "df.ah(" + ')');
        }
    }

    RequestTask(Actor parent) {
        this.item = parent;
    }

    @Override
    public void submitLater() {
        if (this.item.getDefinition(-368787182).data != null) {
            Request conn = new Request();
            conn.setItem(this.item, -1251939212);
            conn.setData(this.item.getDefinition(-368787182).data, 697826695);
            Dispatcher.getInstance(60505471).enqueue(conn);
        }
    }

    @Override
    public void submitDeferred() {
        if (this.item.getDefinition(-368787182).data != null) {
            Request conn = new Request();
            conn.setItem(this.item, -1492300549);
            conn.setData(this.item.getDefinition(-368787182).data, 1618023152);
            Dispatcher.getInstance(1934603580).enqueue(conn);
        }
    }

}
