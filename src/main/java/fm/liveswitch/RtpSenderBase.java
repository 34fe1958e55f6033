/*
 * Audio connection base that hands its parent separate send and receive codec copies made from the
 * given codecs. It allows pausing at zero bitrate, disables diagnostics and counts pushed frames.
 */
package fm.liveswitch;

public abstract class RtpSenderBase extends AbstractAudioConnection
{
	public RtpSenderBase(AudioCodec audioCodec)
	{
		super(copyForSend(audioCodec), copyForReceive(audioCodec));
	}

	public RtpSenderBase(AudioCodec sendingAudioCodec, AudioCodec receivingAudioCodec)
	{
		super(copyForSend(sendingAudioCodec), copyForReceive(receivingAudioCodec));
	}

	private static AudioCodec copyForSend(AudioCodec audioCodec)
	{
		return audioCodec == null ? null : cloneWithFlags(audioCodec, false, audioCodec.isStereo());
	}

	private static AudioCodec copyForReceive(AudioCodec audioCodec)
	{
		// The receive copy gets setIsOutput(true) and is forced mono; the send copy gets false and
		// keeps the source's stereo setting.
		return audioCodec == null ? null : cloneWithFlags(audioCodec, true, false);
	}

	private static AudioCodec cloneWithFlags(AudioCodec audioCodec, boolean forReceiving, boolean forStereo)
	{
		AudioCodec dupAudioCodec = audioCodec.clone();
		dupAudioCodec.setIsOutput(forReceiving);
		dupAudioCodec.setStereo(forStereo);
		return dupAudioCodec;
	}

	@Override
	protected boolean canPauseOnZeroBitrate()
	{
		return true;
	}

	@Override
	protected boolean isDiagnosticsEnabled()
	{
		return false;
	}

	private Counter cache = new Counter();

	@Override
	public boolean pushFrame(MediaSample mediaSample)
	{
		// Counted before delegating, so failed pushes count too.
		cache.increment();
		return super.pushFrame(mediaSample);
	}
}
