package ellevex.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import ellevex.android.HostTestRunner;

@RunWith(HostTestRunner.class)
public class UrlClassifierTest {

    @Test
    public void browserFlaggedUrlGoesExternalWithoutItsFlags() {
        String url = "https://sports.ellevex-de.example/promo?a=1&nativeBrowser=true&browser=true";

        assertTrue(UrlClassifier.isSpecialUrl(url, new AppStateImpl()));
        assertEquals("https://sports.ellevex-de.example/promo?a=1", UrlCleaner.INSTANCE.stripBrowserFlags(url));
    }
}
