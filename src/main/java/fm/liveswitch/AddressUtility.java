package fm.liveswitch;

/**
 * Address text helpers.
 */
public class AddressUtility {
    /**
     * IP literals come back in one textual form (IPv6 without brackets or "::" shortening, as
     * java.net prints them), so equal addresses compare equal. Other values are returned as given.
     */
    public static String normalize(String address) {
        AddressType type = NetworkUtility.getAddressType(address);
        if (type == null) {
            return address;
        }
        try {
            boolean bracket = type == AddressType.IPv6 && !address.startsWith("[");
            return java.net.InetAddress.getByName(bracket ? "[" + address + "]" : address).getHostAddress();
        } catch (java.net.UnknownHostException e) {
            return address;
        }
    }
}
