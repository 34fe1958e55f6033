package ellevex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;


import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import ellevex.android.HostTestRunner;

@RunWith(HostTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void startOpensMainScreenWithStartUrl() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        WebView webView = activity.webView;
        assertEquals("x", shadowOf(webView).getLastLoadedUrl());
    }
}
