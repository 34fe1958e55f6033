package fm.liveswitch;

/**
 * The RTCP packet types a channel's transport carries.
 */
public class RtcpTypes {
}
