/*
 * Outermost response holder whose nullable data leads to geoBlocks and location.
 */
package ellevex.android.model

data class CountryDataResponse(
    val data: Data?
)
