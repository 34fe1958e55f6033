package ellevex.android;

import ellevex.android.core.BooleanFlags;

/**
 * Build flags of this flavor.
 */
public final class AppFlags {
    public static final boolean casinoEnabled = BooleanFlags.CASINO;
    public static final boolean limitBetCounting = false;
}
