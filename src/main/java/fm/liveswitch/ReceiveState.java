package fm.liveswitch;

/**
 * Receive-side state of an SCTP association.
 */
class ReceiveState {
}
