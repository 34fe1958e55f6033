/*
 * CHANNEL-NUMBER attribute holding a 16-bit channel number in a 4-byte value. parse reads the
 * number from a received buffer, and writeValueTo emits the number followed by a zero 16-bit
 * field.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.ChunkLength;
import fm.liveswitch.Strings;
import fm.liveswitch.ValueFormatter;
import fm.liveswitch.stun.StunAttribute;

public class ChannelNumberAttribute extends StunAttribute
{
    private int channelNumber;

    public int getChannelNumber()
    {
        return channelNumber;
    }
    public void setChannelNumber(int value)
    {
        channelNumber = value;
    }

    @Override
    public String toString()
    {
        return Strings.format("CHANNEL-NUMBER {0}", ValueFormatter.format(getChannelNumber()));
    }

    /**
     * readUShort yields a value from 0 to 65535; only the first two value bytes are read and the
     * trailing two are ignored.
     */
    public static ChannelNumberAttribute parse(DataBuffer buffer, int offset)
    {
        ChannelNumberAttribute channelNumber = new ChannelNumberAttribute();
        channelNumber.setChannelNumber(buffer.readUShort(offset));
        return channelNumber;
    }

    /**
     * Private, so outside code gets instances only through parse, which sets the number straight
     * after construction.
     */
    private ChannelNumberAttribute()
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
        return StunAttribute.getChannelNumberType();
    }

    @Override
    protected void writeValueTo(DataBuffer buffer, int offset)
    {
        // chunk starts at offset; after the checked write of the number, the zero field is written
        // at the position chunk then holds.
        ChunkLength chunk = new ChunkLength(offset);
        buffer.write16Checked(getChannelNumber(), offset, chunk);
        buffer.write16(0, chunk.getValue());
    }
}
