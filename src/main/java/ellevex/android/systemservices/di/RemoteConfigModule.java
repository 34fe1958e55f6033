/*
 * Provides the Firebase Remote Config instance: get delegates to the static factory, which takes
 * it from FirebaseProvider and throws if that returns null.
 */
package ellevex.android.systemservices.di;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RemoteConfigModule implements Provider<FirebaseRemoteConfig> {
    @Override
    public FirebaseRemoteConfig get() {
        return provideRemoteConfig();
    }

    public static FirebaseRemoteConfig provideRemoteConfig() {
        return Preconditions.checkNotNullFromProvides(FirebaseProvider.Companion.remoteConfig());
    }
}
