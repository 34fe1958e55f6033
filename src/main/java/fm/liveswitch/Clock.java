package fm.liveswitch;

/**
 * Wall-clock time in ticks (100 ns) since 0001-01-01, the epoch NtpClock's base is measured in.
 */
public class Clock {
    private static final long unixEpochTicks = 621355968000000000L;

    public static long now() {
        return System.currentTimeMillis() * Constants.getTicksPerMillisecond() + unixEpochTicks;
    }



    /**
     * The number of sample periods in a buffer of 16-bit samples over the given channels.
     */
    public static int getTimestampDelta(int byteLength, int channelCount) {
        return byteLength / (2 * channelCount);
    }

    private Object sync;
    private boolean running;
    private java.util.ArrayList<Component> components;

    /**
     * An instance is a store of attached components, shared by services under the given lock.
     */
    public Clock(Object sync) {
        this.sync = sync;
        components = new java.util.ArrayList<Component>();
    }

    public boolean isRunning() {
        synchronized (sync) {
            return running;
        }
    }

    public void start() {
        synchronized (sync) {
            running = true;
        }
    }

    /**
     * Attaches a component tagged with its service's instance id, so release can drop it later.
     */
    public void configure(Component component) {
        attach(component);
    }

    public void attach(Component component) {
        synchronized (sync) {
            if (!components.contains(component)) {
                components.add(component);
            }
        }
    }

    public boolean detach(Component component) {
        synchronized (sync) {
            return components.remove(component);
        }
    }

    public boolean isAttached(Component component) {
        synchronized (sync) {
            return components.contains(component);
        }
    }

    /**
     * Detaches every component tagged with the instance id.
     */
    public void release(String instanceId) {
        synchronized (sync) {
            for (int i = components.size() - 1; i >= 0; i--) {
                if (instanceId.equals(components.get(i).getInstanceId())) {
                    components.remove(i);
                }
            }
        }
    }
}
