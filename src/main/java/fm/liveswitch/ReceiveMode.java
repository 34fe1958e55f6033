package fm.liveswitch;

/**
 * Negotiation mode of a stream feature.
 */
public enum ReceiveMode {
    Disabled,
    Negotiated
}
