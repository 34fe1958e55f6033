/*
 * VP9 encoder on VpxEncoderBase that raises noise reduction to 7 after the base constructor has
 * already applied a default config; applyConfig keeps the new settings only when the native
 * encoder accepts them.
 */
package fm.liveswitch.vp9;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.vpx.CodecType;
import fm.liveswitch.vpx.EncoderConfig;
import fm.liveswitch.vpx.VpxEncoderBase;

/**
 * Represents a VP9 Encoder.
 */
public class Vp9Encoder extends VpxEncoderBase {
	/**
	 * Initializes a new instance of the {@link Vp9Encoder} class.
	 */
    public Vp9Encoder() {
        super(new Vp9Config());
        
        // copyConfig hands back a copy, so this edit reaches the encoder only through applyConfig.
        EncoderConfig config = super.copyConfig();
        config.setNoiseReduction(7);
        super.applyConfig(config);
    }

    @Override
    public CodecType getCodecType() {
        return CodecType.Vp9;
    }

    @Override
    protected boolean isKeyframe(DataBuffer buffer) {
        return Vp9KeyFrameDetector.isKeyFrame(buffer);
    }

    @Override
    public String getLabel() {
        return "VP9 Encoder";
    }  
}
