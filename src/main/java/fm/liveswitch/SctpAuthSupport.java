package fm.liveswitch;

/**
 * The peer's SCTP-AUTH (RFC 4895) offer: its random number, HMAC identifiers and the chunk types
 * to authenticate, each null until the matching parameter is seen.
 */
class SctpAuthSupport {
	private boolean enabled;
	private byte[] random;
	private byte[] hmacAlgorithms;
	private byte[] chunkList;

	public SctpAuthSupport(boolean enabled, byte[] random, byte[] hmacAlgorithms, byte[] chunkList) {
		setEnabled(enabled);
		setRandom(random);
		setHmacAlgorithms(hmacAlgorithms);
		setChunkList(chunkList);
	}

	public void setEnabled(boolean value) {
		enabled = value;
	}

	public void setRandom(byte[] value) {
		random = value;
	}

	public void setHmacAlgorithms(byte[] value) {
		hmacAlgorithms = value;
	}

	public void setChunkList(byte[] value) {
		chunkList = value;
	}
}
