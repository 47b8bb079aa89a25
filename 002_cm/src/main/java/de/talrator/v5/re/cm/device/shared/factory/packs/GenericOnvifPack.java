/*
 * Binds the generic ONVIF device class and camera service class to six device identifiers, each
 * wrapped in its own Range.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.onvif.generic.GenericOnvifCameraSrv;
import de.talrator.v5.re.cm.device.video.onvif.generic.GenericOnvifDevice;

public class GenericOnvifPack extends DeviceServicePack {

    public GenericOnvifPack() {
        super(GenericOnvifDevice.class, GenericOnvifCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // A new array is built on every call. Adding an identifier means enlarging this size as
        // well.
        final Range[] ranges = new Range[6];

        ranges[0] = new Range(209601L);
        ranges[1] = new Range(205501L);
        ranges[2] = new Range(204203L);
        ranges[3] = new Range(206500L);
        ranges[4] = new Range(206600L);
        ranges[5] = new Range(205100L);
        
        return ranges;
    }

}
