/*
 * Builds a Retrofit from an OkHttpClient through ApiModule's createRetrofit, pulling the client on
 * each get. EnvRetrofitProvider yields the same type through createDefaultRetrofit.
 */
package ellevex.android.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitProvider implements Provider<Retrofit> {
    private final Provider<OkHttpClient> okHttpClientProvider;

    public RetrofitProvider(Provider<OkHttpClient> okHttpClientProvider) {
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public Retrofit get() {
        return provideRetrofit(okHttpClientProvider.get());
    }

    public static Retrofit provideRetrofit(OkHttpClient okHttpClient) {
        return Preconditions.checkNotNullFromProvides(ApiModule.Companion.createRetrofit(okHttpClient));
    }
}
