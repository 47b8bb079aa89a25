/*
 * Pairs LumeneraDevice with LumeneraCameraSrv and declares one Range with bounds 201400 and
 * 201499.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.lumenera.LumeneraCameraSrv;
import de.talrator.v5.re.cm.device.video.lumenera.LumeneraDevice;

public class LumeneraPack extends DeviceServicePack {
    public LumeneraPack() {
        super(LumeneraDevice.class,LumeneraCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // Created anew on each call, so changing the returned array does not affect later calls.
        return new Range[] {
                new Range(201400,201499),
    };
    }
}
