/*
 * CPU architecture kinds, each tied to a fixed integer from 1 to 8, with Unknown as 1.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum CpuArchitecture {

    Unknown(1),

    X86(2),

    X64(3),

    Armv7(4),

    Armv8(5),

    Arm64(6),

    Mips(7),

    Mips64(8);

    /**
     * Built once at class load. getByAssignedValue maps 1 to 8 back to constants and returns null
     * for any other integer.
     */
    private static final Map<Integer, CpuArchitecture> lookup = new HashMap<>();
    
        static {
            for (CpuArchitecture c : EnumSet.allOf(CpuArchitecture.class)) {
                lookup.put(c.getAssignedValue(), c);
            }
        }
    
        public static CpuArchitecture getByAssignedValue(int value) {
            return lookup.get(value);
        }
        
    private final int value;
    
    CpuArchitecture(int value) {
        this.value = value;
    }
    
    public int getAssignedValue() {
        return this.value;
    }
}
