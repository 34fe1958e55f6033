/*
 * Tests video tracks and streams: a track chains a source, a scale pipe and a sink, reports frame
 * sizes, passes mute and stop from its source, and tears down its elements. A stream takes its
 * enabled codecs from the formats of the pipes attached to it, builds H.264 formats from rtpmap
 * and fmtp, and writes the content type back into an SDP offer. Inbound frames are held back until
 * a decodable frame is seen.
 */
package fm.liveswitch;

import static org.junit.Assert.*;

import fm.liveswitch.h264.ProfileLevelId;
import fm.liveswitch.sdp.FormatParameters;
import fm.liveswitch.sdp.MediaDescription;
import fm.liveswitch.sdp.SdpType;
import fm.liveswitch.sdp.SdpTypeNames;
import fm.liveswitch.sdp.rtp.RtpMapAttribute;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class VideoStreamTest {
    /**
     * A minimal source with fixed frame rates and no size limits, enough to head a track.
     */
    static class Camera extends VideoSource {
        Camera(VideoFormat format) { super(format); }
        public Size getSize2() { return null; }
        public double getFrameRate() { return 30; }
        public double getMinFrameRate() { return 1; }
        public double getMaxFrameRate() { return 30; }
        public Size getMinSize() { return null; }
        public Size getMaxSize() { return null; }
    }

    static VideoFrame frame(VideoFormat format, byte[] data) {
        // A 4x2 I420 frame needs 4*2 luma bytes plus two 2x1 chroma planes, which is 8 + 2 + 2 =
        // 12 bytes, the size that every caller passes.
        return new VideoFrame(new VideoBuffer(4, 2, DataBuffer.wrapBytes(data), format));
    }

    @Test
    public void trackChainsReportsSizeMutesAndDestroysItsElements() {
        VideoFormat i420 = new VideoFormat(VideoFormat.getI420());
        Camera camera = new Camera(i420);
        ImageScalePipe scale = new ImageScalePipe(i420);
        MediaPipelineTest.Sink sink = new MediaPipelineTest.Sink();
        // The chain attaches three elements, and the scale pipe and the track list the sink as
        // their input.
        VideoTrack track = new VideoTrack(camera).next(scale).next(sink);

        assertEquals(3, track.getAttached().length);
        assertArrayEquals(new VideoTrackSettings[] { sink }, scale.getInputs());
        assertArrayEquals(new FrameRateSource[] { sink }, track.getInputs());

        // The last raw element is the size point: a new size is reported once, every size each frame.
        final List<Size> changes = new ArrayList<Size>();
        final List<Size> sizes = new ArrayList<Size>();
        track.addSizeChangeListener(new Callback<Size>() { public void invoke(Size s) { changes.add(s); } });
        track.addSizeListener(new Callback<Size>() { public void invoke(Size s) { sizes.add(s); } });
        // Two frames of the same 4x2 size give one size change but two size reports.
        scale.pushFrame(frame(i420, new byte[12]));
        scale.pushFrame(frame(i420, new byte[12]));
        assertEquals(2, sink.frames.size());
        assertEquals(1, changes.size());
        assertEquals(2, sizes.size());
        assertEquals(4, track.getCurrentSize().getWidth());
        assertEquals(2, track.getCurrentSize().getHeight());

        // Muting the track mutes the camera as well.
        track.setMuted(true);
        assertTrue(camera.isMuted());
        assertTrue(track.isMuted());
        camera.setState(SourceState.Started);
        assertFalse(track.isStopped());
        // The track's stopped state follows its source's state.
        camera.setState(SourceState.Stopped);
        assertTrue(track.isStopped());

        assertTrue(track.destroy());
        // A second destroy returns false because the track is already destroyed.
        assertFalse(track.destroy());
        assertEquals(PipeState.Destroyed, scale.getState2());
        camera.setMuted(false);
        // After destroy the camera's handlers are gone, so unmuting the camera no longer clears
        // the track's mute.
        assertTrue("source handlers removed", track.isMuted());
    }

    @Test
    public void streamHoldsPipeFormatsParsesH264AndCarriesContent() {
        MediaPipelineTest.Source encoder = new MediaPipelineTest.Source(new VideoFormat(VideoFormat.getVp8()));
        // Only a VP8 pipe is attached, so VP8 is enabled, H.264 is disabled and the stream lists
        // one format name.
        VideoStream stream = new VideoStream(new FrameRateSource[] { encoder });
        assertArrayEquals(new VideoTrackSettings[] { stream }, encoder.getInputs());
        assertFalse(stream.getVp8Disabled());
        assertTrue(stream.getH264Disabled());
        assertArrayEquals(new String[] { VideoFormat.getVp8() }, stream.getNames());

        RtpMapAttribute rtpMap = new RtpMapAttribute(96, VideoFormat.getH264(), 90000, null);
        // The profile-level-id 42e01f is split into the profile 42e0 and the level 1f.
        FormatParameters fmtp = new FormatParameters(96, "profile-level-id=42e01f;packetization-mode=1");
        VideoFormat h264 = stream.createFormatFromRtp(rtpMap, fmtp);
        assertEquals(96, h264.getPayloadType());
        assertEquals("42e0", h264.getProfile());
        assertEquals("1f", h264.getLevel());
        assertEquals("1", h264.getPacketizationMode());
        // Without fmtp, packetization mode defaults to "0" and the profile defaults to that of the
        // default profile-level-id.
        VideoFormat bare = stream.createFormatFromRtp(rtpMap, null);
        assertEquals("0", bare.getPacketizationMode());
        assertEquals(ProfileLevelId.getDefault().getProfileString(), bare.getProfile());

        // Local content from the description is written back into the offer.
        MediaDescription local = new MediaDescription("video", 9, "UDP/TLS/RTP/SAVPF", new String[] { "96" });
        local.addAttribute(new SdpType(SdpTypeNames.screenType()));
        // The screen type in the local description sets the stream's content type, which
        // createOffer then copies into the offer.
        stream.updateFromSdp(local, false);
        assertEquals(VideoSourceType.Screen, stream.getContentType());
        MediaDescription offer = new MediaDescription("video", 9, "UDP/TLS/RTP/SAVPF", new String[] { "96" });
        stream.createOffer(local, offer, 0, false, false, false);
        assertEquals(SdpTypeNames.screenType(), offer.getContentAttribute().getValue());
    }

    @Test
    public void inboundFramesWaitForADecodableFrame() {
        VideoFormat vp8 = new VideoFormat(VideoFormat.getVp8());
        VideoStream stream = new VideoStream(new FrameRateSource[0], new VideoTrackSettings[0]);
        final List<VideoFrame> passed = new ArrayList<VideoFrame>();
        stream.addOnProcessFrame(new Callback<VideoFrame>() { public void invoke(VideoFrame f) { passed.add(f); } });

        // All-zero data lacks the VP8 key-frame start code, so the first frame is refused and no
        // callback fires.
        assertFalse(stream.handleFrame(frame(vp8, new byte[12])));
        byte[] keyFrame = new byte[12];
        // Bytes 3 to 5 carry the VP8 start code 9D 01 2A after the 3-byte frame tag, and the
        // zeroed tag has its key-frame bit clear, so the frame reads as a key frame.
        keyFrame[3] = (byte) 0x9d; keyFrame[4] = 0x01; keyFrame[5] = 0x2a;
        assertTrue(stream.handleFrame(frame(vp8, keyFrame)));
        // Once a key frame has passed, later frames skip the check, so the zeroed frame passes and
        // the callback has fired twice.
        assertTrue("checked once", stream.handleFrame(frame(vp8, new byte[12])));
        assertEquals(2, passed.size());
    }

    @Test(expected = RuntimeException.class)
    public void streamWithoutInputsAndOutputsIsRejected() {
        // A stream given no track and no outputs throws.
        new VideoStream((VideoTrack) null, null);
    }
}
