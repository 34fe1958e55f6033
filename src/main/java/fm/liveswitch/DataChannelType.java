package fm.liveswitch;

/**
 * Reliability of a data channel (RFC 8832): reliable, limited by retransmissions or limited by
 * time, each ordered or unordered.
 */
enum DataChannelType {
	Reliable,
	ReliableUnordered,
	PartialReliableREXMIT,
	PartialReliableREXMITUnordered,
	PartialReliableTimed,
	PartialReliableTimedUnordered
}
