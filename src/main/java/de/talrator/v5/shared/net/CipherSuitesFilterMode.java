/*
 * Selects which filter engine the factory builds: LEGACY or MODERN.
 */
package de.talrator.v5.shared.net;

public enum CipherSuitesFilterMode {
	LEGACY,
	MODERN
}
