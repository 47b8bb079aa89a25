package de.talrator.v5.shared.net;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <p>
 * This class allows you to filter cipher suites using a {@link CipherSuitesFilterEngine}. It is
 * used to determine which cipher suites are suitable for both sever and client TLS handshake..
 */
public class CipherSuitesFilter {

	private final Logger logger = LogManager.getLogger(getClass().getName());
	private final CipherSuitesFilterEngine cipherSuitesFilterEngine;

	/**
	 * Default constructor
	 */
	public CipherSuitesFilter() {
		// LEGACY removes only DHE suites.
		this(CipherSuitesFilterMode.LEGACY);
	}

	/**
	 * Constructor
	 *
	 * @param mode the desired mode of the new {@link CipherSuitesFilter}
	 */
	public CipherSuitesFilter(final CipherSuitesFilterMode mode) {
		// A null mode throws IllegalArgumentException from the factory.
		cipherSuitesFilterEngine = new CipherSuitesFilterEngineFactory().getInstance(mode);
	}

	/**
	 * Filter a cipher suite list
	 *
	 * @param enabledCipherSuitesToFilter The list of cipher suites that should be filtered
	 * @return String[] The list of cipher suites that is left over
	 */
	public String[] filter(final String[] enabledCipherSuitesToFilter) {
		// A null input gives null back. An empty array gives an empty result.
		if (enabledCipherSuitesToFilter == null)
			return null;

		final String[] suitesAsList = cipherSuitesFilterEngine.filter(enabledCipherSuitesToFilter);

		// The guard avoids building the message when debug is off. "Sorted out" is the number of
		// input entries that were dropped.
		if (logger.isDebugEnabled()) {
			logger.debug(suitesAsList.length + " ciphersuites left over. "
				+ "(" + (enabledCipherSuitesToFilter.length - suitesAsList.length) + " suites sorted out.)");
		}

		return suitesAsList;
	}
}
