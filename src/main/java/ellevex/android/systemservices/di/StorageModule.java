/*
 * Provides the Firebase Storage instance: get delegates to the static factory, which throws if
 * FirebaseProvider returns null.
 */
package ellevex.android.systemservices.di;

import com.google.firebase.storage.FirebaseStorage;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule implements Provider<FirebaseStorage> {
    @Override
    public FirebaseStorage get() {
        return provideFirebaseStorage();
    }

    public static FirebaseStorage provideFirebaseStorage() {
        return Preconditions.checkNotNullFromProvides(FirebaseProvider.Companion.storage());
    }
}
