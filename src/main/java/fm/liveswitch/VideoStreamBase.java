/*
 * Video pipe that answers key-frame requests arriving as RTCP feedback, records the remote frame
 * size, estimates a per-second rate, and derives output bitrate limits from layer values and the
 * output format's bitrate range. Control frames are scanned before going to the base pipe, and
 * each frame through processTrackFrame feeds the rate counter. A change of current layer fires the
 * registered refresh handlers.
 */
package fm.liveswitch;

import java.util.ArrayList;
import java.util.List;

public abstract class VideoStreamBase extends VideoPipe
{
	private static Logger log4 = Log.getLogger(VideoStreamBase.class);

	private int remoteHeight;
	/**
	 * Layer values start at -1 until a setter stores one; the bitrate getters pass them to
	 * RateMath along with the remote limits.
	 */
	private int currentLayer = -1;
	private int minLayer = -1;
	private int targetLayer = -1;
	private int maxLayer = -1;
	private NullableBoolean throttle = new NullableBoolean();
	private boolean rtcpFeedbackEnabled;
	private int remoteWidth;
	/**
	 * -1 means no frame has been timed yet, so the first processTrackFrame call only records the
	 * starting point.
	 */
	private long lastUpdateTime = -1;
	private long lastSampleTime = 0;
	private double estimatedBitrate;
	private Counter rateCounter;

	private List<Action> refreshHandlers = new ArrayList<Action>();
	private Action pliHandler = null;

	@Override
	protected void routeControlFrames(ControlFrame controlFrames[])
	{
		long localSsrc = super.getLocalSsrc();
		for (ControlFrame controlFrame : controlFrames)
		{
			if (controlFrame.getRtcpPacketType() == PayloadSpecificFeedbackControlFrame.getTypeId())
			{
				PayloadSpecificFeedbackControlFrame feedbackPacket = ListUtil.tryCast(controlFrame, PayloadSpecificFeedbackControlFrame.class);
				if (feedbackPacket != null)
				{
					if (feedbackPacket.getFeedbackMessageType() == PictureLossIndication.getFeedbackFormat())
					{
						PictureLossIndication rtcpPacket = ListUtil.tryCast(controlFrame, PictureLossIndication.class);
						if (rtcpPacket != null)
						{
							// The pending check keeps a burst of requests from causing repeated
							// sendKeyFrameRequest calls while one is outstanding.
							if ((localSsrc == -1 || rtcpPacket.getMediaSourceSsrc() == localSsrc) && !hasPendingKeyFrame())
							{
								log4.debug(Strings.format("Processing picture loss indication (PLI) for {0} (SSRC {1}).", getLabel(), ByteSizes.format(localSsrc)));
								sendKeyFrameRequest(true);
							}
						}
					}
					else if (feedbackPacket.getFeedbackMessageType() == FullIntraRequest.getFeedbackFormat())
					{
						FullIntraRequest rtcpPacket = ListUtil.tryCast(controlFrame, FullIntraRequest.class);
						if (rtcpPacket != null)
						{
							if ((localSsrc == -1 || rtcpPacket.getMediaSourceSsrc() == localSsrc) && !hasPendingKeyFrame())
							{
								log4.debug(Strings.format("Processing full intra request (FIR) for {0} (SSRC {1}).", getLabel(), ByteSizes.format(localSsrc)));
								sendKeyFrameRequest(true);
							}
						}
					}
					else if (feedbackPacket.getFeedbackMessageType() == LayerRefreshRequest.getFeedbackFormat())
					{
						LayerRefreshRequest rtcpPacket = ListUtil.tryCast(controlFrame, LayerRefreshRequest.class);
						if (rtcpPacket != null)
						{
							if ((localSsrc == -1 || rtcpPacket.getMediaSourceSsrc() == localSsrc) && !hasPendingKeyFrame())
							{
								log4.debug(Strings.format("Processing layer refresh request (LRR) for {0} (SSRC {1}).", getLabel(), ByteSizes.format(localSsrc)));
								sendKeyFrameRequest(true);
							}
						}
					}
				}
			}
		}

		super.routeControlFrames(controlFrames);
	}

	@Override
	protected boolean canChangeBitrate()
	{
		// An explicitly set throttle value wins; otherwise the bitrate may change only when an
		// output format exists and is not packetized.
		if (getThrottle().hasValue())
		{
			return getThrottle().getValue();
		}
		return super.getOutputFormat() != null && !super.getOutputFormat().isPacketized();
	}

	@Override
	public int getMaxOutputBitrate()
	{
		// With RTCP feedback the remote maximum from the output format is used, otherwise the
		// target bitrate; -1 from either falls back to the base pipe's value.
		int bitrate = isRtcpFeedbackEnabled() ? this.getRemoteMaxBitrate() : this.getTargetBitrate();

		return bitrate == -1 ? super.getMaxOutputBitrate() : bitrate;
	}

	@Override
	protected void processTrackFrame(VideoFrame videoFrame)
	{
		rateCounter.increment();

		long currentTime = Clock.now();
		long elapsedTime = currentTime - lastUpdateTime;

		if (lastUpdateTime == -1)
		{
			this.lastUpdateTime = currentTime;
			this.lastSampleTime = 0;
		}
		else if (elapsedTime >= Constants.getTicksPerSecond())
		{
			long count = this.getSampleTime();
			// Frames counted since the last sample, scaled to one second: 45 frames over 1.5
			// seconds of ticks gives 45 * tps / (1.5 * tps) = 30.
			setEstimatedBitrate((double)((count - lastSampleTime) * Constants.getTicksPerSecond()) / (double)elapsedTime);
			this.lastSampleTime = count;
			this.lastUpdateTime = currentTime;
		}

		super.processTrackFrame(videoFrame);
	}

	public VideoStreamBase(VideoFormat inputFormat, VideoFormat outputFormat)
	{
		super(inputFormat, outputFormat);

		this.rateCounter = new Counter();
	}

	public void addRefreshHandler(Action refreshHandler)
	{
		// Null handlers are ignored; the shared dispatcher is built only once, on the first added
		// handler.
		if (refreshHandler != null)
		{
			if (this.pliHandler == null)
			{
				this.pliHandler = new Action() {
					@Override
					public void invoke()
					{
						// Iterating a copy lets a handler add another handler without disturbing
						// the loop.
						for (Action handler : new ArrayList<Action>(VideoStreamBase.this.refreshHandlers))
						{
							handler.invoke();
						}
					}
				};
			}
			this.refreshHandlers.add(refreshHandler);
		}
	}

	public int getRemoteMaxBitrate()
	{
		VideoFormat format = (VideoFormat)super.getOutputFormat();
		if (format == null)
		{
			// With no output format the maximum is -1, which getMaxOutputBitrate treats as unset;
			// the minimum below falls back to 0 instead.
			return -1;
		}

		return format.getMaxBitrate();
	}

	public int getRemoteMinBitrate()
	{
		VideoFormat format = (VideoFormat)super.getOutputFormat();
		if (format == null)
		{
			return 0;
		}

		return format.getMinBitrate();
	}

	@Override
	public boolean pushFrame(VideoFrame videoFrame)
	{
		// The remote size comes from the frame's last buffer and is recorded before the frame
		// moves on.
		setRemoteWidth(videoFrame.getLastBuffer().getWidth());
		setRemoteHeight(videoFrame.getLastBuffer().getFrameHeight());

		return super.pushFrame(videoFrame);
	}

	protected void setCurrentLayer(int value)
	{
		// Refresh handlers run only when the layer actually changes, so storing the same value
		// twice fires nothing.
		if (this.currentLayer != value)
		{
			this.currentLayer = value;

			if (this.pliHandler != null)
			{
				this.pliHandler.invoke();
			}
		}
	}

	@Override
	public int getMinOutputBitrate()
	{
		// With RTCP feedback the remote minimum is used, otherwise getRemoteBitrateLimit; -1 falls
		// back to the base pipe.
		int bitrate = isRtcpFeedbackEnabled() ? this.getRemoteMinBitrate() : this.getRemoteBitrateLimit();

		return bitrate == -1 ? super.getMinOutputBitrate() : bitrate;
	}

	private void setRemoteHeight(int value)
	{
		this.remoteHeight = value;
	}

	private void setEstimatedBitrate(double value)
	{
		this.estimatedBitrate = value;
	}

	private void setRemoteWidth(int value)
	{
		this.remoteWidth = value;
	}

	@Override
	protected void setMaxOutputBitrate(int value)
	{
		// The requested maximum is stored as the target layer, which getTargetBitrate combines
		// with the remote maximum.
		this.setTargetLayer(value);
	}

	public int getBitrateTarget()
	{
		return RateMath.clamp(currentLayer, this.getRemoteMinBitrate(), this.getRemoteMaxBitrate());
	}

	NullableBoolean getThrottle()
	{
		return this.throttle;
	}

	public abstract boolean hasPendingKeyFrame();

	public long getSampleTime()
	{
		return this.rateCounter.getCount();
	}

	public int getTargetBitrate()
	{
		return RateMath.min(targetLayer, this.getRemoteMaxBitrate());
	}

	public int getRemoteBitrateLimit()
	{
		return RateMath.max(minLayer, this.getRemoteMinBitrate());
	}

	public boolean isRtcpFeedbackEnabled()
	{
		return this.rtcpFeedbackEnabled;
	}

	public int getEffectiveMaxBitrate()
	{
		// getTargetOutputBitrate reports this value, tying the target to maxLayer and the current
		// minimum and maximum output bitrates.
		return RateMath.clamp(maxLayer, this.getMinOutputBitrate(), this.getMaxOutputBitrate());
	}

	public abstract void sendKeyFrameRequest(boolean now);

	public void setTargetLayer(int targetLayer)
	{
		this.targetLayer = targetLayer;
	}

	public void setMaxLayer(int maxLayer)
	{
		this.maxLayer = maxLayer;
	}

	@Override
	public int getTargetOutputBitrate()
	{
		return this.getEffectiveMaxBitrate();
	}
}
