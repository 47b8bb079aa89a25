/*
 * Pairs SiemensDevice with SiemensCameraSrv and declares two ranges within 202200–202299.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.siemens.SiemensCameraSrv;
import de.talrator.v5.re.cm.device.video.siemens.SiemensDevice;

public class SiemensPack extends DeviceServicePack {
    public SiemensPack() {
        super(SiemensDevice.class,SiemensCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // Splitting between 202207 and 202209 leaves 202208 out of this pack.
        return new Range[] {
                new Range(202200,202207),
                new Range(202209,202299),
    };
    }
}
