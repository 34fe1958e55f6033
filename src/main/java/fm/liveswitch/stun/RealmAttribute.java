/*
 * Holds a realm string as a STUN attribute. read decodes received bytes into an instance, and
 * getLength and encode turn the string back into bytes. Both use the same TextUtil encoding, so
 * the announced length always matches what is written.
 */
package fm.liveswitch.stun;

public class RealmAttribute extends fm.liveswitch.stun.StunAttribute
{
    public static fm.liveswitch.stun.RealmAttribute read(fm.liveswitch.DataBuffer buffer, int offset, int length)
    {
        String decoded = fm.liveswitch.TextUtil.decode(buffer.getValidBytes(), buffer.getOffset() + offset, length).trim();
        // Removes trailing NUL characters one at a time, e.g. "x\0" becomes "x", so padding does
        // not become part of the realm.
        while (fm.liveswitch.Strings.endsWith(decoded, "\0", fm.liveswitch.StringComparison.Ordinal))
        {
            decoded = fm.liveswitch.Strings.substring(decoded, 0, fm.liveswitch.Strings.length(decoded) - 1);
        }
        
        fm.liveswitch.stun.RealmAttribute mid = new fm.liveswitch.stun.RealmAttribute();
        mid.setRealm(decoded);

        return mid;
    }

    public RealmAttribute(String realm)
    {
        setRealm(realm);
    }


    /**
     * Only read uses this, setting the realm after construction.
     */
    private RealmAttribute()
    {
    }

    @Override
    protected int getLength()
    {
        return fm.liveswitch.TextUtil.getByteCount(getRealm());
    }

    @Override
    protected void encode(fm.liveswitch.DataBuffer buffer, int offset)
    {
        byte[] encoded = fm.liveswitch.TextUtil.getBytes(getRealm());
        buffer.writeAll(encoded, offset);
    }

    private String realm;

    public String getRealm()
    {
        return this.realm;
    }

    public void setRealm(String value)
    {
        // The limit is on characters: length 127 is accepted, and 128 throws a RuntimeException
        // wrapping an Exception without changing the stored realm.
        if (fm.liveswitch.Strings.length(value) > 127)
        {
            throw new RuntimeException(new Exception("value must have fewer than 128 characters."));
        }
        else
        {
            this.realm = value;
        }
    }

    @Override
    public int getAttributeType()
    {
        return fm.liveswitch.stun.StunAttribute.getRealmType();
    }

    @Override
    public String toString()
    {
        return fm.liveswitch.Strings.format("REALM {0}", getRealm());
    }
}
