/*
 * Pairs SiquraDevice with SiquraCameraSrv and declares one Range with bounds 203200 and 203299.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.siqura.SiquraCameraSrv;
import de.talrator.v5.re.cm.device.video.siqura.SiquraDevice;

public class SiquraPack extends DeviceServicePack {
    public SiquraPack() {
        super(SiquraDevice.class,SiquraCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // Lies below SantecPack's 203400–203499, and none of these packs names 203300–203399.
        return new Range[] {
                new Range(203200,203299),
    };
    }
}
