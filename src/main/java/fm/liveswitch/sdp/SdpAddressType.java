/*
 * Maps an address string to its SDP network type through the address family that NetworkUtility
 * reports: IPv4 gives "IP4" and IPv6 gives "IP6". Any other family throws a RuntimeException whose
 * cause is a plain Exception carrying the message.
 */
package fm.liveswitch.sdp;

import fm.liveswitch.AddressType;
import fm.liveswitch.NetworkUtility;

public abstract class SdpAddressType {
    public static String getNetworkType(String address) {
        AddressType addressType = NetworkUtility.getAddressType(address);

        String networkType;
        if (addressType == AddressType.IPv4) {
            networkType = ipv4Type();
        }
        else if (addressType == AddressType.IPv6) {
            networkType = ipv6Type();
        }
        else {
            throw new RuntimeException(new Exception("Only IPv4 and IPv6 addresses are supported by SDP."));
        }

        return networkType;
    }

    public static String ipv4Type() {
        return "IP4";
    }

    public static String ipv6Type() {
        return "IP6";
    }
}
