/*
 * Pairs HanwhaDevice with SamsungCameraSrv, a service class also used by SamsungPack and
 * QognifyPack, and declares the single value 206400.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.hanwha.HanwhaDevice;
import de.talrator.v5.re.cm.device.video.samsung.SamsungCameraSrv;

public class HanwhaPack extends DeviceServicePack {
    public HanwhaPack() {

        //--> using samsung source for hanwha device
        super(HanwhaDevice.class,SamsungCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // A new array is built on each call, so a caller that changes the result does not alter
        // what later callers receive.
        return new Range[] {
                new Range(206400),
    };
    }
}
