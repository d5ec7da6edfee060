/**
 * Node holding one final Object, returned as is by getValue.
 */
public class ObjectWrapper extends Node {

	public final Object value;

	public Object getValue() {
		return value;
	}

	public ObjectWrapper(Object value) {
		this.value = value;
	}
}
