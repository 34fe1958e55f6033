package fm.liveswitch;

/**
 * Represents an audio codec.
 */
public class AudioCodec extends FormatBase<AudioCodec>
{
	protected AudioCodec()
	{
	}

	/**
	 * Channels, stereo, byte order, fixed bitrate and injected are copied on top of the base clone.
	 */
	@Override
	public AudioCodec clone()
	{
		AudioCodec clone = super.clone();

		clone.setChannels(getChannels());
		clone.setStereo(isStereo());
		clone.setBigEndian(isBigEndian());
		clone.setFixedBitrate(isFixedBitrate());
		clone.setIsInjected(injected);

		return clone;
	}

	@Override
	public boolean isSameCodec(AudioCodec codec)
	{
		// Codecs with different channel counts are never the same codec, even when the base
		// comparison matches.
		if (!super.isSameCodec(codec))
		{
			return false;
		}

		return getChannels() == codec.getChannels();
	}

	/**
	 * Returns null for a single channel, otherwise the channel count as text.
	 */
	@Override
	public String getParameters()
	{
		int channels = getChannels();

		if (channels == 1)
		{
			return null;
		}
		else
		{
			return ValueFormatter.format(channels);
		}
	}

	public static String getG722Name()
	{
		return "G722";
	}

	public static String getL16Name()
	{
		return "L16";
	}

	public static String getOpusName()
	{
		return "opus";
	}

	public static String getPcmName()
	{
		return "PCM";
	}

	public static String getPcmaName()
	{
		return "PCMA";
	}

	public static String getPcmuName()
	{
		return "PCMU";
	}

	public static String getTelephoneEventName()
	{
		return "telephone-event";
	}

	@Override
	protected AudioCodec createEmpty()
	{
		return new AudioCodec();
	}

	private int channels;

	/**
	 * Gets the number of audio channels.
	 *
	 * @return {@link #channels}
	 */
	public int getChannels()
	{
		return channels;
	}

	/**
	 * Gets a {@link AudioFormat} instance for the audio codec.
	 * 
	 * @return A {@link AudioFormat} instance for the audio codec.
	 */
	public AudioFormat getFormat()
	{
		return new AudioFormat(super.getClockRate(), getChannels());
	}

	/**
	 * Gets a value indicating whether the audio codec is a PCM codec.
	 *
	 * @return {@code true} if the audio codec is a PCM codec; {@code false} otherwise.
	 */
	public boolean isPcm()
	{
		// The comparison ignores case, so "pcm" matches, but PCMA and PCMU do not.
		return Strings.equals(super.getFormatName(), getPcmName(), StringComparison.OrdinalIgnoreCase);
	}

	private boolean stereo;

	/**
	 * Gets a value indicating whether the audio codec is stereo.
	 *
	 * @return {@code true} if the audio codec is stereo; {@code false} otherwise.
	 */
	public boolean isStereo()
	{
		return stereo;
	}

	/**
	 * A channel mismatch makes codecs incompatible, whatever the base check says.
	 */
	@Override
	public boolean isCompatibleWith(AudioCodec other, boolean ignoreStreamValues)
	{
		if (!super.isCompatibleWith(other, ignoreStreamValues))
		{
			return false;
		}
		if (getChannels() != other.getChannels())
		{
			return false;
		}
		return true;
	}

	/**
	* Creates a {@link AudioCodec} instance.
	* 
	* @param name     A media format name.
	* @param rate     A media format clock rate.
	* @param channels A number of audio channels.
	*/
	public AudioCodec(String name, int rate, int channels)
	{
		// The stereo flag is not derived from the channel count and stays false until set.
		super(name, rate);

		setChannels(channels);
	}

	/**
	 * Sets {@link #channels}
	 *
	 * @param value A number of audio channels.
	 */
	public void setChannels(int value)
	{
		channels = value;
	}

	/**
	 * Sets {@link #stereo}
	 *
	 * @param value Whether this is a stereo codec.
	 */
	public void setStereo(boolean value)
	{
		stereo = value;
	}

	private boolean fixedBitrate;

	/**
	 * Sets whether the minimum and maximum bitrate are the same.
	 */
	public void setFixedBitrate(boolean value)
	{
		fixedBitrate = value;
	}

	private boolean injected;

	/**
	 * Sets whether the codec's frames are made locally (such as DTMF events) rather than captured.
	 */
	public void setIsInjected(boolean value)
	{
		injected = value;
	}

	private boolean bigEndian = true;

	/**
	 * Gets the byte order of the codec's samples, which is passed on to the data buffers: network
	 * order (big-endian, as RFC 3551 has L16) unless set otherwise.
	 */
	public boolean isBigEndian()
	{
		return bigEndian;
	}

	public void setBigEndian(boolean value)
	{
		bigEndian = value;
	}

	public boolean isFixedBitrate()
	{
		return fixedBitrate;
	}
}
