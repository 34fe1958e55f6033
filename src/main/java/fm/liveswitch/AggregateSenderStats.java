/*
 * Reports video track settings for a pipe by preferring a locally held value and otherwise
 * combining the matching value across every output. Each numeric getter treats -1 as unset and
 * each Size getter treats null as unset; with no outputs, the unset value itself is returned.
 * getState copies scale, frame rate and size into the base state. onStatsChanged raises a
 * size-change callback only when frame dimensions differ from the last frame, then hands the frame
 * to the base pipe.
 */
package fm.liveswitch;

import java.util.ArrayList;
import java.util.List;

public abstract class AggregateSenderStats extends MediaPipeBase<FrameRateSource, OutputCollection, VideoTrackSettings, AggregateSenderStats, VideoFrame, VideoBuffer, FrameBuffer, VideoFormat> implements VideoTrackSettings, StatsSource {
	private List<Callback<Size>> sinks = new ArrayList<Callback<Size>>();
	
	private Callback<Size> changeListener = null;

	private BandwidthMode bandwidthMode = BandwidthMode.Unknown;

	/**
	 * A value of -1 here and in the next three fields means no local value, so the getters combine
	 * the outputs' values instead.
	 */
	private double lossRate = -1;

    private double delayValue = -1;

    private double qualityValue = -1;

    private double jitterValue = -1;

    private Size networkIdentity = null;

	private Size summary = null;

	@Override
	public double getScale() {
		// Example: with delayValue at -1 and two outputs, the result is
		// RateMath.max(RateMath.max(-1, first), second).
		double summary = delayValue;
		if (summary == -1)
			for (FrameRateSource child : super.getOutputs())
				summary = RateMath.max(summary, child.getLimitScale());
		return summary;
	}

	@Override
	public double getFrameRate() {
		double summary = jitterValue;
		if (summary == -1)
			for (FrameRateSource child : super.getOutputs())
				summary = RateMath.max(summary, child.getMinLatency());
		return summary;
	}

	@Override
	public double getBitrateLimit() {
		// Combines with RateMath.min, unlike getScale and getFrameRate, so the outputs' bitrate
		// ceilings are reduced by minimum.
		double summary = lossRate;
		if (summary == -1)
			for (FrameRateSource child : super.getOutputs())
				summary = RateMath.min(summary, child.getBitrateCeiling());
		return summary;
	}

	@Override
	public Size getSize() {
		Size summary = this.summary;
		// Seeded with null, so with no outputs getSize returns null.
		if (summary == null) {
			for (FrameRateSource child : super.getOutputs())
				summary = RateMath.maxSize(summary, child.getEffectiveSize());
		}
		return summary;
	}

	@Override
	public State getState(){
	    State state = super.getState();
	    // Guards against the base returning no state; null is passed through unchanged.
	    if (state != null) {
            state.setScale(this.getScale());
            state.setFrameRate(this.getFrameRate());
            state.setSize(this.getSize());
        }
	    return state;
	}

	/**
	 * Both start at -1, so the first frame with real dimensions fires the change listener.
	 */
	private int lastWidth = -1;
	private int lastHeight = -1;
	
	@Override
	protected void onStatsChanged(VideoFrame packet, VideoBuffer buffer) {
		int width = buffer.getFrameWidth();
		int height = buffer.getFrameHeight();

		if (width != lastWidth || height != lastHeight) {
			// Read into a local once so the null check and the invoke see the same listener.
			Callback<Size> handler = changeListener;
			if (handler != null) 
				handler.invoke(new Size(width, height));
			// Updated only after the callback returns, so if the listener throws, the old
			// dimensions are kept and the next frame fires again.
			lastWidth = width;
			lastHeight = height;
		}
		
		// Runs for every frame, whether or not the size changed.
		super.onStatsChanged(packet, buffer);
	}

	@Override
    public double getRate() {
		double summary = qualityValue;
		if (summary == -1)
			for (FrameRateSource child : super.getOutputs())
				summary = RateMath.min(summary, child.getPreferredBitrate());
		return summary;
    }

    @Override
    public Size getFormat() {
		// With no local value, the outputs' effective formats are folded with RateMath.minSize
		// starting from null.
		Size summary = networkIdentity;
		if (summary == null) {
			for (FrameRateSource child : super.getOutputs())
				summary = RateMath.minSize(summary, child.getEffectiveFormat());
		}
		return summary;
    }

    @Override
	protected OutputCollection createOutputCollection(VideoTrackSettings trackSettings) { return new OutputCollection(trackSettings); }

	public AggregateSenderStats() {
		super();
	}

	public AggregateSenderStats(VideoFormat format) {
		super(format);
	}
}
