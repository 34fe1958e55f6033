/*
 * Audio stage of a media pipe. It reports the local and remote audio formats from its input and
 * output codecs, and it sets the gain on PCM buffers. pushFrame applies volume as the gain before
 * passing the frame to the base class. applyOutputScale applies scale as the gain before handing
 * the frame to processIncomingFrame. Both values start at 1.0, and a value of exactly 1.0 leaves
 * the buffer untouched.
 */
package fm.liveswitch;

public abstract class AbstractAudioConnection extends MediaPipe<PipeGroupOptions, PipeItemList, PipeItem, PipeGroupList, AbstractAudioConnection, MediaSample, AudioBuffer, PipeEvent, AudioCodec> implements PipeItem, PipeGroupOptions, PipeStage {
	public AudioFormat getLocalTrack() {
		// Returns null when no input codec is set, such as when the one-argument constructor
		// supplied null.
		AudioCodec codec = super.getInputFormat();
		return (codec != null) ? codec.getFormat() : null;
	}

	public AudioFormat getPeerTrack() {
		return this.getRemoteTrack();
	}
	public AudioFormat getRemoteTrack() {
		AudioCodec codec = super.getOutputFormat();
		return (codec != null) ? codec.getFormat() : null;
	}

	public boolean pushFrame(MediaSample frame) {
		super.ensureFormat(frame);

		// The gain is set only when the input codec is PCM and the frame has a buffer under the
		// PCM name; otherwise the frame goes on unchanged.
		if (super.getInputFormat().isPcm()) {
			AudioBuffer metadata = frame.findBufferByName(AudioCodec.getPcmName());
			if (metadata != null) {
				if (this.getVolume() != 1.0) {
					metadata.setGain(this.getVolume());
				}
			}
		}

		return super.pushFrame(frame);
	}

	protected void applyOutputScale(MediaSample frame) {
		if (super.getOutputFormat().isPcm()) {
			AudioBuffer metadata = frame.findBufferByName(AudioCodec.getPcmName());
			if (metadata != null) {
				if (this.getScale() != 1.0) {
					metadata.setGain(this.getScale());
				}
			}
		}

		super.processIncomingFrame(frame);
	}

	public AbstractAudioConnection(AudioCodec outputFormat) {
		// Passes null as the input codec, so only the output codec is given.
		super(null, outputFormat);
	}

	public AbstractAudioConnection(AudioCodec inputFormat, AudioCodec outputFormat) {
		super(inputFormat, outputFormat);
	}

	protected PipeGroupList createInputCollection(PipeGroupOptions value) {
		return new PipeGroupList(value);
	}
	protected PipeItemList createOutputCollection(PipeItem value) {
		return new PipeItemList(value);
	}

	private double scale = 1.0;
	public double getScale() {
		return this.scale;
	}

	private double volume = 1.0;
	public double getVolume() {
		return this.volume;
	}

	private static Logger log = Log.getLogger(AbstractAudioConnection.class);

	/**
	 * Logs each frame stage event at debug level with the pipe label, stage name and timestamp.
	 */
	protected void raiseEvent(FrameStageEvent e) {
		log.debug(Strings.format("Media pipe ({0}) frame stage {1} at {2}.", getLabel(), e.getStage().toString(), String.valueOf(e.getTimestamp())));
	}
}
