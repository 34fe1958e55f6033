/*
 * Thread counts 0 to 3 held as shared private instances; only getOne is exposed, which
 * EncoderConfig uses by default and forwards as the native thread count.
 */
package fm.liveswitch.vpx;

/**
 * {@link ThreadCount} for encoder.
 */
public class ThreadCount {

    private ThreadCount(int value) {
        setValue(value);
    }

    private static ThreadCount zero = new ThreadCount(0);
    private static ThreadCount one = new ThreadCount(1);
    private static ThreadCount two = new ThreadCount(2);
    private static ThreadCount three = new ThreadCount(3);

    public static ThreadCount getOne() {
        return one;
    }

    private int value;
    public int getValue() { return value; }
    private void setValue(int value) {
        this.value = value;
    }
}
