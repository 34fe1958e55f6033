/*
 * Declares what every node of a typed media graph exposes: identity, state and label, input and
 * output formats with bitrate limits and per-format latency, frame copying and buffering checks,
 * control-frame handling, output links, and offers built from an SDP media description. The six
 * type parameters bind outputs, inputs, frames, buffers, buffer collections and formats together,
 * so the compiler lets a node link only with nodes of the same types.
 */
package fm.liveswitch;

/**
 * A node of a media graph: its identity, state and formats, the inputs it feeds and the control
 * frames it passes on.
 */
public interface IMediaNode<TIOutput extends IMediaOutput<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, TIInput extends Processor<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, TFrame extends BufferedFrame<TBuffer, TBufferCollection, TFormat, TFrame>, TBuffer extends MediaBufferBase<TFormat, TBuffer>, TBufferCollection extends BufferCollection<TBuffer, TBufferCollection, TFormat>, TFormat extends FormatBase<TFormat>> extends Closeable {
    String getId();

    String getName();

    State getState();

    String getLabel();

    int getMaxOutputBitrate();

    int getMinInputBitrate();

    TFormat getInputFormat();

    TFormat getOutputFormat();

    long getLatencyFor(TFormat format);

    int getMaxInputBitrate();

    boolean isFrozen();

    void setCopyFrames(boolean value);

    boolean shouldCopy();

    boolean isReadyForInput();

    boolean hasBufferedFrames();

    void removeAction(Action action);

    void processControlFrames(ControlFrame[] frames);

    void notifyUpstream();

    /**
     * Takes the node's own output type, so links cannot cross media kinds.
     */
    void addOutput(TIOutput output);

    boolean removeOutput(TIOutput output);

    Offer createOffer(fm.liveswitch.sdp.MediaDescription description, boolean self, boolean remote);

    State getRequiredInfo();

    State getCapabilities();

    State getPreferredInfo();

    long getLocalSsrc();
}
