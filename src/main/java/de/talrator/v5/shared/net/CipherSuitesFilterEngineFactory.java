package de.talrator.v5.shared.net;

/**
 * <p>
 * This factory can be used to get an instance of a {@link CipherSuitesFilterEngine}
 */
class CipherSuitesFilterEngineFactory {

	/**
	 * Get an instance of a {@link CipherSuitesFilterEngine}, depending on the
	 * {@link CipherSuitesFilterMode}
	 *
	 * @param mode The desired mode of the {@link CipherSuitesFilterEngine}
	 * @return the instance of {@link CipherSuitesFilterEngine} according to the given mode
	 */
	CipherSuitesFilterEngine getInstance(final CipherSuitesFilterMode mode) {
		// Constants are compared by identity. A null mode, or a constant without a branch here,
		// throws IllegalArgumentException.
		if (mode == CipherSuitesFilterMode.LEGACY)
			return new CipherSuitesFilterEngineLegacy();
		else if (mode == CipherSuitesFilterMode.MODERN)
			return new CipherSuitesFilterEngineModern();
		else
			throw new IllegalArgumentException();
	}
}
