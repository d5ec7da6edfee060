/**
 * A name the client shows (ClientGraphicsObject.getSpriteName): spriteName, the name of the sprite
 * group in use, as it is stored in the cache (lower case, '_' between words); null while none is
 * set.
 */
public class Names {

	/**
	 * Static, so one value serves the whole client.
	 */
	static String spriteName;
}
