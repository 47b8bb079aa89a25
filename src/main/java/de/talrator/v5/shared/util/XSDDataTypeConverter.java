package de.talrator.v5.shared.util;

import java.io.UnsupportedEncodingException;

/**
 * Static helpers that store strings as Base64 of their UTF-8 bytes, and map null to an empty
 * string.
 */
public class XSDDataTypeConverter {
    /**
     * Creates a base64 encoded represantation of an given String, using its UTF-8 bytes.
     *
     * @param value value to print
     * @return base64 encoded string which can be written in the xml file, or <code>null</code>
     * if <code>value</code> is <code>null</code>
     */
    public static String printStringToBase64Binary ( final String value) {
        // A null value stays null instead of being encoded.
        if (value == null)
            return null;

        try {
            return Base64.encodeBytes(value.getBytes("UTF-8"));
        } catch (final UnsupportedEncodingException e) {
            // won't ever happen because we always use "UTF-8" which is a valid encoding type.
            return null;
        }
    }

    /**
     * Parses the base64 String of an xml file back to String.<br>
     *
     * @param value The value to be read.
     * @return String representation, or <code>null</code> if the value is <code>null</code> or can't be decoded
     */
    public static String parseBase64BinaryToString ( final String value) {
        if (value == null)
            return null;

        try {
            // Invalid Base64 input and null input both give null, so callers cannot tell them
            // apart.
            return new String(Base64.decode(value), "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            // won't ever happen because we always use "UTF-8" which is a valid encoding type.
            return null;
        } catch (final Exception e) {
            // Invalid base64 input
            return null;
        }
    }

    /**
     * Returns the given string or an empty string if the string is null
     *
     * @param value The string.
     */
    public static String parseNullToEmptyString(final String value) {
        return value == null ? "" : value;
    }
}
