/*
 * Pairs GrandEyeDevice with GrandEyeCameraSrv and declares a single Range with bounds 201200 and
 * 201299.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.grandeye.GrandEyeCameraSrv;
import de.talrator.v5.re.cm.device.video.grandeye.GrandEyeDevice;

public class GrandEyePack extends DeviceServicePack {
    public GrandEyePack() {
        super(GrandEyeDevice.class,GrandEyeCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // Returns a fresh one-element array on every call. The trailing comma after the entry is
        // legal Java and adds no element.
        return new Range[] {
                new Range(201200,201299),
    };
    }
}
