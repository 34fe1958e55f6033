package fm.liveswitch.sdp;

/**
 * Multiplexing categories of SDP attributes (RFC 8859).
 */
public enum SdpAttributeCategory
{
    Normal,
    IdenticalPerPT,
    Transport,
    Special
}
