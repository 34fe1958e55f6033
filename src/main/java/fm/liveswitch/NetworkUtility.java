package fm.liveswitch;

/**
 * Address checks that never resolve names.
 */
public class NetworkUtility {
    /**
     * IPv4 for a dotted quad, IPv6 for a literal with colons (brackets allowed), null for anything
     * else, such as a host name.
     */
    public static AddressType getAddressType(String address) {
        if (address == null) {
            return null;
        }
        if (address.matches("(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)){3}")) {
            return AddressType.IPv4;
        }
        if (address.indexOf(':') >= 0) {
            try {
                // in brackets the text is parsed as an IPv6 literal and never looked up
                String literal = address.startsWith("[") ? address : "[" + address + "]";
                if (java.net.InetAddress.getByName(literal) instanceof java.net.Inet6Address) {
                    return AddressType.IPv6;
                }
            } catch (java.net.UnknownHostException e) {
                return null;
            }
        }
        return null;
    }
}
