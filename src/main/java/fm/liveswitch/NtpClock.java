package fm.liveswitch;

/**
 * Converts between ticks and the NTP short (16-bit seconds, 16-bit fraction) and long (32-bit
 * seconds, 32-bit fraction) formats. Values are measured from baseTicks.
 */
public class NtpClock {

    /** Cached instance of default clock.
     *
     */
    private static NtpClock defaultInstance = new NtpClock();

    /**
     * Gets the cached instance of default clock.
     */
    public static NtpClock getDefaultInstance() {
        return defaultInstance;
    }

    /** Cached instance of zero clock.
     *
     */
    private static NtpClock zeroInstance = new NtpClock(0);

    private long baseTicks = 0L;

    /**
     * Default constructor which sets the base ticks to 599266080000000000;
     *
     */
    public NtpClock() {
        this(599266080000000000l);
    }

    /**
     * Authorizes the generation of network time protocol clocks with base ticks parameter
     * @param baseTicks Starting time of the clock
     *
     */
    public NtpClock(long baseTicks) {
        // Zero is accepted as a base; only negative bases are rejected.
        if (baseTicks < 0) {
            throw new RuntimeException(new Exception("Network time protocol cannot be initialized with base ticks less than zero."));
        }
        this.baseTicks = baseTicks;
    }

    /**
     * Decodes a 32 bit timestamp
     * @param timestamp Timestamp
     * @returns Decoded timestamp
     *
     */
    public long decodeTimestampInt(long timestamp) {
        // Encoded timestamp format (16 bits for seconds, 16 bit intervals).
        byte[] bytes = ByteReader.toUInt32Bytes(timestamp, false);

        long seconds = ByteReader.readUInt16(bytes, 0, false);
        // The 16-bit fraction is scaled by 65536 onto the 2^32 scale that fractionToTicks expects.
        // For example, 0x8000 becomes 2^31, which is half a second.
        double intervals = fractionToTicks(ByteReader.readUInt16(bytes, 2, false) * 65536L);

        return this.baseTicks +
            seconds * Constants.getTicksPerSecond() + (long)MathUtil.round(intervals);
    }

    /**
     * Decodes a 64 bit timestamp
     * @param timestamp Timestamp
     * @returns Decoded timestamp
     *
     */
    public long decodeTimestampLong(long timestamp) {
        // Encoded timestamp format (32 bits for seconds, 32 bit intervals).
        byte[] bytes = ByteReader.toUInt64Bytes(timestamp, false);

        long seconds = ByteReader.readUInt32(bytes, 0, false);
        // The 32-bit fraction is already on the 2^32 scale.
        double intervals = fractionToTicks(ByteReader.readUInt32(bytes, 4, false));

        return this.baseTicks +
            seconds * Constants.getTicksPerSecond() + (long)MathUtil.round(intervals);
    }

    /**
     * Encodes timestamp for 32 bit definition
     * @param timestamp Timestamp
     * @returns Encoded timestamp
     *
     */
    public long encodeTimestampInt(long timestamp) {
        // Encode into two segments: seconds & intervals, where each
        // interval 2^-16 seconds:
        long elapsed = timestamp - this.baseTicks;
        // A timestamp earlier than baseTicks gives negative seconds and a negative remainder,
        // since Java division and % keep the dividend's sign.
        long seconds = elapsed / Constants.getTicksPerSecond();
        double intervals = ticksToFraction(elapsed % Constants.getTicksPerSecond());

        // Return as 16 bits for seconds and 16 bits for intervals.
        byte[] bytes = new byte[4];
        // Only seconds modulo 65536 fit, so the short format wraps every 65536 seconds.
        ByteReader.writeUInt16((int)(seconds % 65536), false, bytes, 0);
        // Dividing by 65536 rescales the 2^32 fraction to 16 bits. For example, half a second
        // gives 2^31 / 65536 = 32768.
        ByteReader.writeUInt16((int)MathUtil.round(intervals / 65536), false, bytes, 2);
        // The four big-endian bytes are read back as one unsigned 32-bit value, with seconds in
        // the high half.
        return ByteReader.readUInt32(bytes, 0, false);
    }

    /**
     * Encodes timestamp for 64 bit definition
     * @param timestamp Timestamp
     * @returns Encoded timestamp
     *
     */
    public long encodeTimestampLong(long timestamp) {
        // Encode into two segments: seconds & intervals, where each
        // interval 2^-32 seconds:
        long elapsed = timestamp - this.baseTicks;
        long seconds = elapsed / Constants.getTicksPerSecond();
        double intervals = ticksToFraction(elapsed % Constants.getTicksPerSecond());

        // Return as 32 bits for seconds and 32 bits for intervals.
        byte[] bytes = new byte[8];
        // Seconds are written without wrapping into the high 32 bits.
        ByteReader.writeUInt32(seconds, false, bytes, 0);
        ByteReader.writeUInt32((long)MathUtil.round(intervals), false, bytes, 4);
        return ByteReader.readUInt64(bytes, 0, false);
    }

    /**
     * Converts ticks to fraction value
     * @param ticks Ticks to be converted
     * @returns Fraction value
     *
     */
    private static double ticksToFraction(long ticks) {
        // Let `r` be the number of intervals per second, 2^32:
        double r = 4.294967296E9;

        // Then `t` ticks should be represented as a fraction as follows:
        //
        //      t
        //      _ * r
        //     TPS
        //
        return (double)ticks * r / (double)Constants.getTicksPerSecond();
    }

    /**
     * Converts fraction value to ticks
     * @param f Fraction value
     * @returns Fraction in ticks
     *
     */
    private static double fractionToTicks(long f) {
        // This is the inverse of ticks to fractions:
        return f * Constants.getTicksPerSecond() / 4.294967296E9;
    }
}
