/*
 * Holds a priority number as a four-byte STUN attribute. read takes it with read32 at the offset,
 * and encode writes it with write32. getLength reports 4 to match, so both directions use the same
 * fixed size.
 */
package fm.liveswitch.stun.ice;

public class PriorityAttribute extends fm.liveswitch.stun.StunAttribute
{
    public static fm.liveswitch.stun.ice.PriorityAttribute read(fm.liveswitch.DataBuffer buffer, int offset)
    {
        fm.liveswitch.stun.ice.PriorityAttribute prio = new fm.liveswitch.stun.ice.PriorityAttribute();

        // No length is passed in, because the value is always the four bytes at the offset.
        prio.setPriority(buffer.read32(offset));
        return prio;
    }


    public PriorityAttribute(long priority)
    {
        setPriority(priority);
    }


    private PriorityAttribute()
    {
    }

    @Override
    protected int getLength()
    {
        // Four bytes, matching read32 and write32. Storing the value in a long does not change its
        // size on the wire.
        return 4;
    }

    @Override
    protected void encode(fm.liveswitch.DataBuffer buffer, int offset)
    {
        buffer.write32(getPriority(), offset);
    }

    private long priority;

    public long getPriority()
    {
        return this.priority;
    }

    public void setPriority(long value)
    {
        this.priority = value;
    }

    @Override
    public int getAttributeType()
    {
        return fm.liveswitch.stun.StunAttribute.getPriorityType();
    }

    @Override
    public String toString()
    {
        return fm.liveswitch.Strings.format("PRIORITY {0}", fm.liveswitch.ByteSizes.format(getPriority()));
    }
}
