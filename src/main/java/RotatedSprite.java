/**
 * Builds lookup tables for a box turned through sixteen rotation steps. For each step it rotates
 * the offset and the inherited width and depth using TrigTable sine and cosine values, then stores
 * four corner points, two projected extents and three bounding rectangles. The constructor fills
 * every table once, each indexed by step 0 to 15, and nothing here changes them afterwards.
 */
public class RotatedSprite extends ShapeBase
{

	final Rect[]	frontBounds;
	final int[][]	yPoints;
	final int[]	yExtents;
	final int[][]	xPoints = new int[16][4];
	final Rect[]	overallBounds;
	final Rect[]	rearBounds;
	final int[]	xExtents;

	/**
	 * Multiplies count by a fixed constant, and the product wraps on int overflow.
	 */
	public static int getScaledCount(RecordBatch entity)
	{
		return entity.count * 1992239987;
	}

	RotatedSprite(int x, int y, int offsetX, int offsetY, int size, int orientation)
	{
		super(x, y, offsetX, offsetY, size, orientation);
		this.yPoints = new int[16][4];
		this.xExtents = new int[16];
		this.yExtents = new int[16];
		this.overallBounds = new Rect[16];
		this.rearBounds = new Rect[16];
		this.frontBounds = new Rect[16];

		// Precompute corner points and bounding boxes for each of the 16 rotation steps
		for (int step = 0; step < 16; ++step)
		{
			// The & 2047 keeps table indexes in 0..2047, and sixteen steps of 128 span that range
			// exactly once; for example, step 4 reads index 512.
			int angle = step * 128;
			int sin = TrigTable.sinTable[angle & 2047];
			int cos = TrigTable.cosTable[angle & 2047];
			// The >> 16 applies to the whole sum or difference, because shift binds more loosely
			// than + and -.
			int centerX = -(sin * offsetX - offsetY * cos >> 16);
			int centerY = sin * offsetY + cos * offsetX >> 16;
			int dxA = this.width * -2139010701 * sin - 1588128873 * this.depth * cos >> 16;
			int dyA = sin * 1588128873 * this.depth + this.width * -2139010701 * cos >> 16;
			int dxB = this.width * -2139010701 * sin + cos * (1588128873 * this.depth) >> 16;
			int dyB = this.depth * 1588128873 * sin - cos * (-2139010701 * this.width) >> 16;
			this.xPoints[step] = new int[4];
			this.yPoints[step] = new int[4];
			// Corners 0 and 2 mirror each other through the center, as do corners 1 and 3, so
			// opposite corners differ only in the sign of dxA/dyA or dxB/dyB.
			this.xPoints[step][0] = centerX - dxA;
			this.yPoints[step][0] = centerY + dyA;
			this.xPoints[step][1] = centerX + dxB;
			this.yPoints[step][1] = centerY + dyB;
			this.xPoints[step][2] = centerX + dxA;
			this.yPoints[step][2] = centerY - dyA;
			this.xPoints[step][3] = centerX - dxB;
			this.yPoints[step][3] = centerY - dyB;
			// Both extents depend only on depth, and the absolute value is taken before the shift.
			this.yExtents[step] = Math.abs(cos * (1588128873 * this.depth)) >> 16;
			this.xExtents[step] = Math.abs(sin * (this.depth * 1588128873)) >> 16;
			int minX = Math.min(this.xPoints[step][0], Math.min(this.xPoints[step][1], Math.min(this.xPoints[step][2], this.xPoints[step][3])));
			int maxX = Math.max(this.xPoints[step][0], Math.max(this.xPoints[step][1], Math.max(this.xPoints[step][2], this.xPoints[step][3])));
			int minY = Math.min(this.yPoints[step][0], Math.min(this.yPoints[step][1], Math.min(this.yPoints[step][2], this.yPoints[step][3])));
			int maxY = Math.max(this.yPoints[step][0], Math.max(this.yPoints[step][1], Math.max(this.yPoints[step][2], this.yPoints[step][3])));
			this.overallBounds[step] = new Rect(minX, minY, maxX - minX, maxY - minY);
			// The rear bounds enclose corners 2 and 3 plus the center point, rather than all four
			// corners.
			minX = Math.min(this.xPoints[step][2], Math.min(this.xPoints[step][3], centerX));
			maxX = Math.max(this.xPoints[step][2], Math.max(this.xPoints[step][3], centerX));
			minY = Math.min(this.yPoints[step][2], Math.min(this.yPoints[step][3], centerY));
			maxY = Math.max(this.yPoints[step][2], Math.max(this.yPoints[step][3], centerY));
			this.rearBounds[step] = new Rect(minX, minY, maxX - minX, maxY - minY);
			// The front bounds do the same for corners 0 and 1 with the center.
			minX = Math.min(this.xPoints[step][0], Math.min(this.xPoints[step][1], centerX));
			maxX = Math.max(this.xPoints[step][0], Math.max(this.xPoints[step][1], centerX));
			minY = Math.min(this.yPoints[step][0], Math.min(this.yPoints[step][1], centerY));
			maxY = Math.max(this.yPoints[step][0], Math.max(this.yPoints[step][1], centerY));
			this.frontBounds[step] = new Rect(minX, minY, maxX - minX, maxY - minY);
		}

	}

	public RotatedSprite(int x, int y, int offsetX, int offsetY)
	{
		// Fills the same sixteen-step tables with a fixed size and orientation 0.
		this(x, y, offsetX, offsetY, 2359552, 0);
	}
}
