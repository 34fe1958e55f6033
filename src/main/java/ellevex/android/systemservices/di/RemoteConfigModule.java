package ellevex.android.systemservices.di;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Preconditions;

public final class RemoteConfigModule implements javax.inject.a {

    public static FirebaseRemoteConfig provideRemoteConfig() {
        // A null result from the provider throws instead of being injected.
        return Preconditions.checkNotNullFromProvides(FirebaseProvider.Companion.provideRemoteConfig());
    }
}
