package ellevex.android.utils

import ellevex.android.core.utils.AppLogger
import java.net.MalformedURLException
import java.net.URL

object UrlClassifier {

    private val TAG: String = UrlClassifier::class.java.simpleName

    private val CASINO_GAME_HOSTS = arrayListOf(
        "gamelaunch.everymatrix.com",
        "examplebet-static.casino.example",
        "mobile2.gameassists.co.uk",
        "greentube.com",
        "allianceservices.im",
        "thunderkick.com",
        "game.itsreal.live",
        "examplebet-game.casino.example"
    )

    private fun isNativeBrowserUrl(url: String): Boolean {
        return url.contains("nativeBrowser=true") || url.contains("browser=true")
    }

    /**
     * Raw prefix test on the string, not a parsed scheme.
     */
    fun isAppSchemeUrl(url: String?): Boolean {
        return url != null && (url.startsWith("examplebet") || url.startsWith("intent"))
    }

    /**
     * Plain host prefixes: "m" alone accepts any host starting with that letter.
     */
    private fun isGameHost(url: URL): Boolean {
        return url.host.startsWith("challenge")
                || url.host.startsWith("kampagne")
                || url.host.startsWith("m")
                || url.host.startsWith("spin")
                || url.host.startsWith("elfer")
    }

    /**
     * True only for a main host that also has a game prefix; null or malformed input gives false.
     */
    fun isCasinoUrl(url: String?): Boolean {
        if (url == null) return false
        return try {
            URL(url).run {
                isMainHost(this) && isGameHost(this)
            }
        } catch (e: MalformedURLException) {
            AppLogger.logFatal("ExampleBet", e.message)
            false
        }

    }

    private fun isCasinoMobileUrl(url: String): Boolean {
        return url.startsWith("https://m-casino.examplebet")
    }

    /**
     * Substring match on the whole URL, so a listed host in the path or query also counts.
     */
    fun isKnownCasinoGame(url: String): Boolean {
        val contained = CASINO_GAME_HOSTS.any { url.contains(it) }
        AppLogger.logDebug(TAG, "««« isKnownCasinoGameUrl [url = $url] -> $contained")
        return contained
    }

    private fun hasRootPath(url: URL): Boolean {
        return url.path == "/"
    }

    private fun hasAndroidRef(url: URL): Boolean {
        return url.ref != null && url.ref == "android"
    }

    private fun isAndroidRedirect(url: String?): Boolean {
        if(url == null) return false

        return try {
            URL(url).run {
                isOwnDomain(this) && hasRootPath(this) && hasAndroidRef(this)
            }
        } catch (e: MalformedURLException) {
            AppLogger.logFatal("ExampleBet", e.message)
            false
        }
    }

    private fun isConfiguredUrl(url: String?, state: AppPreferences): Boolean {
        return url != null && url == state.sessionId
    }

    private fun isFeedbackUrl(url: String?): Boolean {
        return url != null && url.contains("https://feedback.examplebet.example/")
    }

    private fun isOwnDomain(url: URL): Boolean {
        return isMainHost(url) || isDevHost(url)
    }

    /**
     * Exact string equality, so any path or trailing slash fails to match.
     */
    private fun isPayPalUrl(url: String): Boolean {
        return "https://c.paypal.com" == url
                || "https://www.paypalobjects.com" == url
                || "https://phx.stats.paypal.com" == url
                || "https://b.stats.paypal.com" == url
                || "https://slc.stats.paypal.com" == url
    }

    private fun isMainHost(url: URL): Boolean {
        return hostMatches(url.host, "examplebet-de.example") || hostMatches(url.host, "examplebet.example")
    }

    /**
     * The leading dot accepts subdomains but rejects hosts like xexamplebet.example that only
     * share a suffix.
     */
    private fun hostMatches(host: String, domain: String): Boolean {
        return host == domain || host.endsWith(".$domain")
    }

    /**
     * The stored phoneNumber preference is used as a regex that must match the entire URL; an
     * invalid pattern throws.
     */
    private fun matchesRemoteConfig(url: String, state: AppPreferences): Boolean {
        val phonenumberRegEx = state.phoneNumber ?: ""
        val phonenumberMatches = Regex(phonenumberRegEx).matches(url)

        AppLogger.logFatal("ExampleBet", "Does $url match $phonenumberRegEx ?: $phonenumberMatches")


        AppLogger.logDebug(TAG, "««« isKnownRemoteConfigRegEx [url = $url] -> $phonenumberMatches")
        return phonenumberMatches
    }

    private fun isCasinoScheme(url: String?): Boolean {
        return url != null && url.startsWith("examplebet-casino://")
    }

    private fun isDevHost(url: URL): Boolean {
        return hostMatches(url.host, "exampledev-de.example")
                || hostMatches(url.host, "exampledev.example")
                || hostMatches(url.host, "aws.examplebetdev-de.example")
                || hostMatches(url.host, "aws.examplebetdev.example")
                || hostMatches(url.host, "dev.local.example")
    }

    private fun isPayUrl(url: String): Boolean {
        return "http://pay.examplebet.example/android/" == url || "https://pay.examplebet.example/android/" == url
    }

    /**
     * Checks short-circuit in this order, so the remote-config regex runs only when every cheaper
     * string check has failed.
     */
    @JvmStatic
    fun isSpecialUrl(url: String, state: AppPreferences): Boolean {
        return (isAppSchemeUrl(url)
                || isPayUrl(url)
                || isPayPalUrl(url)
                || isFeedbackUrl(url)
                || isCasinoMobileUrl(url)
                || isCasinoScheme(url)
                || isAndroidRedirect(url)
                || isNativeBrowserUrl(url)
                || matchesRemoteConfig(url, state)
                || isConfiguredUrl(url, state))
    }
}
