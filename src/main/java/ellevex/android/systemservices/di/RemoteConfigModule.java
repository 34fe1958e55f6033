package ellevex.android.systemservices.di;

import com.google.firebase.remoteconfig.g;

import dagger.internal.Preconditions;

public final class RemoteConfigModule implements javax.inject.a {

    public static g provideRemoteConfig() {
        // A null result from the provider throws instead of being injected.
        return Preconditions.checkNotNullFromProvides(FirebaseProvider.Companion.provideRemoteConfig());
    }
}
