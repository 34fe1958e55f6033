package fm.liveswitch.h264;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.PipeController;
import fm.liveswitch.RtpHeader;

/**
 * An H.264 RTP payload (RFC 6184). The pipe holds the NAL unit the payload starts: the whole
 * payload for a single NAL unit, the first unit of a STAP-A, and for an FU-A the fragment behind a
 * rebuilt NAL header. Enabled when the payload starts a NAL unit; active on the marker.
 */
public class H264PacketInfo extends PipeController {
    public H264PacketInfo(RtpHeader rtpHeader, DataBuffer buffer) {
        super.setActive(rtpHeader != null && rtpHeader.isMarker());
        if (buffer.getLength() < 1) {
            return;
        }
        int header = buffer.readByte(0);
        int type = header & 0x1F;
        if (type == 24) {
            if (buffer.getLength() >= 3) {
                int size = (buffer.readByte(1) << 8) | buffer.readByte(2);
                if (buffer.getLength() >= 3 + size) {
                    super.setEnabled(true);
                    super.setPipe(buffer.slice(3, size));
                }
            }
        } else if (type == 28) {
            if (buffer.getLength() >= 2) {
                int fuHeader = buffer.readByte(1);
                byte[] nal = new byte[buffer.getLength() - 1];
                nal[0] = (byte) ((header & 0xE0) | (fuHeader & 0x1F));
                for (int i = 2; i < buffer.getLength(); i++) {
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
