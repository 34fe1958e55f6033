package fm.liveswitch;

/**
 * The secured (DTLS) part of a transport stream.
 */
public interface SecureTransport {
    NetworkAddress getRemoteAddress();
    void setLocalIdentity(Identity value);
}
