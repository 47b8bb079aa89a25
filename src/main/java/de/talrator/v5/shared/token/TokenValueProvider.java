/*
 * Declares per-claim lookups on a raw token string, plus validateToken, which returns nothing and
 * reports a bad token only by throwing.
 */
package de.talrator.v5.shared.token;

import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;

/**
 * Extracts claim values from a token string. Failures are reported as TalraTorException.
 */
public interface TokenValueProvider {
	public Long getUserIdFromToken(String token) throws TalraTorException;
	public String getUserNameFromToken(String token) throws TalraTorException;
	public String getHostNameFromToken(String token) throws TalraTorException;
	public String getSecureIdFromToken(String token) throws TalraTorException;
	/**
	 * Group ids come back as Long values, though TokenValueProviderImpl reads them as strings.
	 */
	public List<Long> getActiveDirectoryGroupsFromToken(String token) throws TalraTorException;
	public void validateToken(String token) throws TalraTorException;
}
