package fm.liveswitch.h265;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.PipeController;
import fm.liveswitch.RtpHeader;

/**
 * An H.265 RTP payload (RFC 7798). The pipe holds the NAL unit the payload starts: the whole
 * payload for a single NAL unit, the first unit of an aggregation packet, and for a fragmentation
 * unit the fragment behind a rebuilt NAL header. Enabled when the payload starts a NAL unit;
 * active on the marker.
 */
public class H265PacketInfo extends PipeController {
    public H265PacketInfo(RtpHeader rtpHeader, DataBuffer buffer) {
        super.setActive(rtpHeader != null && rtpHeader.isMarker());
        if (buffer.getLength() < 2) {
            return;
        }
        int header0 = buffer.readByte(0);
        int type = (header0 >> 1) & 0x3F;
        if (type == 48) {
            if (buffer.getLength() >= 4) {
                int size = (buffer.readByte(2) << 8) | buffer.readByte(3);
                if (buffer.getLength() >= 4 + size) {
                    super.setEnabled(true);
                    super.setPipe(buffer.slice(4, size));
                }
            }
        } else if (type == 49) {
            if (buffer.getLength() >= 3) {
                int fuHeader = buffer.readByte(2);
                byte[] nal = new byte[buffer.getLength() - 1];
                nal[0] = (byte) ((header0 & 0x81) | ((fuHeader & 0x3F) << 1));
                nal[1] = (byte) buffer.readByte(1);
                for (int i = 3; i < buffer.getLength(); i++) {
                    nal[i - 1] = (byte) buffer.readByte(i);
                }
                super.setEnabled((fuHeader & 0x80) != 0);
                super.setPipe(DataBuffer.wrapBytes(nal));
            }
        } else {
            super.setEnabled(true);
            super.setPipe(buffer);
        }
    }
}
