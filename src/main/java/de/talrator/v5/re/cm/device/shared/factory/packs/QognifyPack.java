/*
 * Pairs QognifyDevice with SamsungCameraSrv and declares the single value 206800.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.qognify.QognifyDevice;
import de.talrator.v5.re.cm.device.video.samsung.SamsungCameraSrv;

public class QognifyPack extends DeviceServicePack {

    public QognifyPack() {
        super(QognifyDevice.class, SamsungCameraSrv.class);    //--> qognify device uses samsung video backend
    }

    @Override
    public Range[] getRanges() {
        // The single value 206800 is set apart from HanwhaPack's 206400, although both packs pass
        // SamsungCameraSrv to the superclass.
        return new Range[] {
                new Range(206800),
    };
    }
}
