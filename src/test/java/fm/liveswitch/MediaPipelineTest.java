/*
 * Tests video pipes chained with addInput, where a frame pushed at an upstream Source is handed by
 * each stage to the pipes added as its inputs until it reaches a Sink that records it. Each
 * stage's outputs point back upstream, so a link can be checked from either end. The tests cover
 * rate and scale pipes reacting to their settings, a frame-rate controller dropping frames,
 * removing and destroying pipes, and refusing to link pipes whose formats differ.
 */
package fm.liveswitch;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class MediaPipelineTest {
    /**
     * Forwards each frame it handles straight to its downstream pipes through processTrackFrame,
     * so calling pushFrame on it starts the chain.
     */
    static class Source extends VideoPipe {
        Source(VideoFormat format) { super(format, format); }
        protected void handleFrame(VideoFrame frame, VideoBuffer buffer) { processTrackFrame(frame); }
        protected void releaseResources() { }
        public String getLabel() { return "Source"; }
    }

    // A wildcard output format keeps the sink taking frames.
    static class Sink extends VideoPipe {
        /**
         * Frames that reached the end of the chain, in arrival order; the tests count and inspect
         * them.
         */
        List<VideoFrame> frames = new ArrayList<VideoFrame>();
        /**
         * Set by releaseResources, so a test can see that destroy called it.
         */
        boolean released;
        Sink() { super(new VideoFormat(null)); }
        protected void handleFrame(VideoFrame frame, VideoBuffer buffer) { frames.add(frame); }
        protected void releaseResources() { released = true; }
        public String getLabel() { return "Sink"; }
    }

    /**
     * Builds a frame on a 4x1 buffer of 16 bytes in the given format; the tests never read its
     * content.
     */
    static VideoFrame frame(VideoFormat format) {
        return new VideoFrame(new VideoBuffer(4, 1, DataBuffer.allocate(16), format));
    }

    @Test
    public void framesPushedAtSourceReachSinkThroughRateAndScalePipes() {
        VideoFormat i420 = new VideoFormat(VideoFormat.getI420());
        final List<Double> rates = new ArrayList<Double>();
        final List<Double> scales = new ArrayList<Double>();
        Source source = new Source(i420);
        FrameRatePipe rate = new FrameRatePipe(i420) {
            protected void onFrameRateChanged(double oldRate, double newRate) { rates.add(newRate); }
        };
        ImageScalePipe scale = new ImageScalePipe(i420) {
            protected void onScaleChanged(double oldScale, double newScale) { scales.add(newScale); }
        };
        Sink sink = new Sink();
        // addInput links downstream, so frames travel source, rate, scale, sink; the two asserts
        // below show each link is also recorded in reverse.
        source.addInput(rate);
        rate.addInput(scale);
        scale.addInput(sink);
        assertSame(source, rate.getFirstOutput());
        assertSame(sink, scale.getFirstInput());

        // With an override of 30 and a measured rate of 15, getDuration reads 15 below, and the
        // callback records a single change across both pushed frames.
        rate.setOverrideRate(30);
        rate.setMeasuredRate(15);
        scale.setSmoothedScale(0.5);
        assertTrue(source.pushFrame(frame(i420)));
        assertTrue(source.pushFrame(frame(i420)));

        assertEquals(2, sink.frames.size());
        // The source stamps its id as the label of the buffer that reaches the sink.
        assertEquals(source.getId(), sink.frames.get(0).getCurrentBuffer().getLabel());
        assertEquals(15.0, rate.getDuration(), 0);
        assertEquals("one change per new rate", 1, rates.size());
        assertEquals(0.5, scale.getAppliedScale(), 0);
        assertEquals(1, scales.size());
    }

    @Test
    public void frameRateControllerPassesFramesAtTheAppliedRate() {
        VideoFormat i420 = new VideoFormat(VideoFormat.getI420());
        Source source = new Source(i420);
        FrameRateController controller = new FrameRateController(i420);
        Sink sink = new Sink();
        source.addInput(controller);
        controller.addInput(sink);
        // With an override of 30 and a measured rate of 1, the applied rate is 1 frame per second,
        // so of three frames pushed back to back only the first is passed on.
        controller.setOverrideRate(30);
        controller.setMeasuredRate(1);
        for (int i = 0; i < 3; i++) {
            source.pushFrame(frame(i420));
        }
        assertEquals(1.0, controller.computeAppliedRate(), 0);
        assertEquals("only the first frame within a second passes", 1, sink.frames.size());
    }

    @Test
    public void disconnectedSinkGetsNothingAndDestroyedPipeTakesNoFrames() {
        VideoFormat i420 = new VideoFormat(VideoFormat.getI420());
        Source source = new Source(i420);
        ImageScalePipe scale = new ImageScalePipe(i420);
        Sink sink = new Sink();
        source.addInput(scale);
        scale.addInput(sink);

        // Removing the sink also clears the sink's back link, so the next pushed frame stops at
        // the scale pipe.
        assertTrue(scale.removeInput(sink));
        assertEquals(0, sink.getOutputs().length);
        source.pushFrame(frame(i420));
        assertEquals(0, sink.frames.size());

        // destroy returns true even when repeated; after it, pushFrame returns false and nothing
        // more is recorded.
        assertTrue(sink.destroy());
        assertTrue(sink.released);
        assertEquals(PipeState.Destroyed, sink.getState2());
        assertTrue("a second destroy is harmless", sink.destroy());
        assertFalse(sink.pushFrame(frame(i420)));
        assertEquals(0, sink.frames.size());
    }

    @Test
    public void incompatibleFormatsCannotBeConnected() {
        Source source = new Source(new VideoFormat(VideoFormat.getI420()));
        // An I420 source and an H264 pipe don't match, so addInput throws and leaves the source
        // with no inputs.
        FrameRatePipe rate = new FrameRatePipe(new VideoFormat(VideoFormat.getH264()));
        try {
            source.addInput(rate);
            fail();
        } catch (RuntimeException expected) {
        }
        assertEquals(0, source.getInputs().length);
    }
}
