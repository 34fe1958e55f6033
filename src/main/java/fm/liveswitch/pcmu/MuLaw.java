package fm.liveswitch.pcmu;

/**
 * ITU-T G.711 mu-law companding between 16-bit linear samples and 8-bit codes.
 */
public class MuLaw {
    private static final int bias = 0x84;
    private static final int clip = 32635;

    /**
     * Takes the low 16 bits of sample as a signed value. 0 gives 0xFF, 32767 gives 0x80 and
     * -32768 gives 0x00.
     */
    public static int encode(int sample) {
        int value = (short) sample;
        int sign = 0;
        if (value < 0) {
            sign = 0x80;
            value = -value;
        }
        if (value > clip) {
            value = clip;
        }
        value += bias;

        int exponent = 7;
        for (int mask = 0x4000; (value & mask) == 0 && exponent > 0; mask >>= 1) {
            exponent--;
        }
        int mantissa = (value >> (exponent + 3)) & 0x0F;
        return ~(sign | (exponent << 4) | mantissa) & 0xFF;
    }

    /**
     * Takes the low 8 bits of code and returns a signed 16-bit sample: 0xFF gives 0 and 0x80
     * gives 32124.
     */
    public static int decode(int code) {
        code = ~code & 0xFF;
        int value = (((code & 0x0F) << 3) + bias) << ((code & 0x70) >> 4);
        return ((code & 0x80) != 0) ? (bias - value) : (value - bias);
    }
}
