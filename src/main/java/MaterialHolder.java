/**
 * The material settings a FaceRasterizer applies to face colours before drawing: a recolour that
 * moves hue, saturation and lightness (each -1 for unchanged) toward a target by amount/128.
 */
public class MaterialHolder {

	/**
	 * Final, so the one Recolor is changed in place through set.
	 */
	public final Recolor recolor = new Recolor();

	public static final class Recolor {
		public byte hue = -1;
		public byte saturation = -1;
		public byte lightness = -1;
		/** 0 (or less) leaves the colours unchanged. */
		public byte amount = 0;

		/**
		 * Sets all four at once, so a component meant to stay unchanged must be passed as -1.
		 */
		public void set(byte hue, byte saturation, byte lightness, byte amount) {
			this.hue = hue;
			this.saturation = saturation;
			this.lightness = lightness;
			this.amount = amount;
		}
	}
}
