/**
 * Helpers for Rect.
 */
public class RectUtil {
	/** A new rectangle with the same edges as rect. */
	static Rect copy(Rect rect, int guard) {
		// The fields are decoded here and encoded again by the constructor, so the copy keeps the
		// same stored factors.
		return new Rect(rect.left * -359878993, rect.top * -1331962027, rect.width * -173022167, rect.height * 1316863729);
	}
}
