package ellevex.android.manager

/**
 * Kotlin callers' forms without a scope; AuthManagerDefaults passes null for it.
 */
fun AuthManager.isBiometricEnabled(onIsEnabled: (Boolean) -> Unit) =
    AuthManager.AuthManagerDefaults.`isBiometricEnabled$default`(this, onIsEnabled, null, 2, null)

fun AuthManager.isCredentialsEmpty(callback: (Boolean) -> Unit) =
    AuthManager.AuthManagerDefaults.`isCredentialsEmpty$default`(this, callback, null, 2, null)
