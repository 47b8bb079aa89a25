/*
 * Pairs InterlogixDevice with HikvisionCameraSrv and declares one Range with bounds 204400 and
 * 204499.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionCameraSrv;
import de.talrator.v5.re.cm.device.video.interlogix.InterlogixDevice;

public class InterlogixPack extends DeviceServicePack {

    public InterlogixPack() {

        //--> using hikvision source for interlogix device
        super(InterlogixDevice.class, HikvisionCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // Uses the same service class as HikvisionPack but with a different device class. Its band
        // does not touch HikvisionPack's 200400–200499.
        return new Range[] {
                new Range(204400,204499),
    };
    }
}
