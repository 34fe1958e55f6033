package fm.liveswitch;

/**
 * Congestion and receiver-window control of an SCTP association.
 */
class FlowControl {
}
