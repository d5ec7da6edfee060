/**
 * A world view as HttpConnector.resolveIndex sees it: its id, stored times 706924623 and read
 * times 1633830575.
 */
public class ViewEntry {
	/**
	 * Read this only through its multiplier; the raw field is not the id.
	 */
	int id;
}
