/*
 * Pairs SanyoDevice with SanyoCameraSrv and declares one Range with bounds 201900 and 201999.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoCameraSrv;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoDevice;

public class SanyoPack extends DeviceServicePack {
    public SanyoPack() {
        super(SanyoDevice.class,SanyoCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // Starts at 201900, one above SamsungDvrPack's highest value, 201899.
        return new Range[] {
                new Range(201900,201999),
    };
    }
}
