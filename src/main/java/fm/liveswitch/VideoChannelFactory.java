/*
 * Specializes the channel base for video. It passes MediaType.Video up along with every
 * constructor argument and wraps incoming buffers in video frames.
 */
package fm.liveswitch;

class VideoChannelFactory extends ChannelBase<VideoFrame, VideoBuffer, FrameBuffer, VideoFormat, VideoChannelArray> {
    public VideoChannelFactory(Object source, StreamIdentifierMode streamIdentifierMode, TimeSource clockService, BufferFactory outgoingRawRtpPacketBufferFactory, BufferOptions bufferOptions, boolean isRemote, RtcpTypes transportedRtcpTypes, VideoCodec pausedCodec, VideoCodec mutedCodec) {
        super(source, MediaType.Video, streamIdentifierMode, clockService, outgoingRawRtpPacketBufferFactory, bufferOptions, isRemote, transportedRtcpTypes, pausedCodec, mutedCodec);
    }

    @Override
    public VideoFrame createChannel(RtpHeader header, DataBuffer buffer, VideoFormat format) {
        // An encoded format wraps the buffer in an EncodedVideoChannel that also keeps the RTP
        // header. A raw format gets a VideoBuffer without the header. Both receive -1 for their
        // first two arguments.
        return new VideoFrame(format.isEncoded() ? new EncodedVideoChannel(-1, -1, buffer, format, header) : new VideoBuffer(-1, -1, buffer, format));
    }

    @Override
    public VideoFrame[] createChannelArray(int length) {
        // Returns an array with every slot null, for the caller to fill.
        return new VideoFrame[length];
    }
}
