/*
 * Tests the H.264 decoder's input format, which takes its profile, level and packetization mode
 * from FormatSettings and compares as equivalent across levels, and checks that pushed frames are
 * marked as key frames from their NAL type while no output frame is raised.
 */
package fm.liveswitch.openh264;

import static org.junit.Assert.*;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.VideoBuffer;
import fm.liveswitch.VideoFormat;
import fm.liveswitch.VideoFrame;
import fm.liveswitch.h264.FormatSettings;
import fm.liveswitch.h264.H264Format;
import fm.liveswitch.h264.ProfileLevelId;
import org.junit.Test;

public class DecoderTest {
    @Test
    public void formatTakesProfileLevelIdAndPacketizationModeFromSettings() {
        // The default format is H.264 at 90000 Hz with profile 4200, level 0a and packetization
        // mode 0.
        VideoFormat def = new Decoder().getInputFormat();
        assertTrue(def.isH264());
        assertEquals(90000, def.getClockRate());
        assertEquals("4200", def.getProfile());
        assertEquals("0a", def.getLevel());
        assertEquals("0", def.getPacketizationMode());

        H264Format format = new H264Format(new FormatSettings(new ProfileLevelId("42e01f"), "1"));
        assertEquals("42e0", format.getProfile());
        assertEquals("1f", format.getLevel());
        assertEquals("1", format.getPacketizationMode());
        // Level 1 converts to level 3.1, not the other way round.
        assertTrue(def.isEquivalent(format));
        // Cloning keeps the H.264 subclass.
        assertTrue(def.clone() instanceof H264Format);
    }

    @Test
    public void idrFrameIsMarkedKeyFrameAndNothingIsDecodedWithoutANativeCodec() {
        Decoder decoder = new Decoder();
        final int[] raised = new int[1];
        decoder.addOutputFrameHandler(new fm.liveswitch.Callback<VideoFrame>() {
            public void invoke(VideoFrame frame) {
                raised[0]++;
            }
        });
        // After the 00 00 00 01 start code, NAL header 0x65 has type 0x65 & 0x1F = 5, an IDR
        // slice.
        VideoFrame idr = new VideoFrame(new VideoBuffer(-1, -1, DataBuffer.wrapBytes(new byte[] { 0, 0, 0, 1, 0x65, 1, 2 }), new H264Format(FormatSettings.getDefault())));
        assertTrue(decoder.pushFrame(idr));
        assertTrue(idr.isKeyFrame());
        // NAL header 0x41 has type 1, a non-IDR slice, with no start code before it.
        VideoFrame slice = new VideoFrame(new VideoBuffer(-1, -1, DataBuffer.wrapBytes(new byte[] { 0x41, 1, 2 }), new H264Format(FormatSettings.getDefault())));
        decoder.pushFrame(slice);
        assertFalse(slice.isKeyFrame());
        // The output handler never fired for either frame.
        assertEquals(0, raised[0]);
    }
}
