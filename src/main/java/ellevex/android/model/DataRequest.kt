/*
 * Request model carrying one non-null query string and nothing else.
 */
package ellevex.android.model

data class DataRequest(
	val query: String
)
