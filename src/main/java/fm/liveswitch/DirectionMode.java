package fm.liveswitch;

/**
 * Negotiation mode of a stream feature.
 */
public enum DirectionMode {
    Disabled,
    Negotiated
}
