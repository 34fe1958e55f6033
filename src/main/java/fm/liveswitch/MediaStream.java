package fm.liveswitch;

import fm.liveswitch.sdp.MediaDescription;

/**
 * Base of every media stream: the media type it carries. TrackCollection sorts streams by it and
 * pipes skip format checks for it.
 */
public abstract class MediaStream {
    private MediaType type;
    private String id = BufferUtil.generateId();
    private StreamDescription streamDescription;

    public MediaStream(MediaType type) {
        this.type = type;
    }

    public MediaType getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    /**
     * The description last negotiated for this stream.
     */
    StreamDescription getStreamDescription() {
        return streamDescription;
    }

    void setStreamDescription(StreamDescription value) {
        streamDescription = value;
    }

    public abstract MediaDirection getDirection();

    public abstract void setDirection(MediaDirection value);

    public abstract MediaDirection getEffectiveDirection();

    public abstract String getDescription();

    abstract Offer createOffer(MediaDescription media, MediaDescription offer, int ssrc, boolean includeSsrc, boolean allowControlSsrc, boolean includeControlSsrc);

    /**
     * Called after the effective direction changed.
     */
    protected void notifyDirectionChanged() {
    }
}
