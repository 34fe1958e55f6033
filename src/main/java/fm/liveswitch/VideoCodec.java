package fm.liveswitch;

public abstract class VideoCodec extends BaseObject
{
	/// <summary>Gets a value indicating whether the <see cref="T:fm.liveswitch.VideoCodec" /> is currently running.</summary>
    /// <returns>
    ///   <b>true</b> if the <see cref="T:fm.liveswitch.VideoCodec" /> is currently running; otherwise, <b>false</b>.</returns>
	public abstract boolean isRunning();

	public abstract int getBitrate();

	/**
	 * Codecs that do not override this report -1.
	 */
	public int getPriority() {
		return -1;
	}

	public abstract void configure(DataBuffer frame);

	protected VideoCodec()
	{
	}
}
