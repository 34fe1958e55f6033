package fm.liveswitch;

/**
 * An encoded video buffer split into RTP payloads, each carrying the RTP header it is sent or was
 * received under.
 */
public class EncodedVideoChannel extends VideoBuffer {
    public EncodedVideoChannel(int frameWidth, int frameHeight, DataBuffer[] dataBuffers, VideoFormat format, RtpHeader[] headers) {
        super(frameWidth, frameHeight, dataBuffers, format);
        setMetadata(headers);
    }

    public EncodedVideoChannel(int frameWidth, int frameHeight, DataBuffer dataBuffer, VideoFormat format, RtpHeader header) {
        super(frameWidth, frameHeight, dataBuffer, format);
        setMetadataSingle(header);
    }
}
