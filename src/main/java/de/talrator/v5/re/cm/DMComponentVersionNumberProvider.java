/*
 * Passes the version constant from DMConstantsIntf to the shared base class as its only
 * constructor argument.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.shared.ComponentVersionNumberProviderImpl;

public class DMComponentVersionNumberProvider extends ComponentVersionNumberProviderImpl {

    public DMComponentVersionNumberProvider() {
        super(DMConstantsIntf.CM_APP_VERSION);
    }
}
