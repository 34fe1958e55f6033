package fm.liveswitch;

/**
 * One element of an RTP header extension (RFC 8285). The one-byte form has a 4-bit id and a 4-bit
 * length holding the value size minus one; the two-byte form has a byte each for id and length.
 * Id 0 is a padding byte.
 */
abstract class HeaderExtensionElement {
	private HeaderExtensionType extensionType;
	private ByteWidth byteWidth;
	private int id;
	private byte[] data;

	protected HeaderExtensionElement() {
	}

	/**
	 * length is the value size as read, or -1 when the element is built from a value; the value
	 * is data either way.
	 */
	protected HeaderExtensionElement(HeaderExtensionType extensionType, ByteWidth byteWidth, int length, byte[] data) {
		setExtensionType(extensionType);
		setByteWidth(byteWidth);
		setData(data);
	}

	/**
	 * Reads the element at offset: chunkLength gets its whole size, dataLength and data its value.
	 */
	static void readValue(DataBuffer buffer, int offset, ByteWidth byteWidth, ChunkLength chunkLength, ChunkLength dataLength, Box<? super byte[]> data) {
		int headerLength = byteWidth == ByteWidth.OneByte ? 1 : 2;
		int length = byteWidth == ByteWidth.OneByte ? buffer.read4Bits(offset, 4) + 1 : buffer.readByte(offset + 1);
		dataLength.setValue(length);
		data.setValue(buffer.slice(offset + headerLength, length).toArray());
		chunkLength.setValue(headerLength + length);
	}

	/**
	 * Ids the context maps to no handled kind give a RtpHeaderExtension; padding gives null with a
	 * size of 1.
	 */
	static HeaderExtensionElement parse(DataBuffer buffer, int offset, ByteWidth byteWidth, ExtensionContext context, ChunkLength chunkLength) {
		int id = byteWidth == ByteWidth.OneByte ? buffer.read4Bits(offset, 0) : buffer.readByte(offset);
		if (id == 0) {
			chunkLength.setValue(1);
			return null;
		}

		HeaderExtensionType type = context == null ? HeaderExtensionType.Unknown : context.getExtensionType(id);
		HeaderExtensionElement element;
		if (type == HeaderExtensionType.AbsSendTime) {
			element = AbsSendTimeExtension.read(buffer, offset, byteWidth, chunkLength);
		} else if (type == HeaderExtensionType.SdesMid) {
			element = SdesMidExtension.read(buffer, offset, byteWidth, chunkLength);
		} else if (type == HeaderExtensionType.SdesRtpStreamId) {
			element = RtpStreamIdHeader.parse(buffer, offset, byteWidth, chunkLength);
		} else if (type == HeaderExtensionType.SdesRepairedRtpStreamId) {
			element = RepairedRtpStreamIdExtension.createFromPacket(buffer, offset, byteWidth, chunkLength);
		} else if (type == HeaderExtensionType.TransportWideCC) {
			element = TransportWideCcExtension.read(buffer, offset, byteWidth, chunkLength);
		} else {
			return RtpHeaderExtension.parse(buffer, offset, byteWidth, chunkLength);
		}
		element.setId(id);
		return element;
	}

	void write(DataBuffer buffer, int position, ChunkLength chunkLength) {
		int length = ArrayLengths.byteLength(getData());
		if (getByteWidth() == ByteWidth.OneByte) {
			buffer.write4Bits(getId(), position, 0);
			buffer.write4Bits(length - 1, position, 4);
			buffer.writeAll(getData(), position + 1);
		} else {
			buffer.writeByte(getId(), position);
			buffer.writeByte(length, position + 1);
			buffer.writeAll(getData(), position + 2);
		}
		chunkLength.setValue(getLength());
	}

	/**
	 * The whole element in bytes, header included.
	 */
	public int getLength() {
		return ArrayLengths.byteLength(getData()) + (getByteWidth() == ByteWidth.OneByte ? 1 : 2);
	}

	public HeaderExtensionType getUri() {
		return extensionType;
	}

	void setExtensionType(HeaderExtensionType value) {
		extensionType = value;
	}

	public ByteWidth getByteWidth() {
		return byteWidth;
	}

	void setByteWidth(ByteWidth value) {
		byteWidth = value;
	}

	public int getId() {
		return id;
	}

	void setId(int value) {
		id = value;
	}

	public byte[] getData() {
		return data;
	}

	void setData(byte[] value) {
		data = value;
	}
}
