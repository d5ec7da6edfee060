/**
 * What ClientUtil.initClientState records about the running client: a checksum over the signers of
 * the client's classes and the assertion setting, and the marker handed to this session.
 */
public class SessionInfo {

	/** Stored as initClientState computes it. */
	int checksum;

	/** The id taken for this session from the client's running counter (client.nextMarker). */
	int marker;
}
