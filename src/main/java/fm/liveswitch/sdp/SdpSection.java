/*
 * Holds the i=, c=, b=, k= and a= lines that both levels share. parseLine stores each line from
 * its text, and the three write methods put them back when the subclass's toString calls them in
 * its own order. Single-valued lines keep the last one parsed, while bandwidths and attributes
 * keep every line in arrival order, duplicates included.
 */
package fm.liveswitch.sdp;

import fm.liveswitch.MediaDirection;
import fm.liveswitch.Strings;

import java.util.ArrayList;

/**
 * The lines the session level and a media description share: i=, c=, b=, k= and a=.
 */
public abstract class SdpSection
{
    private String information;
    private String connectionData;
    private ArrayList<String> bandwidths = new ArrayList<String>();
    private EncryptionKey encryptionKey;
    private ArrayList<SdpAttribute> attributes = new ArrayList<SdpAttribute>();

    public String getConnectionData()
    {
        return connectionData;
    }

    // c=IN <addrtype> <connection-address>
    public void setConnectionAddress(String address)
    {
        connectionData = Strings.join(" ", new String[] { "IN", SdpAddressType.getNetworkType(address), address });
    }

    public EncryptionKey getEncryptionKey()
    {
        return encryptionKey;
    }

    /**
     * Returns a new array, so adding to or removing from it leaves the section unchanged; the
     * attribute objects themselves are shared.
     */
    public SdpAttribute[] getAttributes()
    {
        return attributes.toArray(new SdpAttribute[0]);
    }

    public void addAttribute(SdpAttribute attribute)
    {
        attributes.add(attribute);
    }

    void removeAttribute(SdpAttribute attribute)
    {
        // ArrayList.remove drops the first element equal to the argument and does nothing when
        // there is none.
        attributes.remove(attribute);
    }

    /**
     * The direction attribute's direction; sendrecv when there is none (RFC 8866 6.7).
     */
    public MediaDirection getDirection()
    {
        for (SdpAttribute attribute : attributes)
        {
            if (attribute instanceof DirectionAttribute) return ((DirectionAttribute) attribute).getDirection();
        }
        return MediaDirection.SendReceive;
    }

    boolean parseLine(String line)
    {
        // Callers pass a line already checked to start with "x=", so substring(2) is the value; a
        // false return lets the caller reject a letter this level does not take, and the k= line
        // goes whole to EncryptionKey.parse.
        switch (line.charAt(0))
        {
            case 'i': information = line.substring(2); return true;
            case 'c': connectionData = line.substring(2); return true;
            case 'b': bandwidths.add(line.substring(2)); return true;
            case 'k': encryptionKey = EncryptionKey.parse(line); return true;
            case 'a': addAttribute(SdpAttribute.parse(line)); return true;
            default: return false;
        }
    }

    void writeInformation(StringBuilder sb)
    {
        appendLine(sb, 'i', information);
    }

    void writeConnection(StringBuilder sb)
    {
        appendLine(sb, 'c', connectionData);
        for (String bandwidth : bandwidths) appendLine(sb, 'b', bandwidth);
    }

    void writeAttributes(StringBuilder sb)
    {
        appendLine(sb, 'k', encryptionKey);
        for (SdpAttribute attribute : attributes) appendLine(sb, 'a', attribute);
    }

    static void appendLine(StringBuilder sb, char type, Object value)
    {
        // A null value writes nothing, so an unset field leaves no line; appendLine(sb, 'b',
        // "AS:256") writes "b=AS:256\r\n".
        if (value != null) sb.append(type).append('=').append(value).append("\r\n");
    }
}
