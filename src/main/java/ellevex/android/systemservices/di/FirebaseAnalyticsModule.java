package ellevex.android.systemservices.di;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Preconditions;

public final class FirebaseAnalyticsModule implements javax.inject.a {

    /**
     * Throws if the provider returns null, instead of injecting null.
     */
    public static FirebaseAnalytics provideFirebaseAnalytics() {
        return Preconditions.checkNotNullFromProvides(FirebaseProvider.Companion.provideFirebaseAnalytics());
    }
}
