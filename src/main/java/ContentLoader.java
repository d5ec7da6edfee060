/**
 * What a WebDocumentLoader was set up with: the key of its content and the two strings given with
 * it.
 */
public class ContentLoader {

	String key;
	String first;
	String second;

	void setup(String key, String first, String second, int guard) {
		// Stores the values as given, unchecked; a later call replaces all three.
		this.key = key;
		this.first = first;
		this.second = second;
	}
}
