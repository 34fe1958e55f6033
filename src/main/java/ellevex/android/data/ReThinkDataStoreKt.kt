/*
 * Declares the app's shared preferences DataStore and two Flow helpers over its data stream. In
 * both helpers an IOException during reading becomes a single empty Preferences emission, so the
 * downstream map sees nothing stored rather than an error. Any other exception still propagates to
 * the collector.
 */
package ellevex.android.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import java.io.IOException

val Context.rethinkDataStore: DataStore<Preferences> by preferencesDataStore(name = "preferences_rethink")

/** Emits [value] on every preferences update, ignoring the stored data. */
fun <T> DataStore<Preferences>.getConstantValueFlow(value: T): Flow<T> {
    return this.data
        .catch { exception ->
            if (exception is IOException) {
                // catch cannot resume the upstream, so the flow completes after this one
                // substitute emission.
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }
        .map { value }
}

/**
 * Each snapshot maps to the key's value or to default; for example, adjustActiveKey with default
 * true yields true until a value has been written.
 */
fun <T> DataStore<Preferences>.getValueFlow(key: Preferences.Key<T>, default: T): Flow<T> {
    return this.data
        .catch { exception ->
            if (exception is IOException) {
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }
        .map { preferences ->
            preferences[key] ?: default
        }
}
