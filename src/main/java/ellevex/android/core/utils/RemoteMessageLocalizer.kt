/*
 * Picks, from a JSON array of locale and message objects, the message whose locale equals the
 * app's current language. The constructor stores the context in a companion lateinit field, which
 * getCurrentLocale needs. Calling getLocalizedMessage before any instance is constructed therefore
 * throws. Every failure path returns null: unparseable JSON, an empty list or no matching locale.
 */
package ellevex.android.core.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Locale

class RemoteMessageLocalizer(appContext: Context) {

    companion object {

        private val TAG = RemoteMessageLocalizer::class.java.simpleName
        private val LOCALE_FALLBACK = Locale.ENGLISH
        private lateinit var sAppContext: Context

        /**
         * Picks the remote message matching the current application language
         * @return the matching message, or null if there is none
         */
        fun getLocalizedMessage(message: String): String? {
            val locale = getCurrentLocale()
            // Returns null on malformed JSON, which the empty check below treats like an empty
            // list.
            val remoteMessages = parseRemoteMessages(message)
            val localeString = locale.language

            if (isEmptyCollection(remoteMessages)) {
                AppLogger.logFatal(TAG, "Remote Message list is empty. -- skip --")
                return null
            }

            remoteMessages?.let {
                for (currentRemoteLocalizedMsg in remoteMessages) {
                    // Exact string comparison against the language code only. Current language
                    // "de" matches locale "de" but not "de_AT" or "DE", and the first match in
                    // list order wins.
                    if (localeString == currentRemoteLocalizedMsg.locale) {
                        return currentRemoteLocalizedMsg.message
                    }
                }
            }


            /*
             *  No remote message matches the current app language
             */
            return null
        }

        /**
         * Only JsonSyntaxException is caught; any other exception from Gson propagates to the
         * caller.
         */
        private fun parseRemoteMessages(s: String): List<RemoteMessage>? {
            var result: List<RemoteMessage>? = null
            // The TypeToken subclass keeps the generic List<RemoteMessage> type, which erasure
            // would otherwise hide from Gson.
            val remoteMessageListType: Type = RemoteMessageListType().type
            AppLogger.logDebug(TAG, "Parsing remote json csv: " + s)

            try {
                val gson = Gson()
                result = gson.fromJson(s, remoteMessageListType)
            } catch (ex: JsonSyntaxException) {
                AppLogger.logError(TAG, "Can't parse " + s + " to list of RemoteMessage.", ex)
            }

            return result
        }

        private fun getCurrentLocale(): Locale {
            val config = sAppContext.resources.configuration
            val locale = config.locales.get(0)

            // Falls back to English when the configuration's first locale is null.
            if (locale == null) {
                return LOCALE_FALLBACK
            }

            return locale
        }

        private fun isEmptyCollection(c: Collection<*>?): Boolean {
            return c == null || c.isEmpty()
        }


        /**
         * Exists only to capture the parameterised list type for parsing.
         */
        private class RemoteMessageListType : TypeToken<List<RemoteMessage>>()
    }

    init {
        // Overwrites the shared context each time an instance is created.
        sAppContext = appContext
    }
}
