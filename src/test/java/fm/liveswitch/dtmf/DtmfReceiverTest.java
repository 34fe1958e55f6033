package fm.liveswitch.dtmf;

import static org.junit.Assert.*;

import fm.liveswitch.Callback;
import fm.liveswitch.DataBuffer;
import fm.liveswitch.MediaSample;
import fm.liveswitch.ProcessorMetadata;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class DtmfReceiverTest {
    private static MediaSample packet(DtmfReceiver receiver, long timestamp, int code, boolean end, int duration) {
        TelephoneEvent event = new TelephoneEvent();
        event.setEventCode(code);
        event.setEnd(end);
        event.setDuration(duration);
        DataBuffer payload = DataBuffer.allocate(event.getPayloadSize());
        event.writeTo(payload);
        MediaSample frame = new MediaSample(new ProcessorMetadata(payload, receiver.getInputFormat()));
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
        MediaSample last = packet(receiver, 1000, 5, true, 800);
        receiver.handleFrame(last, last.getCurrentBuffer());
        // A repeated end packet (same timestamp and duration) is dropped.
        receiver.handleFrame(last, last.getCurrentBuffer());

        assertEquals("[change 5, tone 5 50, tone 5 100, change , tone  0]", seen.toString());
        assertEquals(DtmfTone.getEmptyValue(), receiver.getCurrentEvent().getValue());
    }

    @Test
    public void malformedPayloadIsDropped() {
        DtmfReceiver receiver = new DtmfReceiver();
        MediaSample frame = new MediaSample(new ProcessorMetadata(DataBuffer.allocate(2), receiver.getInputFormat()));
        receiver.handleFrame(frame, frame.getCurrentBuffer());
        assertEquals(DtmfTone.getEmptyValue(), receiver.getCurrentEvent().getValue());
    }

    @Test
    public void senderWithNoQueuedToneSendsNothing() {
        DtmfSender sender = new DtmfSender();
        assertFalse(sender.hasPendingEvents());
        assertFalse(sender.sendTone(20, 0, 1234));
    }
}
