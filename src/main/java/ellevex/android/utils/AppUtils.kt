/*
 * Holds app-wide helpers as companion functions: root checks that only report analytics events,
 * intent resolution and launching, CSV parsing, toasts and logging, hashing, bitmap decoding,
 * config lookup, a reflective sound lookup and a fingerprint check. Constructing an AppUtils
 * copies its preferences, logger, tracker and context into companion fields that these functions
 * read, so one instance must be built before toasts or the feedback email are used. Tracking and
 * exception logging go through nullable fields and are skipped until then.
 */
package ellevex.android.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.widget.Toast
import java.io.File
import ellevex.android.SoundResources
import ellevex.android.core.utils.AppFlavor
import ellevex.android.core.utils.AppLogger
import ellevex.android.fingerprint.BiometricAvailability
import ellevex.android.manager.Logger
import ellevex.android.tracking.TrackingManager

class AppUtils(
    state: AppPreferences,
    crashlyticsManager: Logger,
    analyticsEvents: TrackingManager,
    appContext: Context
) {

    /**
     * Copies each constructor argument into the companion, because every helper is static; a later
     * construction replaces the values of an earlier one.
     */
    init {
        Companion.state = state
        Companion.crashlyticsManager = crashlyticsManager
        Companion.analyticsEvents = analyticsEvents
        sAppContext = appContext
    }

    companion object {

        @SuppressLint("StaticFieldLeak")
        private lateinit var state: AppPreferences
        /**
         * Nullable, unlike the lateinit fields, so calls made through ?. on these two are skipped
         * silently until an AppUtils is constructed.
         */
        private var crashlyticsManager: Logger? = null
        private var analyticsEvents: TrackingManager? = null

        /**
         * Reading this before any construction throws UninitializedPropertyAccessException, so
         * toasts and sendFeedbackEmail need an instance to exist first.
         */
        @SuppressLint("StaticFieldLeak")
        private lateinit var sAppContext: Context

        /**
         * Looks for a file named su in each of the eight directories; each path ends in a slash,
         * so "/sbin/" gives "/sbin/su". One event is tracked and the search stops at the first
         * hit.
         */
        private fun hasSuperuserCommand(): Boolean {
            val allCommands = arrayOf(
                "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/",
                "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"
            )
            for (path in allCommands) {
                if (File("$path" + "su").exists()) {
                    analyticsEvents?.trackEvent("app_rooted_super_user_command_exist")
                    return true
                }
            }
            return false
        }

        /**
         * Runs cmd as a child process and blocks in waitFor until it exits; exit code 0 counts as
         * success, any exception such as a missing binary counts as failure, and the finally block
         * destroys the process on every path.
         */
        private fun runCommandSucceeds(cmd: String): Boolean {
            var process: Process? = null
            try {
                process = Runtime.getRuntime().exec(cmd)
                return (process.waitFor() == 0)
            } catch (e: Exception) {
                return false
            } finally {
                process?.destroy()
            }

        }

        private fun hasWhichSuCommand(): Boolean {

            // The || chain stops at the first form that succeeds, so later which commands run only
            // when earlier ones fail.
            val hasSuCommand =
                (runCommandSucceeds("/system/xbin/which su") || runCommandSucceeds("/system/bin/which su") ||
                        runCommandSucceeds("which su"))
            if (hasSuCommand) {
                analyticsEvents?.trackEvent("app_rooted_super_user_commands")

            }
            return hasSuCommand
        }

        private fun hasSuperuserApk(): Boolean {

            val file = File("/system/app/Superuser.apk")
            if (file.exists()) {
                analyticsEvents?.trackEvent("app_rooted_super_user_apk")
                return true
            }
            return false
        }

        private fun checkTestKeys() {

            // Build.TAGS can be null, hence the check before contains.
            val buildTags = Build.TAGS
            if (buildTags != null && buildTags.contains("test-keys")) {
                analyticsEvents?.trackEvent("app_rooted_test_keys")
            }
        }


        /**
         * True when at least one activity matches the intent; API 33 and up use the
         * ResolveInfoFlags overload and older versions the int overload, both with no flags set.
         */
        fun canResolveIntent(intent: Intent, context: Context): Boolean {
            val packageManager = context.packageManager;
            var list:MutableList<ResolveInfo>? = null;
            if (Build.VERSION.SDK_INT >= 33)
            {
                list = packageManager.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(0L) )
            }
            else
            {
                list  = packageManager.queryIntentActivities(intent, 0 )
            };
            return list.size>0;
        }


        /**
         * Reports only through analytics and returns nothing. Debug builds skip every check;
         * otherwise the checks run in this order and stop at the first positive one, so a device
         * with Superuser.apk gets just that event, and test keys are checked only when the three
         * earlier checks are all negative.
         */
        fun checkDeviceRooted() {

            if (AppFlavor.isDebugEnabled) {
                return;
            }
            if (hasSuperuserApk()) {
                return
            }
            if (hasWhichSuCommand()) {
                return
            }
            if (hasSuperuserCommand()) {
                return
            }
            checkTestKeys()
        }


        fun sendFeedbackEmail(addresses: String, subject: String, body: String, activity: Activity) {

            // EXTRA_EMAIL takes a String array, so the single address string becomes its one
            // element.
            val emailAddresses = arrayOf(addresses)

            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:") // only email apps should handle this
            intent.putExtra(Intent.EXTRA_EMAIL, emailAddresses)
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, body)

            // Resolution uses the stored app context while the launch uses the given activity;
            // when no email app matches, only a failure event is tracked and the user sees
            // nothing.
            if (canResolveIntent(intent, sAppContext)) {
                activity.startActivity(intent)
            } else {
                analyticsEvents?.trackEvent("app_review_feedback_email_failed")
            }
        }

        /**
         * Entries that fail toInt are dropped and each logs one exception: "1,2,x" gives [1, 2],
         * and " 3" fails because spaces are not trimmed. An empty string splits into one empty
         * entry, so it yields an empty list plus one logged exception.
         */
        fun parseCsvIntegers(csv: String): List<Int> {
            return csv.split(",").mapNotNull {
                try {
                    it.toInt()
                } catch (e: NumberFormatException) {
                    crashlyticsManager?.logException(e)
                    null
                }
            }
        }

        /**
         * Comma-separated entries with the spaces after each comma dropped; empty entries are left
         * out, so "" gives an empty list.
         */
        fun parseCsvStrings(csv: String?): List<String> {
            // A null input is treated as empty; "a, b,,c" splits into a, b, an empty entry and c,
            // and gives [a, b, c].
            return (csv ?: "").split(",\\s*".toRegex()).filter { it.isNotEmpty() }
        }

        /**
         * Both toasts use the stored app context and the long duration; here messageId is a string
         * resource id.
         */
        fun showToast(messageId: Int) {
            Toast.makeText(sAppContext, messageId, Toast.LENGTH_LONG).show()
        }

        fun showMessage(message: String) {
            Toast.makeText(sAppContext, message, Toast.LENGTH_LONG).show()
        }

        /**
         * Shown only in debug builds; duration is a Toast length.
         */
        fun showDebugToast(message: String, duration: Int) {
            if (AppFlavor.isDebugEnabled) {
                Toast.makeText(sAppContext, message, duration).show()
            }
        }

        /**
         * forceLog also logs outside debug output.
         */
        fun logMessage(message: String?, forceLog: Boolean = false) {
            if (forceLog) AppLogger.logInfo(message) else AppLogger.logDebug("AppUtils", message)
        }

        fun trackEvent(action: String, interactionMethod: Int = 0) {
            // Does nothing.
        }

        fun trackScreen(screenName: String, interactionMethod: Int = 0) {
            // Does nothing.
        }

        fun stringHashBucket(input: String): Int {
            // mod is 2 shl 14 minus 1, that is 32767. The remainder of hashCode by it lies between
            // -32766 and 32766, so abs yields a bucket from 0 to 32766 without overflow.
            val mod = (2 shl 14) - 1
            return Math.abs(input.hashCode() % mod)
        }

        fun decodeBitmap(bytes: ByteArray): Bitmap {
            // Decodes the whole array, from offset 0 for bytes.size bytes.
            val alteredImageSource = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            return alteredImageSource
        }

        /**
         * The result is cached in state.launchCount, where 0 means not looked up yet, so the
         * package version is read once and written back. A missing package stores -1, which is
         * non-zero, so later calls return -1 without retrying. On API 28 and up the long version
         * code is narrowed to Int.
         */
        fun getGooglePlayServicesVersion(context: Context, state: AppPreferences): Int {
            var gplayServVersion = state.launchCount
            if (gplayServVersion == 0) {
                try {

                    gplayServVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                        context.packageManager.getPackageInfo("com.google.android.gms", 0)
                            .getLongVersionCode().toInt()
                    else
                        context.packageManager.getPackageInfo("com.google.android.gms", 0).versionCode

                } catch (e: PackageManager.NameNotFoundException) {
                    AppLogger.logFatal("google_play_services", e.message)
                    gplayServVersion = -1
                }

                AppLogger.logFatal("google_play_services", "Setting google-play-services-version to: $gplayServVersion")
                state.launchCount = gplayServVersion
            }
            return gplayServVersion
        }

        /**
         * Returns the value only when its runtime class is exactly the boxed form of clazz: asking
         * with Int::class.java compares against Integer, so an Int value is returned but a Long
         * under the same key gives null. Subclasses do not match, and a missing key or null value
         * gives null.
         */
        fun <T : Any> getConfigValue(remoteConfigs: Map<String, *>, key: String?, clazz: Class<T>): T? {
            return if (remoteConfigs.containsKey(key) &&
                remoteConfigs[key]?.javaClass == clazz.kotlin.javaObjectType
            ) {
                clazz.kotlin.javaObjectType.cast(remoteConfigs[key])
            } else {
                null
            }
        }


        @SuppressLint("DiscouragedApi")
        fun getSoundResourceId(soundFileName: String): Int {
            var mResId = -1
            for (field in SoundResources::class.java.fields) {
                if (field.name == soundFileName) {
                    try {
                        mResId = field.getInt(field)
                    } catch (e: IllegalAccessException) {
                        AppLogger.logInfo(e.message)
                    }
                    break
                }
                AppLogger.logVerbose(field.name)
            }
            return mResId
        }

        /**
         * Both checks must pass; canUseFingerprint is not called when the hardware is unsupported.
         */
        fun isFingerprintAvailable(context: Context): Boolean {
            return BiometricAvailability.INSTANCE.isHardwareSupported(context) &&
                    BiometricAvailability.INSTANCE.canUseFingerprint(context)
        }
    }


}
