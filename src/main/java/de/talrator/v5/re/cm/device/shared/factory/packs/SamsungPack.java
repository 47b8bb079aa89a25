/*
 * Pairs SamsungDevice with SamsungCameraSrv and declares one Range with bounds 201800 and 201889.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.samsung.SamsungCameraSrv;
import de.talrator.v5.re.cm.device.video.samsung.SamsungDevice;

public class SamsungPack extends DeviceServicePack {
    public SamsungPack() {
        super(SamsungDevice.class,SamsungCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // Stops at 201889 rather than 201899, which leaves room for SamsungDvrPack's values
        // 201892–201899.
        return new Range[] {
                new Range(201800,201889),
    };
    }
}
