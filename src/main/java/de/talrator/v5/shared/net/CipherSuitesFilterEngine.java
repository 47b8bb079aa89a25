package de.talrator.v5.shared.net;

/**
 * <p>
 * This interface is used to determine which cipher suites are suitable for both sever and client
 * TLS handshake.
 */
interface CipherSuitesFilterEngine {

	/**
	 * Filter a cipher suite list
	 *
	 * @param enabledCipherSuitesToFilter The list of cipher suites that should be filtered
	 * @return String[] The list of cipher suites that is left over
	 */
	public String[] filter(final String[] enabledCipherSuitesToFilter);
}
