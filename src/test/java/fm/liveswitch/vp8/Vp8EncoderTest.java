/*
 * Checks that the VP8 encoder raises its refresh handler only when the bitrate target changes, and
 * that with no native output it raises no frames and leaves the sample time at zero.
 */
package fm.liveswitch.vp8;

import static org.junit.Assert.*;

import fm.liveswitch.Action;
import fm.liveswitch.Callback;
import fm.liveswitch.DataBuffer;
import fm.liveswitch.VideoBuffer;
import fm.liveswitch.VideoFormat;
import fm.liveswitch.VideoFrame;
import org.junit.Test;

public class Vp8EncoderTest {
    /**
     * A 4x4 I420 frame takes 16 luma bytes plus two 2x2 chroma planes, 24 bytes in all.
     */
    static VideoFrame i420Frame() {
        return new VideoFrame(new VideoBuffer(4, 4, DataBuffer.allocate(24), VideoFormat.createI420()));
    }

    @Test
    public void bitrateTargetIsPushedOnChangeOnlyAndNothingIsRaisedWithoutANativeCodec() {
        Vp8Encoder encoder = new Vp8Encoder();
        final int[] refreshes = new int[1];
        final int[] raised = new int[1];
        encoder.addRefreshHandler(new Action() {
            public void invoke() {
                refreshes[0]++;
            }
        });
        encoder.addOutputFrameHandler(new Callback<VideoFrame>() {
            public void invoke(VideoFrame frame) {
                raised[0]++;
            }
        });
        // The first push brings the default target of 768 and one refresh; pushing again with an
        // unchanged target raises no refresh.
        assertTrue(encoder.pushFrame(i420Frame()));
        assertEquals(1, refreshes[0]);
        assertEquals(768, encoder.getBitrateTarget());
        encoder.pushFrame(i420Frame());
        assertEquals(1, refreshes[0]);
        // The new target of 500 is taken up on the next push, which sees it as a change and raises
        // the second refresh.
        encoder.setMaxLayer(500);
        encoder.pushFrame(i420Frame());
        assertEquals(2, refreshes[0]);
        assertEquals(500, encoder.getBitrateTarget());
        // The Native stand-in encodes nothing: no frame is raised and no frame is counted.
        assertEquals(0, raised[0]);
        assertEquals(0, encoder.getSampleTime());
    }
}
