/*
 * CONNECTION-ID attribute carrying a connection identifier in a 4-byte value; parse reads it with
 * read32 and writeValueTo writes it back with write32 at the value offset.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.Strings;
import fm.liveswitch.ByteSizes;
import fm.liveswitch.stun.StunAttribute;

public class ConnectionIdAttribute extends StunAttribute
{
    private long connectionId;
    public long getConnectionId()
    {
        return connectionId;
    }
    public void setConnectionId(long value)
    {
        connectionId = value;
    }

    @Override
    public String toString()
    {
        return Strings.format("CONNECTION-ID {0}", ByteSizes.format(getConnectionId()));
    }

    /**
     * Reads exactly four bytes at offset; the result is held in a long field.
     */
    public static ConnectionIdAttribute parse(DataBuffer buffer, int offset)
    {
        ConnectionIdAttribute connectionId = new ConnectionIdAttribute();
        connectionId.setConnectionId(buffer.read32(offset));
        return connectionId;
    }

    /**
     * Private, so instances come only from parse, and the id is then set through setConnectionId.
     */
    private ConnectionIdAttribute()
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
        return StunAttribute.getConnectionIdType();
    }

    @Override
    protected void writeValueTo(DataBuffer buffer, int offset)
    {
        buffer.write32(getConnectionId(), offset);
    }
}
