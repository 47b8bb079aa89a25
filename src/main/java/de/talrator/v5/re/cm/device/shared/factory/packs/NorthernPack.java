/*
 * Pairs NorthernDevice with HikvisionCameraSrv and declares the single value 205900.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionCameraSrv;
import de.talrator.v5.re.cm.device.video.northern.NorthernDevice;

public class NorthernPack extends DeviceServicePack {

    public NorthernPack() {
        super(NorthernDevice.class, HikvisionCameraSrv.class);    //--> northern device uses hikvision video backend
    }

    @Override
    public Range[] getRanges() {
        // This one value falls outside HikvisionPack's band, even though both packs pass
        // HikvisionCameraSrv as the service class.
        return new Range[] {
                new Range(205900),
    };
    }
}
