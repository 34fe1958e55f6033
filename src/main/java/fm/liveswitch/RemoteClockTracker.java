/*
 * Measures how far a remote clock drifts from local time. It compares the elapsed remote ticks,
 * scaled by the clock rate, with the elapsed local time between samples, and only in-order samples
 * become the new baseline.
 */
package fm.liveswitch;

class RemoteClockTracker {
	private int clockRate;
	/**
	 * -1 marks that no sample has been recorded yet.
	 */
	private long lastTicks = -1;
	private long lastTime = -1;
	
	public RemoteClockTracker(int clockRate) {
		if (clockRate <= 0) {
			throw new RuntimeException(new Exception("Clock rate must be positive."));
		}

		this.clockRate = clockRate;
	}

	public long computeDriftTicks(long ticks, long time) {
		if (lastTicks == -1) {
			lastTicks = ticks;
			lastTime = time;
			// The first sample only sets the baseline and reports no drift.
			return 0;
		}

		// Converts remote ticks to the local tick unit: at clockRate 90000, a gap of 45000 ticks
		// expects half of Constants.getTicksPerSecond().
		long expectedInterval = (ticks - lastTicks) * Constants.getTicksPerSecond() / clockRate;
		long interval = time - lastTime;
		long drift = interval - expectedInterval;
		
		// Equal ticks count as in order and replace the baseline.
		if (ticks < lastTicks)
		{
			// Bad order. Do not change last time stamps.
			return -drift;
		}
		else
		{
			lastTicks = ticks;
			lastTime = time;
			return drift;
		}
	}

	public int computeDriftMillis(long ticks, long time) {
		// Integer division truncates toward zero, so any drift under one millisecond reports 0.
		return (int)(computeDriftTicks(ticks, time) / Constants.getTicksPerMillisecond());
	}
}
