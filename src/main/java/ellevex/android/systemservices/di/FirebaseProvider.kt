/*
 * Exposes the default-app Firebase instances through companion functions, each returning the
 * corresponding KTX accessor's instance.
 */
package ellevex.android.systemservices.di

import android.annotation.SuppressLint
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.ktx.messaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.ktx.storage

/**
 * Declared abstract with only a companion object, so it cannot be instantiated and serves only as
 * a namespace for these functions.
 */
abstract class FirebaseProvider {
    companion object {
        /**
         * Suppresses the lint permission warning on the analytics accessor; it has no effect at
         * runtime.
         */
        @SuppressLint("MissingPermission")
        fun analytics(): FirebaseAnalytics = Firebase.analytics

        fun messaging(): FirebaseMessaging = Firebase.messaging

        fun remoteConfig(): FirebaseRemoteConfig = Firebase.remoteConfig

        fun crashlytics(): FirebaseCrashlytics = Firebase.crashlytics

        fun storage(): FirebaseStorage = Firebase.storage
    }
}
