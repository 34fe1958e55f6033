package fm.liveswitch;

/**
 * This class contains the chunk type identifiers.
 */
public class ChunkTypes {
    /**
     * Each identifier fits in a single byte.
     */
    public static byte typeOne() { return 0x01; }

    public static byte typeFifteen() { return 0x0f; }

    public static byte typeThirteen() { return 0x0d; }

    public static byte typeTwelve() { return 0x0c; }
}
