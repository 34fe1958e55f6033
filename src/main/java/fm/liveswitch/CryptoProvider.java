/*
 * Crypto provider choices; the only one is BouncyCastle, with assigned value 3.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum CryptoProvider {

    BouncyCastle(3);

    /**
     * getByAssignedValue returns BouncyCastle for 3 and null for every other integer, including 1
     * and 2.
     */
    private static final Map<Integer, CryptoProvider> lookup = new HashMap<>();
    
        static {
            for (CryptoProvider c : EnumSet.allOf(CryptoProvider.class)) {
                lookup.put(c.getAssignedValue(), c);
            }
        }
    
        public static CryptoProvider getByAssignedValue(int value) {
            return lookup.get(value);
        }
        
    private final int value;
    
    CryptoProvider(int value) {
        this.value = value;
    }
    
    public int getAssignedValue() {
        return this.value;
    }
}
