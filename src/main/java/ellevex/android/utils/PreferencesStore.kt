/*
 * Thin typed wrapper over SharedPreferences: reads pass their defaults straight through, and each
 * write or removal opens its own editor and saves it with apply().
 */
package ellevex.android.utils

import android.content.SharedPreferences

/**
 * SharedPreferences wrapper with typed access.
 */
class PreferencesStore(private val preferences: SharedPreferences) {

    fun getString(key: String, defValue: String? = null): String? =
        preferences.getString(key, defValue)

    fun getBoolean(key: String, defValue: Boolean = false): Boolean =
        preferences.getBoolean(key, defValue)

    fun getInt(key: String, defValue: Int): Int =
        preferences.getInt(key, defValue)

    fun getLong(key: String, defValue: Long): Long =
        preferences.getLong(key, defValue)

    fun contains(key: String): Boolean =
        preferences.contains(key)

    /**
     * apply() makes the value visible in memory at once and writes to disk in the background;
     * several puts in a row open one editor per call.
     */
    fun putString(key: String, value: String?): Unit? =
        preferences.edit().putString(key, value)?.apply()

    fun putBoolean(key: String, value: Boolean): Unit? =
        preferences.edit().putBoolean(key, value)?.apply()

    fun putInt(key: String, value: Int): Unit? =
        preferences.edit().putInt(key, value)?.apply()

    fun putLong(key: String, value: Long): Unit? =
        preferences.edit().putLong(key, value)?.apply()

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }
}
