/*
 * Provides the Firebase Messaging instance: get delegates to the static factory, which takes it
 * from FirebaseProvider and throws if that returns null.
 */
package ellevex.android.systemservices.di;

import com.google.firebase.messaging.FirebaseMessaging;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FirebaseMessagingModule implements Provider<FirebaseMessaging> {
    @Override
    public FirebaseMessaging get() {
        return provideFirebaseMessaging();
    }

    public static FirebaseMessaging provideFirebaseMessaging() {
        return Preconditions.checkNotNullFromProvides(FirebaseProvider.Companion.messaging());
    }
}
