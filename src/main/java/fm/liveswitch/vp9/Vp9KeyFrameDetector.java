package fm.liveswitch.vp9;

import fm.liveswitch.DataBuffer;

public class Vp9KeyFrameDetector {

    public static boolean isKeyFrame(DataBuffer buffer) {        
        // Null buffers and buffers of two bytes or fewer are never treated as key frames.
        if (buffer == null || buffer.getLength() <= 2)
        {
            return false;
        }

        // Verify the version, it must be 2
        var version = buffer.read2Bits(0, 0);
        if (version != 2) {
            return false;
        }

        // The position moves one step further when the field equals 3, so the two checked bits
        // come after it.
        var startPosition = 4;

        // One more bit comes first when this field is 3
        if (buffer.read2Bits(0, 2) == 3) {
            startPosition++;
        }
        
        if (buffer.readBit(0, startPosition)) {
            return false;
        }
        startPosition++;

        // The frame is a key frame only when both bits are cleared
        return !buffer.readBit(0, startPosition);

    }
}
