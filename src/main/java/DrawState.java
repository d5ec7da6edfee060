/**
 * The model ArchiveFileRequest.sendUpdate draws near the camera while client.drawCount is positive;
 * null when there is none.
 */
public class DrawState {

	/**
	 * Null means no model is drawn near the camera.
	 */
	static Model2 target;
}
