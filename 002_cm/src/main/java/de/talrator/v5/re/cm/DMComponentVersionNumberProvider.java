package de.talrator.v5.re.cm;

import de.talrator.v5.shared.ComponentVersionNumberProviderImpl;

/**
 * Component version number provider for DM components.
 *
 */
public class DMComponentVersionNumberProvider extends ComponentVersionNumberProviderImpl {
    /**
     * The component version number is taken from {@link DeviceManagerConstantsIntf#CM_APP_VERSION}.
     */
    public DMComponentVersionNumberProvider() {
        // The version is the compile-time constant CM_APP_VERSION, shared by every DM component.
        super(DeviceManagerConstantsIntf.CM_APP_VERSION);
    }
}
