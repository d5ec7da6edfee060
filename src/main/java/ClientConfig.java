/**
 * Values that identify this build of the client: signatureHash is a fingerprint of the signers
 * of the client's code.
 */
public class ClientConfig {
	/**
	 * A plain int, so signer sets that differ can still give the same value.
	 */
	public int signatureHash;

	/** When the configuration was last made (client.computeStamp). */
	public int stamp;
}
