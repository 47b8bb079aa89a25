/*
 * Maps each mail transport security mode to a fixed integer code and converts between the enum,
 * int and decimal string forms. parseMethod and printMethod are inverses: printMethod(TLS) gives
 * "2", and parseMethod("2") gives TLS again.
 */
package de.talrator.v5.shared.net.mail;

public enum EncryptionMethod
{
	/** Unencrypted communication. Only use for e.g. local smtp servers */
	UNENCRYPTED(0),
	/** SSL (Secure Socket Layer) encrypted communication. */
	SSL(1),
	/** TLS (Transport Layer Security) encrypted communication. */
	TLS(2);
	
	private final int value;

    private EncryptionMethod(int v) {
        value = v;
    }

    public int value() {
        return value;
    }

    public static EncryptionMethod fromValue(int v) throws IllegalArgumentException {
    	for (EncryptionMethod c: EncryptionMethod.values()) {
            if (c.value == v) {
                return c;
            }
        }
    	throw new IllegalArgumentException(String.valueOf(v));
    }
    
    /**
     * Null, any text that is not a decimal int, and any int other than 0, 1 or 2 all end in
     * IllegalArgumentException. For example "ssl" fails in parseInt and "7" fails in fromValue.
     */
    public static EncryptionMethod parseMethod(String method) throws IllegalArgumentException
    {
    	if(method == null)
    		throw new IllegalArgumentException("null");
    	
    	try
    	{
    		int value = Integer.parseInt(method);
	    	return fromValue(value);
    	}
    	catch(NumberFormatException nfe)
    	{
    		throw new IllegalArgumentException(String.valueOf(method));
    	}
    }
    
    public static String printMethod(EncryptionMethod method)
    {
    	if(method == null)
    		throw new IllegalArgumentException("null");
    	
    	return Integer.toString(method.value);
    }
}
