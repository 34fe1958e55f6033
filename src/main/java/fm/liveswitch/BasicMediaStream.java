package fm.liveswitch;

/**
 * A stream of one media type that hands the frames it sends to onSend.
 */
abstract class BasicMediaStream<TBuffer extends MediaBufferBase<TFormat, TBuffer>, TBufferCollection extends BufferCollection<TBuffer, TBufferCollection, TFormat>, TFormat extends FormatBase<TFormat>, TFrame extends BufferedFrame<TBuffer, TBufferCollection, TFormat, TFrame>> {
    private MediaType type;
    private Callback<TFrame> onSend;

    protected BasicMediaStream(MediaType type, Callback<TFrame> onSend) {
        this.type = type;
        this.onSend = onSend;
    }
}
