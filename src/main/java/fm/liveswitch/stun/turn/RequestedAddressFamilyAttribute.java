/*
 * REQUESTED-ADDRESS-FAMILY attribute whose family number is kept as an int. parse reads it from
 * the first value byte, writeValueTo writes that byte followed by a zero 16-bit field, and
 * getValueLength reports 4.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.ChunkLength;
import fm.liveswitch.Strings;
import fm.liveswitch.ValueFormatter;
import fm.liveswitch.stun.StunAttribute;

public class RequestedAddressFamilyAttribute extends StunAttribute
{
    private int requestedAddressFamily;

    public int getRequestedAddressFamily()
    {
        return requestedAddressFamily;
    }
    public void setRequestedAddressFamily(int value)
    {
        requestedAddressFamily = value;
    }

    @Override
    public String toString()
    {
        return Strings.format("REQUESTED-ADDRESS-FAMILY {0}", ValueFormatter.format(getRequestedAddressFamily()));
    }

    /**
     * Only the byte at offset is read; the remaining value bytes are ignored.
     */
    public static RequestedAddressFamilyAttribute parse(DataBuffer buffer, int offset)
    {
        RequestedAddressFamilyAttribute requestedAddressFamily = new RequestedAddressFamilyAttribute();
        requestedAddressFamily.setRequestedAddressFamily(buffer.readByte(offset));
        return requestedAddressFamily;
    }

    public RequestedAddressFamilyAttribute(int requestedAddressFamily)
    {
        setRequestedAddressFamily(requestedAddressFamily);
    }

    /**
     * Private form used by parse, which sets the family afterwards; other callers use the public
     * constructor.
     */
    private RequestedAddressFamilyAttribute()
    {

    }

    @Override
    protected int getValueLength()
    {
        return 4;
    }

    @Override
    public int getType()
    {
        return StunAttribute.getRequestedAddressFamilyType();
    }

    @Override
    protected void writeValueTo(DataBuffer buffer, int offset)
    {
        // chunk starts at offset; writeByteChecked writes the family byte, and the zero short then
        // goes at the position chunk holds.
        ChunkLength chunk = new ChunkLength(offset);
        buffer.writeByteChecked(getRequestedAddressFamily(), offset, chunk);
        buffer.writeShort(0, chunk.getValue());
    }
}
