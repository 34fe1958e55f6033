/*
 * Reports whether the current active network advertises internet capability, and declares a set of
 * connection failure categories.
 */
package ellevex.android.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkChecker {

    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkCapabilities? =
            cm.getNetworkCapabilities(cm.activeNetwork)
        // With no active network the capabilities are null, so the safe call plus "== true" yields
        // false.
        return activeNetwork?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    enum class ConnectionError {
        NO_CONNECTION, CONNECTION_TIMEOUT, SERVER_UNREACHABLE, INTERNAL_SERVER_ERROR
    }
}
