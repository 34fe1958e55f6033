/*
 * Holds a 64-bit tie-breaker number as a STUN attribute. read pulls it from eight bytes at the
 * offset, and encode writes it back with write64. getLength always reports 8 to match, so callers
 * can size the buffer before encode runs.
 */
package fm.liveswitch.stun.ice;

public class IceControllingAttribute extends fm.liveswitch.stun.StunAttribute
{
    public static fm.liveswitch.stun.ice.IceControllingAttribute read(fm.liveswitch.DataBuffer buffer, int offset)
    {
        fm.liveswitch.stun.ice.IceControllingAttribute iing = new fm.liveswitch.stun.ice.IceControllingAttribute();
        // Takes only an offset, because the value has a fixed size of eight bytes and needs no
        // length.
        iing.setControllingTieBreaker(buffer.readUnsignedLong(offset));
        return iing;
    }

    public IceControllingAttribute(long controllingTieBreaker)
    {
        setControllingTieBreaker(controllingTieBreaker);
    }


    /**
     * Only read calls this, and it fills in the tie-breaker immediately after.
     */
    private IceControllingAttribute()
    {
    }

    @Override
    protected int getLength()
    {
        return 8;
    }

    @Override
    protected void encode(fm.liveswitch.DataBuffer buffer, int offset)
    {
        // Fills exactly the eight bytes that getLength reports.
        buffer.write64(getControllingTieBreaker(), offset);
    }

    private long controllingTieBreaker;

    public long getControllingTieBreaker()
    {
        return this.controllingTieBreaker;
    }

    public void setControllingTieBreaker(long value)
    {
        this.controllingTieBreaker = value;
    }

    @Override
    public int getAttributeType()
    {
        return fm.liveswitch.stun.StunAttribute.getIceControllingType();
    }

    @Override
    public String toString()
    {
        return fm.liveswitch.Strings.format("ICE-CONTROLLING {0}", fm.liveswitch.ByteSizes.format(getControllingTieBreaker()));
    }
}
