/*
 * Holds the decoder's native configuration fields with zero or empty defaults. copy duplicates
 * every field into a new object; since all fields are primitives or an immutable string, the copy
 * shares no mutable state with the original.
 */
package fm.liveswitch.openh264;

class NativeDecoderConfig
{
    private java.lang.String name = fm.liveswitch.Strings.empty;
    private int threads = 0;
    private char mode = '\0';
    private int width = 0;
    private int height = 0;
    private int flags = 0;
    private int delay = 0;

    public NativeDecoderConfig()
    {
    }

    public NativeDecoderConfig copy()
    {
        NativeDecoderConfig other = new NativeDecoderConfig();
        other.name = name;
        other.threads = threads;
        other.mode = mode;
        other.width = width;
        other.height = height;
        other.flags = flags;
        other.delay = delay;
        return other;
    }
}
