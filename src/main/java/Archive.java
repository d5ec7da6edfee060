/**
 * Archives the client keeps in statics of their own. (An archive itself is a ConfigStore; the
 * disk and download backed ones are ClientStates.)
 */
public class Archive {

	public static ClientState sharedStore;
	public static ConfigStore mainArchive;

	/** Whether the named file of the named group can be read now: ConfigStore.isFileReady. */
	public static boolean isFileReady(ConfigStore store, String groupName, String fileName, int guard) {
		return ConfigStore.isFileReady(store, groupName, fileName, guard);
	}
}
