package ellevex.android.manager

/**
 * A Single element of a custom event.
 */

data class CustomEventElement(val eventName: String, val eventDuration: Long, val metaMap: Map<String, String>?)
