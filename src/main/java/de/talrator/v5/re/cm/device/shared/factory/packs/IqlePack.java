/*
 * Pairs IqleDevice with IqleCameraSrv and declares one Range with bounds 203600 and 203699.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.iqle.IqleCameraSrv;
import de.talrator.v5.re.cm.device.video.iqle.IqleDevice;

public class IqlePack extends DeviceServicePack {

    public IqlePack() {
        super(IqleDevice.class,IqleCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // This band lies between two of SantecPack's bands, 203400–203499 and 203800–203899, and
        // touches neither of them.
        return new Range[] {
                new Range(203600,203699),
    };
    }
}
