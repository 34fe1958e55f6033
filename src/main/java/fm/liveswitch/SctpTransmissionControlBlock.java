/*
 * Holds the state of one SCTP association: verification and init tags, receive windows, inbound
 * and outbound stream collections, retransmission limits and the key passed into state cookies. It
 * can be built from explicit values, from stream counts with a fresh random key, or from a
 * received SctpStateCookie, and createCookie turns the current values back into a cookie. reset
 * restores the retry limits and flags and draws new local tags; both the stream-count constructor
 * and copyFrom end by calling it.
 */
package fm.liveswitch;

import java.util.Date;

class SctpTransmissionControlBlock {
    private static BufferFactory logger = BufferFactories.forType(SctpTransmissionControlBlock.class);

    /**
     * Key handed to each SctpStateCookie that createCookie builds; it is null when the block was
     * built from a cookie, which makes createCookie fail.
     */
    private DataBuffer secretKey;
    private long peerVerificationTag;
    private long cookieExpiry;
    private long lastAckedTsn;
    private long nextTsn;
    private SctpStreamCollection outboundStreams;
    private SctpStreamCollection inboundStreams;
    private ToggleState forwardTsnState;
    private long remoteRwnd;
    private long remoteTag;
    private long remoteInitTag;
    private long localInitTag;
    private long localVerificationTag;
    private boolean cookieAcked;
    private boolean initialized;
    private int maxRetries;
    private long heartbeatTimeout;
    private long maxRetransmits;
    private int retransmitCount;
    private TagGenerator tagGenerator;
    private ReceiveState receiveState;
    private long localRwnd;
    private long rtoInitial;
    private PacketBuilder packetBuilder;
    private FlowControl flowControl;
    private RetransmitQueue retransmitQueue;
    private SctpState state;
    private long timeoutValue;
    private boolean closed;
    private Date createdAt;

    /**
     * Both remote tags come from peerVerificationTag, while the peerVerificationTag field stays at
     * 0. reset is not called, so maxRetries and maxRetransmits stay 0, and state, inbound streams
     * and forward-TSN state stay null.
     */
    public SctpTransmissionControlBlock(long peerVerificationTag, long localRwnd, long rtoInitial, long remoteRwnd, int sctpStreamCount, DataBuffer secretKey) {
        this.createdAt = new Date();

        this.setLocalInitTag(TagGenerator.newTag());
        this.setLocalVerificationTag(TagGenerator.newTag());
        this.setRemoteTag(peerVerificationTag);
        this.setLocalRwnd(localRwnd);
        this.setRtoInitial(rtoInitial);
        this.setRemoteInitTag(peerVerificationTag);
        this.setRemoteRwnd(remoteRwnd);
        this.setOutboundStreams(new SctpStreamCollection(sctpStreamCount));
        this.setSecretKey(secretKey);
        this.setClosed(false);
        this.setCookieAcked(false);
    }

    /**
     * Starts in ClosedNeverOpened with remoteTag 0; the reset at the end supplies the local tags
     * and retry limits.
     */
    public SctpTransmissionControlBlock(int outboundCount, int inboundCount, long peerVerificationTag) {
        this.createdAt = new Date();

        this.setRemoteTag(0);
        this.setCookieAcked(false);
        this.setState(SctpState.ClosedNeverOpened);
        this.setOutboundStreams(new SctpStreamCollection(outboundCount));
        this.setInboundStreams(new SctpStreamCollection(inboundCount));

        this.setPeerVerificationTag(peerVerificationTag);

        // fill the cookie-signing key with random bytes
        this.setSecretKey(logger.createBufferOfSize(10));
        // Writes into the buffer's backing array, which is why the 10-byte buffer is created on
        // the line before.
        new RandomSource().fillBytes(this.getSecretKey().getData());

        this.reset();
    }

    public SctpTransmissionControlBlock(SctpStateCookie cookie) {
        // Passes a null secret key, so createCookie on a block built this way logs an error and
        // returns null.
        this(cookie.getRemoteTag(), cookie.getLocalRwnd(), cookie.getRtoInitial(), cookie.getRemoteRwnd(), cookie.getStreamCount(), null);
    }

    private void setSecretKey(DataBuffer value) {
        secretKey = value;
    }

    public SctpStateCookie createCookie() {
        if (this.getSecretKey() == null) {
            Log.error("SCTP: Missing secret key to sign outgoing cookie.");
            return null;
        }
        else {
            // Passes Clock.now() into the cookie and marks forward TSN only when that state exists
            // and is enabled.
            SctpStateCookie cookie = new SctpStateCookie(this.getRemoteTag(), this.getLocalRwnd(), this.getRtoInitial(), this.getRemoteRwnd(), this.getOutboundStreams().getStreamCount(), Clock.now(), this.getSecretKey(), this.getForwardTsnState() != null && this.getForwardTsnState().isEnabled());
            return cookie;
        }
    }

    /**
     * Outbound streams and forward-TSN state are shared by reference, not copied. Inbound streams,
     * the secret key and the peer verification tag are not taken over, and the reset at the end
     * replaces the local tags with new ones.
     */
    public void copyFrom(SctpTransmissionControlBlock sctpTransmissionBlock) {
        this.setRemoteTag(sctpTransmissionBlock.getRemoteTag());
        this.setLocalRwnd(sctpTransmissionBlock.getLocalRwnd());
        this.setRtoInitial(sctpTransmissionBlock.getRtoInitial());
        this.setRemoteInitTag(sctpTransmissionBlock.getRemoteInitTag());
        this.setRemoteRwnd(sctpTransmissionBlock.getRemoteRwnd());
        // Read from the field directly, since the class has no getter for it.
        this.setLastAckedTsn(sctpTransmissionBlock.lastAckedTsn);
        this.setOutboundStreams(sctpTransmissionBlock.getOutboundStreams());
        this.setForwardTsnState(sctpTransmissionBlock.getForwardTsnState());
        this.reset();
    }

    /**
     * After reset: maxRetries is 8, maxRetransmits 200 and retransmitCount 0; closed, initialized
     * and cookieAcked are false; and both local tags are new. Remote values and streams are left
     * untouched.
     */
    public void reset() {
        this.setClosed(false);

        this.setMaxRetries(8);

        this.setLocalInitTag(TagGenerator.newTag());
        this.setLocalVerificationTag(TagGenerator.newTag());

        this.setInitialized(false);

        this.setRetransmitCount(0);
        this.setMaxRetransmits(200L);

        this.setCookieAcked(false);
    }

    public void setPeerVerificationTag(long peerVerificationTag) {
        this.peerVerificationTag = peerVerificationTag;
    }

    public long getPeerVerificationTag() {
        return this.peerVerificationTag;
    }

    /**
     * Stored and returned as given; nothing in this class compares it with the clock.
     */
    public void setCookieExpiry(long v) {
        this.cookieExpiry = v;
    }

    public void setCookieAcked(boolean cookieAcked) {
        this.cookieAcked = cookieAcked;
    }

    public void setLocalVerificationTag(long v) {
        this.localVerificationTag = v;
    }

    public void setLocalInitTag(long v) {
        this.localInitTag = v;
    }

    public void setInitialized(boolean v) {
        this.initialized = v;
    }

    public void setReceiveState(ReceiveState v) {
        this.receiveState = v;
    }

    public void setLastAckedTsn(long v) {
        this.lastAckedTsn = v;
    }

    public void setRemoteRwnd(long v) {
        this.remoteRwnd = v;
    }

    void setInboundStreams(SctpStreamCollection v) {
        this.inboundStreams = v;
    }

    public void setNextTsn(long v) {
        this.nextTsn = v;
    }

    public void setRemoteTag(long v) {
        this.remoteTag = v;
    }

    public void setRemoteInitTag(long remoteInitTag) {
        this.remoteInitTag = remoteInitTag;
    }

    public void setRetransmitCount(int retransmit) {
        this.retransmitCount = retransmit;
    }

    void setOutboundStreams(SctpStreamCollection outboundStreams) {
        this.outboundStreams = outboundStreams;
    }

    public void setHeartbeatTimeout(long heartbeat) {
        this.heartbeatTimeout = heartbeat;
    }

    public void setForwardTsnState(ToggleState forwardTsnState) {
        this.forwardTsnState = forwardTsnState;
    }

    public void setRtoInitial(long rto) {
        this.rtoInitial = rto;
    }

    public void setLocalRwnd(long localRwnd) {
        this.localRwnd = localRwnd;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setMaxRetransmits(long maxRetransmits) {
        this.maxRetransmits = maxRetransmits;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setTagGenerator(TagGenerator value) {
        this.tagGenerator = value;
    }

    public void setTimeoutValue(long value) {
        this.timeoutValue = value;
    }

    /**
     * Only the stream-count constructor sets a state here; the other constructors leave it null
     * until this is called.
     */
    public void setState(SctpState state) {
        this.state = state;
    }

    public FlowControl getFlowControl() {
        return this.flowControl;
    }

    public long getCookieExpiry() {
        return this.cookieExpiry;
    }

    public boolean isCookieAcked() {
        return this.cookieAcked;
    }

    public RetransmitQueue getRetransmitQueue() {
        return this.retransmitQueue;
    }

    public long getLocalInitTag() {
        return this.localInitTag;
    }

    public ReceiveState getReceiveState() {
        return this.receiveState;
    }

    public long getRemoteRwnd() {
        return this.remoteRwnd;
    }

    /**
     * Null after the explicit-value and cookie constructors, which create only outbound streams.
     */
    SctpStreamCollection getInboundStreams() {
        return this.inboundStreams;
    }

    public PacketBuilder getPacketBuilder() {
        return this.packetBuilder;
    }

    public long getRemoteTag() {
        return this.remoteTag;
    }

    public long getRemoteInitTag() {
        return this.remoteInitTag;
    }

    public int getRetransmitCount() {
        return this.retransmitCount;
    }

    SctpStreamCollection getOutboundStreams() {
        return this.outboundStreams;
    }

    public long getHeartbeatTimeout() {
        return this.heartbeatTimeout;
    }

    /**
     * May be null, which is why createCookie checks for it before reading isEnabled.
     */
    public ToggleState getForwardTsnState() {
        return this.forwardTsnState;
    }

    public long getRtoInitial() {
        return this.rtoInitial;
    }

    public long getLocalRwnd() {
        return this.localRwnd;
    }

    public boolean isClosed() {
        return this.closed;
    }

    public int getMaxRetries() {
        return this.maxRetries;
    }

    public DataBuffer getSecretKey() {
        return this.secretKey;
    }

    public long getTimeoutValue() {
        return this.timeoutValue;
    }

    public SctpState getState() {
        return this.state;
    }
}
