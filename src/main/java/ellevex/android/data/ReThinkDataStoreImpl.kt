/*
 * Keeps a username and two on/off flags in the app's preferences DataStore and exposes each one as
 * a Flow. Each setter writes one key inside an edit transaction. Each observer reads through
 * getValueFlow, which supplies a default while the key is absent. The class holds no state of its
 * own beyond the store handle.
 */
package ellevex.android.data

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow

class ReThinkDataStoreImpl(appContext: Context) : AuthDataSource {

    private val context = appContext
    /**
     * This comes from the Context extension property, whose delegate keeps one store per process
     * for the file name, so every instance reads and writes the same data.
     */
    private val dataStore = context.rethinkDataStore

    /**
     * Emits the value written by setAdjustActive, true while none is stored.
     */
    override suspend fun observeAdjustActive(): Flow<Boolean> {
        return dataStore.getValueFlow(adjustActiveKey, true)
    }

    override suspend fun setUsername(username: String) {
        dataStore.edit { settings -> settings[usernameKey] = username }
    }

    override suspend fun observeUsername(): Flow<String> {
        // Until setUsername runs, this emits the default rather than failing, so callers cannot
        // tell an unset name from one stored with that same value.
        return dataStore.getValueFlow(usernameKey, "")
    }

    override suspend fun setAdjustActive(active: Boolean) {
        dataStore.edit { settings -> settings[adjustActiveKey] = active }
    }

    override suspend fun setEmarSysActive(active: Boolean) {
        dataStore.edit { settings -> settings[emarsysActiveKey] = active }
    }

    /**
     * Like observeAdjustActive, this emits the stored emarsysActiveKey, true while none is stored.
     */
    override suspend fun observeEmarSysActive(): Flow<Boolean> {
        return dataStore.getValueFlow(emarsysActiveKey, true)
    }

    /**
     * These names are the keys stored on disk, so renaming one leaves values saved under the old
     * name unread.
     */
    companion object {
        val usernameKey = stringPreferencesKey("username")

        val adjustActiveKey = booleanPreferencesKey("adjust_active")

        val emarsysActiveKey = booleanPreferencesKey("emarsys_active")
    }
}
