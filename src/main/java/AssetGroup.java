/**
 * The named groups ResourceLoader2 loads, in order, from its archive.
 */
public class AssetGroup {

	static final AssetGroup primary = new AssetGroup("primary");
	static final AssetGroup secondary = new AssetGroup("secondary");
	static final AssetGroup tertiary = new AssetGroup("tertiary");

	/**
	 * The group name looked up in the archive.
	 */
	final String name;

	AssetGroup(String name) {
		this.name = name;
	}
}
