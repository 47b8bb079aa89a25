package de.talrator.v5.shared.util;

import java.io.IOException;

/**
 * Base64 encoding and decoding (RFC 4648 alphabet, with padding, no line breaks) of the project's
 * strings, done by java.util.Base64.
 */
public final class Base64 {

    private Base64() {
    }

    /**
     * Encodes the bytes to a Base64 string without line breaks.
     *
     * @param source the bytes to encode
     * @return the Base64 string
     */
    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }

    /**
     * Decodes a Base64 string. White space, such as the line breaks of a formatted XML text, is
     * skipped.
     *
     * @param s the Base64 string
     * @return the decoded bytes
     * @throws IOException if the string is no valid Base64
     */
    public static byte[] decode(String s) throws IOException {
        try {
            return java.util.Base64.getDecoder().decode(s.replaceAll("\\s", ""));
        } catch (IllegalArgumentException ex) {
            throw new IOException("Invalid Base64 input: " + ex.getMessage(), ex);
        }
    }
}
