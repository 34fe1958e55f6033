package ellevex.android.systemservices.di;

import com.google.firebase.messaging.FirebaseMessaging;

import dagger.internal.Preconditions;

public final class FirebaseMessagingModule implements javax.inject.a {

    public static FirebaseMessaging provideFirebaseMessaging() {
        // A null FirebaseMessaging from the provider throws here, before it can reach consumers.
        return Preconditions.checkNotNullFromProvides(FirebaseProvider.Companion.provideFirebaseMessaging());
    }
}
