package fm.liveswitch.vp9;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.vpx.CodecType;
import fm.liveswitch.vpx.VpxDecoderBase;

/**
 * Represents a VP9 Decoder.
 */
public class Vp9Decoder extends VpxDecoderBase {
	/**
	 * Initializes a new instance of the {@link Vp9Decoder} class.
	 */
    public Vp9Decoder() {
        // Vp9Config is the input format; the base class fixes I420 as the output format.
        super((new Vp9Config()));

    }

    /**
     * Key-frame detection is shared with the encoder and depacketizer.
     */
    @Override
    protected boolean isKeyFrame(DataBuffer buffer) {
        return Vp9KeyFrameDetector.isKeyFrame(buffer);
    }

    @Override
    public CodecType getCodecType() {
        return CodecType.Vp9;
    }

    @Override
    public String getLabel() {
        return "VP9 Decoder";
    }
}
