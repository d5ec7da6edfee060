/**
 * Empties two shared caches: the renderer cache and the table-definition cache. Any runtime
 * failure is rethrown through NodeFactory.wrapError with a short tag. getRow returns the row-type
 * array at an index of a DbRowDefinition, or null when the index lies outside rowTypes.
 */
public class CacheFlusher implements CacheComponent {

    public static final int SIZE_B = 67;
    static final int SIZE_A = 24;
    static final int MODE_A = 1;

    public static void flushRendererCache(byte mode) {
        try {
            Renderer.cache.clear();
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fb.ab(" + ')');
        }
    }

    public static void flushModelCache(int mode) {
        try {
            DbTableDefinition.CACHE.clear();
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "fb.ag(" + ')');
        }
    }

    public static int[] getRow(DbRowDefinition store, int index) {
        if (store == null) {
            store.getRow(index);
        }

        return index >= 0 && index < store.rowTypes.length ? store.rowTypes[index] : null;
    }
}
