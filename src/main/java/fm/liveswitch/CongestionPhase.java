/*
 * Two congestion phases, each tied to an integer code, with a map built once at class load to turn
 * a code back into its phase.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

enum CongestionPhase {
	SlowStart(1), CongestionAvoidance(2);

	private static final Map<Integer, CongestionPhase> lookup = new HashMap<Integer, CongestionPhase>();
	static {
	     for (CongestionPhase s : EnumSet.allOf(CongestionPhase.class)){
	          lookup.put(s.getAssignedValue(), s);
	     }
	}

	private final int value;
	CongestionPhase(int value) {
	     this.value = value;
	}
		
	public static CongestionPhase getByAssignedValue(int assignedValue) {
	     // Any code other than 1 or 2 returns null, since the map has no entry for it.
	     return lookup.get(assignedValue);
	}
	
	public int getAssignedValue() {
        return value;
    }
}
