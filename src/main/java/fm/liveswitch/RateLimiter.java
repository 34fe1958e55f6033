/*
 * Decides whether an amount fits under a limit. The test adds the last recorded value to time
 * scaled by a share, and the share falls from 1 toward one third as time grows. Until setLastTime
 * is first called, the stored value is -1 and every check passes.
 */
package fm.liveswitch;

class RateLimiter {
    private int updateCount;

    private long startTime;
    public long getStartTime() {
        return this.startTime;
    }
    private void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    private long defaultBandwidthShare;
    public long getLastTime() {
        return this.defaultBandwidthShare;
    }

    static double computeShare(long max, long time) {
        // Full share up to the threshold, decaying to one third at max.
        long threshold = TimeSource.getPeriod() * 20;

        if (time <= threshold) {
            return 1.0;
        }
        else if (time >= max) {
            return 0.333333333333333;
        }
        else {
            // 1 - (1 - x) is just x, so the result is (1/3)^((time - threshold)/(max -
            // threshold)). That is 1 at the threshold and one third at max; halfway between it is
            // about 0.577.
            double complicatedPart = 1.0 - (1.0 - MathUtil.pow(0.333333333333333, 1d / (max - threshold)));
            return MathUtil.pow(complicatedPart, time - threshold);
        }
    }

    public boolean canConsume(long max, long time, long bandwidth) {
        if (this.getLastTime() == -1) {
            return true;
        }

        // The bandwidth argument serves as computeShare's upper time bound, not max.
        double share = computeShare(bandwidth, time);
        return this.getLastTime() + (time * share) <= max;
    }
    public void setLastTime(long lastTime) {
        this.defaultBandwidthShare = lastTime;
		this.updateCount++;
    }

    public RateLimiter(long startTime) {
        this.defaultBandwidthShare = -1;
        this.setStartTime(startTime);
    }}
