/**
 * A key of the client variables with the label it is shown under (see VarClientStore.getKeyName).
 */
public class KeyRecord {

	String label;

	KeyRecord(String label) {
		// The label is stored as given; null is not rejected.
		this.label = label;
	}
}
