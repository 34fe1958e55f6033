/*
 * Exposes singleton PreferencesStore wrappers, each over a different SharedPreferences file and
 * told apart by StorageLabel qualifiers, along with the WebView CookieManager. The unlabelled
 * PreferencesStore binding wraps the app's default preferences. A consumer that forgets the label
 * therefore silently gets that default file rather than any of the labelled ones.
 */
package ellevex.android.di

import android.content.Context
import android.content.SharedPreferences
import android.webkit.CookieManager
import androidx.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ellevex.android.utils.PreferencesStore

@Module
@InstallIn(SingletonComponent::class)
abstract class StorageModule {

    companion object {
        @Provides
        @Singleton
        @StorageLabel(RATE_DIALOG)
        fun createRateDialogStore(
            @ApplicationContext appContext: Context
        ): PreferencesStore {
            // MODE_PRIVATE keeps the file readable only by this app, and requesting the same file
            // name again within a process returns the same SharedPreferences object.
            val preferences: SharedPreferences =
                appContext.getSharedPreferences("key_rate_dialog", Context.MODE_PRIVATE)
            return PreferencesStore(preferences)
        }

        @Provides
        @Singleton
        fun createDefaultStore(
            @ApplicationContext appContext: Context
        ): PreferencesStore {
            // This is the only unqualified PreferencesStore, so a plain injection resolves here.
            val preferences = PreferenceManager.getDefaultSharedPreferences(appContext)
            return PreferencesStore(preferences)
        }

        @Provides
        @Singleton
        @StorageLabel(FINGERPRINT)
        fun createFingerprintStore(
            @ApplicationContext appContext: Context
        ): PreferencesStore {
            val preferences: SharedPreferences =
                appContext.getSharedPreferences("fingerprint_preferences", Context.MODE_PRIVATE)
            return PreferencesStore(preferences)
        }

        @Provides
        @Singleton
        @StorageLabel(FIREBASE)
        fun createFirebaseStore(
            @ApplicationContext appContext: Context
        ): PreferencesStore {
            val preferences: SharedPreferences =
                appContext.getSharedPreferences("firebase_preferences", Context.MODE_PRIVATE)
            return PreferencesStore(preferences)
        }

        @Provides
        fun provideCookieManager(): CookieManager {
            return CookieManager.getInstance()
        }
    }
}
