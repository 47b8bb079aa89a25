/*
 * Pairs IdsDevice with IdsCameraSrv and declares one Range with bounds 204000 and 204099.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.ids.IdsCameraSrv;
import de.talrator.v5.re.cm.device.video.ids.IdsDevice;

public class IdsPack extends DeviceServicePack {
    public IdsPack() {
        super(IdsDevice.class,IdsCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // Ends at 204099, just below GrundigPack's first bound of 204100.
        return new Range[] {
                new Range(204000,204099),
    };
    }
}
