package fm.liveswitch;

import java.util.ArrayList;
import java.util.List;

/**
 *  Base class for simple video frame processing elements.
 * 
 */
public abstract class VideoPipe extends MediaPipe<FrameRateSource, OutputCollection, VideoTrackSettings, MessageList, VideoPipe, VideoFrame, VideoBuffer, FrameBuffer, VideoFormat> implements VideoTrackSettings, FrameRateSource, VideoSettings {

	private List<Callback<Size>> sizeHandlers = new ArrayList<Callback<Size>>();
	private List<Callback<Size>> trackSizeHandlers = new ArrayList<Callback<Size>>();

	private Callback<Size> privateSizeHandler = null;
	private Callback<Size> privateTrackSizeHandler = null;

	/**
	 * -1.0 means unset for rates and null means unset for sizes. The getters then fall back to a
	 * related property or to the outputs.
	 */
	private double bitrateLimit = -1.0;
	private double minScale = -1.0;
	private Size format = null;
	private VideoSourceType privateContentType = VideoSourceType.Unknown;
	
	private double preferredBitrate = -1.0;
	private double minLatency = -1.0;
	private Size size = null;
	private double limitScale = -1.0;
	private Size formatOverride = null;
	
	private double bitrateCeiling = -1.0;
	private double duration = -1.0;
	private double rate = -1.0;
	private Size sizeOverride = null;

	public VideoPipe(VideoFormat inputFormat, VideoFormat outputFormat) {
		super(inputFormat, outputFormat);
	}

	/**
	 *  Gets the minimum latency, or {@link fm.liveswitch.VideoPipe#getFrameRate() } when none is set.
	 * 
	 */
	@Override
	public double getMinLatency() {
		// With nothing set here and no outputs, this is -1.0.
		return minLatency == -1.0 ? getFrameRate() : minLatency;
	}
	
	/**
	 *  Gets the base state filled with this element's scale, frame rate and size. Null if the base state is null.
	 * 
	 */
	@Override
	public State getState() 
	{
		State result = super.getState();
		
		if (result != null) 
		{
			result.setScale(getScale());
			result.setFrameRate(getFrameRate());
			result.setSize(getSize());
		}
		
		return result;
	}
	
	/**
	 *  Gets the scale, or the smallest limit scale of the outputs when none is set.
	 * 
	 */
	@Override
	public double getScale() {
		double result = minScale;
		if (result == -1.0) {
			// Walks every output on each call, and nothing is cached. With no outputs the result
			// stays -1.0.
			for (FrameRateSource fb : super.getOutputs()) {
				result = RateMath.min(result, fb.getLimitScale());
			}
		}
		return result;
	}
	
	/**
	 *  Gets the format override, or {@link fm.liveswitch.VideoPipe#getFormat() } when none is set.
	 * 
	 */
	@Override
	public Size getEffectiveFormat()
	{
		Size result = formatOverride;
		
		if (result == null)
		{
			result = getFormat();
		}
		
		return result;
	}
	
	private int lastWidth = -1;
	private int lastHeight = -1;

	@Override
	protected void preProcessFrame(VideoFrame frame, VideoBuffer dataBuffer) {
		int newWidth = dataBuffer.getFrameWidth();
		int newHeight = dataBuffer.getFrameHeight();
		// Notifies only when width or height change, and the -1 start values make the
		// first frame always notify. The last values are stored after the handler runs, so a
		// throwing handler gets notified again on the next frame.
		if (newWidth != lastWidth || newHeight != lastHeight) {
			if (privateSizeHandler != null) {
				privateSizeHandler.invoke(new Size(newWidth, newHeight));
			}
			lastWidth = newWidth;
			lastHeight = newHeight;
		}
		super.preProcessFrame(frame, dataBuffer);
	}
	
	@Override
	protected boolean canUseInput(VideoTrackSettings frameSource) {
		// An input is rejected only on a definite conflict. Each check below passes when either
		// side is -1 or a size is null, so unset values never block.
		if (super.canUseInput(frameSource)) {
			double myBitrateLimit = getLimitScale();
			double inputBitrateCeiling = frameSource.getBitrateLimit();
			// The input bitrate limit must not exceed this element's limit scale.
			if (inputBitrateCeiling == -1.0 || myBitrateLimit == -1.0 || inputBitrateCeiling <= myBitrateLimit) {

			} else {
				return false;
			}
			double myMinScale = getBitrateCeiling();
			double inputMinScale = frameSource.getScale();
			// The input scale must be at least this element's bitrate ceiling.
			if (inputMinScale == -1.0 || myMinScale == -1.0 || inputMinScale >= myMinScale) {

			} else {
				return false;
			}
			double myMinLatency = getMinLatency();
			double inputFrameRate = frameSource.getRate();
			// The input rate must not exceed this element's minimum latency.
			if (inputFrameRate == -1.0 || myMinLatency == -1.0 || inputFrameRate <= myMinLatency) {

			} else {
				return false;
			}
			double myMaxLatency = getPreferredBitrate();
			double inputMinLatency = frameSource.getFrameRate();
			// The input frame rate must be at least this element's preferred bitrate.
			if (inputMinLatency == -1.0 || myMaxLatency == -1.0 || inputMinLatency >= myMaxLatency) {

			} else {
				return false;
			}
			Size myMaxWidth = getEffectiveSize();
			Size inputSize = frameSource.getFormat();
			// The input format must fit within the effective size, with each dimension checked on
			// its own. For example, 1280x720 against 640x-1 fails on width only.
			if (!(inputSize == null || myMaxWidth == null)) {
				if (inputSize.getWidth() == -1 || myMaxWidth.getWidth() == -1 || inputSize.getWidth() <= myMaxWidth.getWidth()) {

				} else {
					return false;
				}
				if (inputSize.getHeight() == -1 || myMaxWidth.getHeight() == -1 || inputSize.getHeight() <= myMaxWidth.getHeight()) {

				} else {
					return false;
				}
			}
			Size myMinWidth = getEffectiveFormat();
			Size inputSize2 = frameSource.getSize();
			// The input size must be at least the effective format in each dimension.
			if (inputSize2 == null || myMinWidth == null) {

			} else {
				if (inputSize2.getWidth() == -1 || myMinWidth.getWidth() == -1 || inputSize2.getWidth() >= myMinWidth.getWidth()) {

				} else {
					return false;
				}
				if (inputSize2.getHeight() == -1 || myMinWidth.getHeight() == -1 || inputSize2.getHeight() >= myMinWidth.getHeight()) {

				} else {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 *  Gets the base input info filled with this element's bitrate ceiling, preferred bitrate and effective format.
	 *         Null if the base input info is null.
	 * 
	 */
	@Override
	public State getRequiredInfo() 
	{
		State result = super.getRequiredInfo();
		
		if (result != null) 
		{
			result.setScale(getBitrateCeiling());
			result.setFrameRate(getPreferredBitrate());
			result.setSize(getEffectiveFormat());
		}
		
		return result;
	}
	
	private int lastTrackWidth = -1;
	private int lastTrackHeight = -1;

	/**
	 * Same change detection as preProcessFrame, but with separate last values. A frame without a
	 * last buffer skips notification and is still passed on.
	 */
	protected void processTrackFrame(VideoFrame frame) {
		VideoBuffer buffer = frame.getLastBuffer();
		if (buffer != null) {
			int newWidth = buffer.getFrameWidth();
			int newHeight = buffer.getFrameHeight();
			if (newWidth != lastTrackWidth || newHeight != lastTrackHeight) {
				if (privateTrackSizeHandler != null) {
					privateTrackSizeHandler.invoke(new Size(newWidth, newHeight));
				}
				lastTrackWidth = newWidth;
				lastTrackHeight = newHeight;
			}
		}

		super.processIncomingFrame(frame);
	}

	/**
	 *  Gets the rate value, or the largest rate value of the outputs when none is set, clamped to the
	 *         bitrate ceiling and the limit scale.
	 * 
	 */
	@Override
	public double getRateValue() {
		double result = rateValue;
		if (result == -1.0) {
			for (FrameRateSource fb : super.getOutputs()) {
				result = RateMath.max(result, fb.getRateValue());
			}
		}
		// The clamp bounds come from getters that may themselves walk the outputs.
		return RateMath.clamp(result, getBitrateCeiling(), getLimitScale());
	}

	/**
	 *  Gets the preferred bitrate, or {@link fm.liveswitch.VideoPipe#getRate() } when none is set.
	 * 
	 */
	@Override
	public double getPreferredBitrate() {
		return (preferredBitrate == -1.0 ? getRate() : preferredBitrate);
	}

	/**
	 *  Gets the frame rate, or the smallest minimum latency of the outputs when none is set.
	 * 
	 */
	@Override
	public double getFrameRate() {
		double result = frameRate;
		if (result == -1.0) {
			for (FrameRateSource fb : super.getOutputs()) {
				result = RateMath.min(result, fb.getMinLatency());
			}
		}
		return result;
	}

	/**
	 *  Gets the content type, or the first known content type of the outputs when none is set.
	 * 
	 */
	@Override
	public VideoSourceType getContentType() {
		VideoSourceType result = privateContentType;
		// Returns the first output type that is not Unknown. If there is none, the result stays
		// Unknown.
		if (ListUtil.areEqual(result, VideoSourceType.Unknown)) {
			for (FrameRateSource fb : super.getOutputs()) {
				result = fb.getContentType();
				if (!ListUtil.areEqual(result, VideoSourceType.Unknown)) {
					return result;
				}
			}
		}
		return result;
	}
	
	private double frameRate = -1.0;

	/**
	 *  Gets the size override, or {@link fm.liveswitch.VideoPipe#getSize() } when none is set.
	 * 
	 */
	@Override
	public Size getEffectiveSize() 
	{
		Size result = sizeOverride;
		
		if (result == null)
		{
			result = getSize();
		}
		
		return result;
	}
	
	/**
	 *  Gets the bitrate limit, or the largest bitrate ceiling of the outputs when none is set.
	 * 
	 */
	@Override
	public double getBitrateLimit() {
		double result = bitrateLimit;
		if (result == -1.0) {
			for (FrameRateSource fb : super.getOutputs()) {
				result = RateMath.max(result, fb.getBitrateCeiling());
			}
		}
		return result;
	}
	
	private Size combinedSize = null;
	
	/**
	 *  Gets the combined size, or the largest combined size of the outputs when none is set, clamped to the
	 *         effective format and the effective size.
	 * 
	 */
	@Override
	public Size getCombinedSize()
	{
		Size result = combinedSize;
		
		if (result == null)
		{
			for (FrameRateSource fb : super.getOutputs())
			{
				result = RateMath.maxSize(result, fb.getCombinedSize());
			}
		}
		
		// With nothing set and no outputs, the clamp receives null.
		result = RateMath.clampSize(result, getEffectiveFormat(), getEffectiveSize());
		
		return result;
	}

	/**
	 *  Gets the limit scale, or {@link fm.liveswitch.VideoPipe#getScale() } when none is set.
	 * 
	 */
	@Override
	public double getLimitScale() {
		return limitScale == -1.0 ? getScale() : limitScale;
	}

	/**
	 *  Gets the size, or the smallest effective size of the outputs when none is set.
	 * 
	 */
	@Override
	public Size getSize() {
		Size result = size;
		if (result == null) {
			for (FrameRateSource fb : super.getOutputs()) {
				result = RateMath.minSize(result, fb.getEffectiveSize());
			}
		}
		return result;
	}

	/**
	 *  Gets the bitrate ceiling, or {@link fm.liveswitch.VideoPipe#getBitrateLimit() } when none is set.
	 * 
	 */
	@Override
	public double getBitrateCeiling() {
		// The fallback recurses through the outputs' bitrate ceilings until some element has a
		// value set.
		return bitrateCeiling == -1.0 ? getBitrateLimit() : bitrateCeiling;
	}
	
	/**
	 *  Gets the base capabilities filled with this element's rate value, duration and combined size. Null if the
	 *         base capabilities are null.
	 * 
	 */
	@Override
	public State getCapabilities() 
	{
		State result = super.getCapabilities();
		
		if (result != null) 
		{
			result.setScale(getRateValue());
			result.setFrameRate(getDuration());
			result.setSize(getCombinedSize());
		}
		
		return result;
	}

	/**
	 *  Gets the base preferred info filled with this element's limit scale, minimum latency and effective size.
	 *         Null if the base preferred info is null.
	 * 
	 */
	@Override
	public State getPreferredInfo() 
	{
		State result = super.getPreferredInfo();
		
		if (result != null) 
		{
			result.setScale(getLimitScale());
			result.setFrameRate(getMinLatency());
			result.setSize(getEffectiveSize());
		}
		
		return result;
	}

	/**
	 *  Gets the duration, or the largest duration of the outputs when none is set, clamped to the preferred
	 *         bitrate and the minimum latency.
	 * 
	 */
	@Override
	public double getDuration() {
		double result = duration;
		if (result == -1.0) {
			for (FrameRateSource fb : super.getOutputs()) {
				result = RateMath.max(result, fb.getDuration());
			}
		}
		return RateMath.clamp(result, getPreferredBitrate(), getMinLatency());
	}

	/**
	 *  Gets the rate, or the largest preferred bitrate of the outputs when none is set.
	 * 
	 */
	@Override
	public double getRate() {
		double result = rate;
		if (result == -1.0) {
			for (FrameRateSource fb : super.getOutputs()) {
				result = RateMath.max(result, fb.getPreferredBitrate());
			}
		}
		return result;
	}

	/**
	 *  Gets the format, or the largest effective format of the outputs when none is set.
	 * 
	 */
	@Override
	public Size getFormat() {
		Size result = format;
		if (result == null) {
			for (FrameRateSource fb : super.getOutputs()) {
				result = RateMath.maxSize(result, fb.getEffectiveFormat());
			}
		}
		return result;
	}

	private double rateValue = -1.0;
	
	@Override
	protected MessageList createInputCollection(FrameRateSource frameSource) {
		return new MessageList(frameSource);
	}

	@Override
	protected OutputCollection createOutputCollection(VideoTrackSettings frontEnd) {
		return new OutputCollection(frontEnd);
	}
	
	public VideoPipe(VideoFormat format) {
		// call base constructor.
		super(null, format);
	}

	@Override
	public String getContent() {
		return VideoSourceNames.toName(getContentType());
	}
}
