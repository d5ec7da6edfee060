/**
 * Normal distribution helpers.
 */
public class Gaussian {

    /**
     * Computes the PDF(x) for a normal distribution with given mean and
     * deviation using the formula:
     * 1/(sqrt(2*PI)*deviation)*exp(-(x-mean)^2/(2*deviation^2))
     * 
     * @param x
     *                  - the value at which the PDF is calculated.
     * @param mean
     *                  - the mean of the normal distribution.
     * @param deviation
     *                  - the deviation of the normal distribution.
     * @return - the PDF(x) value for the normal distribution.
     */
    public static double gaussianPdf(double x, double mean, double deviation) {
        // Standardising first keeps the exponent at -z^2/2. At x == mean with deviation 1 the
        // result is 1/sqrt(2*PI), about 0.3989. A deviation of 0 yields NaN rather than an
        // exception.
        double differenceFromMean = (x - mean) / deviation;
        double returnPDF = Math.exp(-differenceFromMean
                * differenceFromMean / 2.0)
                / Math.sqrt(2.0 * Math.PI) / deviation;

        return returnPDF;
    }

    /**
     * Static utility class, shouldn't be instantiated
     */
    Gaussian() throws Throwable {
        throw new Error();
    }

    public static boolean isValidHandle(HandleTarget target) {
		if (target == null) {
			target.requireValid();
		}
		// A target counts as valid only when it is loaded and its handle is not -1.
		return target.loaded && target.handle != -1;

    }

	public static double normalDensity(double x, double mean, double deviation) {
		// Same formula and edge cases as gaussianPdf.
		double differenceFromMean = (x - mean) / deviation;
		double returnPDF = Math.exp(-differenceFromMean
				* differenceFromMean / 2.0)
				/ Math.sqrt(2.0 * Math.PI) / deviation;

		return returnPDF;
	}

	static ClanChannelImpl holder;

	public static double normalPdfValue(double x, double mean, double deviation) {
		// Same formula and edge cases as gaussianPdf.
		double differenceFromMean = (x - mean) / deviation;
		double returnPDF = Math.exp(-differenceFromMean
				* differenceFromMean / 2.0)
				/ Math.sqrt(2.0 * Math.PI) / deviation;

		return returnPDF;
	}

}
