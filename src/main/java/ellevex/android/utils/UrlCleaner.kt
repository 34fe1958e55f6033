package ellevex.android.utils

object UrlCleaner {

    /**
     * This removes every "&query" exactly and case-sensitively. "?a=1&browser=true" becomes
     * "?a=1".
     */
    private fun removeQueryParam(url: String, query: String): String {
        var result = url.replace("&$query", "")
        // Where "?query" opens the query, in a full URL or a bare "?..." string, the "&" that
        // follows it is promoted, e.g. "https://a.example/p?browser=true&a=1" becomes
        // "https://a.example/p?a=1" and "https://a.example/p?browser=true" becomes "https://a.example/p".
        val start = result.indexOf("?$query")
        if (start >= 0) {
            val rest = result.substring(start + query.length + 1)
            result = result.substring(0, start) + if (rest.startsWith("&")) "?" + rest.substring(1) else rest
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
