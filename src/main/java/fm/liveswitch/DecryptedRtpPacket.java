package fm.liveswitch;

/**
 * An RTP header with its payload after SRTP unprotection.
 */
class DecryptedRtpPacket {
	private RtpHeader header;
	private DataBuffer payload;

	public DecryptedRtpPacket(RtpHeader header, DataBuffer payload) {
		this.header = header;
		this.payload = payload;
	}

	public RtpHeader getHeader() {
		return header;
	}

	public DataBuffer getPayload() {
		return payload;
	}
}
