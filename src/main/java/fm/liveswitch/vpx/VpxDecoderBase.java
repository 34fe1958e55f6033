package fm.liveswitch.vpx;

import fm.liveswitch.Native;
import fm.liveswitch.Strings;
import fm.liveswitch.VideoBuffer;
import fm.liveswitch.VideoDecoderBase;
import fm.liveswitch.VideoFormat;
import fm.liveswitch.VideoFrame;

/**
 * Represents the base class for a VPx Decoder.
 */
public abstract class VpxDecoderBase extends VideoDecoderBase {
    private Native nativeDecoder;

    /**
     * Initializes a new instance of the {@link VpxDecoderBase} class.
     *
     * @param inputFormat The input format.
     */
    public VpxDecoderBase(VideoFormat inputFormat) {
        super(inputFormat, VideoFormat.createI420());

        nativeDecoder = new Native(false);
        // This calls the subclass's getCodecType from inside the constructor, before the
        // subclass's own fields are initialized.
        nativeDecoder.setCodecType(getCodecType());
    }

    @Override
    protected void releaseResources() {
        // After release the native decoder is null, so needsKeyframe must not be called
        // afterwards.
        nativeDecoder.destroy();
        nativeDecoder = null;
    }

    @Override
    protected void handleFrame(VideoFrame frame, VideoBuffer buffer) {
    	super.handleFrame(frame, buffer);
    	
        // Nothing is decoded once the decoder is disposed.
        if (!super.isDisposed()) {
            VideoBuffer input = nativeDecoder.decode(buffer, super.getOutputFormat());
            if (input != null) {
                frame.addBuffer(input);
                processTrackFrame(frame);

                input.getFirstDataBuffer().free();
            }            

            // An error is reported on every frame while a keyframe is still needed, whether or not
            // this frame decoded.
            if (needsKeyframe()) {
                super.requestKeyFrame(Strings.concat(getDisplayName(), " needs a keyframe."));
            }
        }
    }

    public abstract CodecType getCodecType();

    /**
     * Gets whether or not the decoder needs a keyframe.
     *
     * @return Whether or not the decoder need a keyframe.
     */
    public boolean needsKeyframe() {
        return nativeDecoder.needsKeyFrame();
    }
}
