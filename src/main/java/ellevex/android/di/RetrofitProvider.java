package ellevex.android.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.z;

import retrofit2.Retrofit;

public final class RetrofitProvider implements Provider<Retrofit> {
    /**
     * Builds a Retrofit with createRetrofit. EnvRetrofitProvider instead uses
     * createDefaultRetrofit.
     */
    public static Retrofit provideRetrofit(z okHttpClient) {
        return Preconditions.d(ApiModule.Companion.createRetrofit(okHttpClient));
    }
}
