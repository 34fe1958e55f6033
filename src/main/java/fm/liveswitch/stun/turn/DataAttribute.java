/*
 * Wraps a block of bytes as a STUN attribute whose type is the DATA type from StunAttribute. The
 * attribute's reported length and its serialized bytes both come straight from the held buffer. A
 * null buffer must therefore not reach getLength, writeTo or toString.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.Strings;
import fm.liveswitch.ValueFormatter;
import fm.liveswitch.stun.StunAttribute;

public class DataAttribute extends StunAttribute {
    private DataAttribute() {
    }

    /**
     * Builds the attribute over a slice of the given buffer that starts at offset, without going
     * through the public constructor.
     */
    public static DataAttribute fromSlice(DataBuffer buffer, int offset, int length) {
        DataAttribute dataAttr = new DataAttribute();
        dataAttr.setData(buffer.slice(offset, length));
        return dataAttr;
    }

    public DataAttribute(DataBuffer data) {
        setData(data);
    }

    private DataBuffer data;

    public DataBuffer getData() {
        return data;
    }

    public void setData(DataBuffer val) {
        data = val;
    }

    @Override
    protected int getLength() {
        return getData().getLength();
    }

    @Override
    protected void writeTo(DataBuffer buffer, int offset) {
        // Writes the whole held buffer at offset, so the caller must have reserved getLength bytes
        // there.
        buffer.writeBufferAt(getData(), offset);
    }

    @Override
    public String toString() {
        return Strings.format("DATA ({0} bytes)", ValueFormatter.format(getData().getLength()));
    }

    @Override
    public int getAttributeType() {
        return StunAttribute.getDataType();
    }
}
