/*
 * Stores its ten constructor arguments in private fields and does nothing else with them; a
 * concrete subclass fixes the five type parameters and supplies the two factory methods.
 * createChannel turns one received packet's RTP header, payload buffer and format into a frame of
 * the subclass's type.
 */
package fm.liveswitch;

/**
 * Base for a factory of a stream's channels: holds the values a channel is set up with, and
 * creates the frame for a received RTP payload.
 */
public abstract class ChannelBase<TFrame extends BufferedFrame<TBuffer, TBufferCollection, TFormat, TFrame>, TBuffer extends MediaBufferBase<TFormat, TBuffer>, TBufferCollection extends BufferCollection<TBuffer, TBufferCollection, TFormat>, TFormat extends FormatBase<TFormat>, TFormatCollection extends FormatCollection<TFormat, TFormatCollection>> {
    private Object source;
    private MediaType type;
    private StreamIdentifierMode streamIdentifierMode;
    private TimeSource clock;
    private BufferFactory outgoingRawRtpPacketBufferFactory;
    private BufferOptions bufferOptions;
    private boolean isRemote;
    private RtcpTypes transportedRtcpTypes;
    private BaseObject pausedCodec;
    private BaseObject mutedCodec;

    /**
     * Takes every value in one call and keeps each reference as passed, with no null checks.
     */
    public ChannelBase(Object source, MediaType type, StreamIdentifierMode streamIdentifierMode, TimeSource clock, BufferFactory outgoingRawRtpPacketBufferFactory, BufferOptions bufferOptions, boolean isRemote, RtcpTypes transportedRtcpTypes, BaseObject pausedCodec, BaseObject mutedCodec) {
        this.source = source;
        this.type = type;
        this.streamIdentifierMode = streamIdentifierMode;
        this.clock = clock;
        this.outgoingRawRtpPacketBufferFactory = outgoingRawRtpPacketBufferFactory;
        this.bufferOptions = bufferOptions;
        this.isRemote = isRemote;
        this.transportedRtcpTypes = transportedRtcpTypes;
        this.pausedCodec = pausedCodec;
        this.mutedCodec = mutedCodec;
    }

    public abstract TFrame createChannel(RtpHeader header, DataBuffer buffer, TFormat format);

    /**
     * Needed because Java cannot create an array of the type parameter TFrame, so only the
     * subclass, which knows the concrete frame class, can allocate one of the given length.
     */
    public abstract TFrame[] createChannelArray(int length);
}
