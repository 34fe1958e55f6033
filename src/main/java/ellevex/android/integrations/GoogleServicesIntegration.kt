/*
 * Sets up the service behind ThirdPartyService and attaches Firebase analytics tracking, and
 * separately checks whether Google Play services are usable. initialize first initializes the
 * service, then stores the caller's listener, sets the fetch interval and defaults, and registers
 * the listener. It subscribes to the "all" topic for sport-enabled flavors and finally attaches
 * the Firebase tracker. Building an instance copies its TrackingManager into the companion, which
 * the static availability check uses for its events; until an instance exists, those events are
 * skipped.
 */
package ellevex.android.integrations

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import ellevex.android.activities.MainActivity
import ellevex.android.core.integrations.EventCallback
import ellevex.android.core.integrations.ThirdPartyService
import ellevex.android.core.utils.AppFlavor
import ellevex.android.core.utils.RemoteConfigDefaults
import ellevex.android.systemservices.tracking.FirebaseTracker
import ellevex.android.tracking.TrackingManager
import ellevex.android.utils.AppUtils

/**
 * Integration of Firebase to handle Remote Config and send Analytics events
 */
@SuppressLint("StaticFieldLeak")
class GoogleServicesIntegration(private val firebaseTracker: FirebaseTracker,
                                private val systemServicesWrapper: ThirdPartyService,
                                private val analyticsEvents: TrackingManager,
                                private val firebaseRemoteConfigDefaults: RemoteConfigDefaults,
                                private val appContext: Context) {

    /**
     * Assigned in initialize just before configure reads it. Reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var remoteConfigListener: EventCallback

    /**
     * Publishes this instance's TrackingManager to the companion. If several instances are built,
     * the last one's manager is used.
     */
    init {
        analytics = analyticsEvents
    }

    private fun setFetchInterval() {
        systemServicesWrapper.setMinimumFetchInterval(5400L)
    }

    private fun applyRemoteConfigDefaults() {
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

    private fun enableAllFeatures() {
        systemServicesWrapper.subscribeToTopic("all")
    }

    private fun initFirebaseTracking() {
        analyticsEvents.attachTracker(firebaseTracker)
    }

    private fun configure() {
        setFetchInterval()
        applyRemoteConfigDefaults()
        systemServicesWrapper.setListener(remoteConfigListener)
    }

    private fun initializeServices() {
        initFirebaseTracking()
        setInstallerSource()
    }

    fun initialize(remoteConfigListener: EventCallback) {
        systemServicesWrapper.initialize(appContext)
        this.remoteConfigListener = remoteConfigListener
        configure()
        // Topic subscription happens only for sport-enabled flavors, and only after remote config
        // has been configured.
        if (AppFlavor.isSportEnabled) {
            enableAllFeatures()
        }
        initializeServices()
    }

    companion object GoogleAvailabilityChecker {
        private var analytics: TrackingManager? = null
        private val logTag = GoogleServicesIntegration::class.java.simpleName

        /**
         * Returns true only for ConnectionResult.SUCCESS. For a user-resolvable error it shows the
         * Play services dialog, using MainActivity.mainActivityId as the request code; any other
         * error is reported as play_services_unresolvable. In both failure cases false is returned
         * at once, without waiting for the user to act on the dialog.
         */
        fun checkPlayServices(activity: Activity): Boolean {
            val googleApiAvailability = GoogleApiAvailability.getInstance()
            val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity)

            if (resultCode != ConnectionResult.SUCCESS) {
                if (googleApiAvailability.isUserResolvableError(resultCode)) {
                    showErrorDialog(googleApiAvailability, resultCode, activity, MainActivity.mainActivityId)
                } else {
                    analytics?.trackEvent("play_services_unresolvable")
                }
                return false
            }
            return true
        }

        private fun showErrorDialog(playServicesAvailability: GoogleApiAvailability, errorCode: Int, activity: Activity, requestCode: Int) {
            // The lambda is the dialog's cancel listener. Cancelling reports an event and finishes
            // the calling activity, so the app cannot go on without Play services.
            playServicesAvailability.showErrorDialogFragment(activity, errorCode, requestCode) { dialog -> onCancelDialog(activity, dialog)
            }
        }

        private fun onCancelDialog(activity: Activity, dialog: DialogInterface) {
            analytics?.trackEvent("play_services_cancel_dialog")
            activity.finish()
        }
    }
}
