/*
 * Pairs NorbainDevice with NorbainCameraSrv and declares one Range with bounds 204900 and 204999.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.norbain.NorbainCameraSrv;
import de.talrator.v5.re.cm.device.video.norbain.NorbainDevice;

public class NorbainPack extends DeviceServicePack {
    public NorbainPack() {
        super(NorbainDevice.class,NorbainCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // The entry ends with a trailing comma, which Java accepts in array initializers without
        // adding an element.
        return new Range[] {
                new Range(204900,204999),
    };
    }
}
