/*
 * Tests converting between telephone events and DTMF tones: durations scale by the clock rate,
 * keys map to event codes, the pause maps to -1, and non-DTMF events or short payloads give no
 * tone.
 */
package fm.liveswitch.dtmf;

import static org.junit.Assert.*;

import fm.liveswitch.DataBuffer;
import org.junit.Test;

public class DtmfToneTest {
    @Test
    public void telephoneEventBecomesToneAndBack() {
        // RFC 4733: event 11 (#), E set, volume 10, duration 800 units at 8000 Hz
        TelephoneEvent event = TelephoneEvent.read(DataBuffer.wrapBytes(new byte[] { 0x0B, (byte) 0x8A, 0x03, 0x20 }));
        DtmfTone tone = DtmfTone.fromTelephoneEvent(event, 8000);
        assertEquals("#", tone.getValue());
        // 0x0320 = 800 units / 8000 Hz = 100 ms.
        assertEquals(100, tone.getDuration());

        TelephoneEvent back = tone.withDuration(60).toTelephoneEvent(8000);
        back.setVolume(10);
        DataBuffer payload = DataBuffer.allocate(back.getPayloadSize());
        back.writeTo(payload);
        // 60 ms at 8000 Hz is 480 = 0x01E0; the end flag is kept and the volume is set to 10,
        // giving 8A.
        assertArrayEquals(new byte[] { 0x0B, (byte) 0x8A, 0x01, (byte) 0xE0 }, payload.toArray());
    }

    @Test
    public void keysMapToRfc4733EventCodes() {
        assertEquals(0, new DtmfTone("0", 100).toTelephoneEvent(8000).getEventCode());
        assertEquals(10, new DtmfTone("*", 100).toTelephoneEvent(8000).getEventCode());
        assertEquals(15, new DtmfTone("D", 100).toTelephoneEvent(8000).getEventCode());
        // The pause has no event code and maps to -1.
        assertEquals(-1, new DtmfTone(DtmfTone.getPauseValue(), 100).toTelephoneEvent(8000).getEventCode());
    }

    @Test
    public void nonDtmfEventsAndShortPayloadsGiveNoTone() {
        TelephoneEvent flash = new TelephoneEvent();
        flash.setEventCode(16);
        // Event 16 is outside the DTMF codes 0 to 15, so the tone's value is empty.
        assertEquals(DtmfTone.getEmptyValue(), DtmfTone.fromTelephoneEvent(flash, 8000).getValue());
        // Three bytes are one short of a telephone event, so reading returns null.
        assertNull(TelephoneEvent.read(DataBuffer.wrapBytes(new byte[] { 0x0B, (byte) 0x8A, 0x03 })));
    }
}
