/*
 * Tests DTMF over RFC 4733 telephone events: a receiver turns event packets into tone and end
 * callbacks, and a queued sender emits packets that are fed straight back to a receiver. The
 * helper builds one event packet with a given RTP timestamp, so that the receiver can tell a new
 * event from an update of the same one.
 */
package fm.liveswitch.dtmf;

import static org.junit.Assert.*;

import fm.liveswitch.ArrayUtil;
import fm.liveswitch.Callback;
import fm.liveswitch.DataBuffer;
import fm.liveswitch.MediaSample;
import fm.liveswitch.AudioBuffer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class DtmfReceiverTest {
    /**
     * The audio buffer takes the receiver's own input format, so the packet reaches its event
     * handling.
     */
    private static MediaSample packet(DtmfReceiver receiver, long timestamp, int code, boolean end, int duration) {
        TelephoneEvent event = new TelephoneEvent();
        event.setEventCode(code);
        event.setEnd(end);
        event.setDuration(duration);
        DataBuffer payload = DataBuffer.allocate(event.getPayloadSize());
        event.writeTo(payload);
        MediaSample frame = new MediaSample(new AudioBuffer(payload, receiver.getInputFormat()));
        frame.setRtpTimestamp(timestamp);
        return frame;
    }

    @Test
    public void telephoneEventsAreReceivedAsTones() {
        DtmfReceiver receiver = new DtmfReceiver();
        final List<String> seen = new ArrayList<String>();
        receiver.addToneHandler(new Callback<DtmfTone>() {
            public void invoke(DtmfTone tone) {
                seen.add("tone " + tone.getValue() + " " + tone.getDuration());
            }
        });
        receiver.addEndHandler(new Callback<DtmfTone>() {
            public void invoke(DtmfTone tone) {
                seen.add("change " + tone.getValue());
            }
        });
        MediaSample first = packet(receiver, 1000, 5, false, 400);
        receiver.handleFrame(first, first.getCurrentBuffer());
        // The end packet has the same timestamp as the first packet, so it updates the same event:
        // 800 units at 8000 Hz is 100 ms, against 50 ms for the first packet's 400.
        MediaSample last = packet(receiver, 1000, 5, true, 800);
        receiver.handleFrame(last, last.getCurrentBuffer());
        // A repeated end packet (same timestamp and duration) is dropped.
        receiver.handleFrame(last, last.getCurrentBuffer());

        // The end handler fires when the value changes, first to 5 and then back to empty. The
        // tone handler fires for each packet, and once more with the empty value and 0 ms after
        // the event ends.
        assertEquals("[change 5, tone 5 50, tone 5 100, change , tone  0]", seen.toString());
        assertEquals(DtmfTone.getEmptyValue(), receiver.getCurrentEvent().getValue());
    }

    @Test
    public void malformedPayloadIsDropped() {
        DtmfReceiver receiver = new DtmfReceiver();
        // Two bytes are shorter than a telephone event payload, so nothing is decoded and the
        // current value stays empty.
        MediaSample frame = new MediaSample(new AudioBuffer(DataBuffer.allocate(2), receiver.getInputFormat()));
        receiver.handleFrame(frame, frame.getCurrentBuffer());
        assertEquals(DtmfTone.getEmptyValue(), receiver.getCurrentEvent().getValue());
    }

    @Test
    public void queuedTonesAreSentAsTelephoneEventsAndReceivedBackIntoTones() {
        DtmfSender sender = new DtmfSender();
        final DtmfReceiver receiver = new DtmfReceiver();
        final List<String> packets = new ArrayList<String>();
        final List<String> tones = new ArrayList<String>();
        final int[] events = { 0 };
        receiver.addToneHandler(new Callback<DtmfTone>() {
            public void invoke(DtmfTone tone) {
                tones.add(tone.getValue() + tone.getDuration());
            }
        });
        sender.addOutputFrameHandler(new Callback<MediaSample>() {
            public void invoke(MediaSample frame) {
                boolean marker = frame.getCurrentBuffer().getFirstMetadata().isMarker();
                packets.add((marker ? "M" : "") + ArrayUtil.toHexString(frame.getCurrentBuffer().getFirstDataBuffer().toArray()));
                // As a transport would, each event keeps the RTP timestamp of its first packet.
                frame.setRtpTimestamp(marker ? ++events[0] * 1000 : events[0] * 1000);
                receiver.handleFrame(frame, frame.getCurrentBuffer());
            }
        });
        // The queue holds 5 for 60 ms, a pause of 20 ms, and # for 40 ms.
        sender.addTones(new DtmfTone[] { new DtmfTone("5", 60), new DtmfTone(DtmfTone.getPauseValue(), 20), new DtmfTone("#", 40) });

        // Each call advances 20 ms: three calls for 5, one for the pause, which sends no packet,
        // and two for #.
        for (int i = 0; i < 6; i++) {
            sender.sendTone(20, 0, 1234);
        }

        // RFC 4733 events at 8000 Hz, volume 10: 160 ticks a step, the end packet sent three times.
        assertEquals("[M050a00a0, 050a0140, 058a01e0, 058a01e0, 058a01e0, M0b0a00a0, 0b8a0140, 0b8a0140, 0b8a0140]", packets.toString());
        // The tone reports are in ms: 20, 40 and 60 for 5, an empty 0 at its end, 20 and 40 for #,
        // and another empty 0.
        assertEquals("[520, 540, 560, 0, #20, #40, 0]", tones.toString());
        assertFalse(sender.hasPendingEvents());
    }

    @Test
    public void repeatedEndPacketsKeepTheEventTimestamp() {
        DtmfSender sender = new DtmfSender();
        final List<String> sent = new ArrayList<String>();
        sender.addOutputFrameHandler(new Callback<MediaSample>() {
            public void invoke(MediaSample frame) {
                sent.add(frame.getRtpTimestamp() + "/" + frame.getCurrentBuffer().getFirstMetadata().getSequenceNumber());
            }
        });
        sender.addTones(new DtmfTone[] { new DtmfTone("5", 20) });
        // A 20 ms tone ends in its first step, so the call returns 3, which counts the three
        // copies of the end packet.
        assertEquals(3, sender.sendNextEvent(20, 0, 1234, 70000));
        // All three copies share timestamp 70000 while their sequence numbers rise by one.
        assertEquals("[70000/4464, 70000/4465, 70000/4466]", sent.toString());
    }

    @Test
    public void senderWithNoQueuedToneSendsNothing() {
        DtmfSender sender = new DtmfSender();
        assertFalse(sender.hasPendingEvents());
        assertFalse(sender.sendTone(20, 0, 1234));
    }
}
