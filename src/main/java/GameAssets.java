/**
 * Sprites loaded once at start and drawn by several screens: markerSprites are the hint-arrow
 * sprites (Underlay.drawLocTarget draws the second one over its target).
 */
public class GameAssets {

	public static Sprite[] markerSprites;
}
