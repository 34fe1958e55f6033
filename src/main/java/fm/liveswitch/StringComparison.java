/*
 * Picks exact or case-insensitive matching for Strings.equals and Strings.endsWith.
 */
package fm.liveswitch;

public enum StringComparison {
    Ordinal,
    OrdinalIgnoreCase
}
