/*
 * Stores the negotiated settings of one media section in a session description: address, port,
 * protocol, formats, codecs, directions, transport and per-protocol negotiation state. Every
 * setter assigns its field directly, with no check or copy, so arrays and objects are shared with
 * the caller. The only derived values are the readiness flag and a default connection address. The
 * offer/answer and description accessors are package-private, so only code in this package can
 * read or change them.
 */
package fm.liveswitch;

/**
 * TFormat ties the formats array to one concrete format type, so getFormats returns that type
 * without casts.
 */
class MediaDescription<TFormat extends FormatBase<TFormat>> extends DescriptionBase implements Checkable
{

    private int port;

    public int getPort() {
        return port;
    }

    private String host;

    public String getHost() {
        return host;
    }

    private String protocol;

    public String getProtocol() {
        return protocol;
    }

    /**
     * Read only through isReady, and set only by setActive.
     */
    private boolean active;

    /**
     * Creates the default on first read, so this never returns null. Setting null through
     * setConnectionAddress makes the next call build a new default.
     */
    public NetworkAddress getConnectionAddress() {
        if (connectionAddress == null) {
            // A wildcard address with port 9, kept in the field so later reads return the same
            // object.
            connectionAddress = new NetworkAddress("0.0.0.0", 9);
        }

        return connectionAddress;
    }

    /**
     * Leaves every field at its Java default: null references, 0 numbers and false flags. Until
     * setters run, isReady and isEnabled are false and getPort, getIndex and getPriority give 0.
     */
    public MediaDescription() {

    }

    private int index;

    public int getIndex() {
        return index;
    }

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    private NegotiationMode4 payloadInfo;

    public NegotiationMode4 getPayloadInfo() {
        return payloadInfo;
    }

    private TransportOptions transport;

    public TransportOptions getTransport() {
        return transport;
    }

    /**
     * Held as the caller's array, so changes the caller makes later are visible here.
     */
    private State[] codecs;

    public State[] getCodecs() {
        return codecs;
    }

    private EncodingOptions encodingParams;

    public EncodingOptions getEncodingParams() {
        return encodingParams;
    }

    /**
     * Readiness comes from the active flag alone; no other field is checked.
     */
    @Override
    public boolean isReady() {
        return active;
    }

    private NegotiationMode3 direction;

    public NegotiationMode3 getDirection() {
        return direction;
    }

    private MediaDirection offer;

    MediaDirection getOffer() {
        return offer;
    }

    private MediaDirection answer;

    MediaDirection getAnswer() {
        return answer;
    }

    /**
     * The local offer, answer and description hold NegotiationDescription values. The remote offer
     * and answer hold MediaDirection values, so the two sides cannot be swapped without
     * converting.
     */
    private NegotiationDescription localOffer;

    NegotiationDescription getLocalOffer() {
        return localOffer;
    }

    private MediaDirection remoteOffer;

    MediaDirection getRemoteOffer() {
        return remoteOffer;
    }

    private NegotiationDescription localAnswer;

    NegotiationDescription getLocalAnswer() {
        return localAnswer;
    }

    private MediaDirection remoteAnswer;

    MediaDirection getRemoteAnswer() {
        return remoteAnswer;
    }

    private NegotiationDescription localDescription;

    NegotiationDescription getLocalDescription() {
        return localDescription;
    }

    private State[] extensions;

    public State[] getExtensions() {
        return extensions;
    }

    private int priority;

    public int getPriority() {
        return priority;
    }

    private StreamIdentifierMode rtcpConfig;

    public StreamIdentifierMode getRtcpConfig() {
        return rtcpConfig;
    }

    private NegotiationDescription remoteDescription;

    NegotiationDescription getRemoteDescription() {
        return remoteDescription;
    }

    private MediaDirection attributes;

    MediaDirection getAttributes() {
        return attributes;
    }

    /**
     * Package-private like the other negotiation links, and stays null until setOwner is called.
     */
    private NegotiationDescription owner;

    NegotiationDescription getOwner() {
        return owner;
    }

    private String mid;

    public String getMid() {
        return mid;
    }

    private NegotiationMode2 ice;

    public NegotiationMode2 getIce() {
        return ice;
    }

    private NegotiationState dtls;

    public NegotiationState getDtls() {
        return dtls;
    }

    private NegotiationState sctp;

    public NegotiationState getSctp() {
        return sctp;
    }

    private NegotiationState rtcp;

    public NegotiationState getRtcp() {
        return rtcp;
    }

    private MediaDirection bandwidthParams;

    public MediaDirection getBandwidthParams() {
        return bandwidthParams;
    }

    /**
     * Stored by reference and may be null; nothing checks its length or contents.
     */
    private TFormat[] formats;

    public TFormat[] getFormats() {
        return formats;
    }

    public void setIndex(int value) {
        index = value;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public void setPayloadInfo(NegotiationMode4 value) {
        payloadInfo = value;
    }

    public void setTransport(TransportOptions value) {
        transport = value;
    }

    public void setCodecs(State[] value) {
        codecs = value;
    }

    public void setEncodingParams(EncodingOptions value) {
        encodingParams = value;
    }

    public void setDirection(NegotiationMode3 value) {
        direction = value;
    }

    void setAttributes(MediaDirection value) {
        attributes = value;
    }

    void setOffer(MediaDirection value) {
        offer = value;
    }

    void setAnswer(MediaDirection value) {
        answer = value;
    }

    void setLocalOffer(NegotiationDescription value) {
        localOffer = value;
    }

    void setRemoteOffer(MediaDirection value) {
        remoteOffer = value;
    }

    void setLocalAnswer(NegotiationDescription value) {
        localAnswer = value;
    }

    void setRemoteAnswer(MediaDirection value) {
        remoteAnswer = value;
    }

    void setLocalDescription(NegotiationDescription value) {
        localDescription = value;
    }

    public void setExtensions(State[] value) {
        extensions = value;
    }

    public void setPriority(int value) {
        priority = value;
    }

    public void setRtcpConfig(StreamIdentifierMode value) {
        rtcpConfig = value;
    }

    void setRemoteDescription(NegotiationDescription value) {
        remoteDescription = value;
    }

    void setOwner(NegotiationDescription value) {
        owner = value;
    }

    public void setMid(String value) {
        mid = value;
    }

    public void setIce(NegotiationMode2 value) {
        ice = value;
    }

    public void setDtls(NegotiationState value) {
        dtls = value;
    }

    public void setSctp(NegotiationState value) {
        sctp = value;
    }

    public void setRtcp(NegotiationState value) {
        rtcp = value;
    }

    public void setBandwidthParams(MediaDirection value) {
        bandwidthParams = value;
    }

    public void setFormats(TFormat[] value) {
        formats = value;
    }

    public void setConnectionAddress(NetworkAddress value) {
        connectionAddress = value;
    }

    /**
     * Declared after its accessors; getConnectionAddress fills it lazily when it is null.
     */
    private NetworkAddress connectionAddress;

    public void setPort(int value) {
        port = value;
    }

    public void setHost(String value) {
        host = value;
    }

    public void setProtocol(String value) {
        protocol = value;
    }

    public void setActive(boolean value) {
        active = value;
    }
}
