package fm.liveswitch;

/**
 * Base for video decoders: marks each frame that carries a key frame, and asks upstream for a key
 * frame, with a picture loss indication, when the decoder needs one.
 */
public abstract class VideoDecoderBase extends VideoPipe {
    private static Logger log = Log.getLogger(VideoDecoderBase.class);

    public VideoDecoderBase(VideoFormat inputFormat, VideoFormat outputFormat) {
        super(inputFormat, outputFormat);
    }

    protected abstract boolean isKeyFrame(DataBuffer buffer);

    @Override
    protected void handleFrame(VideoFrame frame, VideoBuffer buffer) {
        frame.setKeyFrame(isKeyFrame(buffer.getFirstDataBuffer()));
    }

    public boolean isDisposed() {
        return getState2() != PipeState.Initialized;
    }

    protected void requestKeyFrame(String reason) {
        log.debug(reason);
        sendControlFrame(new PictureLossIndication());
    }
}
