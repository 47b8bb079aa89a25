/*
 * Pairs IQinVisionDevice with IQinVisionCameraSrv and declares one Range with bounds 201300 and
 * 201399.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.iqinvision.IQinVisionCameraSrv;
import de.talrator.v5.re.cm.device.video.iqinvision.IQinVisionDevice;

public class IQinVisionPack extends DeviceServicePack {
    public IQinVisionPack() {
        super(IQinVisionDevice.class,IQinVisionCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // This band sits between GrandEyePack's 201200–201299 and LumeneraPack's 201400–201499, so
        // the three bands meet without sharing a bound.
        return new Range[] {
                new Range(201300,201399),
    };
    }
}
