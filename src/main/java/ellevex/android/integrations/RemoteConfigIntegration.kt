/*
 * Sets up the remote config service behind ThirdPartyService and attaches Firebase analytics
 * tracking to the shared TrackingManager. initialize first initializes the service with the app
 * context, then sets the fetch interval and defaults, subscribes to the "all" topic for
 * sport-enabled flavors, and finally attaches the Firebase tracker. No remote config listener is
 * registered here.
 */
package ellevex.android.integrations

import android.content.Context
import ellevex.android.core.integrations.ThirdPartyService
import ellevex.android.core.utils.AppFlavor
import ellevex.android.core.utils.RemoteConfigDefaults
import ellevex.android.systemservices.tracking.FirebaseTracker
import ellevex.android.tracking.TrackingManager
import ellevex.android.utils.AppUtils

class RemoteConfigIntegration(private val firebaseTracker: FirebaseTracker,
                              private val systemServicesWrapper: ThirdPartyService,
                              private val analyticsEvents: TrackingManager,
                              private val firebaseRemoteConfigDefaults: RemoteConfigDefaults,
                              private val appContext: Context) {

    /**
     * Its TrackingManager is replaced by each newly constructed instance.
     */
    companion object RemoteConfigCompanion {
        private var analytics: TrackingManager? = null
        private val logTag = RemoteConfigIntegration::class.java.simpleName
    }

    init {
        analytics = analyticsEvents
    }

    private fun setFetchInterval() {
        systemServicesWrapper.setMinimumFetchInterval(5400L)
    }

    private fun checkRemoteConfigDefaults() {
        // The event is tracked only when applyDefaults returns true.
        if (systemServicesWrapper.applyDefaults(firebaseRemoteConfigDefaults)) {
            AppUtils.trackEvent("Setting new remote config defaults")
        }
    }

    private fun setInstallerSource() {
        if (!"".isEmpty()) {
            systemServicesWrapper.setUserProperty("Installer", "")
        }
    }

    private fun initFirebaseTracking() {
        analyticsEvents.attachTracker(firebaseTracker)
    }

    private fun enableAllFeatures() {
        systemServicesWrapper.subscribeToTopic("all")
    }

    private fun initTrackers() {
        initFirebaseTracking()
        setInstallerSource()
    }

    private fun setupBaseConfig() {
        setFetchInterval()
        checkRemoteConfigDefaults()
    }

    /**
     * The service is initialized before any configuration call, and the Firebase tracker is
     * attached only after configuration and topic subscription.
     */
    fun initialize() {
        systemServicesWrapper.initialize(appContext)
        setupBaseConfig()
        // Topic subscription is limited to sport-enabled flavors.
        if (AppFlavor.isSportEnabled) {
            enableAllFeatures()
        }
        initTrackers()
    }

}
