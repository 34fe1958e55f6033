package fm.liveswitch;

/**
 * Turns each RTP payload back into an encoded audio buffer of the codec; audio payloads need no
 * reassembly.
 */
public abstract class AudioDepacketizer extends AbstractAudioConnection {
    public AudioDepacketizer(AudioCodec format) {
        super(AudioPacketizer.packetized(format), format);
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void handleFrame(MediaSample frame, AudioBuffer buffer) {
        frame.addBuffer(new AudioBuffer(buffer.getFirstDataBuffer(), super.getOutputFormat()));
        applyOutputScale(frame);
    }
}
