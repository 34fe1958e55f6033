package ellevex.android.utils

object UrlCleaner {

    /**
     * This removes every "&query" exactly and case-sensitively. "?a=1&browser=true" becomes
     * "?a=1".
     */
    private fun removeQueryParam(url: String, query: String): String {
        var result = url.replace("&$query", "")
        // This only applies when the string itself starts with "?query". Then the first "&" is
        // promoted, e.g. "?browser=true&a=1" becomes "?a=1".
        if (result.startsWith("?$query")) {
            result = result.replace("?$query", "").replaceFirst("&".toRegex(), "?")
        }
        return result
    }

    fun stripBrowserFlags(url: String): String {
        var result = url
        result = removeQueryParam(result, "nativeBrowser=true")
        result = removeQueryParam(result, "browser=true")
        return result
    }
}
