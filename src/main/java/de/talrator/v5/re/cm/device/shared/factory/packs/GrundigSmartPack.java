/*
 * Pairs GrundigSmartDevice with HikvisionCameraSrv and declares one value. HikvisionPack,
 * InterlogixPack and NorthernPack also hand that service class to the superclass.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.grundigsmart.GrundigSmartDevice;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionCameraSrv;

public class GrundigSmartPack extends DeviceServicePack {

    public GrundigSmartPack() {
        super(GrundigSmartDevice.class, HikvisionCameraSrv.class);    //--> grundigSmartCamera uses hikvision sources
    }

    @Override
    public Range[] getRanges() {
        // The single value 204190 lies above GrundigPack's upper bound of 204149.
        return new Range[] {
                new Range(204190),
    };
    }
}
