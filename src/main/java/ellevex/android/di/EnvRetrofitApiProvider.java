/*
 * Turns a Retrofit into an EnvRetrofitApi through ApiModule's createEnvApi. get fetches the
 * Retrofit from the injected provider on each call, and a null API from the module raises
 * NullPointerException.
 */
package ellevex.android.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ellevex.android.retrofit.EnvRetrofitApi;

public final class EnvRetrofitApiProvider implements Provider<EnvRetrofitApi> {
    private final Provider<Retrofit> retrofitProvider;

    public EnvRetrofitApiProvider(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public EnvRetrofitApi get() {
        return provideEnvRetrofitApi(retrofitProvider.get());
    }

    public static EnvRetrofitApi provideEnvRetrofitApi(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(ApiModule.Companion.createEnvApi(retrofit));
    }
}
