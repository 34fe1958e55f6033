/*
 * Enumerates candidate types, each with a fixed integer value, and maps integers back to constants
 * through a table filled once when the enum class is initialized.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum CandidateType
{

    Host(1),
    ServerReflexive(2),
    Relayed(3),
    PeerReflexive(4),
    Unknown(5);

    private final int value;
    private static final Map<Integer, CandidateType> lookup = new HashMap<Integer, CandidateType>();

    static {
        for (CandidateType i : EnumSet.allOf(CandidateType.class)) { lookup.put(i.getAssignedValue(), i); }
    }

    CandidateType(int value) {
        this.value = value;
    }

    /**
     * Returns null for any value without a constant, such as 0 or 6.
     */
    public static CandidateType getByAssignedValue(int assignedValue) { return lookup.get(assignedValue); }
    public int getAssignedValue() { return this.value; }
}
