/*
 * Tests that RollingAverage keeps the mean of only its last window of samples, gives -1 before any
 * sample, and refuses a window of zero.
 */
package fm.liveswitch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RollingAverageTest {
    @Test
    public void averagesOnlyTheLastSamplesOnceTheWindowIsFull() {
        RollingAverage average = new RollingAverage(3);
        assertEquals(-1, average.getAverage());
        // Samples 3, 6, 9 and 12 give 3, then 9/2 truncated to 4, then 18/3 = 6, then 27/3 = 9
        // once the 3 has dropped out of the window.
        long[] expected = {3, 4, 6, 9};
        for (int i = 0; i < expected.length; i++) {
            average.add(3 * (i + 1));
            assertEquals(expected[i], average.getAverage());
        }
    }

    @Test(expected = RuntimeException.class)
    public void refusesAnEmptyWindow() {
        new RollingAverage(0);
    }
}
