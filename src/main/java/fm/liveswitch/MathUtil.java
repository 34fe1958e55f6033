package fm.liveswitch;

public class MathUtil {
    public static int abs(int value) {
        return Math.abs(value);
    }

    public static double abs(double value) {
        return Math.abs(value);
    }

    public static int min(int a, int b) {
        return Math.min(a, b);
    }

    public static long min(long a, long b) {
        return Math.min(a, b);
    }

    public static double min(double a, double b) {
        return Math.min(a, b);
    }

    public static int max(int a, int b) {
        return Math.max(a, b);
    }

    public static long max(long a, long b) {
        return Math.max(a, b);
    }

    public static double max(double a, double b) {
        return Math.max(a, b);
    }

    public static double ceil(double value) {
        return Math.ceil(value);
    }

    public static double floor(double value) {
        return Math.floor(value);
    }

    /**
     * Rounds half away from zero.
     */
    public static double round(double value) {
        return value < 0 ? -Math.floor(-value + 0.5) : Math.floor(value + 0.5);
    }

    public static double sqrt(double value) {
        return Math.sqrt(value);
    }

    public static double pow(double value, double exponent) {
        return Math.pow(value, exponent);
    }

    public static double exp(double value) {
        return Math.exp(value);
    }

    /**
     * Exponential smoothing: moves the average a sixteenth of the way toward the sample. An
     * average of 0 means none yet, so the sample is taken as is.
     */
    public static double smooth(double sample, double average) {
        return average == 0 ? sample : average + (sample - average) / 16.0;
    }

    /**
     * Rounds a rate to a whole number.
     */
    public static int toRate(double value) {
        return (int) round(value);
    }

    /**
     * Of two sequence numbers in the same rollover period, the later one.
     */
    public static int unwrap(int last, int sequenceNumber) {
        return Math.max(last, sequenceNumber);
    }
}
