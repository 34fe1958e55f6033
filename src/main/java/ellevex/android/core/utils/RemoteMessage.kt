/*
 * Gson-mapped pair of a locale tag and message text, with value-based equality over both fields so
 * lists of these can be compared or deduplicated.
 */
package ellevex.android.core.utils

import com.google.gson.annotations.SerializedName

/**
 * A localized message parsed from the remote JSON list.
 */
class RemoteMessage(

    @SerializedName("locale")
    var locale: String? = null,

    @SerializedName("message")
    var message: String? = null,

) {

    /**
     * Two instances are equal only when both locale and message match; two nulls count as a match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is RemoteMessage) {
            return false
        } else if (locale != other.locale) {
            return false
        } else if (message != other.message) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Standard 31-based combination that stays consistent with equals; a null field
        // contributes 0, so an empty instance hashes to 0.
        var result = locale?.hashCode() ?: 0
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RemoteMessage(locale=$locale, message=$message)"
    }
}
