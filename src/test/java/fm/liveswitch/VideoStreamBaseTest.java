/*
 * Checks how a video stream reacts to PLI and layer refresh requests, through a subclass that
 * counts key-frame requests and reports a pending key frame from a flag. A request leads to a
 * key-frame request only when it names the stream's local SSRC, or when no local SSRC is set, and
 * only when no key frame is already pending.
 */
package fm.liveswitch;

import static org.junit.Assert.*;

import org.junit.Test;

public class VideoStreamBaseTest {
    /**
     * Overrides only the hooks that the control-frame path reaches; frame handling and cleanup are
     * left empty.
     */
    static class Stream extends VideoStreamBase {
        int requests;
        boolean pending;

        Stream() {
            super(VideoFormat.createI420(), new fm.liveswitch.vp8.Vp8Config());
        }

        protected void handleFrame(VideoFrame frame, VideoBuffer buffer) {
        }

        protected void releaseResources() {
        }

        public String getLabel() {
            return "test stream";
        }

        public boolean hasPendingKeyFrame() {
            return pending;
        }

        public void sendKeyFrameRequest(boolean now) {
            requests++;
        }
    }

    static PictureLossIndication pli(long mediaSsrc) {
        PictureLossIndication pli = new PictureLossIndication();
        pli.setMediaSourceSsrc(mediaSsrc);
        return pli;
    }

    @Test
    public void pliAndLrrForThisSsrcRequestAKeyFrameUnlessOneIsPending() {
        Stream stream = new Stream();
        stream.setLocalSsrc(1234);
        // A PLI for SSRC 99 is ignored because the stream's local SSRC is 1234.
        stream.processControlFrames(new ControlFrame[] { pli(99) });
        assertEquals(0, stream.requests);
        stream.processControlFrames(new ControlFrame[] { pli(1234) });
        assertEquals(1, stream.requests);
        // The layer refresh request is built over a zeroed 12-byte buffer, and only its media SSRC
        // is then set.
        LayerRefreshRequest lrr = new LayerRefreshRequest(DataBuffer.allocate(12));
        lrr.setMediaSourceSsrc(1234);
        stream.processControlFrames(new ControlFrame[] { lrr });
        assertEquals(2, stream.requests);
        stream.pending = true;
        // With a key frame already pending, the matching PLI adds no further request.
        stream.processControlFrames(new ControlFrame[] { pli(1234) });
        assertEquals(2, stream.requests);
    }

    @Test
    public void withoutALocalSsrcAnyPliIsHonoured() {
        Stream stream = new Stream();
        // No local SSRC was set, so a PLI for any SSRC counts.
        stream.processControlFrames(new ControlFrame[] { pli(7) });
        assertEquals(1, stream.requests);
    }
}
