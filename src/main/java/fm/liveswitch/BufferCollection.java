package fm.liveswitch;

/**
 * The buffers a frame holds, one per format.
 */
public abstract class BufferCollection<TBuffer extends MediaBufferBase<TFormat, TBuffer>, TCollection extends BufferCollection<TBuffer, TCollection, TFormat>, TFormat extends FormatBase<TFormat>> extends ObservableCollection<TBuffer, TCollection> {
}
