/*
 * Pairs SamsungDvrDevice with SamsungDvrSrv and declares eight single values, 201892 through
 * 201899.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.samsung.dvr.SamsungDvrDevice;
import de.talrator.v5.re.cm.device.video.samsung.dvr.SamsungDvrSrv;

public class SamsungDvrPack extends DeviceServicePack {

    public SamsungDvrPack() {
        super(SamsungDvrDevice.class, SamsungDvrSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // Uses eight one-value ranges rather than one span, listed out of numeric order. They sit
        // just above SamsungPack's upper bound of 201889 and below SanyoPack's 201900, which
        // leaves 201890 and 201891 unnamed in these packs.
        return new Range[] {
                new Range(201899),
                new Range(201898),
                new Range(201897),
                new Range(201896),
                new Range(201892),
                new Range(201893),
                new Range(201894),
                new Range(201895),
        };
    }
}
