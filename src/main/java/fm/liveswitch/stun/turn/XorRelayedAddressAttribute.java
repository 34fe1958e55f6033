/*
 * XOR-RELAYED-ADDRESS attribute: the relayed address and port in plain form, XORed on the wire
 * with the DataBuffer kept in buffer. parse decodes the family at offset + 1, the port at offset +
 * 2 and the address at offset + 4; writeValueTo writes a zero byte and then the same fields in
 * that order.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.AddressType;
import fm.liveswitch.DataBuffer;
import fm.liveswitch.Strings;
import fm.liveswitch.ValueFormatter;
import fm.liveswitch.NetworkUtility;
import fm.liveswitch.ListUtil;
import fm.liveswitch.stun.StunAttribute;

public class XorRelayedAddressAttribute extends StunAttribute
{
    private String relayedAddress;
    public String getRelayedAddress()
    {
        return relayedAddress;
    }
    public void setRelayedAddress(String value)
    {
        relayedAddress = value;
    }

    private int relayedPort;
    public int getRelayedPort()
    {
        return relayedPort;
    }
    public void setRelayedPort(int value)
    {
        relayedPort = value;
    }

    /**
     * Holds the transaction id passed to parse, reused as the XOR key when the attribute is
     * written again.
     */
    private DataBuffer buffer;
    public DataBuffer getBuffer()
    {
        return buffer;
    }
    private void setBuffer(DataBuffer value)
    {
        buffer = value;
    }

    @Override
    public String toString()
    {
        return Strings.formatPair("XOR-RELAYED-ADDRESS {0}:{1}", getRelayedAddress(), ValueFormatter.format(getRelayedPort()));
    }

    public static XorRelayedAddressAttribute parse(DataBuffer buffer, int offset, DataBuffer transactionId)
    {
        AddressType addressFamily = StunAttribute.readAddressFamily(buffer, (offset + 1));
        // A family equal to the type with assigned value 0 yields null rather than an attribute;
        // callers must handle that.
        if (ListUtil.areEqual(addressFamily, AddressType.getByAssignedValue(0)))
        {
            return null;
        }

        XorRelayedAddressAttribute attribute = new XorRelayedAddressAttribute();
        attribute.setBuffer(transactionId);
        attribute.setRelayedPort(StunAttribute.readXorPort(buffer, (offset + 2), transactionId));
        attribute.setRelayedAddress(StunAttribute.readXorAddress(buffer, (offset + 4), addressFamily, transactionId));

        return attribute;
    }

    /**
     * Only parse constructs this class; the address set afterwards is kept exactly as decoded,
     * with no normalizing.
     */
    private XorRelayedAddressAttribute()
    {

    }

    @Override
    protected int getValueLength()
    {
        // reserved byte, family, port, then a 4-byte IPv4 or 16-byte IPv6 address
        return ListUtil.areEqual(NetworkUtility.getAddressType(getRelayedAddress()), AddressType.IPv4) ? 8 : 20;
    }

    @Override
    public int getType()
    {
        return StunAttribute.getXorRelayedAddressType();
    }

    @Override
    protected void writeValueTo(DataBuffer buffer, int offset)
    {
        // Same family lookup as getValueLength, so an IPv4 relayed address writes the short layout
        // and the declared length matches.
        AddressType family = NetworkUtility.getAddressType(getRelayedAddress());

        buffer.writeByte(0, offset);
        StunAttribute.writeAddressFamily(buffer, offset + 1, family);

        super.writeXorPort(buffer, offset + 2, getRelayedPort(), getBuffer());
        super.writeXorAddress(buffer, offset + 4, family, getRelayedAddress(), getBuffer());
    }
}
