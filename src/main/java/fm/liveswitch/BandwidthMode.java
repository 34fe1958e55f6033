package fm.liveswitch;

/**
 * How a sender's bandwidth is set; Unknown until set.
 */
public enum BandwidthMode {
    Unknown
}
