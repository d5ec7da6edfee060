/**
 * The format version a world-map data file must start with. version_ is stored encoded with the
 * constant the instance was made with; the holders say which constant reads it back.
 */
public class MapDataVersion {

	final int version_;

	MapDataVersion(int version, int encoding) {
		// The product wraps on int overflow, so only the matching constant reads the version back.
		this.version_ = version * encoding;
	}
}
