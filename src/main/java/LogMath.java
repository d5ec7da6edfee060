/**
 * Constants for logarithms in other bases.
 */
public class LogMath {
	/**
	 * Natural log of 2: a natural log divided by it is a base-2 log.
	 */
	static final double logBase = Math.log(2.0D);
}
