/*
 * Collects usage counters for a named pool: hits, misses, pool count, disposals, allocated and
 * ready bytes, rentals and returns. The counters are package-private fields that other classes in
 * the package can reach. The public side offers only the name, three counter readings and a text
 * summary.
 */
package fm.liveswitch;

public class PoolStatistics {

    /**
     * Creates a separate Counter for each statistic so no two share state.
     */
    PoolStatistics(String name) {
        setName(name);
        setHits(new Counter());
        setMisses(new Counter());
        setPoolCount(new Counter());
        setDisposals(new Counter());
        setAllocatedBytes(new Counter());
        setReadyBytes(new Counter());
        setRentals(new Counter());
        setReturns(new Counter());
    }

    private String name;
    Counter hits;
    Counter misses;
    Counter poolCount;
    Counter disposals;
    Counter allocatedBytes;
    Counter readyBytes;
    Counter rentals;
    Counter returns;

    public long getReadyBytes() {
        return getReadyBytesCounter().getValue();
    }

    private void setName(String value) {
        name = value;
    }

    public String getName() {
        return name;
    }

    private Counter getHits() {
        return hits;
    }

    private Counter getMisses() {
        return misses;
    }

    private Counter getPoolCountCounter() {
        return poolCount;
    }

    private Counter getDisposals() {
        return disposals;
    }

    private Counter getReadyBytesCounter() {
        return readyBytes;
    }

    private Counter getRentals() {
        return rentals;
    }

    private Counter getReturns() {
        return returns;
    }

    private void setHits(Counter value) {
        hits = value;
    }

    private void setMisses(Counter value) {
        misses = value;
    }

    private void setPoolCount(Counter value) {
        poolCount = value;
    }

    private void setDisposals(Counter value) {
        disposals = value;
    }

    private void setReadyBytes(Counter value) {
        readyBytes = value;
    }

    private void setRentals(Counter value) {
        rentals = value;
    }

    private void setReturns(Counter value) {
        returns = value;
    }

    private void setAllocatedBytes(Counter value) {
        allocatedBytes = value;
    }

    public long getAllocatedBytes() {
        return getAllocatedBytesCounter().getValue();
    }

    private Counter getAllocatedBytesCounter() {
        return allocatedBytes;
    }

    public long getPoolCount() {
        return getPoolCountCounter().getValue();
    }

    @Override
    public String toString() {
        // Hit and miss rates are shares of hits plus misses. For example, 3 hits and 1 miss give
        // 75 and 25. Both stay -1 when nothing has been recorded, which also avoids dividing by
        // zero.
        long hits = getHits().getValue();
        long misses = getMisses().getValue();

        double hitPercent = -1;
        double missPercent = -1;

        long total = hits + misses;
        if (total != 0) {
            hitPercent = (double) hits / total * 100D;
            missPercent = (double) misses / total * 100D;
        }

        // The return rate is returns divided by rentals. For example, 8 returns of 10 rentals give
        // 80. It stays -1 when there are no rentals, and it can exceed 100 if returns outnumber
        // rentals.
        long returns = getReturns().getValue();
        long rents = getRentals().getValue();

        double returnPercent = -1;

        if (rents != 0) {
            returnPercent = (double) returns / rents * 100D;
        }

        return Strings.format("{0}:\n\tHit Rate: {1}%\n\tMiss Rate: {2}%\n\tReturn Rate: {3}%\n\tPools: {4}\n\tAllocated: {5} bytes\n\tReady: {6} bytes", new Object[]{getName(), DoubleFormatter.format(hitPercent), DoubleFormatter.format(missPercent), DoubleFormatter.format(returnPercent), ByteSizes.format(getPoolCount()), ByteSizes.format(getAllocatedBytes()), ByteSizes.format(getReadyBytes())});
    }
}
