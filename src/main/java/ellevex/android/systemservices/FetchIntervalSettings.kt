/*
 * A settings-builder block that sets the remote config minimum fetch interval, in seconds, to the
 * value given at construction.
 */
package ellevex.android.systemservices

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

internal class FetchIntervalSettings(private val fetchInterval: Long): (FirebaseRemoteConfigSettings.Builder) -> Unit {

    override fun invoke(builder: FirebaseRemoteConfigSettings.Builder) {
        builder.setMinimumFetchIntervalInSeconds(fetchInterval)
    }
}
