/*
 * Estimates a rate from a stream of (local time, delta) samples using a two-state Kalman filter.
 * The filter predicts a time as state[0] * rate + state[1]. update drives the whole process: it
 * warms up and smooths a mean delay and a slowly decaying capacity maximum. Then, for each sample
 * after the first, it computes a residual, feeds it to updateStatistics and, when allowed, to
 * updateKalman. Once thirty updates have been counted, each further call refreshes the stored
 * estimate, which getEstimate weighs against a fresh clamped value. reset restores every field and
 * is also run by the constructor.
 */
package fm.liveswitch;

class BandwidthEstimator
{
    private static Logger logger = Log.getLogger(BandwidthEstimator.class);

    private double[] state = new double[2]; // a 2x1 estimate vector

    private double[][] processNoise; // a 2x2 process noise matrix

    /**
     * Number of counted updates before update starts calling refreshEstimate on every sample.
     */
    private int resetInterval = 30;

    /**
     * Number of leading nonzero deltas summed to seed meanDelay; their average is taken on the
     * next call.
     */
    private int warmupThreshold = 5;

    /**
     * Sets the smoothing weight alpha = (n - 1) / n in updateStatistics; it starts at 1 after
     * reset and is capped at 400.
     */
    private int sampleCount;

    private double variance;

    private double estimate;

    private String name;

    private double[][] covariance; // an estimator error covariance matrix

    private double meanDelay;

    private double capacityEstimate;

    private int warmupCount;

    private double delayVariance;

    private double lastEstimate;

    private long warmupSum;

    private int updateCount;

    private double smoothedDelay;

    /**
     * Previous nonzero delta, where zero means no sample yet; a real delta is never stored as
     * zero, because update returns early on a zero delta.
     */
    private int previousSample;

    public BandwidthEstimator(String name)
    {
        this.name = name;

        covariance = new double[2][];
        for (int i = 0; i < ArrayLengths.objectLength(covariance); i++)
        {
            covariance[i] = new double[2];
        }

        processNoise = new double[2][];
        for (int i = 0; i < ArrayLengths.objectLength(processNoise); i++)
        {
            processNoise[i] = new double[2];
        }

        // reset fills the freshly allocated matrices and every scalar, so the filter's starting
        // state comes only from there.
        reset();
    }

    private boolean updateKalman(long timeDelta, int targetRate)
    {
        boolean updated = false;

        // project covariance matrix and add process noise
        covariance[0][0] += processNoise[0][0];
        covariance[0][1] += processNoise[0][1];
        covariance[1][0] += processNoise[1][0];
        covariance[1][1] += processNoise[1][1];
        // Computes P * h with h = (targetRate, 1), which is used for both the gain and the
        // denominator h' P h + noise.
        double[] projected = new double[] { covariance[0][0] * targetRate + covariance[0][1], covariance[1][0] * targetRate + covariance[1][1] };
        // capacityEstimate is a divisor in the next line, so below 1 the step stops; the process
        // noise already added to covariance stays there.
        if (capacityEstimate < 1.0)
        {
                return updated;
        }

        // Measurement noise is larger when the rate is small relative to capacity: the factor is
        // 301 at targetRate 0 and about 1 + 300/e = 111 when targetRate equals capacity. It is
        // then scaled by the residual standard deviation and floored at 1.
        double expectedNoiseVariance = 1.0 + 300.0 * MathUtil.exp(-MathUtil.abs(targetRate) / (1.0 * capacityEstimate));
        double noiseVariance = expectedNoiseVariance * MathUtil.sqrt(variance);
        if (noiseVariance < 1.0)
            noiseVariance = 1.0;

        // compute kalman gain
        double denominator = projected[0] * targetRate + projected[1] + noiseVariance;
        // A denominator within 1e-9 of zero would make the gain unbounded, so the step stops after
        // the covariance prediction.
        if ((denominator > -0.000000001 && denominator <= 0.0) || (denominator < 0.000000001 && denominator >= 0.0))
        {
            return updated;
        }

        double gainX = projected[0] / denominator;
        double gainY = projected[1] / denominator;
        double[] gain = new double[] { gainX, gainY };

        // measurement residual
        double residual = timeDelta - (state[0] * targetRate + state[1]);

        // update state
        state[0] += gain[0] * residual;
        state[1] += gain[1] * residual;
        // Keeps the slope at least 1e-6, so computeClampedEstimate never multiplies by zero or a
        // negative slope.
        if (state[0] < 0.000001)
        {
            state[0] = 0.000001;
        }

        // update covariance matrix
        double covs00 = covariance[0][0];
        double covs01 = covariance[0][1];
        // Applies P = (I - K h') P; the old top row is saved first because entries are overwritten
        // in place.
        covariance[0][0] = covs00 * (1 - gain[0] * targetRate) - gain[0] * covariance[1][0];
        covariance[0][1] = covs01 * (1 - gain[0] * targetRate) - gain[0] * covariance[1][1];
        covariance[1][0] = covariance[1][0] * (1 - gain[1]) - gain[1] * targetRate * covs00;
        covariance[1][1] = covariance[1][1] * (1 - gain[1]) - gain[1] * targetRate * covs01;
        // Reports success only while the new matrix keeps a nonnegative trace, determinant and
        // top-left entry.
        if (covariance[0][0] + covariance[1][1] >= 0 && covariance[1][1] * covariance[0][0] - covariance[0][1] * covariance[1][0] >= 0 && covariance[0][0] >= 0)
        {
            updated = true;
        }

        return updated;
    }

    private double computeResidual(long inputTime, int targetRate)
    {
        return inputTime - (state[0] * targetRate + state[1]);
    }

    private double computeMargin()
    {
        // The margin is 2.33 residual standard deviations less 30, floored at 1. With the reset
        // variance of 4 it is 2 * 2.33 - 30 = -25.34, so 1.
        double num = MathUtil.sqrt(variance) * 2.33 - 30.0;
        return num < 1.0 ? 1.0 : num;
    }

    private double computeClampedEstimate()
    {
        // After reset, capacityEstimate equals meanDelay (500), so the rate is just the margin, 1.
        double rate = state[0] * (capacityEstimate - meanDelay) + computeMargin();
        if (rate < 1.0)
        {
            // A rate under 1 falls back to the previous result, or to 1 if there is none yet,
            // since lastEstimate starts at -1.
            rate = lastEstimate;
            if (rate <= 0.01)
            {
                rate = 1.0;
            }
        }
        if (rate > 10000.0)
        {
            rate = 10000.0;
        }
        // Stored on every call, including those from getEstimate, so reading the estimate also
        // moves the fallback value.
        lastEstimate = rate;
        return rate;
    }

    private boolean updateStatistics(double inputData, boolean overusing)
    {
        if (sampleCount == 0)
        {
            logger.warnTagged(name, "Alpha count cannot be zero.");
            return false;
        }

        // With sampleCount 1 after reset, alpha is 0 and the first input replaces the averages
        // outright; at the cap of 400, alpha is 399/400.
        double alpha = (sampleCount - 1) / (double)sampleCount;

        // update sample count
        sampleCount++;
        if (sampleCount > 400)
        {
            sampleCount = 400;
        }

        // update averages and variance
        double avg = alpha * smoothedDelay + (1 - alpha) * inputData;
        double var = alpha * variance + (1 - alpha) * (inputData - smoothedDelay) * (inputData - smoothedDelay);

        // while overusing, the filter is only applied if the variance grows
        if (!overusing || !(var <= variance))
        {
            smoothedDelay = avg;
            variance = var;
        }
        // The floor keeps every standard deviation derived from variance at 1 or more.
        if (variance < 1.0)
        {
            variance = 1.0;
        }

        return true;
    }

    // Updates the estimate with a new sample, without observed loss.
    public void updateNoLoss(long receiveTime, int sequenceNumberDiff)
    {
        update(receiveTime, sequenceNumberDiff, false);
    }

    // Updates the estimate with a new sample.
    // lossObserved: Whether or not any packet loss has been observed.
    public void update(long localTicks, int delta, boolean lossObserved)
    {
        // A zero delta is dropped before any state changes.
        if (delta == 0)
        {
            return;
        }

        // calculate the sample delta
        int sampleTime = delta - previousSample;

        // The first five deltas are summed, and on the sixth call their mean replaces meanDelay;
        // warmupCount then rests at 6, so neither branch runs again. Example: 400, 500, 600, 500,
        // 500 give 500.
        if (warmupCount < warmupThreshold)
        {
            warmupSum += delta;
            warmupCount++;
        }
        else if (warmupCount == warmupThreshold)
        {
            meanDelay = (double)warmupSum / (double)warmupCount;
            warmupCount++;
        }

        // While loss is observed, only deltas above the mean feed the smoothing.
        if (!lossObserved || delta > meanDelay)
        {
            // smooth the mean delay and its variance
            double avg = .97 * meanDelay + .03 * delta;
            // The mean moves 3% toward the delta only if the delta is below mean + 2 sigma, while
            // the delay variance always moves and is floored at 1.
            if (delta < meanDelay + 2 * MathUtil.sqrt(delayVariance))
            {
                meanDelay = avg;
            }
            double var = .97 * delayVariance + .03 * (delta - avg) * (delta - avg);
            delayVariance = MathUtil.max(var, 1.0);
        }
        // Tracks the largest recent delta, decaying by 0.01% per call; for example, 500 becomes
        // 499.95 unless a larger delta arrives.
        capacityEstimate = MathUtil.max(capacityEstimate * .9999, delta);

        if (previousSample == 0)
        { // this is the first packet so we cannot calculate the sample delta, so just store the current delta
            previousSample = delta;
        }
        else
        {
            previousSample = delta;

            double postSampleTime = computeResidual(localTicks, sampleTime);
            // A residual of 15 or more standard deviations is an outlier unless the delta itself
            // exceeds the mean by more than 3 delay deviations. An outlier enters the statistics
            // clamped to plus or minus 15 sigma and skips the Kalman step.
            if (!(MathUtil.abs(postSampleTime) < 15 * MathUtil.sqrt(variance)) && !(delta > meanDelay + 3 * MathUtil.sqrt(delayVariance)))
            {
                // outliers are clamped
                updateStatistics((postSampleTime >= 0 ? 15 : -15) * MathUtil.sqrt(variance), lossObserved);
            }
            else
            {
                updateStatistics(postSampleTime, lossObserved);
                // lossObserved acts as the overusing flag here. The Kalman step runs only without
                // loss or with a nonnegative residual, and only when sampleTime exceeds -0.25 *
                // capacity; at capacity 500 that cutoff is -125.
                if ((!lossObserved || postSampleTime >= 0) && sampleTime > capacityEstimate * -0.25)
                {
                    updateKalman(localTicks, sampleTime);
                }
            }

            // updateCount climbs to 30 and then stops, after which every later non-first sample
            // refreshes the estimate.
            if (updateCount >= resetInterval)
            {
                refreshEstimate();
            }
            else
            {
                updateCount++;
            }
        }
    }

    private void refreshEstimate()
    {
        estimate = computeClampedEstimate();
    }

    public int getEstimate()
    {
        // Returns the larger of the stored estimate and a fresh clamped rate plus 10; right after
        // reset that is max(0, 1 + 10) = 11.
        double est = computeClampedEstimate() + 10.0;

        return (int) MathUtil.round(estimate > est ? estimate : est);
    }

    public void reset()
    {
        // initial state
        state[0] = 1.5625E-5;
        state[1] = 0;
        variance = 4.0;

        covariance[0][0] = 0.0001;
        covariance[1][1] = 100;
        covariance[0][1] = 0;
        covariance[1][0] = 0;

        processNoise[0][0] = 2.5E-10;
        processNoise[1][1] = 1e-10;
        processNoise[0][1] = 0;
        processNoise[1][0] = 0;

        // Delay mean and capacity start out equal, so the first clamped rate reduces to the
        // margin.
        meanDelay = 500.0;
        capacityEstimate = 500.0;
        delayVariance = 100.0;
        // lastEstimate -1 makes the fallback choose 1, previousSample 0 marks the first packet,
        // and sampleCount 1 gives alpha 0 on the first statistics update.
        lastEstimate = -1.0;
        previousSample = 0;
        smoothedDelay = 0.0;
        sampleCount = 1;
        estimate = 0.0;
        warmupSum = 0;
        warmupCount = 0;
        updateCount = 0;
    }
}
