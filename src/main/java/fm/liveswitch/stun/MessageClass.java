/*
 * Maps each STUN message class to a fixed integer code and back. The lookup table is filled once
 * when the enum loads, after the four constants exist, so decoding needs no setup call.
 */
package fm.liveswitch.stun;

public enum MessageClass
{
    Request(1),
    Indication(2),
    SuccessResponse(3),
    ErrorResponse(4);

    private final int value;
    private static final java.util.Map<Integer, MessageClass> lookup = new java.util.HashMap<Integer, MessageClass>();
    static
    {
        for (fm.liveswitch.stun.MessageClass mc : java.util.EnumSet.allOf(fm.liveswitch.stun.MessageClass.class))
        {
            lookup.put(mc.getAssignedValue(), mc);
        }
    }

    private MessageClass(int value)
    {
        this.value = value;
    }

    /**
     * Returns null for any value outside 1 to 4, since HashMap.get finds no entry for it.
     */
    public static fm.liveswitch.stun.MessageClass getByAssignedValue(int value)
    {
        return lookup.get(value);
    }

    public int getAssignedValue()
    {
        return value;
    }
}
