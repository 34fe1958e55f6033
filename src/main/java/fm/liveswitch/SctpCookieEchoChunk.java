package fm.liveswitch;

/**
 * COOKIE ECHO chunk (type 10): the state cookie from the INIT ACK, returned unchanged.
 */
class SctpCookieEchoChunk extends SctpChunk {
	private byte[] cookie;

	public SctpCookieEchoChunk(byte[] cookie) {
		super.setType(SctpTypeCodes.getTypeCode10());
		setCookie(cookie);
	}

	/**
	 * The cookie runs from byte 4 to the length field; bytesRead adds the padding. A length under
	 * 4 or past the input gives 0 and null.
	 */
	public static SctpCookieEchoChunk parse(byte[] data, ChunkLength bytesRead) {
		try {
			int length = ByteReader.readUInt16(data, 2, false);
			byte[] cookie = new byte[length - 4];
			ArrayUtil.copy(data, 4, cookie, 0, ArrayLengths.byteLength(cookie));
			bytesRead.setValue(length + SctpChunk.getPaddingLength(length));
			return new SctpCookieEchoChunk(cookie);
		}
		catch (Exception ex) {
			Log.warn("Could not parse SCTP COOKIE ECHO chunk.");
			bytesRead.setValue(0);
			return null;
		}
	}

	@Override
	public byte[] toBytes() {
		ByteWriter writer = new ByteWriter();
		writer.writeByte(getType());
		writer.writeByte(0);
		writer.writeBytes(ByteReader.toUInt16Bytes(ArrayLengths.byteLength(getCookie()) + 4, false));
		writer.writeBytes(getCookie());
		SctpChunk.writePadding(writer);
		return writer.toArray();
	}

	public byte[] getCookie() {
		return cookie;
	}

	public void setCookie(byte[] value) {
		cookie = value;
	}
}
