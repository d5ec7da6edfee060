/**
 * Receives value, open, close, reset and update notifications; descriptionOf returns a record's
 * description field.
 */
public interface Callback {
	void onValueChanged(int value);

	void onOpen();

	static String descriptionOf(ObjectRecord record) {
		return record.description;
	}

	void onClose();

	void onReset();

	void onUpdate();
}
