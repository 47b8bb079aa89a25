/*
 * Pairs LGDevice with LGCameraSrv and declares one Range with bounds 203900 and 203999.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.lg.LGCameraSrv;
import de.talrator.v5.re.cm.device.video.lg.LGDevice;

public class LGPack extends DeviceServicePack {
    public LGPack() {
        super(LGDevice.class,LGCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // Starts at 203900, right after SantecPack's upper bound of 203899.
        return new Range[] {
                new Range(203900,203999),
    };
    }
}
