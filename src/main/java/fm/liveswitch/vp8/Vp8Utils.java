/*
 * Helpers for VP8 packet handling. One test decides whether two packets belong to the same frame,
 * another gives a wrapping difference for 7-bit or 15-bit picture IDs, and a key-frame header
 * check is used by the encoder, decoder and depacketizer.
 */
package fm.liveswitch.vp8;

import fm.liveswitch.BufferUtil;
import fm.liveswitch.DataBuffer;

public class Vp8Utils {
    public static boolean isFrameContinuation(Vp8PacketInfo packet1, Vp8PacketInfo packet2) {
        // Pairs whose sequence distance is below 2 are rejected outright. The sign and wrap
        // handling come from BufferUtil.sequenceDistance.
        int seqNumDelta = BufferUtil.sequenceDistance(packet1.getSequenceNumber(), packet2.getSequenceNumber());
        if (seqNumDelta < 2) {
            return false;
        }

        // packet1 must start a frame or be in a temporal layer above 0, and packet2 must carry the
        // marker or be in a layer above 0. Enabled means the start flag with partition 0 and
        // active means the RTP marker, as set in Vp8PacketInfo.
        if (!((packet1.isEnabled() || packet1.getTemporalLayerIndex() > 0) && (packet2.isActive() || packet2.getTemporalLayerIndex() > 0))) {
            return false;
        }

        if (packet1.getPictureId() != -1 &&
            packet2.getPictureId() != -1 &&
            sequenceDelta(packet1.getPictureId(), packet2.getPictureId()) == 1
        ) {
            // With adjacent picture IDs, the pair counts only when exactly one side is a frame
            // boundary and the other side's packet is in a layer above 0.
            return (packet2.isActive() && !packet1.isEnabled() && packet1.getTemporalLayerIndex() > 0) || (!packet2.isActive() && packet1.isEnabled() && packet2.getTemporalLayerIndex() > 0);
        }

        if (seqNumDelta <= 2) {
            // A distance of exactly 2 also accepts a pair in which neither packet is a boundary,
            // as long as packet2's layer is above 0.
            return (packet2.isActive() && !packet1.isEnabled() && packet1.getTemporalLayerIndex() > 0)
                    || (!packet2.isActive() && packet1.isEnabled() && packet2.getTemporalLayerIndex() > 0)
                    || (!packet2.isActive() && !packet1.isEnabled() && packet2.getTemporalLayerIndex() > 0);
        }

        // When the tests above do not decide, the packets must share a timestamp and the later one
        // must have a temporal layer index above zero.
        if (packet1.getTimestamp() != packet2.getTimestamp()) {
            return false;
        }

        return packet2.getTemporalLayerIndex() > 0;
    }

    /**
     * Returns the difference of two picture IDs, wrapped into the ID's range. When both fit in 7
     * bits the result lies in -64..63; otherwise it lies in -16384..16383. Example: x = 2 and y =
     * 126 give -124, which is below -64, so 4 is returned.
     */
    public static int sequenceDelta(int x, int y) {
        int delta = x - y;
        if (x <= 127 && y <= 127) {
            if (delta < -64) {
                return delta + 128;
            }
            if (delta >= 64) {
                return delta - 128;
            }
        } else {
            if (delta < -16384) {
                return delta + 32768;
            }
            if (delta >= 16384) {
                return delta - 32768;
            }
        }
        return delta;
    }

    /**
     * Key-frame check: the buffer needs at least 10 bytes, a clear lowest bit in byte 0, and bytes
     * 3 to 5 matching a fixed three-byte sequence. A null buffer returns false.
     */
    public static boolean isValidHeader(DataBuffer buffer) {
        return (buffer != null && buffer.getLength() >= 10 && ((buffer.readByte(0) & 1) == 0) && buffer.readByte(3) == 0x9D && buffer.readByte(4) == 0x01 && buffer.readByte(5) == 0x2A);
    }
}
