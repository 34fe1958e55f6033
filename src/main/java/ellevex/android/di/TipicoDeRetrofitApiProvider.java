/*
 * Produces this class's API type from a Retrofit by calling ApiModule's createDefaultApi, and
 * rejects a null result with NullPointerException.
 */
package ellevex.android.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ellevex.android.retrofit.TipicoDeRetrofitApi;

public final class TipicoDeRetrofitApiProvider implements Provider<TipicoDeRetrofitApi> {
    private final Provider<Retrofit> retrofitProvider;

    public TipicoDeRetrofitApiProvider(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public TipicoDeRetrofitApi get() {
        // The Retrofit is fetched on every call. Which one arrives depends on the binding the
        // component supplies for Provider<Retrofit>, since two providers in this package produce a
        // Retrofit.
        return provideTipicoDeRetrofitApi(retrofitProvider.get());
    }

    /**
     * Creates TipicoDeRetrofitApi through ApiModule.Companion.createDefaultApi from whichever
     * Retrofit is passed in.
     */
    public static TipicoDeRetrofitApi provideTipicoDeRetrofitApi(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(ApiModule.Companion.createDefaultApi(retrofit));
    }
}
