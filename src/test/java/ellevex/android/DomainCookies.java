package ellevex.android;

import android.webkit.RoboCookieManager;

import org.robolectric.shadows.ShadowCookieManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The WebView's cookie store as on a device for a domain URL ("https://.example.com/"): such a
 * lookup answers the cookies of that domain. Robolectric's store answers it only without the
 * trailing slash. install() makes it CookieManager.getInstance() before the app asks for it.
 */
public class DomainCookies extends RoboCookieManager {

    public static DomainCookies install() {
        DomainCookies cookies = new DomainCookies();
        ReflectionHelpers.setStaticField(ShadowCookieManager.class, "cookieManager", cookies);
        return cookies;
    }

    @Override
    public String getCookie(String url) {
        if (url != null && url.contains("//.") && url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return super.getCookie(url);
    }
}
