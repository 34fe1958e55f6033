package fm.liveswitch.sdp;

/**
 * Semantics of an "a=group" attribute (RFC 5888, RFC 9143).
 */
public enum SdpGroupSemantics
{
    Unknown,
    LipSynchronization,
    FlowIdentification,
    Bundling
}
