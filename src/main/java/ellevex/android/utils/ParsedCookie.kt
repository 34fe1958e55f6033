/*
 * Holds what CookieParser.parse produces: every raw name/value array in order, plus the extracted
 * login flag and language.
 */
package ellevex.android.utils

class ParsedCookie {

    var language : String? = null
    var login : Boolean = false
    val cookies : MutableList<Array<String>> = ArrayList()

    fun addCookie(rawCookieNameAndValue: Array<String>) : Boolean {
        return this.cookies.add(rawCookieNameAndValue)
    }
}
