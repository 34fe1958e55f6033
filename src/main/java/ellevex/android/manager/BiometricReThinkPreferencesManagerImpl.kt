/*
 * Implements AuthManager by writing biometric settings, credentials and a try counter to a
 * SettingsDataSource and reading them back through callbacks. Every call launches its own
 * coroutine on Dispatchers.IO. Writes are fire-and-forget. Reads take the first value of a flow,
 * pass it to the caller's callback and then cancel themselves. Reads accept an optional dispatcher
 * for the callback, and a flow error is logged through the Logger instead of reaching the caller.
 * Enabling biometrics also pushes a config to the JsLoginBridge.
 */
package ellevex.android.manager

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ellevex.android.data.SettingsDataSource
import ellevex.android.utils.AppSettings

class BiometricReThinkPreferencesManagerImpl(
    private val biometricReThinkProtoDataStore: SettingsDataSource,
    private val crashlyticsManager: Logger,
    private val reThinkJSEmitter: JsLoginBridge,
    private val appSettings: AppSettings
) : AuthManager {

    override fun setBiometricEnabled(isEnabled: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            biometricReThinkProtoDataStore.setBiometricEnabled(isEnabled)
        }
        // The bridge receives three values: the flag, whether both username and password are
        // present (the negation of the empty check), and appSettings.isIdnowAutoSupport(). The
        // callback runs on the main dispatcher.
        isCredentialsEmpty(
            isEmpty = {
                reThinkJSEmitter.jsRethinkSetNativeAppConfigs(
                    isEnabled,
                    !it,
                    appSettings.isIdnowAutoSupport()
                )
            },
            coroutineContext = Dispatchers.Main
        )
    }

    override fun checkBiometricAvailable(
        isAllowed: (Boolean) -> Unit,
        coroutineContext: CoroutineDispatcher?
    ) {
        // A stored count below three allows biometrics, so 2 gives true and 3 or more gives false.
        getBiometricTries(
            triesNumber = {
                isAllowed(it < 3)
            },
            coroutineContext = coroutineContext
        )
    }

    override fun savePassword(password: String) {
        CoroutineScope(Dispatchers.IO).launch {
            biometricReThinkProtoDataStore.setPassword(password)
        }
    }

    override fun isBiometricEnabled(
        isEnabled: (Boolean) -> Unit,
        coroutineContext: CoroutineDispatcher?
    ) {
        // With a null dispatcher the callback runs on the IO thread that collected the value.
        CoroutineScope(Dispatchers.IO).launch {
            biometricReThinkProtoDataStore.observeBiometricEnabled()
                .catch { crashlyticsManager.logException(it) }
                .collect { value ->
                    coroutineContext?.let {
                        withContext(it) {
                            isEnabled(value)
                        }
                    } ?: isEnabled(value)
                    // Only the first emitted value is needed, so the collection stops here.
                    cancel()
                }
        }
    }

    override fun setUserPin(username: String) {
        CoroutineScope(Dispatchers.IO).launch {
            biometricReThinkProtoDataStore.setUsername(username)
        }
    }

    /**
     * Unlike the other reads, this callback always runs on the IO dispatcher. Nothing is delivered
     * if the flow fails or never emits.
     */
    override fun requestToken(usernameCredential: (String) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            biometricReThinkProtoDataStore.observeUsername()
                .catch { crashlyticsManager.logException(it) }
                .collect {
                    usernameCredential(it)
                    cancel()
                }
        }
    }

    override fun isCredentialsEmpty(
        isEmpty: (Boolean) -> Unit,
        coroutineContext: CoroutineDispatcher?,
    ) {
        // Credentials count as empty when either part is empty, so username "a" with password ""
        // gives true. Only both non-empty gives false.
        observeAuthEvents(
            credentials = {
                isEmpty(it.username.isEmpty() || it.password.isEmpty())
            },
            coroutineContext = coroutineContext
        )
    }

    override fun observeAuthEvents(
        credentials: (Credentials) -> Unit,
        coroutineContext: CoroutineDispatcher?
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // catch logs an upstream error and ends the flow without a value, so the callback is
            // then never called.
            biometricReThinkProtoDataStore.getCredentials()
                .catch { crashlyticsManager.logException(it) }
                .collect { value ->
                    coroutineContext?.let {
                        withContext(it) {
                            credentials(value)
                        }
                    } ?: credentials(value)
                    // cancel() cancels the launched coroutine itself, which stops collection after
                    // the first credentials value.
                    cancel()
                }
        }
    }

    /**
     * Uses the same single-value read pattern as observeAuthEvents, here for the stored try
     * counter. It is public but not an override.
     */
    fun getBiometricTries(
        triesNumber: (Int) -> Unit,
        coroutineContext: CoroutineDispatcher?
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            biometricReThinkProtoDataStore.getBiometricTries()
                .catch { crashlyticsManager.logException(it) }
                .collect { value ->
                    coroutineContext?.let {
                        withContext(it) {
                            triesNumber(value)
                        }
                    } ?: triesNumber(value)
                    cancel()
                }
        }
    }

    /**
     * Overwrites the try counter that checkBiometricAvailable compares against three.
     */
    override fun setLockTimeout(tries: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            biometricReThinkProtoDataStore.setBiometricTries(tries)
        }
    }

    override fun logout() {
        CoroutineScope(Dispatchers.IO).launch {
            // Asks the data source to raise the try counter by one. If each call adds one, three
            // calls from zero reach the limit that checkBiometricAvailable rejects.
            biometricReThinkProtoDataStore.increaseBiometricTries(NUMBER_ONE)
        }
    }

    /**
     * The try counter goes back to zero and the stored password is cleared; the username stays.
     */
    override fun clearCredentials() {
        setLockTimeout(NUMBER_ZERO)
        savePassword("")
    }

    private companion object {
        const val NUMBER_ZERO = 0
        const val NUMBER_ONE = 1
    }
}
