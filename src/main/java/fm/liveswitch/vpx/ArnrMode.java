/*
 * Fixed ARNR strengths 0 to 3 held as shared private instances; only zero is exposed, and
 * EncoderConfig forwards its value to NativeEncoderConfig.setArnrStrength.
 */
package fm.liveswitch.vpx;

/**
 * A strength value for the ARNR feature.
 */
public class ArnrMode {

    private ArnrMode(int value) {
        setValue(value);
    }

    private static ArnrMode zero = new ArnrMode(0);
    private static ArnrMode one = new ArnrMode(1);
    private static ArnrMode two = new ArnrMode(2);
    private static ArnrMode three = new ArnrMode(3);

    public static ArnrMode getZero() {
        return zero;
    }

    private int value;
    public int getValue() { return value; }
    private void setValue(int value) {
        this.value = value;
    }
}
