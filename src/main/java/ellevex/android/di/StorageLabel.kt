package ellevex.android.di

import javax.inject.Qualifier

const val RATE_DIALOG = "key_rate_dialog"
const val FINGERPRINT = "fingerprint_preferences"
const val FIREBASE = "firebase_preferences"

/**
 * Tells the PreferencesStore bindings apart by the preferences file behind them.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class StorageLabel(val value: String)
