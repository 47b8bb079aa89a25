/*
 * Pairs SantecDevice with SantecCameraSrv and declares four spanning ranges and two single values.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.santec.SantecCameraSrv;
import de.talrator.v5.re.cm.device.video.santec.SantecDevice;

public class SantecPack extends DeviceServicePack {
    public SantecPack() {
        super(SantecDevice.class,SantecCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // The entries are not in numeric order. 200316 and 200317 are the two values that
        // JVCPack's split leaves out, and the bands 203400–203499 and 203800–203899 lie on either
        // side of IqlePack's band.
        return new Range[] {
                new Range(202500,202599),
                new Range(200120,200199),
                new Range(203400,203499),
                new Range(203800,203899),
                new Range(200316),
                new Range(200317),
    };
    }
}
