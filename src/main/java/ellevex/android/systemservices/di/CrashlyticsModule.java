/*
 * Provides the Crashlytics instance: get delegates to the static factory, which takes it from
 * FirebaseProvider and throws if that returns null.
 */
package ellevex.android.systemservices.di;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CrashlyticsModule implements Provider<FirebaseCrashlytics> {
    @Override
    public FirebaseCrashlytics get() {
        return provideCrashlytics();
    }

    public static FirebaseCrashlytics provideCrashlytics() {
        return Preconditions.checkNotNullFromProvides(FirebaseProvider.Companion.crashlytics());
    }
}
