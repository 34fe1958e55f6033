package fm.liveswitch;

/**
 * A header extension as read from a packet: its id bytes and its content, not yet split into
 * elements. 0xBEDE marks the one-byte profile and 0x100 plus 4 app bits the two-byte profile
 * (RFC 8285).
 */
class ExtensionSource implements RtpExtensionHeader {
	private byte[] id;
	private byte[] data;

	public ExtensionSource(byte[] id, byte[] data) {
		this.id = id;
		this.data = data;
	}

	public byte[] getId() {
		return id;
	}

	public byte[] getData() {
		return data;
	}

	public int getLength() {
		return ArrayLengths.byteLength(data) / 4;
	}

	public void write(DataBuffer buffer, int offset) {
		buffer.writeAll(data, offset);
	}

	public ByteWidth getProfile() {
		return ByteReader.readUInt16(id, 0, false) == 0xBEDE ? ByteWidth.OneByte : ByteWidth.TwoByte;
	}

	public int getAppBits() {
		return id[1] & 0x0F;
	}
}
