/*
 * Pairs JVCDevice with JVCCameraSrv and declares two ranges.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.jvc.JVCCameraSrv;
import de.talrator.v5.re.cm.device.video.jvc.JVCDevice;

public class JVCPack extends DeviceServicePack {

    public JVCPack() {
        super(JVCDevice.class, JVCCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // Splitting at 200315 and 200318 leaves out 200316 and 200317, which are the two single
        // values that SantecPack lists.
        return new Range[] {
                    new Range(200300,200315),
                    new Range(200318,200399),
        };
    }
}
