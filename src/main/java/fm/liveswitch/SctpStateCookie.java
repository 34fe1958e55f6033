package fm.liveswitch;

/**
 * The state cookie handed to the peer in INIT ACK: the peer's tag, windows, initial RTO and
 * stream count, the creation time and the forward-TSN flag, signed with HMAC-SHA1 under the
 * control block's secret key (RFC 9260, 5.1.3).
 */
class SctpStateCookie {
	private long remoteTag;
	private long localRwnd;
	private long rtoInitial;
	private long remoteRwnd;
	private int streamCount;
	private long createdAt;
	private DataBuffer secretKey;
	private boolean forwardTsn;

	public SctpStateCookie(long remoteTag, long localRwnd, long rtoInitial, long remoteRwnd, int streamCount, long createdAt, DataBuffer secretKey, boolean forwardTsn) {
		this.remoteTag = remoteTag;
		this.localRwnd = localRwnd;
		this.rtoInitial = rtoInitial;
		this.remoteRwnd = remoteRwnd;
		this.streamCount = streamCount;
		this.createdAt = createdAt;
		this.secretKey = secretKey;
		this.forwardTsn = forwardTsn;
	}

	/**
	 * Four 32-bit fields, the 16-bit stream count, the 64-bit creation time and a forward-TSN byte
	 * (27 bytes), then the 20-byte HMAC-SHA1 of those bytes under the secret key.
	 */
	public byte[] toBytes() {
		ByteWriter writer = new ByteWriter();
		writer.writeBytes(ByteReader.toUInt32Bytes(getRemoteTag(), false));
		writer.writeBytes(ByteReader.toUInt32Bytes(getLocalRwnd(), false));
		writer.writeBytes(ByteReader.toUInt32Bytes(getRtoInitial(), false));
		writer.writeBytes(ByteReader.toUInt32Bytes(getRemoteRwnd(), false));
		writer.writeBytes(ByteReader.toUInt16Bytes(getStreamCount(), false));
		writer.writeBytes(ByteReader.toUInt64Bytes(createdAt, false));
		writer.writeByte(forwardTsn ? 1 : 0);
		try {
			javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
			mac.init(new javax.crypto.spec.SecretKeySpec(secretKey.toArray(), "HmacSHA1"));
			writer.writeBytes(mac.doFinal(writer.toArray()));
		}
		catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		return writer.toArray();
	}

	public long getRemoteTag() {
		return remoteTag;
	}

	public long getLocalRwnd() {
		return localRwnd;
	}

	public long getRtoInitial() {
		return rtoInitial;
	}

	public long getRemoteRwnd() {
		return remoteRwnd;
	}

	public int getStreamCount() {
		return streamCount;
	}
}
