package ellevex.android.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ellevex.android.retrofit.TipicoDeRetrofitApi;

public final class TipicoDeRetrofitApiProvider implements Provider<TipicoDeRetrofitApi> {
    /**
     * Creates TipicoDeRetrofitApi through ApiModule.Companion.createTipicoApi from whichever
     * Retrofit is passed in.
     */
    public static TipicoDeRetrofitApi provideTipicoDeRetrofitApi(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(ApiModule.Companion.createTipicoApi(retrofit));
    }
}
