package fm.liveswitch;

import fm.liveswitch.sdp.EncryptionKey;

/**
 * The part of a transport stream that encrypts with a given key.
 */
public interface KeyedTransport {
    void setEncryptionKey(EncryptionKey value);
}
