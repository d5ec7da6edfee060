/**
 * A scene object covering more than one tile: the scene tiles it spans, both ends inclusive.
 */
public interface MultiTileObject {

	/**
	 * The bounds are inclusive, so an object one tile wide has equal min and max.
	 */
	int getMinSceneX();

	int getMinSceneY();

	int getMaxSceneX();

	int getMaxSceneY();
}
