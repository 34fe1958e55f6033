/*
 * Tests that -1 means unset in RateMath: min and max take the other value, clamp leaves an unset
 * value as it is and ignores an unset bound, and clampSize applies the bounds to each dimension.
 */
package fm.liveswitch;

import static org.junit.Assert.*;

import org.junit.Test;

public class RateMathTest {
    @Test
    public void unsetGivesWayAndDoesNotLimit() {
        assertEquals(5, RateMath.min(-1, 5));
        assertEquals(3, RateMath.min(3, 5));
        assertEquals(5, RateMath.max(5, -1));
        assertEquals(-1, RateMath.clamp(-1, 2, 4));
        assertEquals(2, RateMath.clamp(1, 2, 4));
        assertEquals(9, RateMath.clamp(9, 2, -1));
        assertEquals(0.5, RateMath.clamp(0.25, 0.5, -1.0), 0);
        // Width 100 is raised to 120 by the minimum and then cut to 110 by the maximum; height 50
        // is cut to 40 by the maximum.
        Size s = RateMath.clampSize(new Size(100, 50), new Size(120, 10), new Size(110, 40));
        assertEquals(110, s.getWidth());
        assertEquals(40, s.getHeight());
        assertNull(RateMath.clampSize(null, new Size(1, 1), null));
    }
}
