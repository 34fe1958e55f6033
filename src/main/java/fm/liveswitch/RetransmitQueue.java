package fm.liveswitch;

/**
 * Sent DATA chunks awaiting acknowledgement on an SCTP association.
 */
class RetransmitQueue {
}
