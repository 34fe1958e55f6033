/*
 * Hilt application entry point. It gives WorkManager a configuration whose worker factory comes
 * from Hilt, so workers can receive injected dependencies. On creation it initialises Emarsys and
 * attaches the lifecycle observer to the process lifecycle.
 */
package ellevex.android.app

import androidx.hilt.work.HiltWorkerFactory
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import ellevex.android.manager.EmarsysManager

@HiltAndroidApp
class ElleVexApplication : Hilt_ElleVexApplication(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    @Inject
    lateinit var appLifecycleObserver: AppLifecycleObserver

    @Inject
    lateinit var emarsysManager: EmarsysManager

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        // Must run first, because Hilt injects the lateinit fields during this call; reading them
        // earlier would throw.
        super.onCreate()

        emarsysManager.emarsysInit()
        emarsysManager.emarsysEventHandlerInit()

        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
    }
}
