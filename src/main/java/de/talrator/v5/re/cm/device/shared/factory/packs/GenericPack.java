/*
 * Pairs GenericDevice with GenericCameraSrv and declares one two-argument Range.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.generic.video.GenericCameraSrv;
import de.talrator.v5.re.cm.device.video.generic.video.GenericDevice;

public class GenericPack extends DeviceServicePack {
    public GenericPack() {
        super(GenericDevice.class,GenericCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // Built from the bounds 209700 and 209701, and kept apart from the single value 209770
        // that JPEGEmulatorDevicePack lists.
        return new Range[] {
                new Range(209700,209701)
    };
    }
}
