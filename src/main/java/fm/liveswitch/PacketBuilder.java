package fm.liveswitch;

/**
 * Assembles outgoing chunks into SCTP packets for an association.
 */
class PacketBuilder {
}
