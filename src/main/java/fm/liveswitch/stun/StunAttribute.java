/*
 * Base for STUN attributes. writeAttribute frames the value a subclass writes with the type, the
 * length and padding. readAttribute checks the header against the buffer and hands the value
 * offset to the reader for its type code. The static helpers encode the address family, port and
 * address that the address attributes share. The XOR forms mask with the magic cookie and then the
 * transaction id, and the same XOR undoes itself on read.
 */
package fm.liveswitch.stun;

import fm.liveswitch.AddressType;
import fm.liveswitch.DataBuffer;
import fm.liveswitch.stun.ice.IceControlledAttribute;
import fm.liveswitch.stun.ice.IceControllingAttribute;
import fm.liveswitch.stun.ice.PriorityAttribute;
import fm.liveswitch.stun.ice.UseCandidateAttribute;
import fm.liveswitch.stun.turn.ChannelNumberAttribute;
import fm.liveswitch.stun.turn.ConnectionIdAttribute;
import fm.liveswitch.stun.turn.DataAttribute;
import fm.liveswitch.stun.turn.DontFragmentAttribute;
import fm.liveswitch.stun.turn.EvenPortAttribute;
import fm.liveswitch.stun.turn.LifetimeAttribute;
import fm.liveswitch.stun.turn.RequestedAddressFamilyAttribute;
import fm.liveswitch.stun.turn.RequestedTransportAttribute;
import fm.liveswitch.stun.turn.ReservationTokenAttribute;
import fm.liveswitch.stun.turn.XorPeerAddressAttribute;
import fm.liveswitch.stun.turn.XorRelayedAddressAttribute;

/**
 * A STUN attribute: 16-bit type, 16-bit value length, then the value padded with zeros to a
 * multiple of 4 bytes (RFC 8489 14). Subclasses override one of two sets of hooks, {getType,
 * getValueLength, writeValueTo} or {getAttributeType, getLength, encode (or writeTo)}; each hook
 * falls back on its other name, so the base sees both sets.
 */
public abstract class StunAttribute
{
    /**
     * The fixed cookie 0x2112A442 in network order: it masks the first four address bytes, and its
     * top two bytes, 0x2112, mask the port. The bytes above 0x7F are negative once cast to byte.
     */
    private static final byte[] magicCookie = new byte[] { 0x21, 0x12, (byte)0xA4, 0x42 };

    /**
     * Each hook calls its partner, so a subclass must override at least one of getAttributeType
     * and getType, one of getLength and getValueLength, and one of encode, writeValueTo and
     * writeTo; overriding none of a group makes the calls recurse until the stack overflows.
     */
    public int getAttributeType()
    {
        return getType();
    }

    public int getType()
    {
        return getAttributeType();
    }

    protected int getLength()
    {
        return getValueLength();
    }

    protected int getValueLength()
    {
        return getLength();
    }

    /**
     * encode, writeValueTo and writeTo call each other in a cycle, so whichever one a subclass
     * overrides ends the cycle.
     */
    protected void encode(DataBuffer buffer, int offset)
    {
        writeValueTo(buffer, offset);
    }

    protected void writeValueTo(DataBuffer buffer, int offset)
    {
        writeTo(buffer, offset);
    }

    protected void writeTo(DataBuffer buffer, int offset)
    {
        encode(buffer, offset);
    }

    /**
     * Writes type, length, value and padding at offset and returns the bytes written.
     */
    public int writeAttribute(DataBuffer buffer, int offset)
    {
        // The header carries the unpadded length; only the bytes on the wire are rounded up.
        int length = getLength();
        // Rounds up to a multiple of 4: 5 becomes 8, 8 stays 8 and 0 stays 0.
        int padded = (length + 3) & ~3;
        buffer.writeShort(getAttributeType(), offset);
        buffer.writeShort(length, offset + 2);
        // The subclass writes length bytes after the 4-byte header, and the zeros below start
        // right after them.
        encode(buffer, offset + 4);
        for (int i = length; i < padded; i++)
        {
            buffer.writeByte(0, offset + 4 + i);
        }
        // Header plus padded value, for example 12 for a 5-byte value, so the caller can step to
        // the next attribute.
        return 4 + padded;
    }

    /**
     * Reads the attribute at offset by its type. Returns null for a type not handled here; throws
     * when the header or the value runs past the buffer. The transaction id unmasks XOR addresses.
     */
    public static StunAttribute readAttribute(DataBuffer buffer, int offset, DataBuffer transactionId)
    {
        // Needs the whole 4-byte header: offset 20 in a 22-byte buffer throws.
        if (offset + 4 > buffer.getLength())
        {
            throw new RuntimeException(new Exception("Attribute header runs past the end of the buffer."));
        }
        int type = buffer.readUShort(offset);
        int length = buffer.readUShort(offset + 2);
        // Checks the unpadded value only; the padding bytes after it are not required here.
        if (offset + 4 + length > buffer.getLength())
        {
            throw new RuntimeException(new Exception("Attribute value runs past the end of the buffer."));
        }
        // Readers get the value offset, and the variable-length ones also get the declared length.
        int value = offset + 4;
        switch (type)
        {
            case 0x000C: return ChannelNumberAttribute.parse(buffer, value);
            case 0x000D: return LifetimeAttribute.parse(buffer, value);
            case 0x0012: return XorPeerAddressAttribute.parse(buffer, value, transactionId);
            case 0x0013: return DataAttribute.fromSlice(buffer, value, length);
            case 0x0014: return RealmAttribute.read(buffer, value, length);
            case 0x0015: return NonceAttribute.read(buffer, value, length);
            case 0x0016: return XorRelayedAddressAttribute.parse(buffer, value, transactionId);
            case 0x0017: return RequestedAddressFamilyAttribute.parse(buffer, value);
            case 0x0018: return EvenPortAttribute.parse(buffer, value);
            case 0x0019: return RequestedTransportAttribute.parse(buffer, value);
            case 0x001A: return DontFragmentAttribute.parse(buffer, value);
            case 0x0022: return ReservationTokenAttribute.parse(buffer, value);
            case 0x0024: return PriorityAttribute.read(buffer, value);
            case 0x0025: return UseCandidateAttribute.read(buffer, value);
            case 0x002A: return ConnectionIdAttribute.parse(buffer, value);
            case 0x8022: return SoftwareAttribute.read(buffer, value, length);
            case 0x8023: return AlternateServerAttribute.read(buffer, value);
            case 0x8025: return TransactionCounterAttribute.read(buffer, value);
            case 0x8029: return IceControlledAttribute.read(buffer, value);
            case 0x802A: return IceControllingAttribute.read(buffer, value);
            // Any unlisted code, whether below or above 0x8000, gives null rather than an error.
            default: return null;
        }
    }

    /**
     * These codes repeat the ones in readAttribute's switch, so a new type needs an entry in both
     * places.
     */
    public static int getChannelNumberType() { return 0x000C; }
    public static int getLifetimeType() { return 0x000D; }
    public static int getXorPeerAddressType() { return 0x0012; }
    public static int getDataType() { return 0x0013; }
    public static int getRealmType() { return 0x0014; }
    public static int getNonceType() { return 0x0015; }
    public static int getXorRelayedAddressType() { return 0x0016; }
    public static int getRequestedAddressFamilyType() { return 0x0017; }
    public static int getEvenPortType() { return 0x0018; }
    public static int getRequestedTransportType() { return 0x0019; }
    public static int getDontFragmentType() { return 0x001A; }
    public static int getReservationTokenType() { return 0x0022; }
    public static int getPriorityType() { return 0x0024; }
    public static int getUseCandidateType() { return 0x0025; }
    public static int getConnectionIdType() { return 0x002A; }
    public static int getSoftwareType() { return 0x8022; }
    public static int getAlternateServerType() { return 0x8023; }
    public static int getTransactionCounterType() { return 0x8025; }
    public static int getIceControlledType() { return 0x8029; }
    public static int getIceControllingType() { return 0x802A; }

    /**
     * The family byte: 1 is IPv4, 2 is IPv6, anything else gives null.
     */
    public static AddressType readAddressFamily(DataBuffer buffer, int offset)
    {
        return AddressType.getByAssignedValue(buffer.readByte(offset));
    }

    public static void writeAddressFamily(DataBuffer buffer, int offset, AddressType family)
    {
        buffer.writeByte(family.getAssignedValue(), offset);
    }

    /**
     * The port is XORed with the top 16 bits of the magic cookie.
     */
    public static int readXorPort(DataBuffer buffer, int offset, DataBuffer transactionId)
    {
        // Port 3478 (0x0D96) is stored as 0x2C84; XOR with the same mask undoes it, and the
        // transaction id plays no part.
        return buffer.readUShort(offset) ^ 0x2112;
    }

    protected void writeXorPort(DataBuffer buffer, int offset, int port, DataBuffer transactionId)
    {
        buffer.writeShort(port ^ 0x2112, offset);
    }

    /**
     * An IPv4 address is XORed with the magic cookie, an IPv6 address with the cookie followed by
     * the transaction id.
     */
    public static String readXorAddress(DataBuffer buffer, int offset, AddressType family, DataBuffer transactionId)
    {
        return readAddress(buffer, offset, family, true, transactionId);
    }

    protected void writeXorAddress(DataBuffer buffer, int offset, AddressType family, String address, DataBuffer transactionId)
    {
        writeAddress(buffer, offset, family, address, true, transactionId);
    }

    static String readAddress(DataBuffer buffer, int offset, AddressType family, boolean xor, DataBuffer transactionId)
    {
        // Any family other than IPv4 reads 16 bytes.
        byte[] bytes = new byte[family == AddressType.IPv4 ? 4 : 16];
        for (int i = 0; i < bytes.length; i++)
        {
            // mask gives cookie bytes for positions 0 to 3, and transaction id bytes 0 to 11 for
            // IPv6 positions 4 to 15; the cast keeps the low 8 bits of the XOR.
            bytes[i] = (byte)(buffer.readByte(offset + i) ^ mask(i, xor, transactionId));
        }
        try
        {
            return java.net.InetAddress.getByAddress(bytes).getHostAddress();
        }
        catch (java.net.UnknownHostException e)
        {
            throw new RuntimeException(e);
        }
    }

    static void writeAddress(DataBuffer buffer, int offset, AddressType family, String address, boolean xor, DataBuffer transactionId)
    {
        byte[] bytes;
        try
        {
            // brackets keep java.net from looking the text up as a host name
            boolean bracket = family == AddressType.IPv6 && !address.startsWith("[");
            // The number of bytes written follows the parsed address, 4 or 16, rather than family.
            bytes = java.net.InetAddress.getByName(bracket ? "[" + address + "]" : address).getAddress();
        }
        catch (java.net.UnknownHostException e)
        {
            throw new RuntimeException(e);
        }
        for (int i = 0; i < bytes.length; i++)
        {
            // The address byte and a cookie byte sign-extend when above 0x7F, and & 0xFF keeps
            // only the low byte: 192 (0xC0) XOR 0x21 gives 0xE1.
            buffer.writeByte((bytes[i] ^ mask(i, xor, transactionId)) & 0xFF, offset + i);
        }
    }

    private static int mask(int index, boolean xor, DataBuffer transactionId)
    {
        // With masking off the transaction id is never read, so callers may pass null.
        if (!xor)
        {
            return 0;
        }
        // An IPv6 address reads 12 transaction id bytes after the 4 cookie bytes.
        return index < 4 ? magicCookie[index] : transactionId.readByte(index - 4);
    }
}
