/*
 * Compile-time constants: three boxed Boolean values, with DEFAULT_VALUE equal to FALSE_VALUE, and
 * three primitive product switches, of which only SPORT is true.
 */
package ellevex.android.core;

public final class BooleanFlags {

    public static final Boolean DEFAULT_VALUE = Boolean.FALSE;

    public static final Boolean FALSE_VALUE = Boolean.FALSE;

    public static final Boolean TRUE_VALUE = Boolean.TRUE;

    public static final boolean SPORT = true;

    public static final boolean CASINO = false;

    public static final boolean GAMES = false;
}
