/*
 * Wraps a nullable location; any level of this chain may be null.
 */
package ellevex.android.model

data class GeoBlocks(
	val location: Location?
)
