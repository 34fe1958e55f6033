/*
 * Holds nullable geoBlocks, the middle link from response to location.
 */
package ellevex.android.model

data class Data(
	val geoBlocks: GeoBlocks?
)
