package fm.liveswitch;

/**
 * The type parameters bind output, input, frame, buffer, buffer collection and format to one
 * another, so frames pushed in, frames passed to listeners and the format given to getBitrate all
 * share the same types.
 */
public interface Processor<TIOutput extends IMediaOutput<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, TIInput extends Processor<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, TFrame extends BufferedFrame<TBuffer, TBufferCollection, TFormat, TFrame>, TBuffer extends MediaBufferBase<TFormat, TBuffer>, TBufferCollection extends BufferCollection<TBuffer, TBufferCollection, TFormat>, TFormat extends FormatBase<TFormat>> extends IMediaNode<TIOutput, TIInput, TFrame, TBuffer, TBufferCollection, TFormat>, Closeable
{
	/**
	 * Adds a frame listener.
	 * 
	 *  @param callback
	 *  The callback to add.
	 */
	public void addListener(Callback<TFrame> callback);

	/**
	 * Removes a previously added frame listener.
	 * 
	 *  @param callback
	 *  The callback to remove.
	 */
	public void removeListener(Callback<TFrame> callback);

	/**
	 * Gets the bitrate for the given format.
	 * 
	 *  @param format
	 *  Reference to the buffer format.
	 */
	public long getLatencyFor(TFormat format);

	/**
	 * Pushes a frame into this processor.
	 * 
	 *  @param bufferedFrame
	 *  The frame to push.
	 */
	public boolean pushFrame(TFrame bufferedFrame);

	/**
	 * Registers an action.
	 * 
	 *  @param action
	 *  An Action instance.
	 */
	public void addAction(Action action);

	/**
	 * Registers a secondary action.
	 * 
	 *  @param action
	 *  An Action instance.
	 */
	public void addSecondaryAction(Action action);

	/**
	 * Gets the SSRC of the frames coming into this processor.
	 */
	public long getSourceSsrc();

	/**
	 * Sets the SSRC of the frames coming into this processor.
	 */
	public void setSourceSsrc(long value);

	/**
	 * Sets the parameters of this processor.
	 */
	public void setParameters(ControlFrame[] data);

	public int getMinInputBitrate();

	public State getState();

	/**
	 * Takes an SDP media description together with two flags, local and offer, and returns the
	 * outcome as a DescriptionResult.
	 */
	public Offer createOffer(fm.liveswitch.sdp.MediaDescription description, boolean local, boolean offer);

	public int getMaxOutputBitrate();

	public String getLabel();
}
