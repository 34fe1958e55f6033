/*
 * Holds one telephone event and converts it to and from its 4-byte payload. Byte 0 holds the event
 * code, byte 1 the end flag and a 6-bit volume, and bytes 2 and 3 an unsigned 16-bit duration. The
 * marker is not part of the payload; the sender copies it into the RTP header.
 */
package fm.liveswitch.dtmf;

import fm.liveswitch.DataBuffer;

public class TelephoneEvent {
    /**
     * A new event defaults to code 0, end set, volume 0 and duration 800.
     */
    public TelephoneEvent() {
        setEventCode(0);

        setEnd(true);

        setVolume(0);

        setDuration(800);
    }

    private int duration;

    private boolean end;

    private int eventCode;

    private boolean marker;

    private int volume;

    public static TelephoneEvent read(DataBuffer buffer) {
        // A buffer shorter than 4 bytes gives null, which the receiver treats as malformed; any
        // extra bytes are ignored.
        if (buffer.getLength() < 4) {
            return null;
        }

        TelephoneEvent telephoneEvent = new TelephoneEvent();
        telephoneEvent.setEventCode(buffer.readByte(0));
        telephoneEvent.setEnd(buffer.readBit(1, 0));
        telephoneEvent.setVolume(buffer.read6Bits(1, 2));
        telephoneEvent.setDuration(buffer.readUShort(2));
        return telephoneEvent;
    }

    /**
     * Writes at fixed offsets, so the buffer needs at least getPayloadSize bytes.
     */
    public void writeTo(DataBuffer buffer) {
        buffer.writeByte(getEventCode(), 0);
        buffer.writeBit(isEnd(), 1, 0);
        buffer.write6Bits(getVolume(), 1, 2);
        buffer.write16(getDuration(), 2);
    }

    public int getDuration() {
        return duration;
    }

    public boolean isEnd() {
        return end;
    }

    public int getEventCode() {
        return eventCode;
    }

    public int getPayloadSize() {
        return 4;
    }

    boolean isMarker() {
        return this.marker;
    }

    public int getVolume() {
        return volume;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    void setMarker(boolean value) {
        this.marker = value;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
