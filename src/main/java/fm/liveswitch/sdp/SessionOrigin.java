/*
 * Holds the six o= fields. parse splits the text after "o=" into exactly six parts, and toString
 * joins them back with single spaces.
 */
package fm.liveswitch.sdp;

import fm.liveswitch.Strings;
import fm.liveswitch.TryParse;

// o=<username> <sess-id> <sess-version> <nettype> <addrtype> <unicast-address>
public class SessionOrigin
{
    private String username;
    private long id;
    private long version;
    private String networkType;
    private String addressType;
    private String unicastAddress;

    public SessionOrigin(String username, long id, long version, String unicastAddress)
    {
        // Fills the network type with IN and the address type field with
        // SdpAddressType.getNetworkType of the address.
        this(username, id, version, "IN", SdpAddressType.getNetworkType(unicastAddress), unicastAddress);
    }

    private SessionOrigin(String username, long id, long version, String networkType, String addressType, String unicastAddress)
    {
        this.username = username;
        this.id = id;
        this.version = version;
        this.networkType = networkType;
        this.addressType = addressType;
        this.unicastAddress = unicastAddress;
    }

    public static SessionOrigin parse(String value)
    {
        String[] parts = Strings.split(value.substring(2), new char[] { ' ' });
        // Any other count throws, including a line that lacks the address.
        if (parts.length != 6)
        {
            throw new RuntimeException(new Exception("An SDP origin has six fields."));
        }
        return new SessionOrigin(parts[0], TryParse.parseLong(parts[1]), TryParse.parseLong(parts[2]), parts[3], parts[4], parts[5]);
    }

    public long getId()
    {
        return id;
    }

    public long getVersion()
    {
        return version;
    }

    public String getUnicastAddress()
    {
        return unicastAddress;
    }

    public String toString()
    {
        return Strings.join(" ", new String[] { username, String.valueOf(id), String.valueOf(version), networkType, addressType, unicastAddress });
    }
}
