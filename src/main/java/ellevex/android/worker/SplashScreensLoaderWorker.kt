/*
 * Runs as a coroutine WorkManager job that downloads one splash image and stores it in app
 * storage, but only when the sport flavor flag is set. doWork first moves itself to the foreground
 * on API 26 and newer, then calls downloadSplashImage and returns success. The result does not
 * depend on the download callbacks. downloadSplashImage picks a display density and a country
 * subfolder, then asks ThirdPartyService to fetch the file. In nested callbacks it decodes the
 * bytes, saves the bitmap, records the path and hash with SplashManager, and sends a tracking
 * event.
 */
package ellevex.android.worker

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import ellevex.android.R
import ellevex.android.core.integrations.ThirdPartyService
import ellevex.android.core.utils.AppFlavor
import ellevex.android.core.utils.AppLogger
import ellevex.android.manager.Logger
import ellevex.android.manager.SplashCountry
import ellevex.android.manager.SplashManager
import ellevex.android.tracking.TrackingManager
import ellevex.android.utils.AppUtils
import ellevex.android.utils.BitmapHelper
import ellevex.android.utils.UiUtils

class SplashScreensLoaderWorker(
    private val appContext: Context,
    workParams: WorkerParameters,
    private val splashScreenManager: SplashManager,
    private val analyticsEvents: TrackingManager,
    private val crashlyticsManager: Logger,
    private val systemServicesWrapper: ThirdPartyService
) : CoroutineWorker(appContext, workParams) {

    companion object {
        private val tag = SplashScreensLoaderWorker::class.java.simpleName;
        /**
         * Remote base folder for the download; the density and the country path are passed
         * separately from it.
         */
        private const val SPLASH_IMAGE_DIR = "gs://YOUR_FIREBASE_PROJECT.appspot.com/images/brand/android"
    }

    /**
     * Download Splash Screen image from Firebase file storage
     */
    private fun downloadSplashImage(fileName: String) {

        val splashScreenDpi = UiUtils.getDisplayDensity(appContext)
        val countryCode = splashScreenManager.getDeviceCountryCode()
        // Only SplashCountry.AT gets a subfolder, "/" plus its label; every other country uses an
        // empty path. The same path is appended to the local save directory.
        val countryPath = when (countryCode) {
            SplashCountry.AT -> "/${countryCode.label}"
            else             -> ""
        }

        // The MD5 stored for this country is passed in, and the success callback's hash is later
        // stored alongside the saved file path.
        systemServicesWrapper.downloadFileWithHash(
            fileName,
            splashScreenDpi,
            countryPath,
            SPLASH_IMAGE_DIR,
            splashScreenManager.getMd5Hash(countryCode),
            { bitmapHash ->
                // File successfully downloaded from Firebase, get its bytes
                systemServicesWrapper.fetchConfig(fileName) { data ->
                    try {
                        // Download and store the file

                        AppLogger.logDebug(tag, "°°File $fileName successfully downloaded from firebase file storage.")
                        // Decoding or saving can throw; any exception inside this callback is
                        // caught below instead of escaping.
                        val bitmap = AppUtils.decodeBitmap(data)
                        val saveDirectoryPath =
                            "${appContext.filesDir.absolutePath}/brand$countryPath"

                        val file = BitmapHelper.saveBitmap(saveDirectoryPath, fileName, bitmap, true)
                        val filePath = file?.absolutePath
                        // If saveBitmap returns null, nothing is recorded with SplashManager, but
                        // the tracking event still fires with "null" as its path.
                        filePath?.let {
                            splashScreenManager.putSplashFile(it, bitmapHash, countryCode)
                        }

                        analyticsEvents.trackEventWithParams("splash_image_downloaded", hashMapOf<String, String>().apply { put("filePath", filePath ?: "null")})
                        AppLogger.logVerbose("FILE loaded")
                    } catch (e: Exception) {
                        // Errors are reported and logged, not rethrown, so the worker still
                        // returns success.
                        crashlyticsManager.logException(e)
                        AppLogger.logWarning(tag, "Exception: $e")
                    }
                }
            }
        )
    }

    /**
     * Downloads Splash Screen images from Firebase storage and saves them as files.
     */
    override suspend fun doWork(): Result {

        // On Android 8.0 and newer the worker runs in the foreground with an ongoing notification,
        // using the "default" channel and notification id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notification = NotificationCompat
                .Builder(applicationContext, "default")
                .setContentTitle("Downloading Image")
                .setContentText("Downloading Image")
                .setTicker("Done downloading Image")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(true)
                .build()
            setForeground(
                ForegroundInfo(1, notification)
            )
        }

        // Without the sport flag nothing is downloaded and the worker finishes at once.
        if (AppFlavor.isSportEnabled) {
            downloadSplashImage("sports_with_logo_v5.jpg")
        }

        return Result.success()
    }
}
