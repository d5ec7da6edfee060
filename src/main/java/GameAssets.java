/**
 * Sprites loaded once at start and drawn by several screens: markerSprites are the hint-arrow
 * sprites (Underlay.drawLocTarget draws the second one over its target), the sprite group
 * named MARKER_SPRITES (ClientLoader.install).
 */
public class GameAssets {

	static final String MARKER_SPRITES = "hint_arrows";

	/**
	 * Null until loaded; HealthBar.drawMarker draws index 0 and Underlay.drawLocTarget index 1.
	 */
	public static Sprite[] markerSprites;
}
