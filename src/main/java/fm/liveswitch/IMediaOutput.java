/*
 * Extends the node contract for nodes that emit frames: inputs are attached and removed here,
 * output bitrate bounds and target are read, and callbacks typed to the frame type are added and
 * removed. FrameRateSource is the video form.
 */
package fm.liveswitch;

/**
 * A node frames come out of: it feeds the inputs added to it.
 */
public interface IMediaOutput<TIOutput extends IMediaOutput<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, TIInput extends Processor<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, TFrame extends BufferedFrame<TBuffer, TBufferCollection, TFormat, TFrame>, TBuffer extends MediaBufferBase<TFormat, TBuffer>, TBufferCollection extends BufferCollection<TBuffer, TBufferCollection, TFormat>, TFormat extends FormatBase<TFormat>> extends IMediaNode<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat> {
    void addInput(TIInput input);

    boolean removeInput(TIInput input);

    TIInput[] getInputs();

    TIInput getFirstInput();

    String getDisplayName();

    int getMinOutputBitrate();

    int getTargetOutputBitrate();

    int getUpstreamCount();

    /**
     * Upstream counterpart of createOffer, taking the same description and two flags.
     */
    Offer createUpstreamOffer(fm.liveswitch.sdp.MediaDescription description, boolean self, boolean remote);

    void addOutputFrameHandler(Callback<TFrame> callback);

    void removeOutputFrameHandler(Callback<TFrame> callback);
}
