/*
 * Passes the CM application version string from DMConstantsIntf to the shared version-number
 * provider base.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.shared.ComponentVersionNumberProviderImpl;

public class DMComponentVersionNumberProvider extends ComponentVersionNumberProviderImpl {
	public DMComponentVersionNumberProvider() {
		super(DMConstantsIntf.CM_APP_VERSION);
	}
}
