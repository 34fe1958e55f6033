/*
 * Provides the Firebase Analytics instance: get delegates to the static factory, which takes it
 * from FirebaseProvider and throws if that returns null.
 */
package ellevex.android.systemservices.di;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FirebaseAnalyticsModule implements Provider<FirebaseAnalytics> {
    @Override
    public FirebaseAnalytics get() {
        return provideFirebaseAnalytics();
    }

    public static FirebaseAnalytics provideFirebaseAnalytics() {
        return Preconditions.checkNotNullFromProvides(FirebaseProvider.Companion.analytics());
    }
}
