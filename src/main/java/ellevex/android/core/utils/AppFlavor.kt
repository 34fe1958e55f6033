/*
 * Derives the product flavor and feature switches from compile-time flags, with a fixed Google
 * store type.
 */
package ellevex.android.core.utils

import ellevex.android.BuildConfig
import ellevex.android.core.BooleanFlags

object AppFlavor {

    /**
     * Sport takes priority over casino, and GAMES is the fallback whenever neither flag is set.
     */
    val platform
        get() = when {
            isSportEnabled -> ProductType.SPORT
            isCasinoEnabled -> ProductType.CASINO
            else -> ProductType.GAMES
        }

    val store
        get() = StoreType.GOOGLE

    val isCasinoEnabled: Boolean = BooleanFlags.CASINO
    val isGamesEnabled: Boolean = BooleanFlags.GAMES
    val isSportEnabled: Boolean = BooleanFlags.SPORT
    val isDebugEnabled = BuildConfig.DEBUG_PANEL
    /**
     * Computed once at initialisation from isGamesEnabled, which is declared above it.
     */
    val isNonGamesBuild = !isGamesEnabled
}
