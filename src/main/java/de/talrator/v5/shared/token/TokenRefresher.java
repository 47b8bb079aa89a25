/*
 * Supplies tokens to the token manager, either by renewing a given token or by fetching a new one.
 */
package de.talrator.v5.shared.token;

import de.talrator.v5.shared.util.TalraTorException;

public interface TokenRefresher {
	String refreshToken(String token) throws TalraTorException;
	String getNewToken() throws TalraTorException; 
}
