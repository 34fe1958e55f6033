/*
 * Builds and parses an AbsSendTime header extension element whose payload is a 3-byte value
 * derived from a send time. The send-time constructor and setSendTime both go through
 * toSendTimeBits and ByteReader.toUInt24Bytes, so they produce the same encoding. read instead
 * takes the raw bytes and length that HeaderExtensionElement.readValue extracts.
 */
package fm.liveswitch;

class AbsSendTimeExtension extends HeaderExtensionElement {

	// keeps the low 24 bits of the shifted send time
	private static int toSendTimeBits(long sendTime)
	{
		// The 0xFFFFFF mask drops every bit above bit 23 of the shifted value, so shifted values
		// that differ by 0x1000000 encode to identical bytes.
		return (int)(ArrayUtil.shiftRight(sendTime, 14) & 0xFFFFFFL);
	}

	public AbsSendTimeExtension(ByteWidth byteWidth, int length, byte[] buffer)
	{
		super(HeaderExtensionType.AbsSendTime, byteWidth, length, buffer);
	}

	public static AbsSendTimeExtension read(DataBuffer buffer, int offset, ByteWidth byteWidth, ChunkLength chunkLength)
	{
		// readValue reports its results through these holders; the data comes back as an Object
		// and is cast to byte[] below.
		ChunkLength dataLengthWrapper = new ChunkLength(0);
		Box<Object> dataWrapper = new Box<Object>(null);

		HeaderExtensionElement.readValue(buffer, offset, byteWidth, chunkLength, dataLengthWrapper, dataWrapper);

		return new AbsSendTimeExtension(byteWidth, dataLengthWrapper.getValue(), (byte[])dataWrapper.getValue());
	}

	public AbsSendTimeExtension(ByteWidth byteWidth, long sendTime)
	{
		// Passes -1 as the length, while read passes the decoded length.
		super(HeaderExtensionType.AbsSendTime, byteWidth, -1, ByteReader.toUInt24Bytes(toSendTimeBits(sendTime), false));
	}

	public void setSendTime(long sendTime)
	{
		setData(ByteReader.toUInt24Bytes(toSendTimeBits(sendTime), false));
	}
}
