/*
 * Innermost model: nullable country and region strings, either possibly absent.
 */
package ellevex.android.model

data class Location(
	val country: String?,
	val region: String?
)
