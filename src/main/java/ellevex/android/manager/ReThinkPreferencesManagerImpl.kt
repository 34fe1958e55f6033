/*
 * Turns the flow-based AuthDataSource into the callback-style UserSettingsManager API. Each getter
 * launches its own IO coroutine, collects the first value from the data source's flow, passes it
 * to the callback, then cancels itself. Each setter starts its write on IO and returns at once.
 * Flow errors go to the logger, not the callback, so a failure before the first value means the
 * callback never runs.
 */
package ellevex.android.manager

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ellevex.android.core.manager.UserSettingsManager
import ellevex.android.data.AuthDataSource

class ReThinkPreferencesManagerImpl(
    private val reThinkDataStore: AuthDataSource,
    private val crashlyticsManager: Logger,
) : UserSettingsManager {

    /**
     * When dispatcher is null the callback runs on an IO thread; otherwise it runs on the given
     * dispatcher, such as Dispatchers.Main for UI work.
     */
    override fun getUsername(usernameData: (String) -> Unit, dispatcher: CoroutineDispatcher?) {
        CoroutineScope(Dispatchers.IO).launch {
            reThinkDataStore.observeUsername()
                .catch { crashlyticsManager.logException(it) }
                .collect {
                    if (dispatcher == null){
                        usernameData(it)
                    } else {
                        withContext(dispatcher) {
                            usernameData(it)
                        }
                    }
                    // Only the first emitted value is delivered
                    cancel()
                }
        }
    }

    /**
     * No dispatcher can be passed here, so the callback always runs on an IO thread.
     */
    override fun isAdjustActive(isAdjust: (Boolean) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            reThinkDataStore.observeAdjustActive().catch { crashlyticsManager.logException(it) }.collect {
                isAdjust(it)
                // cancel() ends the launched coroutine, so collection stops after the first
                // emitted value.
                cancel()
            }
        }
    }

    override fun isEmarSysActive(isEmarSys: (Boolean) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            reThinkDataStore.observeEmarSysActive().catch { crashlyticsManager.logException(it) }
                .collect {
                    isEmarSys(it)
                    cancel()
                }
        }
    }

    /**
     * Returns before the write finishes, so a getUsername call made right after may still see the
     * old value.
     */
    override fun setUsername(username: String) {
        CoroutineScope(Dispatchers.IO).launch {
            reThinkDataStore.setUsername(username)
        }
    }

    override fun setAdjustActive(isActive: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            reThinkDataStore.setAdjustActive(isActive)
        }
    }

    override fun setEmarSysActive(isActive: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            reThinkDataStore.setEmarSysActive(isActive)
        }
    }
}
