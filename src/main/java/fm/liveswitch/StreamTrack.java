package fm.liveswitch;

/**
 * A track carried by a stream, described by its SSRC.
 */
public interface StreamTrack {
    Descriptor getDescriptor();

    interface Descriptor {
        long getSsrc();
    }
}
