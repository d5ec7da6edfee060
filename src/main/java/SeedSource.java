import java.security.SecureRandom;

/**
 * Makes the random generators that seed the session keys.
 */
public class SeedSource {

	/** A SecureRandom that has already seeded itself (its first nextInt pays that cost now). */
	public static SecureRandom createSeed(int guard) {
		SecureRandom random = new SecureRandom();
		// The value is discarded; the call is made only for the seeding it triggers.
		random.nextInt();
		return random;
	}
}
