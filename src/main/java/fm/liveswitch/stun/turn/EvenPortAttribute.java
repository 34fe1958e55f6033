/*
 * EVEN-PORT attribute with a one-byte value whose high bit says whether the next higher port
 * should be reserved too. parse decodes that bit and writeValueTo sets only that bit.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.Strings;
import fm.liveswitch.stun.StunAttribute;

public class EvenPortAttribute extends StunAttribute
{
    private boolean reserveNextHigher;
    public boolean getReserveNextHigher()
    {
        return reserveNextHigher;
    }
    public void setReserveNextHigher(boolean value)
    {
        reserveNextHigher = value;
    }

    @Override
    public String toString()
    {
        return Strings.format("EVEN-PORT ({0}reserve next higher)", getReserveNextHigher() ? "" : "don't ");
    }

    public static EvenPortAttribute parse(DataBuffer buffer, int offset)
    {
        EvenPortAttribute evenPort = new EvenPortAttribute();
        // Only bit 128 of this byte matters: 192 masks to 128 and gives true, while 127 masks to 0
        // and gives false.
        int revervationByte = buffer.readByte(offset);
        // the high bit of the first byte is the reservation flag
        evenPort.setReserveNextHigher((revervationByte & 128) == 128);
        return evenPort;
    }

    public EvenPortAttribute(boolean reserveNextHigher)
    {
        setReserveNextHigher(reserveNextHigher);
    }

    /**
     * Used only by parse, which sets the flag right after creating the object.
     */
    private EvenPortAttribute()
    {

    }

    @Override
    protected int getValueLength()
    {
        return 1;
    }

    @Override
    public int getType()
    {
        return StunAttribute.getEvenPortType();
    }

    @Override
    protected void writeValueTo(DataBuffer buffer, int offset)
    {
        // All low bits are written as zero, so true becomes 128 and false becomes 0.
        int bitField = getReserveNextHigher() ? 128 : 0;
        buffer.writeByte(bitField, offset);
    }
}
