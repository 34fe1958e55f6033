package ellevex.android.manager

import ellevex.android.core.utils.AppFlavor
import ellevex.android.utils.PreferencesStore

/**
 * SplashScreenManagerImpl, stores splash screen settings per country and the device country code
 */
class SplashScreenManagerImpl(private val preferences: PreferencesStore): SplashManager {

    /**
     * Never unset after init, because a missing or unknown stored label becomes OTHER.
     */
    private var deviceCountryCode : SplashCountry

    init {
        //Restore the stored country code on manager initialization.
        val countryLabel = preferences.getString(KEY_DEVICE_LOCATION_COUNTRY, SplashCountry.OTHER.label)
        deviceCountryCode = SplashCountry.fromLabel(countryLabel)
    }

    /**
     * Returns the stored splash screen Md5Hash for the given country, or an empty string
     * @param countryCode: Determine country specific splash settings
     */
    override fun getMd5Hash(countryCode: SplashCountry): String {
        // Unset keys yield an empty string rather than null.
        return preferences.getString(countryCode.splashMd5Hash).orEmpty()
    }

    /**
     * Returns the stored splash screen path for the given country, or an empty string
     * @param countryCode: Determine country specific splash settings
     */
    override fun getSplashPath(countryCode: SplashCountry): String {
        return preferences.getString(countryCode.splashPath).orEmpty()
    }

    /**
     * Stores splash screen path and Md5Hash for the given country, if both are non-empty
     * @param splashPath  splash screen path
     * @param splashMd5Hash splash screen Md5Hash
     * @param countryCode: Determine country specific splash settings
     */
    override fun putSplashFile(splashPath: String, splashMd5Hash: String, countryCode: SplashCountry) {
        // Path and hash are written as a pair. If either is empty, the previously stored pair
        // stays untouched.
        if (splashPath.isNotEmpty() && splashMd5Hash.isNotEmpty()) {
            preferences.putString(countryCode.splashPath, splashPath)
            preferences.putString(countryCode.splashMd5Hash, splashMd5Hash)
        }
    }

    /**
     * Update deviceCountryCode and persist it when the sport flavor is enabled
     * @param loggedIn new device country code
     */
    override fun setDeviceCountryCode(loggedIn: SplashCountry) {
        deviceCountryCode = loggedIn
        // The in-memory value always changes, but it survives a restart only with the sport
        // flavor. Otherwise init restores the older stored label or OTHER.
        if(AppFlavor.isSportEnabled) preferences.putString(KEY_DEVICE_LOCATION_COUNTRY, loggedIn.label)
    }

    /**
     * @return deviceCountryCode
     */
    override fun getDeviceCountryCode(): SplashCountry {
        return this.deviceCountryCode
    }

    companion object {
        private val TAG = SplashManager::class.java.simpleName
        private const val KEY_DEVICE_LOCATION_COUNTRY = "device_country_code"
    }
}
