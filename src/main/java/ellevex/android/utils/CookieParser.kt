/*
 * Splits a raw cookie string on ";" and then "=" into name/value arrays, keeping every pair in a
 * ParsedCookie and extracting login and language; findCookie reparses and looks up one name.
 */
package ellevex.android.utils

object CookieParser {

    @JvmStatic
    fun parse(rawCookie: String): ParsedCookie {
        val parsedCookie = ParsedCookie()
        val cookies: Array<String> = rawCookie.split(";").toTypedArray()
        for (cookie in cookies) {
            val rawCookieNameAndValue = cookie.trim { it <= ' ' }.split("=").toTypedArray()
            parsedCookie.addCookie(rawCookieNameAndValue)
            if (rawCookieNameAndValue[0].equals("login", ignoreCase = true)) {
                val loginValue = rawCookieNameAndValue[1]
                // Any value other than the exact string "0" counts as logged in, so "login=1" and
                // "login=yes" both give true.
                parsedCookie.login = "0" != loginValue

            } else if (rawCookieNameAndValue[0].equals("language", ignoreCase = true)) {
                parsedCookie.language = rawCookieNameAndValue[1]
            }
        }
        return parsedCookie
    }

    fun findCookie(rawCookie: String, key: String): Array<String>? {
        val parsed = parse(rawCookie)
        // Unlike parse, this name comparison is case-sensitive, and the first matching pair wins.
        return parsed.cookies.firstOrNull { key == it[0] }
    }
}
