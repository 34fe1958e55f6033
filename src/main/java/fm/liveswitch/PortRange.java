/*
 * Pair of port bounds fixed at construction; the shorter constructors chain, filling missing
 * bounds with 49152 and 65535.
 */
package fm.liveswitch;

public class PortRange {
    private int min;

    public int getMin() {
        return min;
    }

    private int max;

    public int getMax() {
        return max;
    }

    public PortRange() {
        this(49152);
    }

    public PortRange(int minPort) {
        this(minPort, 65535);
    }

    public PortRange(int minPort, int maxPort) {
        min = minPort;
        max = maxPort;
    }
}
