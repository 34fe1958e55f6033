/*
 * Holds an IP address string and a port. The address can be replaced later; the port is set only
 * by the constructor.
 */
package fm.liveswitch;

/**
 * An IP address and port.
 */
public class NetworkAddress {
    private String ipAddress;
    private int port;

    public NetworkAddress(String ipAddress, int port) {
        this.ipAddress = ipAddress;
        this.port = port;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String value) {
        ipAddress = value;
    }

    public int getPort() {
        return port;
    }
}
