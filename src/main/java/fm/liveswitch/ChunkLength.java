package fm.liveswitch;

/**
 * A mutable int cell: an out-parameter for lengths and tag numbers, and the furthest position
 * reached by the checked buffer reads and writes.
 */
public class ChunkLength {
    private int value;

    public ChunkLength() {
    }

    public ChunkLength(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int get() {
        return getValue();
    }

    public void set(int value) {
        setValue(value);
    }

    public int getLength() {
        return getValue();
    }

    public void setLength(int value) {
        setValue(value);
    }

    /**
     * Raises the value to the given end position if it is below it.
     */
    public void ensure(int end) {
        if (end > value) {
            value = end;
        }
    }
}
