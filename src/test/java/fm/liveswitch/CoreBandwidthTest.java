/*
 * Tests two bandwidth estimators. The first starts at 11 and rises after no-loss updates, and
 * reset returns it to the start. The second is driven by a controllable clock and changes with a
 * slope: it grows while the slope is flat and shrinks while it rises.
 */
package fm.liveswitch;

import static org.junit.Assert.*;

import org.junit.Test;

public class CoreBandwidthTest {
    /**
     * Lets the test set the time in nanoseconds directly instead of reading a real clock.
     */
    private static class FakeTime implements TimeSource {
        long nanos;

        public long getTime() {
            return nanos;
        }
    }

    @Test
    public void delayEstimateRisesWithCapacity() {
        BandwidthEstimator estimator = new BandwidthEstimator("test");
        int initial = estimator.getEstimate();
        assertEquals(11, initial);
        long ticks = 0;
        // 200 updates, 20 ticks apart, each reporting 5000.
        for (int i = 0; i < 200; i++) {
            ticks += 20;
            estimator.updateNoLoss(ticks, 5000);
        }
        assertTrue(estimator.getEstimate() > initial);
        estimator.reset();
        assertEquals(initial, estimator.getEstimate());
    }

    @Test
    public void slopeEstimateGrowsWhenFlatAndShrinksWhenRising() {
        FakeTime time = new FakeTime();
        BandwidthEstimator2 flat = new BandwidthEstimator2(time, 1000);
        assertEquals(1000, flat.getEstimate(), 0);
        // Eleven flat updates one second apart span ten seconds and give exactly two 5% rises:
        // 1000 × 1.05 × 1.05 = 1102.5.
        for (int i = 0; i < 11; i++) {
            flat.update(0.0);
            time.nanos += 1000000000L;
        }
        assertEquals(1000 * 1.05 * 1.05, flat.getEstimate(), 1e-6);

        time.nanos = 0;
        BandwidthEstimator2 rising = new BandwidthEstimator2(time, 1000);
        for (int i = 0; i < 3; i++) {
            // A positive slope of 0.2 over three seconds pulls the estimate below its start.
            rising.update(0.2);
            time.nanos += 1000000000L;
        }
        assertTrue(rising.getEstimate() < 1000);
    }
}
