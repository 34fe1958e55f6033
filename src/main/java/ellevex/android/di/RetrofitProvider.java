package ellevex.android.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitProvider implements Provider<Retrofit> {
    /**
     * Builds a Retrofit with createRetrofit. EnvRetrofitProvider instead uses
     * createDefaultRetrofit.
     */
    public static Retrofit provideRetrofit(OkHttpClient okHttpClient) {
        return Preconditions.checkNotNullFromProvides(ApiModule.Companion.createRetrofit(okHttpClient));
    }
}
