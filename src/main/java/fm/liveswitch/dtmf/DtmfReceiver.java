/*
 * Turns incoming telephone-event packets into DtmfTone notifications. handleFrame decodes each
 * payload, drops repeats of a packet already seen, and hands the event to processEvent.
 * processEvent updates the current tone, calls end handlers when the tone value changes, and calls
 * tone handlers for every accepted event. Each of the two handler lists gets a dispatcher on the
 * first add, which is cleared when the list empties; raising an event with no dispatcher does
 * nothing. Accepted frames are passed on through applyOutputScale.
 */
package fm.liveswitch.dtmf;

import fm.liveswitch.AbstractAudioConnection;
import fm.liveswitch.Callback;
import fm.liveswitch.IdentifiableCallback;
import fm.liveswitch.ListUtil;
import fm.liveswitch.Log;
import fm.liveswitch.MediaSample;
import fm.liveswitch.AudioBuffer;

import java.util.ArrayList;
import java.util.List;

public class DtmfReceiver extends AbstractAudioConnection {
    public DtmfReceiver() {
        this(new DtmfAudio().getClockRate());
    }

    private static DtmfAudio createDtmfAudio(int clockRate) {
        DtmfAudio audio = new DtmfAudio(clockRate);
        // Marked injected, and used for both tracks given to the base constructor.
        audio.setIsInjected(true);
        return audio;
    }

    public DtmfReceiver(int clockRate) {
        super(createDtmfAudio(clockRate), createDtmfAudio(clockRate));

        this.onToneHandlers = new ArrayList<Callback<DtmfTone>>();
        this.onEndHandlers = new ArrayList<Callback<DtmfTone>>();

        setCurrentEvent(DtmfTone.getEmptyTone());
    }

    private void processEvent(TelephoneEvent telephoneEvent) {
        DtmfTone lastEvent = getCurrentEvent();

        // Durations are converted with the peer track's clock rate.
        setCurrentEvent(DtmfTone.fromTelephoneEvent(telephoneEvent, super.getPeerTrack().getClockRate()));

        // End handlers get the new tone with its duration set to 0, and they run before the tone
        // handlers for the same event.
        if (!ListUtil.areEqual(getCurrentEvent().getValue(), lastEvent.getValue())) {
            this.raiseEnd(getCurrentEvent().withDuration(0));
        }

        this.raiseTone(getCurrentEvent());
    }

    private void raiseTone(DtmfTone tone) {
        if (this.toneDispatcher != null) {
            this.toneDispatcher.invoke(tone);
        }
    }

    private void raiseEnd(DtmfTone tone) {
        if (this.endDispatcher != null) {
            this.endDispatcher.invoke(tone);
        }
    }

    public void addToneHandler(Callback<DtmfTone> value) {
        if (value != null) {
            // Created once and reused; it copies the list on each call, so a handler may add or
            // remove handlers while it runs.
            if (this.toneDispatcher == null) {
                this.toneDispatcher = new Callback<DtmfTone>() {
                    @Override
                    public void invoke(DtmfTone tone) {
                        ArrayList<Callback<DtmfTone>> handlers;

                        handlers = new ArrayList<Callback<DtmfTone>>(onToneHandlers);

                        for (Callback<DtmfTone> handler : handlers) {
                            handler.invoke(tone);
                        }
                    }
                };
            }
            // A null handler is ignored, and a handler added twice is called twice.
            onToneHandlers.add(value);
        }
    }

    public void addEndHandler(Callback<DtmfTone> value) {
        if (value != null) {
            if (this.endDispatcher == null) {
                this.endDispatcher = new Callback<DtmfTone>() {
                    @Override
                    public void invoke(DtmfTone tone) {
                        ArrayList<Callback<DtmfTone>> handlers;

                        handlers = new ArrayList<Callback<DtmfTone>>(onEndHandlers);

                        for (Callback<DtmfTone> handler : handlers) {
                            handler.invoke(tone);
                        }
                    }
                };
            }
            onEndHandlers.add(value);
        }
    }

    private DtmfTone currentEvent;

    /**
     * Together with lastDuration, this identifies the latest accepted packet. Both start at 0, so
     * a first packet with RTP timestamp 0 is taken only if its duration is above 0.
     */
    private long lastTimestamp;

    private long lastDuration;

    private List<Callback<DtmfTone>> onToneHandlers;

    private List<Callback<DtmfTone>> onEndHandlers;

    private Callback<DtmfTone> toneDispatcher = null;

    private Callback<DtmfTone> endDispatcher = null;

    public DtmfTone getCurrentEvent() {
        return currentEvent;
    }

    @Override
    public boolean isReadyForInput() {
        return false;
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void handleFrame(MediaSample frame, AudioBuffer info) {
        TelephoneEvent telephoneEvent = TelephoneEvent.read(info.getFirstDataBuffer());

        // read returns null when the payload is under 4 bytes; such a packet is logged and
        // dropped.
        if (telephoneEvent == null) {
            Log.error("Malformed telephone-event packet.");
        } else {
            // A packet with an already seen timestamp only counts if its duration grew.
            if ((frame.getRtpTimestamp() != this.lastTimestamp) || ((frame.getRtpTimestamp() == this.lastTimestamp) && (telephoneEvent.getDuration() > this.lastDuration))) {
                // Example: packets with timestamp 1000 and durations 160, 320 and 320 accept the
                // first two and drop the third, while a packet with timestamp 1160 is accepted
                // whatever its duration.
                this.lastTimestamp = frame.getRtpTimestamp();
                this.lastDuration = telephoneEvent.getDuration();

                this.processEvent(telephoneEvent);

                // After a tone's end packet, a synthetic event with code -1 and zero duration is
                // also processed; it replaces the current event and raises handlers for it.
                if (telephoneEvent.isEnd()) {
                    telephoneEvent = new TelephoneEvent();
                    telephoneEvent.setEventCode(-1);
                    telephoneEvent.setEnd(true);
                    telephoneEvent.setDuration(0);
                    telephoneEvent.setVolume(0);
                    this.processEvent(telephoneEvent);
                }

                // Only accepted packets are passed on; duplicates and malformed packets stop here.
                this.applyOutputScale(frame);
            }
        }
    }

    /**
     * IdentifiableCallback values are matched by id, so a different instance with the same id removes the
     * registered one. Removing the last handler clears the dispatcher.
     */
    public void removeToneHandler(Callback<DtmfTone> value) {
        if (value instanceof IdentifiableCallback) {
            Callback<DtmfTone> valueById = (Callback<DtmfTone>)ListUtil.findById(this.onToneHandlers, ((IdentifiableCallback)value).getId());

            if (valueById != null) {
                value = valueById;
            }
        }

        // List.remove drops only the first matching entry, so a handler added twice stays
        // registered once.
        this.onToneHandlers.remove(value);

        if (this.onToneHandlers.size() == 0) {
            this.toneDispatcher = null;
        }
    }

    public void removeEndHandler(Callback<DtmfTone> value) {
        if (value instanceof IdentifiableCallback) {
            Callback<DtmfTone> valueById = (Callback<DtmfTone>)ListUtil.findById(this.onEndHandlers, ((IdentifiableCallback)value).getId());

            if (valueById != null) {
                value = valueById;
            }
        }

        this.onEndHandlers.remove(value);

        if (this.onEndHandlers.size() == 0) {
            this.endDispatcher = null;
        }
    }

    private void setCurrentEvent(DtmfTone value) {
        this.currentEvent = value;
    }

    @Override
    public String getLabel() {
        return "DTMF Receiver";
    }
}
