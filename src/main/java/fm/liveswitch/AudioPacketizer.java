package fm.liveswitch;

/**
 * Turns each encoded audio buffer into an RTP payload: the same bytes, in the packetized form of
 * the codec, with an RTP header carrying the frame's RTP timestamp.
 */
public abstract class AudioPacketizer extends AbstractAudioConnection {
    public AudioPacketizer(AudioCodec format) {
        super(format, packetized(format));
    }

    static AudioCodec packetized(AudioCodec format) {
        AudioCodec packetized = format.clone();
        packetized.setIsPacketized(true);
        return packetized;
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void handleFrame(MediaSample frame, AudioBuffer buffer) {
        RtpHeader header = new RtpHeader();
        header.setTimestamp(frame.getRtpTimestamp());
        frame.addBuffer(new MediaBuffer(buffer.getFirstDataBuffer(), super.getOutputFormat(), header));
        applyOutputScale(frame);
    }
}
