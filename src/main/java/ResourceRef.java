/**
 * A font that ReferenceResolver can load, named by its group name in the font archives.
 */
public class ResourceRef {

	final String fileName;

	ResourceRef(String fileName) {
		this.fileName = fileName;
	}
}
