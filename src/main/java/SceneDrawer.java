/**
 * Places a bare model on a scene for the frame being built, as a scene node that draws it.
 */
public class SceneDrawer {

	/** A scene node drawing one fixed model. */
	static final class ModelEntity extends ModelNode {
		final Model2 model;

		ModelEntity(Model2 model) {
			this.model = model;
		}

		@Override
		protected Model2 getModelBuilder(int key) {
			// The key is not used: every request gets back the same model.
			return this.model;
		}
	}

	/**
	 * Adds model at fine (x, y) on plane, height above the origin, covering the tiles within
	 * extent fine units, turned by orientation; see WorldScene.addEntity.
	 */
	static boolean drawModel(WorldScene scene, int plane, int x, int y, int height, int extent, Model2 model, int orientation, long tag, boolean dynamic) {
		// A null model adds no node to the scene and returns false.
		if (model == null) {
			return false;
		}
		return WorldScene.addEntity(scene, plane, x, y, height, extent, new ModelEntity(model), orientation, tag, dynamic);
	}
}
