package fm.liveswitch;

/**
 * An audio buffer that carries the RTP header it arrived with or will be sent under.
 */
public class MediaBuffer extends AudioBuffer {
    public MediaBuffer(DataBuffer dataBuffer, AudioCodec format, RtpHeader header) {
        super(dataBuffer, format);
        setMetadataSingle(header);
    }
}
