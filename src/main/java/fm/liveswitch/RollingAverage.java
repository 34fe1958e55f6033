/*
 * Keeps an integer mean of the latest lookback samples using a circular buffer and a running sum,
 * so each add costs constant time.
 */
package fm.liveswitch;

public class RollingAverage {
    private long average;

    public long getAverage() {
        return average;
    }

    private void setAverage(long value) {
        average = value;
    }

    private long[] samples;
    private int lookback;
    private int index;
    private int count;
    private long sum;

    public RollingAverage(int lookback) {
        if (lookback < 1)
            throw new RuntimeException(new Exception("Lookback must be a positive integer."));

        // -1 marks that no sample has been added yet.
        setAverage(-1);
        this.lookback = lookback;
        samples = new long[lookback];
        for (int x = 0; x < ArrayLengths.longLength(samples); x++) {
            samples[x] = 0;
        }
    }

    public void add(long value) {
        // Swaps the oldest sample out of the sum: with lookback 2 after adding 4 and 6, adding 8
        // gives 10 - 4 + 8 = 14, average 7.
        long difference = sum - samples[index];
        samples[index] = value;
        sum = difference + value;

        index = (index + 1) % lookback;
        if (count < lookback) {
            count++;
        }

        // Dividing by count rather than lookback keeps empty slots from pulling early averages
        // down; the division truncates.
        setAverage(sum / count);
    }
}
