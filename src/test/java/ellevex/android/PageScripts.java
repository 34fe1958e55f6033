package ellevex.android;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/** The page's side of the WebView: every script the app runs in it, where Robolectric keeps only the last URL. */
@Implements(WebView.class)
public class PageScripts extends ShadowWebView {
    private final List<String> scripts = new ArrayList<>();
    private String page;

    public static List<String> of(WebView webView) {
        return ((PageScripts) Shadow.extract(webView)).scripts;
    }

    /** The last page (not script) URL loaded. */
    public static String lastPage(WebView webView) {
        return ((PageScripts) Shadow.extract(webView)).page;
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        if (url != null && url.startsWith("javascript:")) {
            scripts.add(url);
        } else {
            page = url;
        }
        super.loadUrl(url);
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        super.evaluateJavascript(script, callback);
    }
}
