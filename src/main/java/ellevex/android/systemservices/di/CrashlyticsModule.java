package ellevex.android.systemservices.di;

import com.google.firebase.crashlytics.g;

import dagger.internal.Preconditions;

public final class CrashlyticsModule implements javax.inject.a {

    public static g provideCrashlytics() {
        // checkNotNullFromProvides throws rather than letting a null result be injected.
        return Preconditions.checkNotNullFromProvides(FirebaseProvider.Companion.provideCrashlytics());
    }
}
