/*
 * Supplies the VP9 pieces that VideoDepacketizerBase needs: the VP9 format, a key-frame test
 * delegated to Vp9KeyFrameDetector, and a Vp9Frame built from each RTP header and payload.
 */
package fm.liveswitch.vp9;

import fm.liveswitch.VideoDepacketizerBase;
import fm.liveswitch.DataBuffer;
import fm.liveswitch.RtpHeader;

public class Vp9Depacketizer extends VideoDepacketizerBase<Vp9Frame> {

    public Vp9Depacketizer () {
        super(new Vp9Config());
    }

    @Override
    protected void releaseResources() { }

    @Override
    protected boolean isKeyFrame(DataBuffer buffer) {
        return Vp9KeyFrameDetector.isKeyFrame(buffer);
    }

    @Override
    protected Vp9Frame createPacket(RtpHeader rtpHeader, DataBuffer buffer) {
        // Construction parses the payload descriptor at once, so a malformed scalability structure
        // throws here.
        return new Vp9Frame(rtpHeader, buffer);
    }

    @Override
    public String getLabel() {
        return "VP9 Depacketizer";
    }
}
