/**
 * Element type of VarClientStore.records; nothing in the client reads its members yet.
 */
public class DataRecord {

	/**
	 * Package-private, so records are created only within this package.
	 */
	DataRecord() {
	}
}
