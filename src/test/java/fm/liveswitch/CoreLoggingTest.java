/*
 * Checks that log entries reach the global LogConfiguration listeners only when their level is at
 * or above the level set for the logger's category. DirectLogger hands each entry straight to
 * notifyListeners, so delivery is synchronous and the assertions can run right after each log
 * call. The listener is registered on static configuration, so it filters to its own category and
 * is cleared at the end.
 */
package fm.liveswitch;

import static org.junit.Assert.*;

import java.util.ArrayList;
import org.junit.Test;

public class CoreLoggingTest {
    /** Hands entries straight to the listeners, as the async logger's worker does. */
    private static class DirectLogger extends BaseLogger {
        DirectLogger(String tag) {
            super(tag);
        }

        @Override
        protected void writeEntry(LogEntry entry) {
            notifyListeners(entry);
        }
    }

    @Test
    public void listenerGetsEntriesAtAndAboveTheCategoryLevel() {
        final ArrayList<String> seen = new ArrayList<String>();
        // Listeners are global, so the filter keeps entries from other loggers out of the list.
        LogConfiguration.addListener(new LogListener() {
            public void onEntry(LogEntry entry) {
                if ("test.category".equals(entry.getCategory())) {
                    seen.add(entry.getLevel() + ":" + entry.getMessage());
                }
            }
        });
        // With Warn as the threshold, debug and info are dropped, and warn and errorException
        // pass. errorException is reported at Error level with its message "e".
        LogConfiguration.setCategoryLevel("test.category", LogLevel.Warn);
        Logger logger = new DirectLogger("test.category");
        logger.debug("d");
        logger.info("i");
        logger.warn("w");
        logger.errorException("e", new Exception("x"));
        assertEquals("[Warn:w, Error:e]", seen.toString());
        // Fatal is above Warn, so it is enabled, while Info is below the threshold.
        assertTrue(logger.isLevelEnabled(LogLevel.Fatal));
        assertFalse(logger.isInfoEnabled());

        // Unknown categories fall back to the default level, None: nothing passes.
        new DirectLogger("other").error("x");
        assertEquals(2, seen.size());
        // Removes the static listener so later tests do not add to this list.
        LogConfiguration.clearListeners();
    }
}
