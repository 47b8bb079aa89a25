/*
 * Pairs SimpleGenericOnvifDevice with SimpleGenericOnvifCameraSrv and declares the single value
 * 209600. Both classes come from a different package than the GenericOnvifPack classes.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.onvif.simple.SimpleGenericOnvifCameraSrv;
import de.talrator.v5.re.cm.device.video.onvif.simple.SimpleGenericOnvifDevice;

public class SimpleGenericOnvifPack extends DeviceServicePack {

    public SimpleGenericOnvifPack() {
        super(SimpleGenericOnvifDevice.class, SimpleGenericOnvifCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // 209600 is not among GenericOnvifPack's values, which start at 209601, so the two packs
        // list no shared identifier.
        return new Range[] {
                new Range(209600)
                };
    }
}
