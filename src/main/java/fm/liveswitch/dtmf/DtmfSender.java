/*
 * Sends queued DTMF tones as telephone-event RTP packets. addTones queues copies under a lock.
 * Each sendNextEvent call advances the head tone by one step and builds a packet covering all of
 * that tone sent so far. When the sent duration reaches the tone's duration, the tone is dropped
 * and its end packet goes out three times. Each sent event also passes through processEvent, which
 * updates the current tone and raises tone and end handlers. Frames arriving through handleFrame
 * are only passed on through applyOutputScale.
 */
package fm.liveswitch.dtmf;

import fm.liveswitch.AbstractAudioConnection;
import fm.liveswitch.BufferFactories;
import fm.liveswitch.BufferFactory;
import fm.liveswitch.Callback;
import fm.liveswitch.CollectionUtil;
import fm.liveswitch.DataBuffer;
import fm.liveswitch.IdentifiableCallback;
import fm.liveswitch.ListUtil;
import fm.liveswitch.MediaBuffer;
import fm.liveswitch.MediaSample;
import fm.liveswitch.AudioBuffer;
import fm.liveswitch.RtpHeader;
import fm.liveswitch.TimestampUtil;

import java.util.ArrayList;
import java.util.List;

public class DtmfSender extends AbstractAudioConnection {
    /**
     * Supplies the 4-byte payload buffers; each one is freed after its packets are passed on.
     */
    private static BufferFactory log2;

    static {
        log2 = BufferFactories.forType(DtmfSender.class);
    }

    public DtmfSender() {
        this(new DtmfAudio().getClockRate());
    }

    private static DtmfAudio createDtmfAudio(int clockRate) {
        DtmfAudio audio = new DtmfAudio(clockRate);
        audio.setIsInjected(true);
        return audio;
    }

    public DtmfSender(int clockRate) {
        super(createDtmfAudio(clockRate), createDtmfAudio(clockRate));

        this.toneHandlers = new ArrayList<Callback<DtmfTone>>();
        this.endHandlers = new ArrayList<Callback<DtmfTone>>();

        setCurrentEvent(DtmfTone.getEmptyTone());
    }

    private void processEvent(TelephoneEvent telephoneEvent) {
        DtmfTone lastEvent = getCurrentEvent();

        setCurrentEvent(DtmfTone.fromTelephoneEvent(telephoneEvent, super.getPeerTrack().getClockRate()));

        if (!ListUtil.areEqual(getCurrentEvent().getValue(), lastEvent.getValue())) {
            // End handlers get the new tone with its duration as sent, not reset to 0.
            this.raiseEndEvent(getCurrentEvent());
        }

        this.raiseToneEvent(getCurrentEvent());
    }

    private void raiseToneEvent(DtmfTone tone) {
        if (this.toneDispatcher != null) {
            this.toneDispatcher.invoke(tone);
        }
    }

    private void raiseEndEvent(DtmfTone tone) {
        if (this.endDispatcher != null) {
            this.endDispatcher.invoke(tone);
        }
    }

    public void addToneHandler(Callback<DtmfTone> value) {
        if (value != null) {
            // Created lazily and reused; each call copies the list, so a handler may change it
            // while running.
            if (this.toneDispatcher == null) {
                this.toneDispatcher = new Callback<DtmfTone>() {
                    @Override
                    public void invoke(DtmfTone tone) {
                        ArrayList<Callback<DtmfTone>> handlers;

                        handlers = new ArrayList<Callback<DtmfTone>>(toneHandlers);

                        for (Callback<DtmfTone> handler : handlers) {
                            handler.invoke(tone);
                        }
                    }
                };
            }
            toneHandlers.add(value);
        }
    }

    public void addEndHandler(Callback<DtmfTone> value) {
        if (value != null) {
            if (this.endDispatcher == null) {
                this.endDispatcher = new Callback<DtmfTone>() {
                    @Override
                    public void invoke(DtmfTone tone) {
                        ArrayList<Callback<DtmfTone>> handlers;

                        handlers = new ArrayList<Callback<DtmfTone>>(endHandlers);

                        for (Callback<DtmfTone> handler : handlers) {
                            handler.invoke(tone);
                        }
                    }
                };
            }
            endHandlers.add(value);
        }
    }

    private DtmfTone currentEvent;

    private List<Callback<DtmfTone>> toneHandlers;

    private List<Callback<DtmfTone>> endHandlers;

    private Callback<DtmfTone> toneDispatcher = null;

    private Callback<DtmfTone> endDispatcher = null;

    /**
     * Tones still to send, head first. This list and the sent duration stored on the head are
     * guarded by lock.
     */
    private ArrayList<DtmfTone> pendingEvents = new ArrayList<DtmfTone>();

    private Object lock = new Object();

    /**
     * True between tones, so the next packet is the first of a tone and carries the marker. It is
     * read outside the lock, and volatile makes the latest write visible there.
     */
    private volatile boolean idle = true;

    public DtmfTone getCurrentEvent() {
        return currentEvent;
    }

    public boolean hasPendingEvents() {
        synchronized (this.lock) {
            return (CollectionUtil.count(this.pendingEvents) > 0x0);
        }
    }

    /**
     * Queues copies of the tones behind any still being sent.
     */
    public void addTones(DtmfTone[] tones) {
        synchronized (this.lock) {
            for (DtmfTone tone : tones) {
                this.pendingEvents.add(tone.clone());
            }
        }
    }

    public boolean sendTone(int duration, final long captureTimestamp, final long ssrc) {
        // Passes -1 so createPacket sets no RTP timestamp or sequence number. Returns true when at
        // least one packet went out, and false when the queue is empty or the step sent nothing.
        return this.sendNextEvent(duration, captureTimestamp, ssrc, -1) != 0x0;
    }

    int sendNextEvent(int duration, final long captureTimestamp, final long ssrc, final long rtpTimestamp) {
        // A duration of 0 or less means a step of 20.
        duration = (duration > 0x0) ? duration : 20;

        // Read before the lock, so it reflects whether the previous call finished a tone.
        final boolean firstPacket = this.idle;

        DtmfTone last;
        long captureTimestamp2;
        boolean isEnd;

        synchronized (this.lock) {
            if (CollectionUtil.count(this.pendingEvents) == 0) {
                return 0;
            }

            DtmfTone nextEvent = (DtmfTone) CollectionUtil.toList(this.pendingEvents).get(0);
            // Example: a tone of duration 100 sent in steps of 20 goes out with durations 20, 40,
            // 60, 80 and 100. The packet at 100 is the end packet, and it also removes the tone
            // from the queue. The copy carries the running total while the queued tone keeps its
            // full duration.
            last = nextEvent.clone();
            last.setDuration(nextEvent.getSentDuration() + duration);
            nextEvent.setSentDuration(last.getDuration());
            // The capture time is moved back by the duration sent so far, converted to ticks of
            // the output clock rate.
            captureTimestamp2 = captureTimestamp - TimestampUtil.durationToTicks(nextEvent.getSentDuration(), super.getOutputFormat().getClockRate());

            if (nextEvent.getSentDuration() >= nextEvent.getDuration()) {
                CollectionUtil.removeAt(this.pendingEvents, 0x0);
                isEnd = true;
                this.idle = true;
            } else {
                isEnd = false;
                this.idle = false;
            }
        }

        // Empty and pause tones still use up their time in the queue, but they send no packet and
        // return 0.
        if ((last.getValue() == null) || (ListUtil.areEqual(last.getValue(), DtmfTone.getEmptyValue()))) {
            return 0;
        }

        if (ListUtil.areEqual(last.getValue(), DtmfTone.getPauseValue())) {
            return 0;
        }

        TelephoneEvent telephoneEvent = last.toTelephoneEvent(super.getPeerTrack().getClockRate());
        // Every tone is sent with volume 10.
        telephoneEvent.setVolume(10);
        telephoneEvent.setEnd(isEnd);
        telephoneEvent.setMarker(firstPacket);
        return this.sendEvent(telephoneEvent, ssrc, captureTimestamp2, rtpTimestamp);
    }

    /**
     * Returns the number of packets passed on: 1, or 3 when the event ends a tone.
     */
    private int sendEvent(TelephoneEvent telephoneEvent, final long ssrc, final long captureTimestamp, final long rtpTimestamp) {
        int packetsSent;
        DataBuffer payload = log2.createBufferOfSize(telephoneEvent.getPayloadSize());

        try {
            telephoneEvent.writeTo(payload);

            // Handlers run before the packet is passed on, so the tone is already current when
            // they see it.
            this.processEvent(telephoneEvent);

            if (telephoneEvent.isEnd()) {
                TelephoneEvent endEvent = new TelephoneEvent();
                endEvent.setEventCode(-1);
                endEvent.setEnd(true);
                endEvent.setDuration(0);
                endEvent.setVolume(0);
                this.processEvent(endEvent);
            }

            MediaSample packet = this.createPacket(payload, telephoneEvent.isMarker(), ssrc, captureTimestamp, rtpTimestamp, 0);
            this.applyOutputScale(packet);

            packetsSent = 1;

            if (telephoneEvent.isEnd()) {
                // The end packet is repeated with the same payload and timestamps; only the
                // sequence offset given to createPacket differs, 1 and then 2.
                packet = this.createPacket(payload, telephoneEvent.isMarker(), ssrc, captureTimestamp, rtpTimestamp, 1);
                this.applyOutputScale(packet);

                packet = this.createPacket(payload, telephoneEvent.isMarker(), ssrc, captureTimestamp, rtpTimestamp, 2);
                this.applyOutputScale(packet);

                packetsSent = 3;
            }
        } finally {
            // Freed even if writing or a handler throws; on success the packets built from it have
            // already been passed on.
            payload.free();
        }

        return packetsSent;
    }

    private MediaSample createPacket(DataBuffer payload, boolean marker, long ssrc, long captureTimestamp, long rtpTimestamp, int unarySequenceNumber) {
        RtpHeader header = new RtpHeader();
        header.setMarker(marker);

        MediaBuffer payloadFormat = new MediaBuffer(payload, super.getOutputFormat(), header);
        // The index stays -1 unless an RTP timestamp is given.
        MediaSample result = new MediaSample(-1, payloadFormat);

        result.setSynchronizationSource(ssrc);
        result.setCaptureTime(captureTimestamp);

        if (rtpTimestamp != -1) {
            // Every copy keeps the same timestamp. The sequence number is the timestamp plus the
            // copy's index, modulo 65536, so 70000 gives 4464 and the next copy gives 4465.
            result.setRtpTimestamp(rtpTimestamp);
            result.setIndex((int)((rtpTimestamp + unarySequenceNumber) % 65536L));
            result.getCurrentBuffer().setTimestampSingle(rtpTimestamp);
            result.getCurrentBuffer().getFirstMetadata().setSequenceNumber(result.getIndex());
        }

        return result;
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void handleFrame(MediaSample frame, AudioBuffer info) {
        // Frames pass straight through, untouched by the tone logic.
        this.applyOutputScale(frame);
    }

    /**
     * Matches IdentifiableCallback values by id, like the receiver; removing the last handler clears the
     * dispatcher.
     */
    public void removeToneHandler(Callback<DtmfTone> value) {
        if (value instanceof IdentifiableCallback) {
            Callback<DtmfTone> valueById = (Callback<DtmfTone>)ListUtil.findById(this.toneHandlers, ((IdentifiableCallback)value).getId());

            if (valueById != null) {
                value = valueById;
            }
        }

        // List.remove drops only the first matching entry.
        this.toneHandlers.remove(value);

        if (this.toneHandlers.size() == 0) {
            this.toneDispatcher = null;
        }
    }

    public void removeEndHandler(Callback<DtmfTone> value) {
        if (value instanceof IdentifiableCallback) {
            Callback<DtmfTone> valueById = (Callback<DtmfTone>)ListUtil.findById(this.endHandlers, ((IdentifiableCallback)value).getId());

            if (valueById != null) {
                value = valueById;
            }
        }

        this.endHandlers.remove(value);

        if (this.endHandlers.size() == 0) {
            this.endDispatcher = null;
        }
    }

    private void setCurrentEvent(DtmfTone value) {
        this.currentEvent = value;
    }

    @Override
    public String getLabel() {
        return "DTMF Sender";
    }
}
