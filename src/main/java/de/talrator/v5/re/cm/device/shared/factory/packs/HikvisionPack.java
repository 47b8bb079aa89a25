/*
 * Pairs HikvisionDevice with HikvisionCameraSrv and declares one Range with bounds 200400 and
 * 200499.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionCameraSrv;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionDevice;

public class HikvisionPack extends DeviceServicePack {
    public HikvisionPack() {
        super(HikvisionDevice.class,HikvisionCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // Other packs reuse HikvisionCameraSrv under their own device classes, but their
        // identifiers (204190, 204400–204499 and 205900) all lie outside these bounds.
        return new Range[] {
                new Range(200400,200499),
    };
    }
}
