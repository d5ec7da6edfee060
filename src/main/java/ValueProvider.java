/**
 * Supplies audio streams by role or index, with a static default obtained from
 * CachePathResolver.resolve.
 */
public interface ValueProvider {

    AudioStream getPrimary();
    AudioStream getSecondary();
    AudioStream getTertiary();

    static Object getDefault(SeedTask task) {
        if (task == null) {
            task.call();
        }
        return CachePathResolver.resolve(-1927892798);
    }

    AudioStream getPart(int index);
}
