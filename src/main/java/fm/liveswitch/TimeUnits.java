/*
 * Fixed time conversion factors added to those inherited from Constants; the two scale methods
 * give microseconds per millisecond and per microsecond.
 */
package fm.liveswitch;

public class TimeUnits extends Constants {
    public static long getNanosPerSecond() {
        return 1000000000L;
    }

    public static int millisPerSecond() {
        return 1000;
    }


    /**
     * Microseconds per millisecond.
     */
    public static int millisecondScale() {
        return 1000;
    }

    /**
     * Microseconds per microsecond.
     */
    public static int microsecondScale() {
        return 1;
    }
}
