package ellevex.android.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.z;

public final class OkHttpClientProvider implements Provider<z> {
    /**
     * Takes no inputs. The instance comes from ApiModule.Companion.createOkHttpClient.
     */
    public static z provideOkHttpClient() {
        return Preconditions.d(ApiModule.Companion.createOkHttpClient());
    }
}
