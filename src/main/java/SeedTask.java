/*
 * Produces seeds from SeedSource.createSeed, either when run as a Callable or through fetchValue
 * and loadValue, and builds SecureRandom instances ready for use.
 */
import java.security.SecureRandom;
import java.util.concurrent.Callable;

public class SeedTask implements Callable {
	static final int MASK_11_BITS = 2047;
	static final int FLAG_ONE = 1;
	static int counter;
	static final int SIZE_1K = 1024;
	static final int SIZE_2K = 2048;
	public static final int SIZE_128 = 128;

	@Override
	public Object call() {
		try {
			return SeedSource.createSeed(-1398746247);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "cp.call(" + ')');
		}
	}

	SeedTask() {
	}

	public Object fetchValue() {
		return SeedSource.createSeed(-1772132086);
	}

	/**
	 * Drawing one int at once makes the generator seed itself here rather than at its first real
	 * use; createSeededRandom does the same.
	 */
	static SecureRandom createSecureRandom() {
		SecureRandom random = new SecureRandom();
		random.nextInt();
		return random;
	}

	public static Object loadValue(SeedTask task) {
		if (task == null) {
			task.call();
		}

		return SeedSource.createSeed(-1955689763);
	}

	static SecureRandom createSeededRandom() {
		SecureRandom random = new SecureRandom();
		random.nextInt();
		return random;
	}
}
