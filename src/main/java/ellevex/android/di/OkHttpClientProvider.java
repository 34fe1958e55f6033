/*
 * Supplies the OkHttpClient from ApiModule's createOkHttpClient with no inputs. A null client from
 * the module raises NullPointerException instead of being returned.
 */
package ellevex.android.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpClientProvider implements Provider<OkHttpClient> {
    @Override
    public OkHttpClient get() {
        return provideOkHttpClient();
    }

    public static OkHttpClient provideOkHttpClient() {
        return Preconditions.checkNotNullFromProvides(ApiModule.Companion.createOkHttpClient());
    }
}
