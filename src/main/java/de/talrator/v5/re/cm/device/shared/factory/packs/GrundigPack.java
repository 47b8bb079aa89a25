/*
 * Pairs GrundigDevice with GrundigCameraSrv and declares two ranges in getRanges.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.grundig.GrundigCameraSrv;
import de.talrator.v5.re.cm.device.video.grundig.GrundigDevice;

public class GrundigPack extends DeviceServicePack {
    public GrundigPack() {
        super(GrundigDevice.class,GrundigCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // The first range ends at 204107 and the second starts at 204109, so 204108 is not named
        // in this pack. 204190, listed by GrundigSmartPack, lies outside both ranges.
        return new Range[] {
                new Range(204100,204107),
                new Range(204109,204149)
};
    }
}
