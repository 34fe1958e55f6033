package fm.liveswitch;

/**
 * Rate arithmetic where -1 means "not set".
 */
public class RateMath {
    /**
     * The new ceiling, or the current one when the new value is not set.
     */
    public static double adjustGradient(double current, double value) {
        return value == -1 ? current : value;
    }

    /**
     * The estimate held at or below the ceiling, when there is one.
     */
    public static double updateEstimate(double estimate, double ceiling) {
        return ceiling == -1 ? estimate : Math.min(estimate, ceiling);
    }

    // -1 (any negative value) or a null size means unset: an unset operand gives way to a set one,
    // and an unset bound does not limit.
    public static int min(int a, int b) {
        return a < 0 ? b : (b < 0 ? a : Math.min(a, b));
    }

    public static int max(int a, int b) {
        return a < 0 ? b : (b < 0 ? a : Math.max(a, b));
    }

    public static double min(double a, double b) {
        return a < 0 ? b : (b < 0 ? a : Math.min(a, b));
    }

    public static double max(double a, double b) {
        return a < 0 ? b : (b < 0 ? a : Math.max(a, b));
    }

    /** An unset value stays unset. */
    public static int clamp(int value, int min, int max) {
        return value < 0 ? value : atMost(atLeast(value, min), max);
    }

    public static double clamp(double value, double min, double max) {
        return value < 0 ? value : applyUpperLimit(applyLowerLimit(value, min), max);
    }

    public static int atMost(int value, int max) {
        return value < 0 || max < 0 ? value : Math.min(value, max);
    }

    public static int atLeast(int value, int min) {
        return value < 0 || min < 0 ? value : Math.max(value, min);
    }

    public static double applyUpperLimit(double value, double max) {
        return value < 0 || max < 0 ? value : Math.min(value, max);
    }

    public static double applyLowerLimit(double value, double min) {
        return value < 0 || min < 0 ? value : Math.max(value, min);
    }

    /** The smallest size holding both. */
    public static Size maxSize(Size a, Size b) {
        return a == null ? b : (b == null ? a : new Size(Math.max(a.getWidth(), b.getWidth()), Math.max(a.getHeight(), b.getHeight())));
    }

    /** The largest size held by both. */
    public static Size minSize(Size a, Size b) {
        return a == null ? b : (b == null ? a : new Size(Math.min(a.getWidth(), b.getWidth()), Math.min(a.getHeight(), b.getHeight())));
    }

    public static Size clampSize(Size size, Size min, Size max) {
        if (size == null) {
            return null;
        }
        Size result = min == null ? size : maxSize(size, min);
        return max == null ? result : minSize(result, max);
    }
}
