package ellevex.android.retrofit

import android.webkit.CookieManager
import com.instana.android.Instana
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import javax.inject.Inject
import ellevex.android.core.utils.AppLogger
import ellevex.android.manager.CustomEventReporter
import ellevex.android.manager.Logger
import ellevex.android.model.CountryDataResponse
import ellevex.android.model.DataRequest
import ellevex.android.model.Location
import ellevex.android.utils.AppUtils

class RetrofitHelperImpl @Inject constructor(private val tipicoDeRetrofitApi: TipicoDeRetrofitApi,
                                             private val envRetrofitApi: EnvRetrofitApi,
                                             private val cookieManager: CookieManager,
                                             private val crashlyticsManager: Logger,
                                             private val instanaManager: CustomEventReporter) : LocationApi {
    companion object {
        private const val TAG = "RetrofitHelper"
        @Throws(URISyntaxException::class)
        fun extractDomain(url: String): String {
            var domain = URI(url).host
            return if (domain.startsWith("www.")) domain.substring(4) else domain
        }
    }

    override suspend fun fetchLocation(): Location {
        // System property "ellevex.geo.url" points the lookup at another server (runs and tests here).
        val url = System.getProperty("ellevex.geo.url") ?: "https://sports.betting.example/v1/tpapi/ppfes/graphql"
        val beacon = Instana.startCapture(url, "splashScreenView")
        try {
            val dataRequest: DataRequest = DataRequest("{geoBlocks{location}}")
            tipicoDeRetrofitApi.getCountryData(url, arrayOf(dataRequest)).apply {
                val code = code()
                if (isSuccessful) {
                    if (beacon != null) {
                        instanaManager.reportInstanaEvent(beacon, "POST", code)
                    } else {
                        instanaManager.reportEventWithValue(url, "splashScreenView", "POST", code)
                    }
                    val result = body() as Array<CountryDataResponse>
                    return if (result.isNotEmpty()) {
                        val country = result[0].data?.geoBlocks?.location?.country ?: "empty"
                        val region = result[0].data?.geoBlocks?.location?.region ?: "empty"
                        Location(country, region)
                    } else {
                        Location("empty", "empty")
                    }
                } else {
                    if (beacon != null) {
                        instanaManager.reportInstanaEvent(beacon, "POST", code)
                    } else {
                        instanaManager.reportEventWithValue(url, "splashScreenView", "POST", code)
                    }
                    var errorResponse = "errorBody replacement"
                    try {
                        errorResponse = errorBody()?.string() ?: "errorBody replacement"
                    } catch (ex: IOException) {
                    }
                    AppLogger.logDebug(TAG, "Country request failed: $errorResponse")
                    crashlyticsManager.log( errorResponse )
                    AppUtils.trackEvent("Loading .de due to error: $errorResponse")
                }
            }
        } catch (e: Exception) {}
        return Location(null, null)
    }

    override suspend fun getUnreadMessagesCount(betCountry: String, host: String?): Int? {
        var url = host
        try {
            //Extract domain from URL
            url = extractDomain(betCountry)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (url == null) return null

        //Add http if we need.
        val http = if (url.startsWith("http")) "" else "https://"

        //Check last "/" and if not found let's add it
        val lastSlashPos = if (url.endsWith("/")) "" else "/"

        val cookies = cookieManager.getCookie("$http$url") ?: "language=de"
        // System property "ellevex.messages.url" points the request at another server (runs and tests here).
        val fullUrl = System.getProperty("ellevex.messages.url") ?: ("$http$url$lastSlashPos" + "ajax/messagecount/unread")

        AppUtils.trackEvent("Requesting: $fullUrl")

        try {
            envRetrofitApi.getUnreadMessagesCount(fullUrl, cookies).apply {
                if (isSuccessful) {
                    val responseBody = body() as String
                    AppLogger.logDebug(TAG, "Message Count:$responseBody")
                    val messages = responseBody.trim { it <= ' ' }.toInt()
                    AppUtils.trackEvent("Message Count!: $messages")
                    return messages
                } else {
                    var errorResponse = "errorBody replacement"
                    try {
                        errorResponse = errorBody()?.string() ?: "errorBody replacement"
                    } catch (ex: IOException) {
                    }
                    AppLogger.logDebug(TAG, "Messagecount request failed: $errorResponse")
                    crashlyticsManager.log( errorResponse )
                    AppUtils.trackEvent("Error loading messagecount due to error: $errorResponse")
                }
            }
        } catch (e: Exception) {
        }

        return null
    }
}
