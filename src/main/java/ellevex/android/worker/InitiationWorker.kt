/*
 * A WorkManager worker that does no work and reports success as soon as it runs.
 */
package ellevex.android.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class InitiationWorker(private val appContext: Context, private val workParams: WorkerParameters): Worker(appContext, workParams) {

    override fun doWork(): Result {
        return Result.success()
    }
}
