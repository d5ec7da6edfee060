import java.awt.FontMetrics;

/**
 * Metrics of the loading progress bar's font on the game canvas, created on the first draw and
 * dropped by GameApplet.clearImages.
 */
public class FontMetricsHolder {
	/**
	 * Null before the first draw and again after clearImages.
	 */
	static FontMetrics progressMetrics;
}
