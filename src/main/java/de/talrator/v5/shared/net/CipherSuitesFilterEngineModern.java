/*
 * Keeps only the input suites found in a fixed list of six ECDHE and DHE suites using AES-GCM.
 * Suites from the list that are absent from the input are not added.
 */
package de.talrator.v5.shared.net;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * This class provides the {@link CipherSuitesFilterEngine} for {@link CipherSuitesFilterMode#MODERN}
 */
class CipherSuitesFilterEngineModern implements CipherSuitesFilterEngine {

	private final List<String> strongCipherSuites;

	/**
	 * Default constructor
	 */
	public CipherSuitesFilterEngineModern() {
		super();
		strongCipherSuites = new ArrayList<>();
		strongCipherSuites.add("TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256");
		strongCipherSuites.add("TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384");
		strongCipherSuites.add("TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256");
		strongCipherSuites.add("TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384");
		strongCipherSuites.add("TLS_DHE_RSA_WITH_AES_128_GCM_SHA256");
		strongCipherSuites.add("TLS_DHE_RSA_WITH_AES_256_GCM_SHA384");
	}

	@Override
	public String[] filter(String[] enabledCipherSuitesToFilter) {
		final List<String> suitesAsList = Arrays.asList(enabledCipherSuitesToFilter);
		// Output keeps input order and duplicates. An input holding none of the six yields an
		// empty array, and null entries are dropped.
		return suitesAsList.stream().filter(cipher -> strongCipherSuites.contains(cipher)).toArray(String[]::new);
	}
}
