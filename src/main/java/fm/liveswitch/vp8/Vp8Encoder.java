/*
 * VP8 encoder built on the shared VPX encoder base. It supplies the VP8 config and codec type, and
 * flags key frames with Vp8Utils.isValidHeader.
 */
package fm.liveswitch.vp8;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.vpx.CodecType;

public class Vp8Encoder extends fm.liveswitch.vpx.VpxEncoderBase {
    @Override
    protected boolean isKeyframe(DataBuffer buffer) {
        return Vp8Utils.isValidHeader(buffer);
    }

    @Override
    public CodecType getCodecType() {
        return CodecType.Vp8;
    }

    public Vp8Encoder() {
        super(new Vp8Config());
    }

    @Override
    public String getLabel() {
        return "VP8 Encoder";
    }
}
