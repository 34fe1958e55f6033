/*
 * Log entries written through writeEntry are handed to one background loop, which passes each one
 * to BaseLogger.notifyListeners. Every field is static, so all AsyncLogger instances share one
 * queue and one worker. The first write made while listeners exist starts the worker. Writers
 * enqueue and then call signal.pause, and the loop calls signal.resume each time it empties the
 * queue.
 */
package fm.liveswitch;

class AsyncLogger extends BaseLogger {
    private static LogQueue<LogEntry> queue = new LogQueue<LogEntry>();

    private static PauseToggle signal = new PauseToggle();

    private static boolean draining;
    private static boolean started;

    private static LoopWorker worker = new LoopWorker(new IdentifiableCallback<LoopWorker>() { public void invoke(LoopWorker thread) { logLoop(thread); } public String getId() { return "fm.liveswitch.AsyncLogger.logLoop"; } });
    private static Throttle throttle = new Throttle();

    private static void logLoop(LoopWorker token) {
        while (started) {
            draining = true;

            while (!queue.isEmpty()) {
                Box<LogEntry> entryRef = new Box(null);

                if (queue.tryDequeue(entryRef))
                    BaseLogger.notifyListeners(entryRef.getValue());
            }

            draining = false;
            signal.resume();
        }
    }

    @Override
    protected void writeEntry(LogEntry entry)  {
        // Entries are dropped, not queued, when LogConfiguration reports no listeners.
        if (LogConfiguration.hasListeners()) {
            // Start the worker only once.
            if (!started && throttle.tryAcquire()) {
                // Checked again after acquiring the throttle, so two writers that both saw started
                // as false cannot start the worker twice.
                if (!started) {
                    started = true;
                    worker.start();
                }

                throttle.release();
            }

            queue.enqueue(entry);
            signal.pause();
        }

    }

    public AsyncLogger(String tag)  {

        super(tag);
    }
}
