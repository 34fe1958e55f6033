/*
 * Carries an alternate server address in plain form. read decodes it from the value bytes and
 * encode writes the same layout, both through StunAttribute's address helpers with masking off.
 * getLength sizes the value from the address family, and the base's writeAttribute adds the header
 * and padding around it.
 */
package fm.liveswitch.stun;

/**
 * ALTERNATE-SERVER: a reserved byte, the family, the port and the address, none of them XORed
 * (RFC 8489 14.15, laid out as MAPPED-ADDRESS).
 */
public class AlternateServerAttribute extends fm.liveswitch.stun.StunAttribute
{
    /**
     * Returns null for a family other than IPv4 or IPv6.
     */
    public static fm.liveswitch.stun.AlternateServerAttribute read(fm.liveswitch.DataBuffer buffer, int offset)
    {
        // The offset is the start of the value, and the family sits after the reserved byte.
        fm.liveswitch.AddressType family = fm.liveswitch.stun.StunAttribute.readAddressFamily(buffer, offset + 1);
        if (family == null)
        {
            return null;
        }
        // A null transaction id works here because unmasked reads never consult it.
        return new fm.liveswitch.stun.AlternateServerAttribute(fm.liveswitch.stun.StunAttribute.readAddress(buffer, offset + 4, family, false, null), buffer.readUShort(offset + 2));
    }

    public AlternateServerAttribute(String address, int port)
    {
        this.address = fm.liveswitch.AddressUtility.normalize(address);
        this.port = port;
    }

    private String address;

    public String getAddress()
    {
        return this.address;
    }

    private int port;

    public int getPort()
    {
        return this.port;
    }

    @Override
    protected int getLength()
    {
        // Four bytes of reserved byte, family and port, plus a 4-byte IPv4 or 16-byte IPv6
        // address; any address not typed IPv4 counts as 20.
        return fm.liveswitch.NetworkUtility.getAddressType(getAddress()) == fm.liveswitch.AddressType.IPv4 ? 8 : 20;
    }

    @Override
    protected void encode(fm.liveswitch.DataBuffer buffer, int offset)
    {
        fm.liveswitch.AddressType family = fm.liveswitch.NetworkUtility.getAddressType(getAddress());
        buffer.writeByte(0, offset);
        fm.liveswitch.stun.StunAttribute.writeAddressFamily(buffer, offset + 1, family);
        buffer.writeShort(getPort(), offset + 2);
        fm.liveswitch.stun.StunAttribute.writeAddress(buffer, offset + 4, family, getAddress(), false, null);
    }

    @Override
    public int getAttributeType()
    {
        return fm.liveswitch.stun.StunAttribute.getAlternateServerType();
    }

    @Override
    public String toString()
    {
        return fm.liveswitch.Strings.formatPair("ALTERNATE-SERVER {0}:{1}", getAddress(), fm.liveswitch.ValueFormatter.format(getPort()));
    }
}
