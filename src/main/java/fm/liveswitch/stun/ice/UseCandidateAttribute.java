/*
 * A flag attribute with no value. Its presence is all it carries, so getLength is 0, encode writes
 * nothing, and read ignores the buffer.
 */
package fm.liveswitch.stun.ice;

public class UseCandidateAttribute extends fm.liveswitch.stun.StunAttribute
{
    public static fm.liveswitch.stun.ice.UseCandidateAttribute read(fm.liveswitch.DataBuffer buffer, int offset)
    {
        return new fm.liveswitch.stun.ice.UseCandidateAttribute();
    }


    public UseCandidateAttribute()
    {
    }

    @Override
    protected int getLength()
    {
        return 0;
    }

    @Override
    protected void encode(fm.liveswitch.DataBuffer buffer, int offset)
    {
    }

    @Override
    public int getAttributeType()
    {
        return fm.liveswitch.stun.StunAttribute.getUseCandidateType();
    }

    @Override
    public String toString()
    {
        // Passes an empty argument array, so the text is the fixed name alone.
        return fm.liveswitch.Strings.format("USE-CANDIDATE", new Object[0]);
    }
}
