/*
 * Read-only view of what was agreed for one stream: bundling and mux support, send and receive
 * flags and direction, encryption mode and key, addresses, transport options, both identities and
 * raw option buffers.
 */
package fm.liveswitch;

import fm.liveswitch.sdp.EncryptionKey;

/**
 * What a stream's negotiated description states about bundling, direction, encryption, addresses
 * and identities.
 */
public interface StreamDescription {
    boolean isBundleSupported();
    boolean isSendEnabled();
    boolean isReceiveEnabled();
    EncryptionMode getEncryptionMode();
    EncryptionKey getDecryptionKey();
    NetworkAddress getConnectionAddress();
    NetworkAddress getSecondaryAddress();
    TransportOptions getTransportOptions();
    Identity getLocalIdentity();
    Identity getRemoteIdentity();
    boolean isMuxEnabled();
    MediaDirection getDirection();
    DataBuffer getLocalCapabilities();
    DataBuffer getOfferOptions();
    DataBuffer getAnswerOptions();
    DataBuffer getSessionOptions();
}
