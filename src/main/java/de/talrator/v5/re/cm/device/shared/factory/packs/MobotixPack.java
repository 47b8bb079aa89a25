/*
 * Pairs MobotixDevice with MobotixCameraSrv and declares one Range with bounds 200200 and 200299.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.mobotix.MobotixCameraSrv;
import de.talrator.v5.re.cm.device.video.mobotix.MobotixDevice;

public class MobotixPack extends DeviceServicePack {
    public MobotixPack() {
        super(MobotixDevice.class,MobotixCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // Lies between SantecPack's 200120–200199 and JVCPack's lowest bound of 200300.
        return new Range[] {
                new Range(200200,200299),
    };
    }
}
