package fm.liveswitch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A background thread running one loop, plus a shared pool for dispatched actions.
 */
public class LoopWorker {
    private static final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "fm.liveswitch.LoopWorker");
        thread.setDaemon(true);
        return thread;
    });

    private final IdentifiableCallback<LoopWorker> loop;
    private Thread thread;

    public LoopWorker(IdentifiableCallback<LoopWorker> loop) {
        this.loop = loop;
    }

    /**
     * Runs the loop on a new daemon thread named after the loop's id.
     */
    public void start() {
        thread = new Thread(() -> loop.invoke(this), loop.getId());
        thread.setDaemon(true);
        thread.start();
    }

    public static String currentId() {
        return Long.toString(Thread.currentThread().getId());
    }

    /**
     * Runs the action later on a pooled thread.
     */
    public static void dispatch(Action action) {
        pool.execute(action::invoke);
    }

    public static void execute(Action action) {
        dispatch(action);
    }

    public static void pause(int milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }
}
