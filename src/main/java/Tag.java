/**
 * Defines four distinct marker instances that, having no equals override here, compare by
 * identity, for example inside Mode2's tag sets. It also holds unrelated static helpers: one reads
 * a region's name, one blends a pixel into a Target, and one tests a model's visibility only while
 * SceneMath.active is set. All four markers exist once class initialisation finishes, whether
 * assigned inline or in the static block.
 */
public class Tag
{
	static final Tag TAG_PRIMARY = new Tag();

	static final Tag TAG_TERTIARY;

	static final Tag TAG_QUATERNARY = new Tag();

	static final Tag TAG_SECONDARY;

	public static String textOf(WorldMapRegion2 region)
	{
		return region.name;
	}

	public static void blendInto(Target target, int[] source, float[] weights, int weightIndex, int pixel, float alpha)
	{
		// Passes the weight at weightIndex and the target's current colour at pixel into
		// applyBlend, together with the weight that Target.declareWeight derives from it.
		target.applyBlend(source, weights, weightIndex, target.colors[pixel], alpha, Target.declareWeight(weights[weightIndex], alpha));
	}

	static
	{
		TAG_TERTIARY = new Tag();
		TAG_SECONDARY = new Tag();
	}

	Tag()
	{
	}

	static final boolean drawIfEnabled(Model2 model, int displayWidth, int displayHeight, int viewHalfW, int viewHalfH, float cameraX, float cameraY, float cameraZ, float cameraPitch, int yaw, int pitchOffset, int roll, byte Flag) {
		try {
			if (!SceneMath.active) {
				if (Flag >= 7) throw new IllegalStateException();
				return false;
			}
			// The view is set before the visibility test, so isVisible works against this camera,
			// and its result is returned as is.
			Projection.setView(cameraX, cameraY, cameraZ, cameraPitch, yaw, pitchOffset, roll, -922124738);
			return Effect.isVisible(model, displayWidth, displayHeight, viewHalfW, viewHalfH, 1801998179);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "qn.ar(" + ')');
		}
	}
}
