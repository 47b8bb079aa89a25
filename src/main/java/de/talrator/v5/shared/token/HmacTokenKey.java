package de.talrator.v5.shared.token;

import de.talrator.v5.shared.util.TalraTorException;

import java.io.UnsupportedEncodingException;
import java.security.Key;

import org.jose4j.keys.HmacKey;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Wraps a shared secret as an HMAC key built from its UTF-8 bytes. A null secret is reported as
 * TalraTorException -20000 instead of a NullPointerException.
 */
public class HmacTokenKey implements TokenKey {
    private final Key key;

    public HmacTokenKey(String secretToUse) throws TalraTorException {
        try {
            key = new HmacKey(secretToUse.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException | NullPointerException ex) {
            throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, ex.getMessage(), ex);
        }
    }

    @Override
    public Key getKey() {
        return key;
    }
}
