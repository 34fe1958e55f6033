package ellevex.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UrlClassifierTest {

    @Test
    public void browserFlaggedUrlGoesExternalWithoutItsFlags() {
        String url = "https://sports.ellevex-de.example/promo?a=1&nativeBrowser=true&browser=true";

        assertTrue(UrlClassifier.isSpecialUrl(url, new AppStateImpl()));
        assertEquals("https://sports.ellevex-de.example/promo?a=1", UrlCleaner.INSTANCE.stripBrowserFlags(url));
    }
}
