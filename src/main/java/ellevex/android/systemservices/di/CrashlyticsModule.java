package ellevex.android.systemservices.di;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.internal.Preconditions;

public final class CrashlyticsModule implements javax.inject.a {

    public static FirebaseCrashlytics provideCrashlytics() {
        // checkNotNullFromProvides throws rather than letting a null result be injected.
        return Preconditions.checkNotNullFromProvides(FirebaseProvider.Companion.provideCrashlytics());
    }
}
