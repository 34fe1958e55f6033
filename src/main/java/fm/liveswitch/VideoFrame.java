package fm.liveswitch;

/**
 * Represents a video frame.
 */ 
public class VideoFrame extends BufferedFrame<VideoBuffer, FrameBuffer, VideoFormat, VideoFrame>
{
	/**
	 * Initializes a new instance.
	 */ 
	public VideoFrame()
	{}

	/**
	 * Initializes a new instance.
	 * 
	 *  @param buffer
	 *  Instance of a VideoBuffer.
	 */ 
	public VideoFrame(VideoBuffer buffer)
	{
		super(buffer);
	}

	/**
	 * Returns a clone of this VideoFrame instance.
	 * 
	 *  @return
	 *  The cloned frame.
	 */ 
	@Override
	public VideoFrame clone()
	{
		return super.clone();
	}

	/**
	 * Always returns a new, empty VideoFrame, never a copy of this one.
	 */
	@Override
	public VideoFrame newFrame()
	{
		return new VideoFrame();
	}

	/**
	 * Each frame gets its own new FrameBuffer collection.
	 */
	@Override
	protected FrameBuffer createBufferCollection()
	{
		return new FrameBuffer();
	}

	/**
	 * Returns a string that represents this object.
	 * 
	 *  @return
	 *  A string that represents this object.
	 */
	@Override
	public String toString()
	{
		return "Video Frame";
	}
}
