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
}
