/*
 * Sleeps by passing the millisecond count straight to LoopWorker.pause.
 */
package fm.liveswitch;

public class ThreadUtil {
    public static void sleep(int milliseconds) {
        LoopWorker.pause(milliseconds);
    }
}
