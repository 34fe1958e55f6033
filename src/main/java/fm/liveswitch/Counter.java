/*
 * Every operation goes through one AtomicLong, and each changing method returns the value after
 * the change.
 */
package fm.liveswitch;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A thread-safe count.
 */
public class Counter {
    private final AtomicLong value = new AtomicLong();

    public long increment() {
        return add(1);
    }

    public long decrement() {
        return add(-1);
    }

    public long add(long amount) {
        return value.addAndGet(amount);
    }

    public long subtract(long amount) {
        return add(-amount);
    }

    public void reset() {
        value.set(0);
    }

    public long getValue() {
        return value.get();
    }

    /**
     * Casts to int, keeping the low 32 bits, so a value of 2^31 reads as -2147483648.
     */
    public int getCount() {
        return (int) getValue();
    }
}
