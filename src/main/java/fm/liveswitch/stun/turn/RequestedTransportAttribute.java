/*
 * REQUESTED-TRANSPORT attribute whose protocol number travels in the first byte of a 4-byte value;
 * writeValueTo follows it with a zero 16-bit field.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.ChunkLength;
import fm.liveswitch.Strings;
import fm.liveswitch.ValueFormatter;
import fm.liveswitch.stun.StunAttribute;

public class RequestedTransportAttribute extends StunAttribute
{
    /**
     * Exposed only through getDefaultTransport; nothing in this class applies it, so callers pass
     * it to the constructor themselves, e.g. new
     * RequestedTransportAttribute(getDefaultTransport()) carries 17.
     */
    private static int defaultTransport = 17;
    public static int getDefaultTransport()
    {
        return defaultTransport;
    }

    private int requestedTransport;
    public int getRequestedTransport()
    {
        return requestedTransport;
    }
    public void setRequestedTransport(int value)
    {
        requestedTransport = value;
    }

    public RequestedTransportAttribute(int requestedTransport)
    {
        setRequestedTransport(requestedTransport);
    }

    @Override
    public String toString()
    {
        return Strings.format("REQUESTED-TRANSPORT {0}", ValueFormatter.format(getRequestedTransport()));
    }

    /**
     * Reads just the byte at offset and passes it to the public constructor; the other value bytes
     * are ignored.
     */
    public static RequestedTransportAttribute parse(DataBuffer buffer, int offset)
    {
        RequestedTransportAttribute requestedTransport = new RequestedTransportAttribute(buffer.readByte(offset));
        return requestedTransport;
    }

    @Override
    protected int getValueLength()
    {
        return 4;
    }

    @Override
    public int getType()
    {
         return StunAttribute.getRequestedTransportType();
    }

    @Override
    protected void writeValueTo(DataBuffer buffer, int offset)
    {
        // The zero short is written at the position chunk holds after the checked byte write.
        ChunkLength chunk = new ChunkLength(offset);
        buffer.writeByteChecked(getRequestedTransport(), offset, chunk);
        buffer.writeShort(0, chunk.getValue());
    }
}
