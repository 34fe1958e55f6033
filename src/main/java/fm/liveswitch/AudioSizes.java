package fm.liveswitch;

/**
 * Byte sizes of 16-bit PCM audio.
 */
public class AudioSizes {
    /**
     * The bytes that a duration in milliseconds takes in the format; 20 ms at 48000 Hz stereo gives 3840.
     */
    public static int forDuration(int duration, AudioFormat format) {
        return (int) ((long) format.getClockRate() * duration / 1000) * format.getChannelCount() * 2;
    }
}
