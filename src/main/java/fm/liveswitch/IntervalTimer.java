package fm.liveswitch;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Invokes an action every interval (milliseconds) between start and stop.
 */
public class IntervalTimer {
    private final int interval;
    private final Action action;
    private Timer timer;

    public IntervalTimer(int interval, Action action) {
        this.interval = interval;
        this.action = action;
    }

    public synchronized void start() {
        if (timer == null) {
            timer = new Timer(true);
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    action.invoke();
                }
            }, interval, interval);
        }
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
