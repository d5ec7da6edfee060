/**
 * The tile x (fine units) the camera follows when no script has placed it, stored times
 * -874854193 and read times -312656337; its y is Loader.cameraTargetY.
 */
public class CameraTarget {

	/**
	 * Write only values multiplied by -874854193, or reads give wrong tiles.
	 */
	static int tileX;
}
