/*
 * Decodes H.264 frames to I420 through a native decoder object that the class owns for its whole
 * lifetime. Construction applies default DecoderOptions; handleFrame decodes each frame while the
 * decoder is not paused and requests a keyframe whenever the native decoder reports needing one;
 * releaseResources destroys the native object and drops the reference, so it must come after the
 * last handled frame.
 */
package fm.liveswitch.openh264;

import fm.liveswitch.Native;

public class Decoder extends fm.liveswitch.VideoDecoderBase
{
    private Native nativeDecoder = new Native(false);
    private DecoderOptions options;

    public Decoder()
    {
        this(fm.liveswitch.h264.FormatSettings.getDefault());
    }

    @Override
    protected void releaseResources()
    {
        nativeDecoder.destroy();
        nativeDecoder = null;
    }

    @Override
    protected void handleFrame(fm.liveswitch.VideoFrame frame, fm.liveswitch.VideoBuffer h264Frame)
    {
        super.handleFrame(frame, h264Frame);

        if (!super.isPaused())
        {
            // When decode returns null nothing is forwarded for this frame, but the keyframe check
            // below still runs.
            fm.liveswitch.VideoBuffer outputBuffer = nativeDecoder.decode(h264Frame, super.getOutputFormat());
            if (outputBuffer != null)
            {
                frame.addBuffer(outputBuffer);
                processTrackFrame(frame);
                // The decoded data buffer is freed only after processTrackFrame has finished with
                // the frame that carries it.
                outputBuffer.getFirstDataBuffer().free();
            }

            if (needsKeyframe())
            {
                super.requestKeyFrame("H.264 decoder needs a keyframe.");
            }
        }
    }

    public int applyOptions(DecoderOptions options)
    {
        // A result of 0 counts as success; only then is a copy of the options stored, so later
        // changes to the caller's object leave the stored one alone, and any other code is
        // returned unchanged to the caller.
        int result = nativeDecoder.initialize(options.getNativeConfig());
        if (result == 0)
        {
            this.options = options.copy();
        }
        return result;
    }

    public Decoder(fm.liveswitch.h264.FormatSettings settings)
    {
        super(new fm.liveswitch.h264.H264Format(settings), fm.liveswitch.VideoFormat.createI420());

        applyOptions(new DecoderOptions());
    }

    @Override
    protected boolean isKeyFrame(fm.liveswitch.DataBuffer framePrefix)
    {
        return fm.liveswitch.h264.H264Utils.isKeyFrame(framePrefix);
    }

    public boolean needsKeyframe()
    {
        return nativeDecoder.needsKeyFrame();
    }

    @Override
    public java.lang.String getLabel()
    {
        return "OpenH264 Decoder";
    }
}
