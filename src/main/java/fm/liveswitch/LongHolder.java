package fm.liveswitch;

/**
 * A mutable long cell, used to hand a value back through a parameter.
 */
public class LongHolder {
    private long value;

    public LongHolder(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
