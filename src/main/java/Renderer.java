import java.awt.Image;

/**
 * Shared drawing state.
 */
public class Renderer {
	/** Offscreen image of the loading progress box, made on first use. */
	static Image progressImage;
}
