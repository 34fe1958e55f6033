package fm.liveswitch.pcma;

/**
 * ITU-T G.711 A-law companding between 16-bit linear samples and 8-bit codes.
 */
public class ALaw {
    // Upper bound of each segment for a 13-bit magnitude.
    private static final int[] segmentEnds = new int[] { 0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF };

    /**
     * Takes the low 16 bits of sample as a signed value. 0 gives 0xD5, 32767 gives 0xAA and
     * -32768 gives 0x2A.
     */
    public static int encode(int sample) {
        int value = ((short) sample) >> 3;
        int mask;
        if (value >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            value = -value - 1;
        }

        int segment = 0;
        while (segment < 8 && value > segmentEnds[segment]) {
            segment++;
        }
        if (segment >= 8) {
            return 0x7F ^ mask;
        }

        int code = segment << 4;
        code |= (segment < 2 ? (value >> 1) : (value >> segment)) & 0x0F;
        return code ^ mask;
    }

    /**
     * Takes the low 8 bits of code and returns a signed 16-bit sample: 0xD5 gives 8 and 0xAA
     * gives 32256.
     */
    public static int decode(int code) {
        code = (code & 0xFF) ^ 0x55;
        int value = (code & 0x0F) << 4;
        int segment = (code & 0x70) >> 4;
        if (segment == 0) {
            value += 8;
        } else {
            value = (value + 0x108) << (segment - 1);
        }
        return ((code & 0x80) != 0) ? value : -value;
    }
}
