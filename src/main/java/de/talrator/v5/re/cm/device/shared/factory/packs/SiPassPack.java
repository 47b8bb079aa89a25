/*
 * Passes SiPassDevice with null in place of a service class and declares the single value 236.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.accesscontrol.sipass.SiPassDevice;
import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;

public class SiPassPack extends DeviceServicePack {
    public SiPassPack() {
        super(SiPassDevice.class,null);
    }

    @Override
    public Range[] getRanges() {
        // A three-digit value like SchneiderITCInterfacePack's 232; that is the other pack here
        // that passes null.
        return new Range[] {
                new Range(236),
    };
    }
}
