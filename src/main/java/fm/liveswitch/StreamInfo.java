/*
 * Write-only holder that a stream fills with its current settings; it has setters but no getters
 * or checks, so each field keeps whatever was last set, and unset fields stay null or false.
 */
package fm.liveswitch;

import fm.liveswitch.sdp.EncryptionKey;

/**
 * A snapshot of a stream: id, type, addresses, encryption, tracks and direction, filled by the
 * stream.
 */
public class StreamInfo {
    private String id;
    private MediaType type;
    private NetworkAddress remoteAddress;
    /**
     * encryptionInfo, encrypted and encryptionKey are separate fields, and this class does not
     * link them to one another.
     */
    private String encryptionInfo;
    private boolean encrypted;
    private Identity localIdentity;
    private StreamTrack[] tracks;
    private boolean muxEnabled;
    private EncryptionRequirement encryptionRequirement;
    private NegotiationMode negotiationMode;
    private EncryptionKey encryptionKey;
    /**
     * sendEnabled, receiveEnabled and direction are each set on their own; nothing here keeps them
     * in agreement.
     */
    private boolean sendEnabled;
    private boolean receiveEnabled;
    private EncryptionMode[] encryptionModes;
    private BundlePolicy bundlePolicy;
    private MediaDirection direction;

    public void setId(String value) { id = value; }
    public void setType(MediaType value) { type = value; }
    public void setRemoteAddress(NetworkAddress value) { remoteAddress = value; }
    public void setEncryptionInfo(String value) { encryptionInfo = value; }
    public void setEncrypted(boolean value) { encrypted = value; }
    public void setLocalIdentity(Identity value) { localIdentity = value; }
    /**
     * Stores the caller's array itself, so later changes to its elements show through this object;
     * setEncryptionModes works the same way.
     */
    public void setTracks(StreamTrack[] value) { tracks = value; }
    public void setMuxEnabled(boolean value) { muxEnabled = value; }
    public void setEncryptionRequirement(EncryptionRequirement value) { encryptionRequirement = value; }
    public void setNegotiationMode(NegotiationMode value) { negotiationMode = value; }
    public void setEncryptionKey(EncryptionKey value) { encryptionKey = value; }
    public void setSendEnabled(boolean value) { sendEnabled = value; }
    public void setReceiveEnabled(boolean value) { receiveEnabled = value; }
    public void setEncryptionModes(EncryptionMode[] value) { encryptionModes = value; }
    public void setBundlePolicy(BundlePolicy value) { bundlePolicy = value; }
    public void setDirection(MediaDirection value) { direction = value; }
}
