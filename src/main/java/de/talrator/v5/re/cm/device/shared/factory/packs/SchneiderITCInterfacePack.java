/*
 * Passes SchneiderITCInterfaceDevice with null as the second constructor argument, so no service
 * class is paired, and declares the single value 232.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.other.schneideritc.SchneiderITCInterfaceDevice;
import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;

public class SchneiderITCInterfacePack extends DeviceServicePack {
    public SchneiderITCInterfacePack() {
        super(SchneiderITCInterfaceDevice.class,null);
    }

    @Override
    public Range[] getRanges() {
        // This is a three-digit value, unlike the six-digit values used by every pack that passes
        // a service class.
        return new Range[] {
                new Range(232),
    };
    }
}
