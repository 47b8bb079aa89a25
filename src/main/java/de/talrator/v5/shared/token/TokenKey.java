/*
 * Supplies the java.security.Key that TokenValueProviderImpl verifies tokens with.
 */
package de.talrator.v5.shared.token;

import java.security.Key;

public interface TokenKey {
	public Key getKey();
}
