/*
 * Pairs GenericOnvifDevice with GenericOnvifCameraSrv through the DeviceServicePack constructor
 * and reports five single-value identifier ranges from getRanges.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.onvif.generic.GenericOnvifCameraSrv;
import de.talrator.v5.re.cm.device.video.onvif.generic.GenericOnvifDevice;

public class GenericOnvifPack extends DeviceServicePack {

    //ID 209600 is for SimpleGenericOnvif Ipcam

    public GenericOnvifPack() {
        super(GenericOnvifDevice.class,GenericOnvifCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // Lists five separate values rather than spans. 209600 itself is not listed here because
        // SimpleGenericOnvifPack lists it, so 209601 is this pack's only value in that
        // neighbourhood.
        return new Range[] {
                new Range(209601),
                new Range(205501),
                new Range(204203),
                new Range(206500),
                new Range(206600)
    };
    }
}
