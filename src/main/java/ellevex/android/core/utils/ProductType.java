/*
 * Fixed set of three product constants, with ordinals 0 to 2 in declaration order.
 */
package ellevex.android.core.utils;

public enum ProductType {

    SPORT,
    CASINO,
    GAMES;
}
