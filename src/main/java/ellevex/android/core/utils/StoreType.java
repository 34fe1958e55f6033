/*
 * Fixed set of three store constants, with ordinals 0 to 2 in declaration order.
 */
package ellevex.android.core.utils;

public enum StoreType {

    AMAZON,
    GOOGLE,
    HUAWEI;
}
