/*
 * VP8 decoder built on the shared VPX decoder base. It supplies the VP8 config and codec type, and
 * treats a buffer as a key frame when Vp8Utils.isValidHeader accepts it.
 */
package fm.liveswitch.vp8;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.vpx.CodecType;

public class Vp8Decoder extends fm.liveswitch.vpx.VpxDecoderBase {
    @Override
    protected boolean isKeyFrame(DataBuffer buffer) {
        return Vp8Utils.isValidHeader(buffer);
    }

    public Vp8Decoder() {
        super(new Vp8Config());
    }

    @Override
    public CodecType getCodecType() {
        return CodecType.Vp8;
    }

    @Override
    public String getLabel() {
        return "VP8 Decoder";
    }
}
