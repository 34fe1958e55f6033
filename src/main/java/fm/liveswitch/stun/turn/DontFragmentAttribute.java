/*
 * DONT-FRAGMENT attribute, which carries no value: its presence alone is the signal, so parse
 * ignores the buffer and the value length is zero.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.Strings;
import fm.liveswitch.stun.StunAttribute;

public class DontFragmentAttribute extends StunAttribute
{
    @Override
    public String toString()
    {
        return Strings.formatArgs("DONT-FRAGMENT", new Object[0]);
    }

    public static DontFragmentAttribute parse(DataBuffer buffer, int offset)
    {
        return new DontFragmentAttribute();
    }

    @Override
    protected int getValueLength()
    {
        return 0;
    }

    @Override
    public int getType()
    {
        return StunAttribute.getDontFragmentType();
    }

    /**
     * Nothing to write, because getValueLength reports zero bytes.
     */
    @Override
    protected void writeValueTo(DataBuffer buffer, int offset)
    {

    }
}
