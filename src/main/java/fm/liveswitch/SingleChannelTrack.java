package fm.liveswitch;

/**
 * A channel track that always has exactly one channel.
 */
public class SingleChannelTrack extends FeedbackPacket {
    public SingleChannelTrack() {
        super(getChannelCount());
    }

    public SingleChannelTrack(DataBuffer dataBuffer) {
        super(getChannelCount(), dataBuffer);
    }

    public static int getChannelCount() {
        return 1;
    }
}
