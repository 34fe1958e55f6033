package fm.liveswitch.vp9;

import fm.liveswitch.BaseDepacketizer;
import fm.liveswitch.DataBuffer;
import fm.liveswitch.RtpHeader;

/**
 * Turns VP9 RTP payloads into Vp9Frame instances, where the payload descriptor is parsed.
 */
public class Vp9Depacketizer extends BaseDepacketizer<Vp9Frame> {

    public Vp9Depacketizer () {
        super(new Vp9Config());
    }

    /**
     * This class holds nothing of its own to release.
     */
    @Override
    protected void releaseResources() { }

    @Override
    protected boolean isKeyFrame(DataBuffer buffer) {
        return Vp9KeyFrameDetector.isKeyFrame(buffer);
    }

    @Override
    protected Vp9Frame createFrame(RtpHeader rtpHeader, DataBuffer buffer) {
        return new Vp9Frame(rtpHeader, buffer);
    }

    @Override
    public String getDisplayName() {
        return "VP9 Depacketizer";
    }
}
