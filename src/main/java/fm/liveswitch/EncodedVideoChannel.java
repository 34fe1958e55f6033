package fm.liveswitch;

/**
 * An encoded video buffer split into RTP payloads, each carrying the RTP header it is sent or was
 * received under.
 */
public class EncodedVideoChannel extends VideoBuffer {
    public EncodedVideoChannel(int stride, int bytesPerPixel, DataBuffer[] dataBuffers, VideoFormat format, RtpHeader[] headers) {
        super(stride, bytesPerPixel, dataBuffers, format);
        setMetadata(headers);
    }

    public EncodedVideoChannel(int stride, int bytesPerPixel, DataBuffer dataBuffer, VideoFormat format, RtpHeader header) {
        super(stride, bytesPerPixel, dataBuffer, format);
        setMetadataSingle(header);
    }
}
