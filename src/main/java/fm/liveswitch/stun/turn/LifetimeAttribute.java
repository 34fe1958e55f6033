/*
 * LIFETIME attribute holding a lifetime in a 4-byte value, read with read32 and written with
 * write32 at the value offset.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.ByteSizes;
import fm.liveswitch.DataBuffer;
import fm.liveswitch.Strings;
import fm.liveswitch.stun.StunAttribute;

public class LifetimeAttribute extends StunAttribute
{
    private long lifetime;

    public long getLifetime()
    {
        return lifetime;
    }
    public void setLifetime(long value)
    {
        lifetime = value;
    }

    @Override
    public String toString()
    {
        return Strings.format("LIFETIME {0}", ByteSizes.format(getLifetime()));
    }

    /**
     * Reads the four value bytes at offset into the long field.
     */
    public static LifetimeAttribute parse(DataBuffer buffer, int offset)
    {
        LifetimeAttribute lifetime = new LifetimeAttribute();
        lifetime.setLifetime(buffer.read32(offset));
        return lifetime;
    }

    /**
     * The value is stored as given; writeValueTo later writes it into four bytes.
     */
    public LifetimeAttribute(long lifetime)
    {
        setLifetime(lifetime);
    }

    /**
     * Private no-argument form used by parse before it sets the lifetime.
     */
    private LifetimeAttribute()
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
        return StunAttribute.getLifetimeType();
    }

    @Override
    protected void writeValueTo(DataBuffer buffer, int offset)
    {
        buffer.write32(getLifetime(), offset);
    }
}
