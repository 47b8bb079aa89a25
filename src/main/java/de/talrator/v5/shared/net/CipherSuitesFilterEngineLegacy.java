/*
 * Keeps every suite, in input order, except those whose name contains "_DHE_". The input is copied
 * into a mutable list so the iterator can remove entries.
 */
package de.talrator.v5.shared.net;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * This class provides the {@link CipherSuitesFilterEngine} for {@link CipherSuitesFilterMode#LEGACY}
 */
class CipherSuitesFilterEngineLegacy implements CipherSuitesFilterEngine {

	@Override
	public String[] filter(String[] enabledCipherSuitesToFilter) {
		final List<String> suitesAsList = new ArrayList<>(Arrays.asList(enabledCipherSuitesToFilter));

		for (final Iterator<String> e = suitesAsList.iterator(); e.hasNext(); ) {
			final String singleSuite = e.next();

			// ECDHE suites contain "_ECDHE_" rather than "_DHE_", so they are kept.
			if (singleSuite.contains("_DHE_")) {
				e.remove();
			}
		}

		return suitesAsList.toArray(new String[suitesAsList.size()]);
	}
}
