/**
 * The projection the applet sets up when it is built (Projection.current). Its view values live
 * in Projection's static fields, which SceneMath and Tag set.
 */
public class Projector {

	/**
	 * Holds no state; the view values are Projection's static fields.
	 */
	Projector() {
	}
}
