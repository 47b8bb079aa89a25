/*
 * Pairs Panasonic2Device with Panasonic2CameraSrv and declares two single values.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.panasonic2.Panasonic2CameraSrv;
import de.talrator.v5.re.cm.device.video.panasonic2.Panasonic2Device;

public class Panasonic2Pack extends DeviceServicePack {

    public Panasonic2Pack() {
        super(Panasonic2Device.class, Panasonic2CameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // 200550 and 200555 are exactly the two values that PanasonicPack's three bands step
        // around, so they are named here and not there.
        return new Range[] {
                new Range(200550),
                new Range(200555),
        };
    }
}
