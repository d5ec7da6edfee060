/**
 * The object (loc) standing on one layer of a scene tile (0 wall, 1 wall decoration, 2 game
 * object, 3 floor decoration): its id and the animation a zone update set on it (-1 for none).
 * SceneTile.objects holds them by layer.
 */
public class SceneObject {

	// Stored * -1669116917, read * 1545330595.
	int id;

	// Stored * -1410481771, read * 1413251517.
	int animationId;

	SceneObject(int id) {
		this.id = id * -1669116917;
		// Stores -1 in stored form, so reading with the read constant gives no animation.
		this.animationId = -1 * -1410481771;
	}
}
