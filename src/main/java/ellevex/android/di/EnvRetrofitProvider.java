/*
 * Builds a Retrofit from an OkHttpClient through ApiModule's createDefaultRetrofit, pulling the
 * client on each get. RetrofitProvider produces the same type through a different module method,
 * createRetrofit.
 */
package ellevex.android.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class EnvRetrofitProvider implements Provider<Retrofit> {
    private final Provider<OkHttpClient> okHttpClientProvider;

    public EnvRetrofitProvider(Provider<OkHttpClient> okHttpClientProvider) {
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public Retrofit get() {
        return provideEnvRetrofit(okHttpClientProvider.get());
    }

    public static Retrofit provideEnvRetrofit(OkHttpClient okHttpClient) {
        return Preconditions.checkNotNullFromProvides(ApiModule.Companion.createDefaultRetrofit(okHttpClient));
    }
}
