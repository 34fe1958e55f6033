/*
 * Lists the two time encodings, each with a number, and maps numbers back to constants through a
 * table filled once when the class loads.
 */
package fm.liveswitch.certificate;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum TimeType
{
    Utc(1),
    Generalized(2);

    private final int value;

    private TimeType(int value) {
        this.value = value;
    }

    private static final Map<Integer, TimeType> lookup = new HashMap<Integer, TimeType>();

    static
    {
        for (TimeType val : EnumSet.allOf(TimeType.class))
        {
            lookup.put(val.getAssignedValue(), val);
        }
    }

    public static TimeType getByAssignedValue(int assignedValue)
    {
        // A number with no constant, such as 3, returns null.
        return lookup.get(assignedValue);
    }

    public int getAssignedValue() {
        return this.value;
    }
}
