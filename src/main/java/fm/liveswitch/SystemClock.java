/*
 * Serves TimeSource reads by returning TimeUtil.getTimestamp() unchanged.
 */
package fm.liveswitch;

public class SystemClock implements TimeSource {
    public SystemClock() {

    }

    @Override
    public long getTime() {
        return TimeUtil.getTimestamp();
    }
}
