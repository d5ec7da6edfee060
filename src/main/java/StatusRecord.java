/**
 * The result a REST query gives instead of its value when it failed: the error message, and a
 * counter stored multiplied by -1905579529 (read back with -2052036665).
 */
public class StatusRecord {

	final String message;

	int value;

	StatusRecord(String message) {
		this.message = message;
	}

	public int getValue() {
		return -2052036665 * this.value;
	}
}
