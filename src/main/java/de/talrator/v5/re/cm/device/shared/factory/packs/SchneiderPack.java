/*
 * Pairs SchneiderDevice with SchneiderCameraSrv and declares two spans plus one single value.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.schneider.SchneiderCameraSrv;
import de.talrator.v5.re.cm.device.video.schneider.SchneiderDevice;

public class SchneiderPack extends DeviceServicePack {
    public SchneiderPack() {
        super(SchneiderDevice.class,SchneiderCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // 202100 is added as a value of its own next to the 202000–202099 span. The band
        // 202500–202599, which lies between the two Schneider spans, belongs to SantecPack.
        return new Range[] {
                new Range(202000,202099),
                new Range(202100),
                new Range(202600,202699),
    };
    }
}
