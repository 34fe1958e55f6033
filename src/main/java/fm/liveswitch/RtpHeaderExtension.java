/*
 * Holds an RTP header extension with an unregistered id, keeping its raw payload so it can be
 * written back as it was read. parse reads the id and length in either the one-byte or the
 * two-byte header form and slices out the payload. write emits the same form, and getLength gives
 * the element's size including its header.
 */
package fm.liveswitch;

class RtpHeaderExtension extends HeaderExtensionElement {
    private int length;
    private DataBuffer payload;
    public DataBuffer getPayload() {
        return this.payload;
    }

    public RtpHeaderExtension(ByteWidth byteWidth, int type, int length, DataBuffer payload) {
        super.setExtensionType(HeaderExtensionType.Unknown);
        super.setId(type);
        super.setByteWidth(byteWidth);

        this.length = length;
        this.payload = payload;
    }

    /**
     * In the one-byte form the first 4 bits are the id and the next 4 store size minus one, so a
     * nibble of 3 means 4 payload bytes. The two-byte form stores the id and the length as
     * separate whole bytes with no offset.
     */
    public static RtpHeaderExtension parse(DataBuffer dataBuffer, int position, ByteWidth byteWidth, ChunkLength chunkLength) {
        // size of the type and length fields
        int headerLength = ListUtil.areEqual(byteWidth, ByteWidth.OneByte) ? 1 : 2;

        // type
        int extensionType = ListUtil.areEqual(byteWidth, ByteWidth.OneByte) ? dataBuffer.read4Bits(position, 0) : dataBuffer.readByte(position);

        // length
        int dataLength = ListUtil.areEqual(byteWidth, ByteWidth.OneByte) ? dataBuffer.read4Bits(position, 4) + 1 : dataBuffer.readByte(position + 1);

        // value
        RtpHeaderExtension extension = new RtpHeaderExtension(byteWidth, extensionType, dataLength, dataBuffer.slice(position + headerLength, dataLength));

        Log.debug(Strings.format("RTP Header Extension processing: encountered not registered RTP extension header type {0}.", ValueFormatter.format(extensionType)));

        // Bytes consumed are the payload plus the header, for example 4 payload bytes in the
        // one-byte form consume 5.
        chunkLength.setValue(headerLength == 1 ? dataLength + 1 : dataLength + 2);

        return extension;
    }

    @Override
    void write(DataBuffer dataBuffer, int position, ChunkLength chunkLength) {
        // The one-byte form writes length minus one, the inverse of parse. The payload then lands
        // at position plus the header size, because getLength() minus length equals that header
        // size.
        if (ListUtil.areEqual(super.getByteWidth(), ByteWidth.OneByte)) {
            // type
            dataBuffer.write4Bits(super.getId(), position, 0);

            // length
            dataBuffer.write4Bits(this.length - 1, position, 4);
        }
        else
        {
            // type
            dataBuffer.writeByte(super.getId(), position);

            // length
            dataBuffer.writeByte(this.length, position + 1);
        }

        // copy the contents of the data buffer
        dataBuffer.writeBufferAt(getPayload(), position + getLength() - this.length);

        chunkLength.setValue(getLength());
    }

    @Override
    public int getLength() {
        return this.length + (ListUtil.areEqual(super.getByteWidth(), ByteWidth.OneByte) ? 1 : 2);
    }
}
