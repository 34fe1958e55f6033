/*
 * Builds two singleton Retrofit clients against the same base URL and turns each into a typed API
 * interface; the pairs are kept apart by the @NormalRetrofit and @EnvRetrofit qualifiers. Each
 * Retrofit takes its OkHttpClient by its own qualifier, @NormalHttpClient or @EnvHttpClient, so
 * the unqualified client built here does not satisfy either of them.
 */
package ellevex.android.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ellevex.android.retrofit.EnvRetrofitApi
import ellevex.android.retrofit.TipicoDeRetrofitApi

@Module
@InstallIn(SingletonComponent::class)
abstract class ApiModule {

    companion object {
        @Provides
        @Singleton
        fun createDefaultApi(@NormalRetrofit retrofit: Retrofit): TipicoDeRetrofitApi {
            return retrofit.create(TipicoDeRetrofitApi::class.java)
        }

        @Provides
        fun createOkHttpClient(): OkHttpClient {
            return OkHttpClient
                .Builder()
                .build()
        }

        @Provides
        @Singleton
        @NormalRetrofit
        fun createDefaultRetrofit(@NormalHttpClient okHttpClient: OkHttpClient): Retrofit {
            return Retrofit
                .Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://betting.example/")
                .client(okHttpClient)
                .build()
        }

        @Provides
        @Singleton
        @EnvRetrofit
        fun createRetrofit(@EnvHttpClient okHttpClient: OkHttpClient): Retrofit {
            return Retrofit
                .Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://betting.example/")
                .client(okHttpClient)
                .build()
        }

        @Provides
        @Singleton
        fun createEnvApi(@EnvRetrofit retrofit: Retrofit): EnvRetrofitApi {
            return retrofit.create(EnvRetrofitApi::class.java)
        }
    }
}
