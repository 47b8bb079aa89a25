/*
 * Binds the Qognify2 device class and the Qognify camera service class to a single device
 * identifier.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.qognify.Qognify2Device;
import de.talrator.v5.re.cm.device.video.qognify.QognifyCameraSrv;

public class Qognify2Pack extends DeviceServicePack {
    
    public Qognify2Pack() {
        super(Qognify2Device.class, QognifyCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // A new one-element array is built on each call to getRanges.
        final Range[] ranges = new Range[1];
        ranges[0] = new Range(206801L);
        return ranges;
    }

}
