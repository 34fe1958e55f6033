/*
 * Static helpers for building, comparing, formatting, splitting and trimming strings. split and
 * trimChars both use isSeparator, so a null or empty character set means whitespace in both.
 * equals and endsWith take a StringComparison to choose exact or case-insensitive matching.
 */
package fm.liveswitch;

import java.util.ArrayList;
import java.util.Locale;

/**
 * String helpers. Placeholders in format strings are written {0}, {1}, ...
 */
public class Strings {
    public static final String empty = "";

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Throws NullPointerException on null, unlike isNullOrEmpty.
     */
    public static int length(String value) {
        return value.length();
    }


    /**
     * Takes a start and a length, not an end: substring("2023-02-15", 8, 2) is "15".
     */
    public static String substring(String value, int start, int length) {
        return value.substring(start, start + length);
    }

    /**
     * Null parts are skipped, so concat(null, "a", null) is "a" and all-null input gives an empty
     * string; append behaves the same way.
     */
    public static String concat(String... values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (value != null) {
                builder.append(value);
            }
        }
        return builder.toString();
    }

    public static String append(String value, String suffix) {
        return concat(value, suffix);
    }

    /**
     * Replaces {n} with the n-th argument (null prints as empty); "{{" and "}}" are literal braces.
     */
    public static String format(String format, Object... args) {
        // Scans one character at a time. A doubled brace emits one brace. A '{' closed by '}' with
        // only digits between them emits that argument. Any other character, including a lone
        // brace or "{x}", is copied as is. For example, format("{0}-{{x}}", 5) gives "5-{x}".
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < format.length()) {
            char c = format.charAt(i);
            if ((c == '{' || c == '}') && i + 1 < format.length() && format.charAt(i + 1) == c) {
                builder.append(c);
                i += 2;
                continue;
            }
            int end = c == '{' ? format.indexOf('}', i) : -1;
            if (end > i + 1 && format.substring(i + 1, end).matches("\\d+")) {
                int index = Integer.parseInt(format.substring(i + 1, end));
                // Null args, or an index past the end, throw a RuntimeException that wraps the
                // message.
                if (args == null || index >= args.length) {
                    throw new RuntimeException(new Exception("Format index " + index + " is out of range."));
                }
                builder.append(args[index] == null ? "" : args[index].toString());
                i = end + 1;
            } else {
                builder.append(c);
                i++;
            }
        }
        return builder.toString();
    }

    public static String formatArgs(String format, Object[] args) {
        return format(format, args);
    }

    public static String formatPair(String format, Object arg0, Object arg1) {
        return format(format, arg0, arg1);
    }

    public static boolean equals(String a, String b, StringComparison comparison) {
        // Two nulls are equal; a null never equals a string.
        if (a == null || b == null) {
            return a == b;
        }
        return comparison == StringComparison.OrdinalIgnoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }



    public static boolean endsWith(String value, String suffix, StringComparison comparison) {
        // A suffix longer than the value cannot match; this check also keeps substring from
        // getting a negative start.
        if (value.length() < suffix.length()) {
            return false;
        }
        return equals(value.substring(value.length() - suffix.length()), suffix, comparison);
    }

    public static int indexOf(String value, String search) {
        return value.indexOf(search);
    }

    /**
     * Lower-cases the name (invariant culture) so lookups ignore case.
     */
    public static String normalize(String value) {
        return value == null ? null : value.toLowerCase(Locale.ROOT);
    }

    public static String join(String separator, String[] values) {
        return String.join(separator, values);
    }

    /**
     * Splits at any of the separators, keeping empty parts. No separators means whitespace.
     */
    public static String[] split(String value, char[] separators) {
        // Each separator ends a part, even when two separators are adjacent, so split("a,,b",
        // {','}) gives "a", "", "b", and "" gives one empty part.
        ArrayList<String> parts = new ArrayList<String>();
        int start = 0;
        for (int i = 0; i < value.length(); i++) {
            if (isSeparator(value.charAt(i), separators)) {
                parts.add(value.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(value.substring(start));
        return parts.toArray(new String[0]);
    }

    private static boolean isSeparator(char c, char[] separators) {
        // Null or empty separators mean any whitespace, for both split and trimChars.
        if (separators == null || separators.length == 0) {
            return Character.isWhitespace(c);
        }
        for (char s : separators) {
            if (s == c) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the given characters from both ends.
     */
    public static String trimChars(String value, char[] chars) {
        // Uses isSeparator as split does, so null or empty chars trims whitespace; a value made
        // only of trimmed characters gives an empty string.
        int start = 0;
        int end = value.length();
        while (start < end && isSeparator(value.charAt(start), chars)) {
            start++;
        }
        while (end > start && isSeparator(value.charAt(end - 1), chars)) {
            end--;
        }
        return value.substring(start, end);
    }
}
