/*
 * Holds a data channel open request and converts it to and from bytes. encodeMessage writes a
 * fixed 12-byte header followed by the UTF-8 label and protocol. read parses the same offsets back
 * into a new instance through the public constructor, so priority and sequence number come from
 * that constructor, not from the buffer.
 */
package fm.liveswitch;

class DataChannelOpenMessage extends DataChannelMessage {
	private int priority;

    public int getPriority() {
        return priority;
    }

    private void setPriority(int value) {
		priority = value;
	}

	/**
	 * Holds the channel's delivery type; the inherited int field holds the message-type code
	 * instead.
	 */
	private DataChannelType channelType2;

    public DataChannelType getChannelType2() {
        return channelType2;
    }

    private void setChannelType(DataChannelType value) {
		channelType2 = value;
	}

	private String label;

    public String getLabel() {
        return label;
    }

    private void setLabel(String value) {
		label = value;
    }

    private long sequenceNumber;

    public long getSequenceNumber() {
        return sequenceNumber;
    }

    private void setSequenceNumber(long value) {
        sequenceNumber = value;
    }

    private String protocol;

    public String getProtocol() {
        return protocol;
    }

    private void setProtocol(String value) {
        protocol = value;
    }

    public DataChannelOpenMessage(DataChannelType channelType, String label, String protocol) {
        setChannelType(channelType);
        setProtocol(protocol);
        // Sets the inherited message-type code, which encodeMessage writes as the first byte and
        // parseDataChannelOpen checks for 3.
        super.setChannelType(3);
        setLabel(label);
        setPriority(256);
        setSequenceNumber(0L);
    }

    public static byte[] encodeMessage(DataChannelOpenMessage message) {
        ByteWriter bw = new ByteWriter();

        bw.writeByte(ArrayUtil.toByte(message.getChannelType())); // message type
        bw.writeByte(ArrayUtil.toByte(DataChannelMessage.toChannelTypeValue(message.getChannelType2()))); // channel type

        bw.writeBytes(ByteReader.toUInt16Bytes(message.getPriority(), false)); // priority
        // Layout so far: byte 0 is the message type, byte 1 the channel type, bytes 2-3 the
        // priority and bytes 4-7 the sequence number; the two lengths follow at bytes 8 and 10.
        bw.writeBytes(ByteReader.toUInt32Bytes(message.getSequenceNumber(), false));

        byte[] labelBytes = Utf8Codec.getInstance().encodeUtf8(message.getLabel());
        byte[] protocolBytes = Utf8Codec.getInstance().encodeUtf8(message.getProtocol());

        // Lengths count UTF-8 bytes, not characters. For label "ab" and an empty protocol, 2 bytes
        // follow the 12-byte header, for 14 in total.
        bw.writeBytes(ByteReader.toUInt16Bytes(ArrayLengths.byteLength(labelBytes), false)); // label length
        bw.writeBytes(ByteReader.toUInt16Bytes(ArrayLengths.byteLength(protocolBytes), false)); // protocol length

        bw.writeBytes(labelBytes); // label
        bw.writeBytes(protocolBytes); // protocol
        
        return bw.toArray();
    }

    public static DataChannelOpenMessage read(DataBuffer buf) {
        try {
            DataChannelType channelType = DataChannelMessage.fromChannelTypeValue(buf.readByte(1));
            // Offsets 8, 10 and 12 match the layout encodeMessage writes; the protocol starts
            // right after the label's bytes.
            int labelLength = buf.readUShort(8);
            int protocolLength = buf.readUShort(10);
            String label = buf.readStringSized(12, labelLength);
            String protocol = buf.readStringSized(12 + labelLength, protocolLength);
            return new DataChannelOpenMessage(channelType, label, protocol);
        } catch (Exception ex) {
            // Any exception, such as an unknown channel-type code rejected by
            // fromChannelTypeValue, gives null instead of propagating.
            return null;
        }
    }

    public byte[] toBytes() {
        return DataChannelOpenMessage.encodeMessage(this);
    }
}
