/*
 * Supplies the WebView CookieManager through StorageModule's provideCookieManager. It has no
 * dependencies, and the static method can be used without an instance.
 */
package ellevex.android.di;

import android.webkit.CookieManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CookieManagerProvider implements Provider<CookieManager> {
    @Override
    public CookieManager get() {
        return provideCookieManager();
    }

    /**
     * Takes no inputs. The instance comes from StorageModule.Companion.provideCookieManager.
     */
    public static CookieManager provideCookieManager() {
        // A null result from the module raises NullPointerException.
        return Preconditions.checkNotNullFromProvides(StorageModule.Companion.provideCookieManager());
    }
}
