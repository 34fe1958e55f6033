package fm.liveswitch.h265;

import fm.liveswitch.DataBuffer;

/**
 * H.265 NAL unit checks.
 */
public class H265Utils {
    /**
     * True for an IRAP picture (types 16 to 21) or a VPS/SPS (types 32, 33). The buffer is one
     * NAL unit, or an Annex B stream whose units are each checked.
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
                if (isKeyType((buffer.readByte(i + 3) >> 1) & 0x3F)) {
                    return true;
                }
            }
        }
        return !annexB && isKeyType((buffer.readByte(0) >> 1) & 0x3F);
    }

    private static boolean isKeyType(int type) {
        return (type >= 16 && type <= 21) || type == 32 || type == 33;
    }
}
