package fm.liveswitch.h264;

import fm.liveswitch.DataBuffer;

/**
 * H.264 NAL unit checks.
 */
public class H264Utils {
    /**
     * True for an IDR slice (type 5) or a sequence parameter set (type 7). The buffer is one NAL
     * unit, or an Annex B stream whose units are each checked.
     */
    public static boolean isKeyFrame(DataBuffer buffer) {
        if (buffer == null || buffer.getLength() < 1) {
            return false;
        }
        int length = buffer.getLength();
        boolean annexB = false;
        for (int i = 0; i + 3 < length; i++) {
            if (buffer.readByte(i) == 0 && buffer.readByte(i + 1) == 0 && buffer.readByte(i + 2) == 1) {
                annexB = true;
                if (isKeyType(buffer.readByte(i + 3) & 0x1F)) {
                    return true;
                }
            }
        }
        return !annexB && isKeyType(buffer.readByte(0) & 0x1F);
    }

    private static boolean isKeyType(int type) {
        return type == 5 || type == 7;
    }
}
