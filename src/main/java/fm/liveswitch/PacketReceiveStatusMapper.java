/*
 * Maps packet receive results to delay categories.
 */
package fm.liveswitch;

abstract class PacketReceiveStatusMapper {
    /**
     * A received packet is always classed as a small delta, so this method never yields the
     * large-or-negative category.
     */
    public static PacketDelayCategory toReceptionStatus(boolean lost) {
        if (lost)
            return PacketDelayCategory.PacketNotReceived;
        else
            return PacketDelayCategory.PacketReceivedSmallDelta;
    }

    public static PacketDelayCategory fromStatusCode(int value) {
        // Codes 0, 1 and 2 map directly; any other code falls back to the category with assigned
        // value 0.
        if (value == 0)
            return PacketDelayCategory.PacketNotReceived;
        else if (value == 1)
            return PacketDelayCategory.PacketReceivedSmallDelta;
        else if (value == 2)
            return PacketDelayCategory.PacketReceivedLargeOrNegativeDelta;
        else
            return PacketDelayCategory.getByAssignedValue(0);
    }
}
