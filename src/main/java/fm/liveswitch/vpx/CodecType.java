package fm.liveswitch.vpx;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum CodecType {
    /**
     * The VP8 video codec.
     */
    Vp8(1),
    /**
     * The VP9 video codec.
     */
    Vp9(2);

    private final int value;
    private static final Map<Integer, CodecType> lookup = new HashMap<Integer, CodecType>();
    static {
        for (CodecType codecType : EnumSet.allOf(CodecType.class)) {
            lookup.put(codecType.getAssignedValue(), codecType);
        }
    }

    /**
     * Assigned values must stay unique; a duplicate would replace the earlier entry in the lookup.
     */
    CodecType(int value) {
        this.value = value;
    }

    /**
     * Gets the codec type for the assigned value.
     *
     * @param assignedValue The assigned value.
     * @return The codec type.
     */
    public static CodecType getByAssignedValue(int assignedValue) {
        // Returns null for a value that is not assigned to any codec.
        return lookup.get(assignedValue);
    }

    /**
     * Gets the assigned value of the codec type.
     *
     * @return The assigned value.
     */
    public int getAssignedValue() {
        return this.value;
    }
}
