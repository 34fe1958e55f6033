package fm.liveswitch;

/**
 * Base of every media stream: the media type it carries. TrackCollection sorts streams by it and
 * pipes skip format checks for it.
 */
public abstract class MediaStreamBase2 {
    private MediaType type;

    public MediaStreamBase2(MediaType type) {
        this.type = type;
    }

    public MediaType getType() {
        return type;
    }

    /**
     * Called after the effective direction changed.
     */
    protected void notifyDirectionChanged() {
    }
}
