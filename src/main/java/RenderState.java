/**
 * Offsets of a rendering pass, set together by BackgroundTask.setOffsets.
 */
public class RenderState {
	public float offsetX;
	public float offsetY;
	public float offsetZ;

	/** Whether all three offsets are finite numbers. */
	public boolean validate() {
		// NaN and both infinities fail. Any finite value passes, however large.
		return Float.isFinite(this.offsetX) && Float.isFinite(this.offsetY) && Float.isFinite(this.offsetZ);
	}


	/** The up and down arrows drawn at the ends of a scroll bar (see Holder.drawScrollbar). */
	static Sprite[] scrollArrowSprites;


	/**
	 * The display resource made for the current canvas size, or null; ScriptRunner.releaseOverlay
	 * releases it before the canvas is laid out again.
	 */
	static Releasable display;
}
