package fm.liveswitch;

/**
 * The transport a stream's media flows over.
 */
public interface StreamTransport {
    void setMuxEnabled(boolean value);
    boolean isEncrypted();
    String getEncryptionInfo();
    void setRemoteAddress(NetworkAddress value);
}
