/*
 * Keeps a bandwidth estimate that changes only through timed update calls. While the estimate is
 * unknown (-1), it smooths the measured bandwidth. Once a nonzero measurement has lasted 7e7 ns,
 * it re-initializes using that average. With an estimate in place, it waits more than 3e7 ns after
 * the last change. It then blends each available value into a time-weighted slope and raises,
 * holds or cuts the estimate based on thresholds. Every reset goes through initialize, which
 * clears the timers and the slope trend.
 */
package fm.liveswitch;

class BandwidthEstimator2  {
	public BandwidthEstimator2(TimeSource rateSource, double bandwidth) {
		this(rateSource, bandwidth, 1.05);
	}

	public BandwidthEstimator2(TimeSource rateSource, double bandwidth, double upper) {
		this(rateSource, bandwidth, upper, 1.5);
	}

	/**
	 * An initial bandwidth of -1 means unknown and avoids the check in hardReset. Any other value
	 * goes through hardReset, which passes fixed multipliers 1 and 1.5 instead of the bounds just
	 * stored.
	 */
	public BandwidthEstimator2(TimeSource rateSource, double initialBandwidth, double upperBound, double lowerBound) {
		this.setRateSource(rateSource);
		this.setUpperBound(upperBound);
		this.setLowerBound(lowerBound);
		this.setGradient(-1);

		if (initialBandwidth == -1) {
			this.resetWithBandwidth(initialBandwidth);
		} else {
			this.hardReset(initialBandwidth);
		}
	}

	/**
	 * Example: initialBandwidth 1000 with upper 1 and lower 1.5 sets the estimate to 1000 and
	 * feeds 1500 into the gradient adjustment. A value of -1 keeps the estimate at -1, the unknown
	 * state that update checks for.
	 */
	private void initialize(double initialBandwidth, double upper, double lower) {
		this.setBandwidth(0);
		this.setThreshold(initialBandwidth);

		if (initialBandwidth == -1) {
			this.setEstimate(-1);
			this.setGradient(RateMath.adjustGradient(this.getGradient(), -1));
		} else {
			this.setEstimate(upper * initialBandwidth);
			this.setGradient(RateMath.adjustGradient(this.getGradient(), lower * initialBandwidth));
		}

		this.averageEstimate = 0;
		this.overuseStart = -1;
		this.lastChangeTime = -1;
		this.lastUpdateTime = -1;

		this.clearTrend();
	}

	private void clearTrend() {
		this.slopeEstimate = -1;
		this.weight = 0;
	}

	/**
	 * Each estimate change discards the accumulated slope, so the next decision starts again from
	 * weight zero.
	 */
	private void updateEstimate(double estimate) {
		this.setEstimate(RateMath.updateEstimate(estimate, this.getGradient()));
		this.clearTrend();
	}

	public void hardReset(double initialBandwidth) {
		if (initialBandwidth == -1) {
			throw new RuntimeException(new Exception("Hard resets require a positive initial bandwidth estimate."));
		}
		this.initialize(initialBandwidth, 1, 1.5);
	}

	private double averageEstimate;

	private double bandwidth;

	private long lastChangeTime;

	private long lastUpdateTime = -1;

	private double lowerBound;

	private long overuseStart;

	private TimeSource rateSource;

	private double slopeEstimate;

	private double threshold;

	private double upperBound;

	private double weight;

	public void update(double available) {
		long now = this.getRateSource().getTime();

		try {
			double estimate = this.getEstimate();
			// Unknown estimate: this branch times how long a nonzero bandwidth persists. A
			// bandwidth of zero cancels any pending start and the running average.
			if (estimate == -1) {
				double bandwidth = this.getBandwidth();
				if (bandwidth == 0) {
					if (this.overuseStart != -1) {
						this.overuseStart = -1;
						this.averageEstimate = 0;
					}
				} else {
					this.averageEstimate = MathUtil.smooth(bandwidth, this.averageEstimate);
					if (this.overuseStart == -1) {
						this.overuseStart = now;
					} else if ((now - this.overuseStart >= 7e7)) {
						this.resetWithBandwidth(MathUtil.toRate(this.averageEstimate));
						this.lastChangeTime = now;
					}
				}
			} else if (this.lastChangeTime == -1) {
				this.lastChangeTime = now;
			} else if ((now - this.lastChangeTime > 3e7)) {
				if (this.lastUpdateTime != -1) {
					// Seconds since the previous update call, used as this sample's weight.
					double elapsed = (double)(now - this.lastUpdateTime) / TimeUnits.getNanosPerSecond();
					double slopeEstimate = this.slopeEstimate;
					double weight = this.weight;
					// Time-weighted average: a slope of 0.01 at weight 2 plus 0.04 over 1 s gives
					// (0.02 + 0.04) / 3 = 0.02, with weight 3.
					double totalWeight = weight + elapsed;
					if (totalWeight != 0) {
						this.slopeEstimate = ((slopeEstimate * weight) + (available * elapsed)) / totalWeight;
						this.weight = totalWeight;
					}

					double roundedSlope = MathUtil.round(this.slopeEstimate * 1e+8) / 1e+8;
					double roundedWeight = MathUtil.round(this.weight * 1e+8) / 1e+8;
					// Below 0.02 with at least 5 s of weight, updateEstimate gets 1.05 times the
					// estimate. Below 0.1 with 1 s, it gets the same estimate and the trend
					// resets. Otherwise the estimate is cut: slope 0.2 and weight 1 give 0.2 / 0.5
					// × 0.5 = 0.2, so 0.8 of the estimate is passed on.
					if (roundedSlope < 0.02) {
						if (roundedWeight >= 5) {
							this.updateEstimate(estimate * 1.05);
						}
					} else if (roundedSlope < 0.1) {
						if (roundedWeight >= 1) {
							this.updateEstimate(estimate);
						}
					} else {
						this.updateEstimate(
							estimate * (1 - (MathUtil.round(((roundedSlope * roundedWeight) / 0.5) * 1e+8) / 1e+8 * 0.5)));
					}
				}
			}
		} finally {
			// In a finally block, so the next elapsed time is measured from this call even when no
			// branch acted.
			this.lastUpdateTime = now;
		}
	}

	public double getBandwidth() {
		return this.bandwidth;
	}

	public void setBandwidth(double value) {
		this.bandwidth = value;
	}

	private double estimate;

	public double getEstimate() {
		return this.estimate;
	}

	private void setEstimate(double value) {
		this.estimate = value;
	}

	private double gradient;

	public double getGradient() {
		return this.gradient;
	}

	private void setGradient(double value) {
		this.gradient = value;
	}

	public TimeSource getRateSource() {
		return this.rateSource;
	}

	private void setRateSource(TimeSource value) {
		this.rateSource = value;
	}

	public double getThreshold() {
		return this.threshold;
	}

	private void setThreshold(double value) {
		this.threshold = value;
	}

	public double getUpperBound() {
		return this.upperBound;
	}

	private void setUpperBound(double value) {
		this.upperBound = value;
	}

	public double getLowerBound() {
		return this.lowerBound;
	}

	private void setLowerBound(double value) {
		this.lowerBound = value;
	}

	/**
	 * Uses the bounds stored at construction, unlike hardReset.
	 */
	public void resetWithBandwidth(double bandwidth) {
		this.initialize(bandwidth, this.getUpperBound(), this.getLowerBound());
	}
}
