/*
 * XOR-PEER-ADDRESS attribute: a peer address and port kept in plain form and XORed on the wire
 * using the DataBuffer held in buffer. parse fills it from a received value using the message's
 * transaction id; writeValueTo lays out a zero byte, the family, the XORed port at offset + 2 and
 * the XORed address at offset + 4, and getValueLength must agree with that layout.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.AddressType;
import fm.liveswitch.AddressUtility;
import fm.liveswitch.DataBuffer;
import fm.liveswitch.Strings;
import fm.liveswitch.ValueFormatter;
import fm.liveswitch.NetworkUtility;
import fm.liveswitch.ListUtil;
import fm.liveswitch.stun.StunAttribute;

public class XorPeerAddressAttribute extends StunAttribute
{
    private String peerAddress;
    public String getPeerAddress()
    {
        return peerAddress;
    }
    public void setPeerAddress(String value)
    {
        peerAddress = value;
    }

    private int peerPort;
    public int getPeerPort()
    {
        return peerPort;
    }
    public void setPeerPort(int value)
    {
        peerPort = value;
    }

    /**
     * The XOR key for port and address: parse stores the transaction id here, and the public
     * constructor takes it from the caller.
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
        return Strings.formatPair("XOR-PEER-ADDRESS {0}:{1}", getPeerAddress(), ValueFormatter.format(getPeerPort()));
    }

    public static XorPeerAddressAttribute parse(DataBuffer buffer, int offset, DataBuffer transactionId)
    {
        AddressType addressFamily = StunAttribute.readAddressFamily(buffer, (offset + 1));
        // A family equal to AddressType.getByAssignedValue(0) makes parse return null instead of
        // an attribute, so callers must check for null.
        if (ListUtil.areEqual(addressFamily, AddressType.getByAssignedValue(0)))
        {
            return null;
        }

        XorPeerAddressAttribute attribute = new XorPeerAddressAttribute();
        attribute.setBuffer(transactionId);
        attribute.setPeerPort(StunAttribute.readXorPort(buffer, (offset + 2), transactionId));
        attribute.setPeerAddress(StunAttribute.readXorAddress(buffer, (offset + 4), addressFamily, transactionId));

        return attribute;
    }

    public XorPeerAddressAttribute(String peerAddress, int peerPort, DataBuffer buffer)
    {
        // The address is normalized once here; setPeerAddress itself does no normalizing.
        setPeerAddress(AddressUtility.normalize(peerAddress));
        setPeerPort(peerPort);
        setBuffer(buffer);
    }

    private XorPeerAddressAttribute()
    {

    }

    @Override
    protected int getValueLength()
    {
        // reserved byte, family, port, then a 4-byte IPv4 or 16-byte IPv6 address
        return ListUtil.areEqual(NetworkUtility.getAddressType(getPeerAddress()), AddressType.IPv4) ? 8 : 20;
    }

    @Override
    public int getType()
    {
        return StunAttribute.getXorPeerAddressType();
    }

    @Override
    protected void writeValueTo(DataBuffer buffer, int offset)
    {
        // The family comes from the address string, the same lookup getValueLength uses, so the
        // declared length and the written family agree.
        AddressType family = NetworkUtility.getAddressType(getPeerAddress());

        buffer.writeByte(0, offset);
        StunAttribute.writeAddressFamily(buffer, offset + 1, family);

        super.writeXorPort(buffer, offset + 2, getPeerPort(), getBuffer());
        super.writeXorAddress(buffer, offset + 4, family, getPeerAddress(), getBuffer());
    }
}
