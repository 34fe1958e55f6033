// Stands in for com.instana.android.core.InstanaConfig (Instana Android agent, not served by any registry).
package com.instana.android.core

class InstanaConfig(val key: String, val reportingURL: String)
