/*
 * Implements Logger by forwarding every call to the injected ThirdPartyService: messages and test
 * messages go to its log, error lines are formatted into a log string, and exception strings are
 * wrapped in an Exception before being recorded.
 */
package ellevex.android.manager

import ellevex.android.core.integrations.ThirdPartyService

class CrashlyticsManagerImpl(private val systemServicesWrapper: ThirdPartyService) : Logger {
    override fun log(logMessage: String) {
        systemServicesWrapper.log(logMessage)
    }
    override fun logError(tag: String, logMessage: String) {
        // Goes through log, so it reaches the same service call; for example, tag "Net" and
        // message "timeout" are logged as "E/Net: timeout".
        log("E/$tag: $logMessage")
    }

    override fun logException(throwable: Throwable) {
        systemServicesWrapper.recordException(throwable)
    }

    override fun logTest(testMessage: Any) {
        systemServicesWrapper.log("Test $testMessage")
    }

    override fun setUserId(userId: String) {
        systemServicesWrapper.setUserId(userId)
    }

    override fun logException(exceptionString: String) {
        logException(Exception(exceptionString))
    }
}
