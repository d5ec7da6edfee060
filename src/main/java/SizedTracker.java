/**
 * Abstract ValueTracker subtype that only declares geometry and playback getters for subclasses to
 * implement. Its constructor forwards limit and readThreshold unchanged to ValueTracker, which
 * sets up the eased value.
 */
public abstract class SizedTracker extends ValueTracker {
	public static final int TEXTURE_SIZE = 512;
	static final int DEFAULT_DEPTH = 34;

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract int getOffsetX(byte check);

	public abstract int getOffsetY(byte check);

	public abstract int getPadding();

	public abstract int getDepth();

	public abstract int getAlpha();

	public abstract int getRotation();

	SizedTracker(int limit, int readThreshold) {
		super(limit, readThreshold);
	}

	public abstract int getScale();

	public abstract int getFrameCount();

	public abstract int getSpeed();

	public abstract int getStride(int check);
}
