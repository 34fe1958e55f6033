package fm.liveswitch;

/**
 * The RTP header extension kinds the library handles (RFC 8285 elements), as named by their
 * extmap URIs.
 */
enum HeaderExtensionType {
	Unknown,
	AbsSendTime,
	SdesMid,
	SdesRtpStreamId,
	SdesRepairedRtpStreamId,
	TransportWideCC
}
