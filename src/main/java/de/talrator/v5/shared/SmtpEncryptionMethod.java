package de.talrator.v5.shared;

/**
 * Defines the possible values for the SMTP Encryption Method.
 * 
 * Possible Values: 
 *          <ul> <li>UNENCRYPTED: Value <code>0</code></li>
 *              <li>SSL: Value <code>1</code></li>
 *              <li>TLS: Value <code>2</code></li>
 *          </ul>
 *  
 */
public enum SmtpEncryptionMethod {
    UNENCRYPTED     (0),
    SSL             (1),
    TLS             (2);
    
    private final int value;
    
    /**
     * <p>Creates a new enum with the given <code>value</code>.</p>
     * <p>To get the value use {@link #value()}.</p>
     */
    SmtpEncryptionMethod(int v) {
        value = v;
    }
    
    /**
     * Returns the value.
     */
    public int value() {
        return value;
    }
    
    /**
     * Returns the Encryption Method object for the given value or throws IllegalArgument exception if the value is not valid.
     */
    public static SmtpEncryptionMethod fromValue(int v) throws IllegalArgumentException {
        // Linear scan over the three constants; any other int throws with the value as its
        // message.
        for (SmtpEncryptionMethod c : SmtpEncryptionMethod.values()) {
            if (c.value == v) {
                return c;
            }
        }
        throw new IllegalArgumentException(String.valueOf(v));
    }
    
    /**
     * Returns the Encryption Method object for the given String value or throws IllegalArgument exception if the value is not valid.
     */
    public static SmtpEncryptionMethod parseMethod(String method) throws IllegalArgumentException {
        if (method == null) {
            throw new IllegalArgumentException("null");
        }
        try {
            return SmtpEncryptionMethod.fromValue(Integer.parseInt(method));
        }
        catch (NumberFormatException nfe) {
            throw new IllegalArgumentException(String.valueOf(method));
        }
    }
    
    /**
     * Gets the String representation of the specified Enum.
     */
    public static String printMethod(SmtpEncryptionMethod method) {
        if (method == null) {
            throw new IllegalArgumentException("null");
        }
        // Inverse of parseMethod: SSL prints as "1".
        return Integer.toString(method.value);
    }
}
