/*
 * Qualifiers telling two Retrofit and two HTTP client bindings apart; BINARY retention keeps them
 * in class files, hidden from reflection.
 */
package ellevex.android.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class NormalRetrofit

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class EnvRetrofit

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class NormalHttpClient

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class EnvHttpClient
