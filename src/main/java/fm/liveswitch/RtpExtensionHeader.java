package fm.liveswitch;

/**
 * The header extension of an RTP packet (RFC 3550 5.3.1): two id bytes, a length in 32-bit words,
 * and the content that write puts after them.
 */
interface RtpExtensionHeader {
	byte[] getId();

	int getLength();

	void write(DataBuffer buffer, int offset);
}
