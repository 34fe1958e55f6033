package ellevex.android.systemservices.di;

import dagger.internal.Preconditions;

public final class StorageModule implements javax.inject.a {

    public static com.google.firebase.storage.FirebaseStorage provideFirebaseStorage() {
        // A null result from the provider throws instead of being injected.
        return Preconditions.checkNotNullFromProvides(FirebaseProvider.Companion.provideFirebaseStorage());
    }
}
