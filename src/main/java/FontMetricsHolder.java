import java.awt.Font;
import java.awt.FontMetrics;

/**
 * The font of the loading progress bar and its metrics on the game canvas, created on the first
 * draw and dropped by GameApplet.clearImages.
 */
public class FontMetricsHolder {
	static Font progressFont;
	static FontMetrics progressMetrics;
}
