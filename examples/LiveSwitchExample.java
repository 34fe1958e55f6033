/*
 * Runs three library helpers and prints each result: a CRC over nine ASCII digits with the default
 * polynomial, two values written into an 8-byte DataBuffer and read back, and a tick count encoded
 * to NTP and decoded.
 */
import fm.liveswitch.Constants;
import fm.liveswitch.Crc32Calculator;
import fm.liveswitch.DataBuffer;
import fm.liveswitch.NtpClock;

import java.nio.charset.StandardCharsets;

public class LiveSwitchExample {
    public static void main(String[] args) {
        byte[] check = "123456789".getBytes(StandardCharsets.US_ASCII);
        long crc = new Crc32Calculator(Crc32Calculator.getDefaultPolynomial()).compute(check, 0, check.length);
        System.out.printf("CRC-32(\"123456789\") = 0x%08X%n", crc);

        DataBuffer buffer = DataBuffer.allocate(8);
        buffer.write16(0xBEEF, 0);
        buffer.write32(0xDEADBEEFL, 2);
        System.out.printf("DataBuffer: 16-bit 0x%X, 32-bit 0x%X%n", buffer.readUShort(0), buffer.read32(2));

        NtpClock clock = NtpClock.getDefaultInstance();
        // Adds a quarter of a second; the last value printed is how far decoding lands from these
        // ticks.
        long ticks = 638400000000000000L + Constants.getTicksPerSecond() / 4;
        long ntp = clock.encodeTimestampLong(ticks);
        System.out.printf("NTP: 0x%016X decodes back to %d ticks (%d off)%n", ntp, clock.decodeTimestampLong(ntp), clock.decodeTimestampLong(ntp) - ticks);
    }
}
