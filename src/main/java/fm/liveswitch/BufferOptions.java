/*
 * Holds a read-only capacity, defaulting to 100, and an enabled flag that starts false.
 */
package fm.liveswitch;

public class BufferOptions {
    private int capacity = 100;

    public int getCapacity() {
        return capacity;
    }

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
