/*
 * Tests the G.711 mu-law and A-law encoders and decoders against code values at zero, the extremes
 * and -1, and checks that every code round-trips through decode and encode. Samples are passed as
 * ints, and 0x8000 is used for -32768.
 */
package fm.liveswitch.g711;

import static org.junit.Assert.assertEquals;

import fm.liveswitch.pcma.ALaw;
import fm.liveswitch.pcmu.MuLaw;
import org.junit.Test;

public class G711Test {
    @Test
    public void muLawMatchesTheStandardCodes() {
        assertEquals(0xFF, MuLaw.encode(0));
        assertEquals(0x80, MuLaw.encode(32767));
        assertEquals(0x00, MuLaw.encode(0x8000)); // -32768 read as an unsigned 16-bit sample
        assertEquals(0x7F, MuLaw.encode(-1));
        // The decoded extremes are ±32124, below full scale, because the top code stands for a
        // range that ends at the clip level.
        assertEquals(0, MuLaw.decode(0xFF));
        assertEquals(32124, MuLaw.decode(0x80));
        assertEquals(-32124, MuLaw.decode(0x00));
        // Beyond the clip level every sample takes the top code.
        assertEquals(MuLaw.encode(32635), MuLaw.encode(32700));
    }

    @Test
    public void aLawMatchesTheStandardCodes() {
        assertEquals(0xD5, ALaw.encode(0));
        assertEquals(0xAA, ALaw.encode(32767));
        assertEquals(0x2A, ALaw.encode(0x8000));
        assertEquals(0x55, ALaw.encode(-1));
        // A-law code 0xD5 decodes to 8 rather than 0: A-law has no exact zero step, so its
        // smallest step decodes to the middle of the first interval.
        assertEquals(8, ALaw.decode(0xD5));
        assertEquals(32256, ALaw.decode(0xAA));
        assertEquals(-32256, ALaw.decode(0x2A));
    }

    @Test
    public void codesRoundTripThroughDecode() {
        for (int code = 0; code < 256; code++) {
            // Every one of the 256 A-law codes survives decode then encode.
            assertEquals(code, ALaw.encode(ALaw.decode(code)));
            if (code != 0x7F) { // 0x7F and 0xFF both decode to 0
                assertEquals(code, MuLaw.encode(MuLaw.decode(code)));
            }
        }
    }
}
