/*
 * Fixed bit depths of 8, 10 and 12 held as shared instances; only 8 is reachable, through
 * getDefault, and EncoderConfig.setBitDepth forwards its bit count as the stream id.
 */
package fm.liveswitch.vpx;

public class BitDepth {
    /**
     * Initializes a new instance of the {@link BitDepth} class.
     */
    private BitDepth(int bits) {
        setBits(bits);
    }

    private static BitDepth eightBit = new BitDepth(8);
    private static BitDepth tenBit = new BitDepth(10);
    private static BitDepth twelveBit = new BitDepth(12);

    public static BitDepth getDefault() {
        return eightBit;
    }

    private int bits;
    private void setBits(int bits) { this.bits = bits; }
    public int getBits() { return bits; }
}
