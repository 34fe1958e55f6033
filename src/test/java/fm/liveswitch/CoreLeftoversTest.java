/*
 * Exercises several small core pieces with JUnit: DnsLookup's callback resolution, RateLimiter's
 * share curve and consume check, FrameReorderBuffer's release order under an injected clock,
 * ToggleState, NegotiationDescription's JSON output and how ServiceRegistration attaches and
 * releases components. The resolve helper turns the callback-based lookup into a blocking call
 * using a latch and a one-slot array. The reorder tests move time through a mutable array that the
 * buffer's clock reads. The order of clock updates and enqueue calls therefore decides which
 * frames are delivered and when.
 */
package fm.liveswitch;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class CoreLeftoversTest {
    /**
     * Blocks until DnsLookup's callback fires, and fails if that takes more than 10 seconds. The
     * one-slot array carries the addresses out of the anonymous handler, whose captured locals
     * must be final. The handler also checks that the state object given to resolve comes back
     * unchanged.
     */
    private static String[] resolve(String host) throws Exception {
        final String[][] result = new String[1][];
        final CountDownLatch done = new CountDownLatch(1);
        DnsLookup.resolve(host, new IFrameErrorHandler<String[], Object>() {
            public void invoke(String[] ips, Object state) {
                assertEquals("state", state);
                result[0] = ips;
                done.countDown();
            }
        }, "state");
        // await returns false on timeout, so the assertTrue turns a callback that never fires into
        // a failure instead of a null result.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void dnsLookupAnswersLiteralsAndLocalhost() throws Exception {
        // An IP literal resolves to itself as the only entry. localhost must give exactly one
        // address that NetworkUtility recognizes as some address type.
        assertArrayEquals(new String[] { "192.0.2.7" }, resolve("192.0.2.7"));
        assertArrayEquals(new String[] { "::1" }, resolve("::1"));
        String[] local = resolve("localhost");
        assertEquals(1, local.length);
        assertNotNull(NetworkUtility.getAddressType(local[0]));
    }

    @Test
    public void rateLimiterShareDecaysFromThresholdToOneThird() {
        // With threshold at 20 ms in ticks and max at three times that, the expected share is 1 at
        // the threshold, one third at max and about 0.577 at twice the threshold.
        long threshold = 20 * Constants.getTicksPerMillisecond();
        long max = 3 * threshold;
        assertEquals(1.0, RateLimiter.computeShare(max, threshold), 0);
        assertEquals(0.333333333333333, RateLimiter.computeShare(max, max), 1e-12);
        assertEquals(0.577, RateLimiter.computeShare(max, 2 * threshold), 1e-3);

        // The limiter starts with a last time of 0. After setLastTime(100), the expectations pin
        // which elapsed times and values are allowed: a third of max past 100 passes with value
        // max, while threshold past 100 with value twice the threshold is refused.
        RateLimiter limiter = new RateLimiter(0);
        assertTrue(limiter.canConsume(0, max, max));
        limiter.setLastTime(100);
        assertTrue(limiter.canConsume(100 + max / 3, max, max));
        assertFalse(limiter.canConsume(100 + threshold, 2 * threshold, max));
    }

    /**
     * Builds a 2-byte PCMU sample whose sample time and capture time are set separately, so tests
     * can make the two orders disagree.
     */
    private static MediaSample frame(long sampleTime, long captureTime) {
        MediaSample frame = new MediaSample(sampleTime, new AudioBuffer(DataBuffer.wrapBytes(new byte[2]), new AudioCodec("PCMU", 8000, 1)));
        frame.setCaptureTime(captureTime);
        return frame;
    }

    @Test
    public void frameReorderBufferReleasesInCaptureOrderAfterDelay() {
        final ArrayList<Long> delivered = new ArrayList<Long>();
        final long[] now = { 0 };
        // The callback records the capture time of each delivered frame in delivery order. The
        // first constructor argument is 1000.
        FrameReorderBuffer<MediaSample, AudioBuffer, PipeEvent, AudioCodec> buffer = new FrameReorderBuffer<MediaSample, AudioBuffer, PipeEvent, AudioCodec>(1000, new Callback<MediaSample>() {
            public void invoke(MediaSample frame) {
                delivered.add(frame.getCaptureTime());
            }
        });
        buffer.setClock(new Producer<Long>() {
            public Long invoke() {
                return now[0];
            }
        });
        // Two frames are enqueued at clock 0 with capture times out of order. Neither is delivered
        // while the clock has not moved.
        assertTrue(buffer.enqueue(frame(10, 20)));
        assertTrue(buffer.enqueue(frame(0, 10)));
        assertTrue(delivered.isEmpty());

        // Moving the clock to 130 ms and enqueuing again releases the two earlier frames sorted by
        // capture time, 10 then 20, while the new frame with capture time 100 stays queued.
        now[0] = 130 * Constants.getTicksPerMillisecond();
        assertTrue(buffer.enqueue(frame(100, 100)));
        assertEquals(java.util.Arrays.asList(10L, 20L), delivered);
        // older than the last delivered sample time
        assertFalse(buffer.enqueue(frame(5, 200)));
        // released but not newer than the last delivered capture time: dropped
        now[0] = 300 * Constants.getTicksPerMillisecond();
        // enqueue still returns true for the late frame, but only the frame with capture 100
        // reaches the callback when the clock reaches 300 ms.
        assertTrue(buffer.enqueue(frame(150, 15)));
        assertEquals(java.util.Arrays.asList(10L, 20L, 100L), delivered);
    }

    @Test
    public void frameReorderBufferKeepsAQueuedPooledBufferAfterItsCreatorFreesIt() {
        // The sample holds a pooled buffer. The assertion expects its bytes to still be there
        // after the creating code calls free while the sample sits in the reorder buffer.
        DataBuffer pooled = new BufferPool().createBuffer(2, false);
        FrameReorderBuffer<MediaSample, AudioBuffer, PipeEvent, AudioCodec> buffer = new FrameReorderBuffer<MediaSample, AudioBuffer, PipeEvent, AudioCodec>(1000, new Callback<MediaSample>() {
            public void invoke(MediaSample frame) { }
        });
        assertTrue(buffer.enqueue(new MediaSample(0, new AudioBuffer(pooled, new AudioCodec("PCMU", 8000, 1)))));
        pooled.free();
        assertNotNull(pooled.getBytes());
    }

    @Test
    public void toggleStateBecomesEffectiveWhenActivated() {
        // Constructed with true, the state becomes effective once it is marked active and stops
        // being effective when it is marked inactive.
        ToggleState state = new ToggleState(true);
        state.updateActive(true);
        assertTrue(state.isEffective());
        state.updateActive(false);
        assertFalse(state.isEffective());
    }

    @Test
    public void negotiationDescriptionToJson() {
        NegotiationDescription offer = new NegotiationDescription();
        offer.setType(SdpType.Offer);
        offer.setTieBreaker("a\"b");
        // The quote in the tie breaker is escaped in the output. An answer with no tie breaker
        // leaves that key out, so only isOffer remains.
        assertEquals("{\"tieBreaker\":\"a\\\"b\",\"isOffer\":true}", offer.toJson());
        NegotiationDescription answer = new NegotiationDescription();
        answer.setType(SdpType.Answer);
        assertEquals("{\"isOffer\":false}", answer.toJson());
    }

    @Test
    public void serviceRegistrationStopReleasesOnlyItsConfiguredComponents() {
        // The expectations show attachments shared across registrations. The first registration's
        // configured component appears attached through the second once the first starts. The
        // component attached through the second stays visible to the first after the second stops.
        // Stopping the first releases only its configured component. The attached one stays until
        // it is detached, and a second detach returns false.
        ServiceRegistration first = new ServiceRegistration();
        ServiceRegistration second = new ServiceRegistration();
        Component configured = new Component();
        Component attached = new Component();
        first.configure(configured);
        second.attach(attached);
        assertTrue(first.start());
        assertTrue(second.isAttached(configured));

        second.stop();
        assertTrue(first.isAttached(attached));
        Task<Object> stopped = first.stop();
        assertNotNull(stopped);
        assertFalse(first.isAttached(configured));
        assertTrue(first.detach(attached));
        assertFalse(first.detach(attached));
    }
}
