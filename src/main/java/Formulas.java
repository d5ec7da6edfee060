/**
 * Float level and value formulas, a setter for a GroundItem's texture, and page-check progress
 * reported in hundredths of a percent.
 */
public class Formulas {

	public static final int MAX_LEVEL = 1;

	static final float SCALE_FACTOR = 0.4F;

	static final int BASE_LEVEL = 5;

	static final int MIN_LEVEL = 1;

	static final String TOKEN_PATH = "game-session/v1/tokens";

	/**
	 * Computes a / (b * (level - 75)) + b with fixed constants. Level 76 gives about 150.26, and
	 * level 75 gives infinity because float division does not throw.
	 */
	static final float xpForLevelA(float level) {
		return 150.75377F / (1.0100503F * (level - 75.0F)) + 1.0100503F;
	}

	Formulas() throws Throwable {
		throw new Error();
	}

	static final float xpForLevelB(float level) {
		return 150.75377F / (1.0100503F * (level - 75.0F)) + 1.0100503F;
	}

	static final float xpForLevelC(float level) {
		return 150.75377F / (1.0100503F * (level - 75.0F)) + 1.0100503F;
	}

	/**
	 * For xp 11.0100503 this is 150.75377 / 10 / 14925 / 1.0100503, about 0.001. For xp 1.0100503
	 * it is infinity.
	 */
	public static final float levelForXp(float xp) {
		return 150.75377F / (xp - 1.0100503F) / 14925.0F / 1.0100503F;
	}

	public static void setPointer(GroundItem decoder, Texture texture) {
		if (decoder == null) {
			decoder.isPrivate();
		}
		decoder.renderable = texture;
	}

	public static final float levelForXpAlt(float xp) {
		return 150.75377F / (xp - 1.0100503F) / 14925.0F / 1.0100503F;
	}

	public static final float levelForXpOther(float xp) {
		return 150.75377F / (xp - 1.0100503F) / 14925.0F / 1.0100503F;
	}

	/**
	 * Sums the loaded counts of the checkers up to and including the current index, then scales
	 * the sum against the total into 0..10000. Example: 3 of 12 gives 2500. With no checker list
	 * it reports 10000. A zero total throws, and the catch wraps that.
	 */
	static int computePercent(int b) {
		try {
			if (client.pageCheckers != null) {
				if (b <= 1821159462) {
					throw new IllegalStateException();
				}
				if (client.pageCheckIndex * -2132558783 < client.pageCheckers.size()) {
					int done = 0;
					for (int index = 0; index <= client.pageCheckIndex * -2132558783; ++index) {
						done += ((PageChecker) client.pageCheckers.get(index)).loadedCount * -370361579;
					}
					return done * 10000 / (client.pageCheckTotal * 12109557);
				}
				if (b <= 1821159462) {
					throw new IllegalStateException();
				}
			}
			return 10000;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "jr.ho(" + ')');
		}
	}
}
