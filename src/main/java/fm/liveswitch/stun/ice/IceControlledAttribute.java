/*
 * Holds a 64-bit tie-breaker number as a STUN attribute. read takes it from eight bytes at the
 * given offset, and encode writes it back with write64. getLength reports the same eight bytes, so
 * the size on the wire is fixed.
 */
package fm.liveswitch.stun.ice;

public class IceControlledAttribute extends fm.liveswitch.stun.StunAttribute
{
    public static fm.liveswitch.stun.ice.IceControlledAttribute read(fm.liveswitch.DataBuffer buffer, int offset)
    {
        fm.liveswitch.stun.ice.IceControlledAttribute iced = new fm.liveswitch.stun.ice.IceControlledAttribute();
        // Needs no length argument, unlike the string attributes, because the value always spans
        // eight bytes.
        iced.setControlledTieBreaker(buffer.readUnsignedLong(offset));
        return iced;
    }


    public IceControlledAttribute(long controlledTieBreaker)
    {
        setControlledTieBreaker(controlledTieBreaker);
    }


    /**
     * Used only by read, which sets the tie-breaker right after construction.
     */
    private IceControlledAttribute()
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
        // Writes all eight bytes that getLength announces.
        buffer.write64(getControlledTieBreaker(), offset);
    }

    private long controlledTieBreaker;

    public long getControlledTieBreaker()
    {
        return this.controlledTieBreaker;
    }

    public void setControlledTieBreaker(long value)
    {
        this.controlledTieBreaker = value;
    }

    @Override
    public int getAttributeType()
    {
        return fm.liveswitch.stun.StunAttribute.getIceControlledType();
    }

    @Override
    public String toString()
    {
        return fm.liveswitch.Strings.format("ICE-CONTROLLED {0}", fm.liveswitch.ByteSizes.format(getControlledTieBreaker()));
    }
}
