/*
 * Reorders media frames by timestamp and hands them to a callback, paced against a clock. On the
 * first accepted frame, enqueue records the clock reading and sample time as a baseline. Every
 * frame goes into a sorted queue, and then each frame at the head whose sample-time offset from
 * the baseline has been reached by the elapsed time minus the delay is released. A released frame
 * reaches the callback only if its timestamp is newer than the last delivered one. Its data
 * buffers are freed afterwards either way. The queue and the baseline are changed under a lock;
 * the callback runs outside it.
 */
package fm.liveswitch;

import java.util.ArrayList;

class FrameReorderBuffer<TFrame extends BufferedFrame<TBuffer, TBufferCollection, TFormat, TFrame>, TBuffer extends MediaBufferBase<TFormat, TBuffer>, TBufferCollection extends BufferCollection<TBuffer, TBufferCollection, TFormat>, TFormat extends FormatBase<TFormat>> {

    private static Logger log = Log.getLogger(FrameReorderBuffer.class);

    /**
     * Divides the sample-time offset in releaseFrames to turn it into milliseconds, so it acts as
     * sample ticks per second and must not be zero.
     */
    private int capacity;
    private Callback<TFrame> callback;
    private Producer<Long> clock;
    private Object lock;
    private SortedQueue<TFrame> queue;
    /**
     * Milliseconds to hold frames back after the baseline; 100 by default.
     */
    private int delay;
    private long startTime;
    private long startTimestamp;
    /**
     * Sample time of the last delivered frame, or -1 before any; enqueue rejects frames earlier
     * than this.
     */
    private long lastWaitTime;
    private long lastTimestamp;

    public int getCapacity() {
        return capacity;
    }

    private void setCapacity(int value) {
        capacity = value;
    }

    public Callback<TFrame> getCallback() {
        return callback;
    }

    private void setCallback(Callback<TFrame> value) {
        callback = value;
    }    

    Producer<Long> getClock() {
        return clock;
    }

    void setClock(Producer<Long> value) {
        clock = value;
    }
    public int getDelay() {
        return delay;
    }

    public void setDelay(int value) {
        delay = value;
    }

    public FrameReorderBuffer(int capacity, Callback<TFrame> callback) {
        if (callback == null) {
            throw new RuntimeException(new Exception("Frame callback cannot be null."));
        }
        

        setCapacity(capacity);
        setCallback(callback);
        setDelay(100);
        // The default clock is Clock.now; setClock can replace it.
        setClock(new Producer<Long>() {
                     @Override
                     public Long invoke() {
                         return Clock.now();
                     }
                 });

        queue = new SortedQueue<TFrame>(new Comparison<TFrame, TFrame, CompareResult>(){

                                            @Override
                                            public CompareResult invoke(TFrame frame0, TFrame frame1) {
                                                return compareTimestamps(frame0, frame1);
                                            }

                                        });
        lock = new Object();

        startTime = -1;
        startTimestamp = -1;
        lastWaitTime = -1;
        lastTimestamp = -1;
    }

    private CompareResult compareTimestamps(TFrame frame0, TFrame frame1) {
        long timestamp0, timestamp1;

        long captureTime0 = frame0.getCaptureTime();
        // The ordering key is the capture time, or, when that is -1, the first long value of the
        // last buffer; releaseFrames uses the same key for its newer-than check.
        timestamp0 = captureTime0 == -1 ? frame0.getLastBuffer().getFirstLongValue() : captureTime0;

        long captureTime1 = frame1.getCaptureTime();
        timestamp1 = captureTime1 == -1 ? frame1.getLastBuffer().getFirstLongValue() : captureTime1;

        long diff = timestamp0 - timestamp1;

        // Only the sign of the difference is used.
        return diff > 0 ? CompareResult.Positive : diff < 0 ? CompareResult.Negative : CompareResult.Equal;
    }
    
    private void releaseFrames(boolean flush, boolean enqueue) {
        // Elapsed milliseconds since the baseline minus the delay; for example, 250 ms after the
        // first enqueue with the default delay gives a waitTime of 150.
        long now = getClock().invoke();

        // waited milliseconds
        long waitTime = (now - startTime) / TimeUnits.getTicksPerMillisecond() - getDelay();

        ArrayList<TFrame> frames = new ArrayList<TFrame>();
        synchronized (lock) {
            while (queue.count() > 0) {

                TFrame frame = queue.peek();

                // Example: capacity 90000 and a frame 9000 ticks past the baseline give 9000 *
                // 1000 / 90000 = 100 ms, so the frame is released once waitTime reaches 100, which
                // is 200 ms after the first enqueue. The loop stops at the first head frame not
                // yet due; flush releases everything.
                if (flush || (frame.getSampleTime() - startTimestamp) * TimeUnits.millisPerSecond() / getCapacity() <= waitTime) {
                    // wait for ready frames to get out
                    frames.add(queue.poll());
                } else {
                    break;
                }
            }
        }

        for (BufferedFrame frame : frames) {

            // Buffers are collected before the callback so they can be freed after it, whether or
            // not the frame was delivered.
            ArrayList<DataBuffer> buffers = new ArrayList<DataBuffer>();
            for (MediaBufferBase buffer2 : frame.getBuffers()) {
                for (DataBuffer buffer : buffer2.getDataBuffers()) {
                    buffers.add(buffer);
                }
            }

            if (enqueue) {
                long captureTime = frame.getCaptureTime();
                long timestamp = captureTime == -1 ? frame.getLastBuffer().getFirstLongValue() : captureTime;
                // Frames whose timestamp is equal to or older than the last delivered one are
                // skipped, but their buffers are still freed below.
                if (timestamp > lastTimestamp) {
                    lastWaitTime = frame.getSampleTime();
                    lastTimestamp = timestamp;

                    getCallback().invoke((TFrame)frame);
                }
            }

            for (DataBuffer buffer : buffers) {
                buffer.free();
            }
        }
    }

    public boolean enqueue(TFrame frame) {
        // A frame older than the last delivered one is rejected with false and never queued.
        if (lastWaitTime != -1 && frame.getSampleTime() < lastWaitTime) {
            return false;
        }

        frame.finishBuffers();

        synchronized (lock) {

            // Only the first accepted frame sets the baseline.
            if (startTime == -1) {
                startTime = getClock().invoke();
                startTimestamp = frame.getSampleTime();
            }

            queue.add(frame);
        }

        // releaseFrames is reached only from here, so a frame held back goes out on a later
        // enqueue once its time has come.
        releaseReady();

        return true;
    }

    private void releaseReady() {
        releaseFrames(false, true);
    }
}
