package de.talrator.v5.shared.util;

/**
 * The {@link #parseTrimString(String)} and {@link #printTrimString(String)}
 * methods remove leading and trailing whitespace from a string by using
 * {@link String#trim()}.
 *
 */
public class TrimStringConverter {
    /**
     * Null passes through unchanged. trim() removes leading and trailing characters up to U+0020
     * only.
     */
    private static String convert(String value) {
        return value == null ? null : value.trim();
    }

    /**
     * Strip off leading and trailing whitespace from a string.
     *
     * @param value The untrimmed string.
     * @return Not null string without whitespace at the beginning or end if
     *         parameter <code>value</code> is not null. Return null otherwise.
     * @see String#trim()
     */
    public static String parseTrimString(final String value) {
        return convert(value);
    }

    /**
     * Strip off leading and trailing whitespace from a string.
     *
     * @param value The untrimmed string.
     * @return Not null string without whitespace at the beginning or end if
     *         parameter <code>value</code> is not null. Return null otherwise.
     * @see String#trim()
     */
    public static String printTrimString(String value) {
        // Identical to parseTrimString, so values are trimmed in both directions.
        return convert(value);
    }
}
