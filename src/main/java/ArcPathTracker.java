/**
 * Moves a point along the circular arc through three given points, or along a straight
 * interpolation between two stored values, as the progress from PathTracker advances. The
 * constructor finds the circle through the start, middle and end points. It stores that circle's
 * centre and radius and the start and end angles, adjusting the end angle so the sweep passes the
 * middle point. Each trigonometric getter reads getProgress, interpolates the angle and returns
 * the rounded cosine or sine coordinate, while the linear getters interpolate between the stored
 * start and end values instead. All fields are set in the constructor and only read by the methods
 * shown.
 */
public class ArcPathTracker extends PathTracker {

	/**
	 * Holds startValue multiplied by a fixed int constant, wrapping on overflow; every reader
	 * multiplies it by another constant before use.
	 */
	int startIndex = 0;
	int endIndex = 0;
	double centerX = 0.0D;
	double centerY = 0.0D;
	/**
	 * Stays 0 when the three points are collinear.
	 */
	double radius = 0.0D;
	double startAngle = 0.0D;
	double endAngle = 0.0D;
	static DefinitionCacheRegistry sharedCache;

	/**
	 * x0,y0 is the start point, xMid,yMid the middle point and x1,y1 the end point; loopCount and
	 * direction go to PathTracker unchanged.
	 */
	public ArcPathTracker(int x0, int y0, int startValue, int x1, int y1, int endValue, int xMid, int yMid,
			int loopCount, int direction) {
		super(loopCount, direction);
		this.startIndex = startValue * 1284890705;
		this.endIndex = -630968201 * endValue;
		// Equal cross products mean the three points are collinear, so no circle exists: the
		// centre becomes the end point and radius and both angles stay 0, which makes every
		// trigonometric getter return the end point for any progress.
		if ((y1 - yMid) * (xMid - x0) == (yMid - y0) * (x1 - xMid)) {
			this.centerX = (double)x1;
			this.centerY = (double)y1;
		} else {
			// Midpoints of the chords start–middle and middle–end, computed in float and then
			// widened; the centre lies where the perpendicular bisectors through them cross.
			double s1HalfX = (float)(xMid + x0) / 2.0F;
			double s1HalfY = (float)(y0 + yMid) / 2.0F;
			double s2HalfX = (float)(xMid + x1) / 2.0F;
			double s2HalfY = (float)(yMid + y1) / 2.0F;
			// Slopes of the perpendicular bisectors, each the negative reciprocal of its chord's
			// slope.
			double s1Slope = (double)(xMid - x0) * -1.0D / (double)(yMid - y0);
			double s2Slope = -1.0D * (double)(x1 - xMid) / (double)(y1 - yMid);
			// Solves m1(x − h1x) + h1y = m2(x − h2x) + h2y for x, where m and h are each
			// bisector's slope and midpoint; y then follows from the first line.
			this.centerX = (s1Slope * s1HalfX - s2Slope * s2HalfX + s2HalfY - s1HalfY) / (s1Slope - s2Slope);
			this.centerY = s1Slope * (this.centerX - s1HalfX) + s1HalfY;
			this.radius = Math.sqrt(Math.pow(this.centerX - (double)x0, 2.0D) + Math.pow(this.centerY - (double)y0, 2.0D));
			// atan2 returns angles in (−π, π], so a sweep that crosses the negative x axis can
			// come out numerically reversed.
			this.startAngle = Math.atan2((double)y0 - this.centerY, (double)x0 - this.centerX);
			double midAngle = Math.atan2((double)yMid - this.centerY, (double)xMid - this.centerX);
			this.endAngle = Math.atan2((double)y1 - this.centerY, (double)x1 - this.centerX);
			// If the middle angle is not between start and end, the arc runs the other way round,
			// so the end angle moves a full turn. Example: start 0.9π, middle π, end −0.9π fails
			// both tests; start − end = 1.8π > 0, so end becomes 1.1π and the sweep 0.9π→1.1π
			// passes π.
			boolean inBetween = this.startAngle <= midAngle && midAngle <= this.endAngle
					|| this.endAngle <= midAngle && midAngle <= this.startAngle;
			if (!inBetween) {
				this.endAngle += Math.PI * (double)(this.startAngle - this.endAngle > 0.0D ? 2 : -2);
			}

		}
	}

	@Override
	public int getLinearX() {
		double progress = this.getProgress(495142011);
		// Linear interpolation between the rescaled start and end values; the int products wrap
		// before conversion to double, and the result is rounded to the nearest int.
		return (int)Math.round((double)(this.endIndex * -1920423609 - 479160497 * this.startIndex) * progress + (double)(this.startIndex * 479160497));
	}

	@Override
	public int getY() {
		// getY, getStartY, getEndY, getAltY and getSinY compute the identical y for the current
		// progress, as do getX, getCenterX and getCosX for x.
		double progress = this.getProgress(495142011);
		// The angle moves evenly from startAngle at progress 0 to endAngle at progress 1.
		double angle = this.startAngle + (this.endAngle - this.startAngle) * progress;
		return (int)Math.round(this.centerY + this.radius * Math.sin(angle));
	}

	@Override
	public int getStartY() {
		double progress = this.getProgress(495142011);
		double angle = this.startAngle + (this.endAngle - this.startAngle) * progress;
		return (int)Math.round(this.centerY + this.radius * Math.sin(angle));
	}

	@Override
	public int getCenterX() {
		double progress = this.getProgress(495142011);
		double angle = this.startAngle + (this.endAngle - this.startAngle) * progress;
		return (int)Math.round(this.centerX + this.radius * Math.cos(angle));
	}

	@Override
	public int getEndY() {
		double progress = this.getProgress(495142011);
		double angle = this.startAngle + (this.endAngle - this.startAngle) * progress;
		return (int)Math.round(this.centerY + this.radius * Math.sin(angle));
	}

	@Override
	public int getLinearAltX() {
		double progress = this.getProgress(495142011);
		return (int)Math.round((double)(this.endIndex * -1920423609 - 479160497 * this.startIndex) * progress + (double)(479160497 * this.startIndex));
	}

	@Override
	public int getLinearCenterX(byte check) {
		try {
			double progress = this.getProgress(495142011);
			return (int)Math.round((double)(this.endIndex * -1920423609 - 479160497 * this.startIndex) * progress + (double)(479160497 * this.startIndex));
		} catch (RuntimeException e) {
			// Any RuntimeException is handed to NodeFactory.wrapError with a fixed tag, and the
			// throwable it returns is thrown.
			throw NodeFactory.wrapError(e, "vf.ag(" + ')');
		}
	}

	@Override
	public int getSinY(byte check) {
		try {
			double progress = this.getProgress(495142011);
			double angle = this.startAngle + (this.endAngle - this.startAngle) * progress;
			return (int)Math.round(this.centerY + this.radius * Math.sin(angle));
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "vf.at(" + ')');
		}
	}

	/**
	 * Returns null once the rescaled cursor reaches the rescaled worldCount; otherwise the cursor
	 * field is advanced first, and worlds is read at the rescaled new cursor minus one.
	 */
	static WorldListEntry nextEntry(int check) {
		try {
			if (-986806563 * WorldListEntry.worldCursor < WorldListEntry.worldCount * 2087819689) {
				if (check <= 683332797) {
					throw new IllegalStateException();
				}
				return WorldListEntry.worlds[(WorldListEntry.worldCursor += 1559462261) * -986806563 - 1];
			}
			return null;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "vf.aq(" + ')');
		}
	}

	@Override
	public int getCosX(int check) {
		try {
			double progress = this.getProgress(495142011);
			double angle = this.startAngle + (this.endAngle - this.startAngle) * progress;
			return (int)Math.round(this.centerX + this.radius * Math.cos(angle));
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "vf.ab(" + ')');
		}
	}

	@Override
	public int getAltY() {
		double progress = this.getProgress(495142011);
		double angle = this.startAngle + (this.endAngle - this.startAngle) * progress;
		return (int)Math.round(this.centerY + this.radius * Math.sin(angle));
	}

	@Override
	public int getLinearY() {
		double progress = this.getProgress(495142011);
		// Interpolates the same start and end values as the linear x getters, so it returns the
		// same number they do.
		return (int)Math.round((double)(this.endIndex * -1920423609 - 479160497 * this.startIndex) * progress + (double)(this.startIndex * 479160497));
	}

	@Override
	public int getX() {
		double progress = this.getProgress(495142011);
		double angle = this.startAngle + (this.endAngle - this.startAngle) * progress;
		return (int)Math.round(this.centerX + this.radius * Math.cos(angle));
	}
}
