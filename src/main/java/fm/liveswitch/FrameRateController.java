package fm.liveswitch;

public class FrameRateController extends FrameRatePipe {
	private long lastTime = -1;
	private ExponentialSmoother smoother;

	public FrameRateController(VideoFormat format) {
		super(format);
	}

	@Override
	protected void onFrameRateChanged(double oldFrameRate, double newFrameRate) {
		super.onFrameRateChanged(oldFrameRate, newFrameRate);
		// Drop the smoother so the next frame rebuilds it seeded with the new interval.
		this.smoother = null;
	}

	@Override
	protected void handleFrame(VideoFrame outputFrame, VideoBuffer videoBuffer) {
		double appliedRate = computeAppliedRate();
		// -1 passes every frame and resets lastTime, so a later limit starts fresh; 0 passes none.
		if (appliedRate == -1) {
			lastTime = -1;
			processTrackFrame(outputFrame);
		} else if (appliedRate != 0) {
			// frameTime is the interval between frames at the applied rate, in ticks of
			// 10,000,000 per second; a frame is passed on once the smoothed elapsed time reaches it
			double frameTime = (1000 * 10000) / appliedRate;

			if (smoother == null)
				smoother = new ExponentialSmoother(ExponentialSmoother.getDefaultWeight(), frameTime);

			long curTime = Clock.now();
			// First frame after a reset always passes.
			if (lastTime == -1) {
				lastTime = curTime;
				processTrackFrame(outputFrame);
			} else if (smoother.blend(curTime - lastTime) >= frameTime) {
				smoother.update(curTime - lastTime);
				lastTime = curTime;
				processTrackFrame(outputFrame);
			}
		}
	}

	@Override
	protected void releaseResources() {
	}

	@Override
	public String getLabel() {
		return "Frame-Rate Controller";
	}
}
